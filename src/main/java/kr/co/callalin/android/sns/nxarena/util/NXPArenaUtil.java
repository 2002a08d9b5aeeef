/*
 * Builds the localized legal, privacy, terms and sign-up URLs for the Arena login screens, and
 * offers small UI helpers: toasts, error alerts, a web dialog and text with clickable, underlined
 * parts. The URLs depend on two preference reads. The stored country is mapped to a language by
 * getLanguage and then to a host prefix by getHost. The region flag and the initial country are
 * checked by shouldUseJapanURL, which swaps in fixed pages instead. All members are static and the
 * class keeps no state.
 */
package kr.co.callalin.android.sns.nxarena.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.util.NUILocalizedString;

import java.util.Iterator;
import java.util.List;

import kr.co.callalin.android.sns.nxarena.ui.NXPArenaWebDialog;

public class NXPArenaUtil {
    public static final int VERIFY_MODE_C = 0;
    public static final int VERIFY_MODE_N = 1;
    public static final int VERIFY_MODE_S = 2;

    public static void showToast(Activity activity, String message) {
        NXToastUtil.show(activity.getApplicationContext(), message, 1);
    }

    /**
     * Only two languages get their own prefix: zh gives "tw" and th gives "th", while en and every
     * other language keep "www". So a stored country of FR gives the language "fr" but the host
     * "www".
     */
    private static String getHost() {
        String sHost = "www";
        String sLanguage = getLanguage();
        switch (sLanguage) {
            case "en":
                sHost = "www";
                break;
            case "zh":
                sHost = "tw";
                break;
            case "th":
                sHost = "th";
                break;
        }
        return sHost;
    }

    /**
     * Matching on the stored country code is exact and case-sensitive, and any country not listed,
     * such as "US" or lowercase "fr", falls back to "en".
     */
    private static String getLanguage() {
        String sCountry = NXToyCommonPreferenceController.getInstance().getCountry();
        String sLanguage = "en";
        switch (sCountry) {
            case "DE":
                sLanguage = "de";
                break;
            case "ES":
                sLanguage = "es";
                break;
            case "FR":
                sLanguage = "fr";
                break;
            case "IT":
                sLanguage = "it";
                break;
            case "NL":
                sLanguage = "nl";
                break;
            case "PL":
                sLanguage = "pl";
                break;
            case "PT":
                sLanguage = "pt";
                break;
            case "RU":
                sLanguage = "ru";
                break;
            case "TR":
                sLanguage = "tr";
                break;
            case "TW":
                sLanguage = "zh";
                break;
            case "TH":
                sLanguage = "th";
                break;
        }
        return sLanguage;
    }

    /**
     * Host and language both come from the same stored country, so country TW gives host "tw" with
     * path segment "zh", and DE gives host "www" with "de".
     */
    private static String getLegalURL() {
        return "https://" + getHost() + ".portal.example/main/" + getLanguage() + "/legal";
    }

    public static String getPolicyURL() {
        if (shouldUseJapanURL()) {
            return "https://m.portal.example/terms/13";
        }
        return getLegalURL() + "/privacy?isToy=true";
    }

    /**
     * The base is the Arena server URL from app config. The region segment is the country's
     * language, replaced by "ja" when shouldUseJapanURL holds, and the query carries a fixed
     * app_type plus the service id as app_id.
     */
    public static String getSignUpURL() {
        String sBaseUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Arena);
        String sServiceID = NXPApplicationConfigManager.getInstance().getServiceId();
        String sRegionCode = getLanguage();
        if (shouldUseJapanURL()) {
            sRegionCode = "ja";
        }
        return sBaseUrl + "/account/" + sRegionCode + "/global/signup" + "?app_type=toy_region" + "&app_id=" + sServiceID;
    }

    public static String getTermURL() {
        if (shouldUseJapanURL()) {
            return "https://m.portal.example/terms/12";
        }
        return getLegalURL() + "/tou?isToy=true";
    }

    /**
     * Pairs a piece of visible text with the span to attach to it; makeSpannable locates the text
     * by its content, not by a position.
     */
    public static class NXClickableSpan {
        String content;
        ClickableSpan clickableSpan = null;

        public NXClickableSpan(@NonNull String content, @NonNull ClickableSpan clickableSpan) {
            this.content = content;
            this.clickableSpan = clickableSpan;
        }

        public ClickableSpan getClickableSpan() {
            return clickableSpan;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Each entry marks only the first occurrence of its text in content, so the text must be
     * present (indexOf returns -1 otherwise), and repeated text is marked once. For example,
     * content "Agree to Terms" with a span for "Terms" covers 9 to 14. The INCLUSIVE_EXCLUSIVE
     * flag means text inserted at the start of a marked part joins that part.
     */
    public static Spannable makeSpannable(String content, List<NXClickableSpan> clickSpans) {
        SpannableString spannable = new SpannableString(content);
        Iterator<NXClickableSpan> clickableSpanIterator = clickSpans.iterator();
        while (clickableSpanIterator.hasNext()) {
            NXClickableSpan clickableSpan = clickableSpanIterator.next();
            int start = content.indexOf(clickableSpan.getContent());
            int end = start + clickableSpan.getContent().length();
            spannable.setSpan(clickableSpan.getClickableSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(Color.parseColor("#000000"), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Returns true only when the per-region Arena CS flag is on and the initial country flag
     * equals "JP" exactly; if either condition fails, the result is false.
     */
    private static boolean shouldUseJapanURL() {
        NXToyCommonPreferenceController common = NXToyCommonPreferenceController.getInstance();
        boolean hasUseArenaC = common.getUseArenaCSByRegion();
        String initCountry = common.getInitCountryFlag();
        if (!hasUseArenaC || !"JP".equals(initCountry)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The code is appended in parentheses for every result except Success and
     * NotVerifiedArenaUser, so code n turns "Failed" into "Failed(n)". The single button shows the
     * confirm string localized for the stored locale and has no click listener.
     */
    public static void showErrorAlert(Activity activity, String message, int hr) {
        if (hr != AuthErrorCode.Success.value) {
            if ((hr != AuthErrorCode.NotVerifiedArenaUser.value)) {
                message += "(" + hr + ")";
            }
        }
        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(NUILocalizedString.INSTANCE.getText(activity, NXToyCommonPreferenceController.getInstance().getLocale(), R.string.confirm), null);
        alertDialog.show();
    }

    public static void showToastMessage(Activity activity, String message) {
        // Posted to the UI thread so callers on other threads can use it.
        activity.runOnUiThread(() -> showToast(activity, message));
    }

    /**
     * Each call builds a new web dialog for screenId and shows it through the activity's platform
     * FragmentManager under a fixed tag.
     */
    public static void showWeb(Activity activity, String screenId) {
        NXPArenaWebDialog web = NXPArenaWebDialog.newInstance(activity, screenId);
        FragmentManager manager = activity.getFragmentManager();
        web.show(manager, "NXPArenaWebDialog");
    }
}
