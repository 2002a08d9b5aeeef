/*
 * Data for one banner, with two parallel sets of landing fields: one for the button and one for
 * the image. Each set has a type code, URL, info string and community thread. The nested enum
 * turns the integer codes into named landing kinds.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * One banner: its serial number and where a click on the banner button (land*) or on the banner
 * image (imgLand*, ending banner) leads.
 */
public class NXToyBanner extends NXClassInfo {
    public int sn;
    /**
     * An integer code that NXToyBannerLandType.valueOf(int) can read; imgLandType uses the same
     * codes.
     */
    public int landType;
    public String landURL;
    public String landInfo;
    public NXToyBannerCommunity community;
    public int imgLandType;
    public String imgLandURL;
    public String imgLandInfo;
    public NXToyBannerCommunity imgCommunity;

    /**
     * Community thread that a COMMUNITY landing opens.
     */
    public static class NXToyBannerCommunity extends NXClassInfo {
        public long threadId;
    }

    /**
     * Where a banner click leads; an unknown value counts as NONE.
     */
    public enum NXToyBannerLandType {
        NONE(0),
        OPEN_URL(1),
        NOTICE(2),
        WEB_VIEW(3),
        META(4),
        COMMUNITY(5),
        SURVEY(6);

        private final int value;

        NXToyBannerLandType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the seven constants in order, so any code that is not listed, such as 7 or -1,
         * becomes NONE. This overloads Enum.valueOf(String), which still throws for an unknown
         * name.
         */
        public static NXToyBannerLandType valueOf(int value) {
            for (NXToyBannerLandType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
