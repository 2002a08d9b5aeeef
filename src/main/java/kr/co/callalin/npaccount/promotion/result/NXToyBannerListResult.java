/*
 * Holds the reply to NXToyGetBannerListRequest: the error fields from NXToyResult plus a ResultSet
 * that wraps the banner list.
 */
package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;

/**
 * Banners of a banner group.
 */
public class NXToyBannerListResult extends NXToyResult {
    /**
     * Created eagerly, so result is not null on a freshly constructed object, error-only ones
     * included.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Not initialized, so an error result has a ResultSet with a null list.
         */
        public List<NXToyBanner> bannerList;
    }

    public NXToyBannerListResult() {
        super();
    }

    public NXToyBannerListResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyBannerListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyBannerListResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
