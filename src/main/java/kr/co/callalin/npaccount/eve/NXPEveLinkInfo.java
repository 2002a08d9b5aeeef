/*
 * Holds the link fields of an eve response as public mutable fields, with an enum that maps the
 * integer linkType to named kinds.
 */
package kr.co.callalin.npaccount.eve;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@ExcludeFromDocs
public class NXPEveLinkInfo extends NXClassInfo {
    public int linkType;
    public String meta;
    public String pid;
    public int threadID;
    public String url;
    public String urlScheme;

    public enum NXPEveLinkType {
        NONE(0),
        URL_WEBVIEW(1),
        URL_BROWSER(2),
        META(3),
        META_PURCHASED(4),
        URL_SCHEME(5),
        URL_SCHEME_PURCHASED(6),
        COMMUNITY(8);

        private final int value;

        NXPEveLinkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Searches the constants one by one for a matching numeric value; a number with no
         * constant, such as 7 or -1, maps to NONE rather than throwing.
         */
        public static NXPEveLinkType valueOf(int linkType) {
            for (NXPEveLinkType type : values()) {
                if (type.value == linkType) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
