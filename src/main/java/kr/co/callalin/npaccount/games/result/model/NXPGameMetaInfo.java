/*
 * One meta entry, a key string with its value string, both null by default.
 */
package kr.co.callalin.npaccount.games.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * One game meta info entry: a key and its value.
 */
public class NXPGameMetaInfo extends NXClassInfo {
    public String key;
    public String value;
}
