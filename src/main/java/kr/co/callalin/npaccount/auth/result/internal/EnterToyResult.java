/*
 * Collects the entry response in a ResultSet: service, insign and end banner objects, a country, a
 * region, Eve endpoints, two logging switches, a penalty record, agreed terms, a privacy value and
 * maintenance data. The constructors forward error values to NXToyResult. Only the ResultSet and
 * its penalty record are created up front, and every other reference stays null until assigned.
 */
package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import java.util.List;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPNsrrsPenaltyInfo;
import kr.co.callalin.npaccount.auth.result.model.NXPToyInSign;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.auth.result.model.NXToyService;

/**
 * enterToy result: the service settings, the country and the start banners.
 */
public class EnterToyResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public NXToyService service;
        public NXPToyInSign insign;
        public NXToyBanner endBanner;
        public String country;
        /**
         * Defaults to 0 until assigned.
         */
        public int userArenaRegion;
        /**
         * Null until assigned, so reading result.eve.domain needs a null check on eve first.
         */
        public Eve eve;
        /**
         * This switch and the next one both read false on any unfilled result.
         */
        public boolean enablePlexLogging;
        public boolean enableForcePingLogging;
        /**
         * Created together with the ResultSet, so it is non-null unless code later assigns null.
         */
        public NXPNsrrsPenaltyInfo nsrrsPenaltyInfo = new NXPNsrrsPenaltyInfo();
        public List<NXToyTerm> termsAgree;
        /**
         * An int rather than a boolean, starting at 0.
         */
        public int isPrivacyConsigned;
        /** The maintenance notice's data, when the service is under maintenance. */
        public String maintenanceData;
    }

    /**
     * Eve API domain and game API of the service.
     */
    public static class Eve extends NXClassInfo {
        public String domain;
        public String gapi;
    }

    public EnterToyResult() {
        super();
    }

    public EnterToyResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public EnterToyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public EnterToyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
