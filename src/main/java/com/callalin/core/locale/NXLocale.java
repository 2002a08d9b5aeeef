/*
 * Holds two enums, each pairing a string code with an int number, and four static lookups that map
 * an incoming string or number to a constant. Every lookup scans values() linearly in declaration
 * order and returns the first match. No lookup returns null: the language lookups fall back to
 * EN_US, and the country lookups fall back to Unknown. The lookups read the enums' private fields
 * directly, which Java allows because the enums are nested in this class.
 */
package com.callalin.core.locale;

import java.util.Locale;

/**
 * The languages the SDK's screens come in and the countries it tells apart. Countries carry their
 * ISO 3166-1 alpha-2 code and numeric code; the numbers are what a game passes through JNI and what
 * push messages carry. Kotlin code imports this class as NXPLocale.
 */
public class NXLocale {

    /**
     * Each constant's code is a language, an underscore and a region. toStandardLocale and the
     * language fallback in getLocaleCode split on that underscore, so a new constant must keep the
     * same shape.
     */
    public enum LOCALE {
        KO_KR("ko_KR", 0),
        EN_US("en_US", 1),
        JA_JP("ja_JP", 2),
        ZH_CN("zh_CN", 3),
        ZH_TW("zh_TW", 4),
        TH_TH("th_TH", 5),
        DE_DE("de_DE", 6),
        FR_FR("fr_FR", 7),
        ES_ES("es_ES", 8),
        PT_BR("pt_BR", 9),
        RU_RU("ru_RU", 10),
        ID_ID("id_ID", 11),
        VI_VN("vi_VN", 12),
        IT_IT("it_IT", 13),
        TR_TR("tr_TR", 14),
        AR_AE("ar_AE", 15);

        private final String localeCode;
        /**
         * Runs 0 to 15 in declaration order, but getLocaleFromCodeNumber matches on this field
         * rather than on ordinal(), so reordering the constants does not change which number maps
         * to which constant.
         */
        private final int localeCodeNumber;

        LOCALE(String localeCode, int localeCodeNumber) {
            this.localeCode = localeCode;
            this.localeCodeNumber = localeCodeNumber;
        }

        /**
         * For example "ko_KR".
         */
        public String getLocaleCode() {
            return localeCode;
        }

        public int getLocaleCodeNumber() {
            return localeCodeNumber;
        }

        /**
         * Splits the code at the underscore into language and country, so "zh_TW" becomes new
         * Locale("zh", "TW"). parts[1] exists because every listed code has exactly one
         * underscore.
         */
        public Locale toStandardLocale() {
            String[] parts = localeCode.split("_");
            return new Locale(parts[0], parts[1]);
        }
    }

    /**
     * Unknown comes first and AlandIslands comes last, out of alphabetical order. Order only
     * matters to which match a scan finds first, not to any stored number.
     */
    public enum COUNTRY {
        /**
         * getCountryCode returns early on an empty argument, so the empty code here is never
         * matched by the scan. Number 0 maps to Unknown through getCountryFromCodeNumber's scan,
         * the same result as its fallback.
         */
        Unknown("", 0),
        Afghanistan("AF", 4),
        Albania("AL", 8),
        Algeria("DZ", 12),
        AmericanSamoa("AS", 16),
        Andorra("AD", 20),
        Angola("AO", 24),
        Anguilla("AI", 660),
        Antarctica("AQ", 10),
        AntiguaandBarbuda("AG", 28),
        Argentina("AR", 32),
        Armenia("AM", 51),
        Aruba("AW", 533),
        Australia("AU", 36),
        Austria("AT", 40),
        Azerbaijan("AZ", 31),
        Bahamas("BS", 44),
        Bahrain("BH", 48),
        Bangladesh("BD", 50),
        Barbados("BB", 52),
        Belarus("BY", 112),
        Belgium("BE", 56),
        Belize("BZ", 84),
        Benin("BJ", 204),
        Bermuda("BM", 60),
        Bhutan("BT", 64),
        Bolivia("BO", 68),
        Bonaire("BQ", 535),
        BosniaandHerzegovina("BA", 70),
        Botswana("BW", 72),
        BouvetIsland("BV", 74),
        Brazil("BR", 76),
        BritishIndianOceanTerritory("IO", 86),
        BruneiDarussalam("BN", 96),
        Bulgaria("BG", 100),
        BurkinaFaso("BF", 854),
        Burundi("BI", 108),
        CaboVerde("CV", 132),
        Cambodia("KH", 116),
        Cameroon("CM", 120),
        Canada("CA", 124),
        CaymanIslands("KY", 136),
        CentralAfricanRepublic("CF", 140),
        Chad("TD", 148),
        Chile("CL", 152),
        China("CN", 156),
        ChristmasIsland("CX", 162),
        CocosKeelingIslands("CC", 166),
        Colombia("CO", 170),
        Comoros("KM", 174),
        Congo("CG", 178),
        CongoTheDemocraticRepublicofthe("CD", 180),
        CookIslands("CK", 184),
        CostaRica("CR", 188),
        Croatia("HR", 191),
        Cuba("CU", 192),
        Curacao("CW", 531),
        Cyprus("CY", 196),
        Czechia("CZ", 203),
        CotedIvoire("CI", 384),
        Denmark("DK", 208),
        Djibouti("DJ", 262),
        Dominica("DM", 212),
        DominicanRepublic("DO", 214),
        Ecuador("EC", 218),
        Egypt("EG", 818),
        ElSalvador("SV", 222),
        EquatorialGuinea("GQ", 226),
        Eritrea("ER", 232),
        Estonia("EE", 233),
        Eswatini("SZ", 748),
        Ethiopia("ET", 231),
        FalklandIslandsMalvinas("FK", 238),
        FaroeIslands("FO", 234),
        Fiji("FJ", 242),
        Finland("FI", 246),
        France("FR", 250),
        FrenchGuiana("GF", 254),
        FrenchPolynesia("PF", 258),
        FrenchSouthernTerritories("TF", 260),
        Gabon("GA", 266),
        Gambia("GM", 270),
        Georgia("GE", 268),
        Germany("DE", 276),
        Ghana("GH", 288),
        Gibraltar("GI", 292),
        Greece("GR", 300),
        Greenland("GL", 304),
        Grenada("GD", 308),
        Guadeloupe("GP", 312),
        Guam("GU", 316),
        Guatemala("GT", 320),
        Guernsey("GG", 831),
        Guinea("GN", 324),
        GuineaBissau("GW", 624),
        Guyana("GY", 328),
        Haiti("HT", 332),
        HeardIslandandMcDonaldIslands("HM", 334),
        HolySeeVaticanCityState("VA", 336),
        Honduras("HN", 340),
        HongKong("HK", 344),
        Hungary("HU", 348),
        Iceland("IS", 352),
        India("IN", 356),
        Indonesia("ID", 360),
        Iran("IR", 364),
        Iraq("IQ", 368),
        Ireland("IE", 372),
        IsleofMan("IM", 833),
        Israel("IL", 376),
        Italy("IT", 380),
        Jamaica("JM", 388),
        Japan("JP", 392),
        Jersey("JE", 832),
        Jordan("JO", 400),
        Kazakhstan("KZ", 398),
        Kenya("KE", 404),
        Kiribati("KI", 296),
        KoreaDemocraticPeoplesRepublicof("KP", 408),
        Korea("KR", 410),
        Kuwait("KW", 414),
        Kyrgyzstan("KG", 417),
        LaoPeoplesDemocraticRepublic("LA", 418),
        Latvia("LV", 428),
        Lebanon("LB", 422),
        Lesotho("LS", 426),
        Liberia("LR", 430),
        Libya("LY", 434),
        Liechtenstein("LI", 438),
        Lithuania("LT", 440),
        Luxembourg("LU", 442),
        Macao("MO", 446),
        Madagascar("MG", 450),
        Malawi("MW", 454),
        Malaysia("MY", 458),
        Maldives("MV", 462),
        Mali("ML", 466),
        Malta("MT", 470),
        MarshallIslands("MH", 584),
        Martinique("MQ", 474),
        Mauritania("MR", 478),
        Mauritius("MU", 480),
        Mayotte("YT", 175),
        Mexico("MX", 484),
        Micronesia("FM", 583),
        Moldova("MD", 498),
        Monaco("MC", 492),
        Mongolia("MN", 496),
        Montenegro("ME", 499),
        Montserrat("MS", 500),
        Morocco("MA", 504),
        Mozambique("MZ", 508),
        Myanmar("MM", 104),
        Namibia("NA", 516),
        Nauru("NR", 520),
        Nepal("NP", 524),
        Netherlands("NL", 528),
        NewCaledonia("NC", 540),
        NewZealand("NZ", 554),
        Nicaragua("NI", 558),
        Niger("NE", 562),
        Nigeria("NG", 566),
        Niue("NU", 570),
        NorfolkIsland("NF", 574),
        NorthMacedonia("MK", 807),
        NorthernMarianaIslands("MP", 580),
        Norway("NO", 578),
        Oman("OM", 512),
        Pakistan("PK", 586),
        Palau("PW", 585),
        Palestine("PS", 275),
        Panama("PA", 591),
        PapuaNewGuinea("PG", 598),
        Paraguay("PY", 600),
        Peru("PE", 604),
        Philippines("PH", 608),
        Pitcairn("PN", 612),
        Poland("PL", 616),
        Portugal("PT", 620),
        PuertoRico("PR", 630),
        Qatar("QA", 634),
        Romania("RO", 642),
        Russia("RU", 643),
        Rwanda("RW", 646),
        Reunion("RE", 638),
        SaintBarthelemy("BL", 652),
        SaintHelena("SH", 654),
        SaintKittsandNevis("KN", 659),
        SaintLucia("LC", 662),
        SaintMartinFrenchpart("MF", 663),
        SaintPierreandMiquelon("PM", 666),
        SaintVincentandtheGrenadines("VC", 670),
        Samoa("WS", 882),
        SanMarino("SM", 674),
        SaoTomeandPrincipe("ST", 678),
        SaudiArabia("SA", 682),
        Senegal("SN", 686),
        Serbia("RS", 688),
        Seychelles("SC", 690),
        SierraLeone("SL", 694),
        Singapore("SG", 702),
        SintMaartenDutchpart("SX", 534),
        Slovakia("SK", 703),
        Slovenia("SI", 705),
        SolomonIslands("SB", 90),
        Somalia("SO", 706),
        SouthAfrica("ZA", 710),
        SouthGeorgiaandtheSouthSandwichIslands("GS", 239),
        SouthSudan("SS", 728),
        Spain("ES", 724),
        SriLanka("LK", 144),
        Sudan("SD", 729),
        Suriname("SR", 740),
        SvalbardandJanMayen("SJ", 744),
        Sweden("SE", 752),
        Switzerland("CH", 756),
        SyrianArabRepublic("SY", 760),
        Taiwan("TW", 158),
        Tajikistan("TJ", 762),
        Tanzania("TZ", 834),
        Thailand("TH", 764),
        TimorLeste("TL", 626),
        Togo("TG", 768),
        Tokelau("TK", 772),
        Tonga("TO", 776),
        TrinidadandTobago("TT", 780),
        Tunisia("TN", 788),
        Turkmenistan("TM", 795),
        TurksandCaicosIslands("TC", 796),
        Tuvalu("TV", 798),
        Turkey("TR", 792),
        Uganda("UG", 800),
        Ukraine("UA", 804),
        UnitedArabEmirates("AE", 784),
        UnitedKingdomofGreatBritainandNorthernIreland("GB", 826),
        UnitedStatesofAmerica("US", 840),
        UnitedStatesMinorOutlyingIslands("UM", 581),
        Uruguay("UY", 858),
        Uzbekistan("UZ", 860),
        Vanuatu("VU", 548),
        Venezuela("VE", 862),
        VietNam("VN", 704),
        VirginIslandsBritish("VG", 92),
        VirginIslandsUS("VI", 850),
        WallisandFutuna("WF", 876),
        WesternSahara("EH", 732),
        Yemen("YE", 887),
        Zambia("ZM", 894),
        Zimbabwe("ZW", 716),
        AlandIslands("AX", 248);

        private final String countryCode;
        private final int countryCodeNumber;

        COUNTRY(String countryCode, int countryCodeNumber) {
            this.countryCode = countryCode;
            this.countryCodeNumber = countryCodeNumber;
        }

        /**
         * For example "KR"; "" for Unknown.
         */
        public String getCountryCode() {
            return countryCode;
        }

        public int getCountryCodeNumber() {
            return countryCodeNumber;
        }
    }

    /**
     * Accepts "ko_KR", "ko-KR" or "ko" in any case. A code of an unlisted region gives the first
     * locale of its language, and an unlisted language gives EN_US.
     */
    public static LOCALE getLocaleCode(String code) {
        // Null or empty input skips both scans and gives EN_US at once.
        if (code == null || code.isEmpty()) {
            return LOCALE.EN_US;
        }
        // Only hyphens are rewritten. Case is left as it is because the comparisons below ignore
        // case, so "KO-kr" becomes "KO_kr" and matches KO_KR.
        String normalized = code.replace('-', '_');
        for (LOCALE locale : LOCALE.values()) {
            if (locale.localeCode.equalsIgnoreCase(normalized)) {
                return locale;
            }
        }
        // The second pass compares language parts only, and the first constant in declaration
        // order wins. For example, "zh_HK" has no exact match, so it falls through to language
        // "zh" and returns ZH_CN, not ZH_TW. Likewise "pt_PT" gives PT_BR, and a longer code such
        // as "zh_Hant_TW" still takes only "zh".
        String language = normalized.split("_")[0];
        for (LOCALE locale : LOCALE.values()) {
            if (locale.localeCode.split("_")[0].equalsIgnoreCase(language)) {
                return locale;
            }
        }
        // Reached when the language matches no constant, for example "en_GB" never gets here (it
        // matches EN_US by language), while "nl_NL" does.
        return LOCALE.EN_US;
    }

    /**
     * An unlisted number gives EN_US.
     */
    public static LOCALE getLocaleFromCodeNumber(int codeNumber) {
        // For example, 4 returns ZH_TW, while 16 or any negative number matches nothing and falls
        // back to EN_US.
        for (LOCALE locale : LOCALE.values()) {
            if (locale.localeCodeNumber == codeNumber) {
                return locale;
            }
        }
        return LOCALE.EN_US;
    }

    /**
     * Matches the alpha-2 code in any case; anything else gives Unknown.
     */
    public static COUNTRY getCountryCode(String code) {
        // Matches only the two-letter code: "kr" returns Korea, and a three-letter "KOR" or a
        // country name matches nothing and gives Unknown.
        if (code != null && !code.isEmpty()) {
            for (COUNTRY country : COUNTRY.values()) {
                if (country.countryCode.equalsIgnoreCase(code)) {
                    return country;
                }
            }
        }
        return COUNTRY.Unknown;
    }

    /**
     * An unlisted number gives Unknown.
     */
    public static COUNTRY getCountryFromCodeNumber(int codeNumber) {
        // For example, 410 returns Korea and 158 returns Taiwan. 0 returns Unknown because Unknown
        // is declared first with that number.
        for (COUNTRY country : COUNTRY.values()) {
            if (country.countryCodeNumber == codeNumber) {
                return country;
            }
        }
        return COUNTRY.Unknown;
    }
}
