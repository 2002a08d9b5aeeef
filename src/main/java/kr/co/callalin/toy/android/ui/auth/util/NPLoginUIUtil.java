/*
 * Maps login-type values to what login screens show: "signed in as" messages with the user id
 * inserted, icon and button-background drawable ids, button labels, provider names, and numeric
 * display priorities. The int-taking methods first turn the raw value into an NXToyLoginType with
 * convertIntLoginTypeToEnumLoginType and then switch on it. Text comes from the NXToyLocaleManager
 * singleton. The arena branches also read NXToyCommonPreferenceController to pick a JP-specific
 * string. No state is kept, but filterDisplayableMembershipList and sortDisplayPriority change the
 * caller's list in place rather than returning a copy.
 */
package kr.co.callalin.toy.android.ui.auth.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.callalin.npaccount.NXToyLocaleManager;

/**
 * Holds only static helpers, so it is never instantiated by the code shown.
 */
public class NPLoginUIUtil {

    /**
     * Resolves a locale code and then picks a message resource by login type, filling in userId
     * with String.format. Returns "" when the locale manager singleton is null or the type has no
     * case here. Unlike the two-argument overload, this version has no LoginTypeBeanfun case and
     * does not turn a null-like userId into "". Switching on a null primaryLoginType throws
     * NullPointerException.
     */
    public static String getUserNameAsLoginTypeText(@NonNull NXToyLoginType primaryLoginType, @NonNull String userId, @Nullable NXLocale.LOCALE locale) {
        String message = "";
        NXToyLocaleManager nxToyLocaleManager = NXToyLocaleManager.getInstance();
        if(nxToyLocaleManager == null){
            return message;
        }

        String localeString = "";
        // A null locale falls back to the manager's current locale, so the message always uses an
        // explicit locale code.
        if(locale == null){
            localeString = nxToyLocaleManager.getLocale().getLocaleCode();
        } else {
            localeString = locale.getLocaleCode();
        }

        switch (primaryLoginType){
            // All three NX account types share one message resource.
            case LoginTypeNXJapan:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_nxcom, localeString), userId);
                break;
            case LoginTypeNXArena:
                // The JP arena string is used only when the region preference flag is on and the
                // init country flag is exactly "JP". Any other pairing, including a null region,
                // falls back to the nxcom message. Calling equals on the literal keeps a null
                // region from throwing.
                NXToyCommonPreferenceController nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();
                boolean useArena = nxToyCommonPreferenceController.getUseArenaCSByRegion();
                String region = nxToyCommonPreferenceController.getInitCountryFlag();
                if(useArena && "JP".equals(region)) {
                    message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_arena_jp, localeString), userId);
                }
                else{
                    message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_nxcom, localeString), userId);
                }
                break;
            case LoginTypeFaceBook:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_facebook, localeString), userId);
                break;
            case LoginTypeGoogle:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_google, localeString), userId);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_naver, localeString), userId);
                break;
            case LoginTypeApple:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_apple, localeString), userId);
                break;
            case LoginTypeTwitter:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_twitter, localeString), userId);
                break;
            case LoginTypeLine:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_line, localeString), userId);
                break;
            // The guest message is not passed through String.format, so userId never appears in
            // it.
            case LoginTypeGuest:
                message = nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_guest, localeString);
                break;
            case LoginTypeEmail:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_email, localeString), userId);
                break;
            case LoginTypeGameCenter:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_gamecenter, localeString), userId);
                break;
            case LoginTypePlayNow:
                message = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_playnow, localeString), userId);
                break;
            // Types without a case, such as LoginTypeBeanfun or LoginTypeKakao, leave message as
            // "".
            default:
                break;
        }
        return message;
    }
    /**
     * Same mapping as the locale-taking overload, but it uses the manager's single-argument
     * getString, which applies the manager's own locale. It also adds a LoginTypeBeanfun case. A
     * null loginType throws NullPointerException at the switch.
     */
    public static String getUserNameAsLoginTypeText(NXToyLoginType loginType, String userId){
        String result = "";

        NXToyLocaleManager nxToyLocaleManager = NXToyLocaleManager.getInstance();
        if(nxToyLocaleManager == null){
            return result;
        }
        // Anything NXStringUtil.isNull accepts becomes "", so String.format receives an empty
        // string rather than the raw value.
        if(NXStringUtil.isNull(userId))
            userId = "";
        switch (loginType){
            case LoginTypeNXNet:
            case LoginTypeNXJapan:
            case LoginTypeNXCom:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_nxcom), userId);
                break;
            // The same JP arena rule as the other overload: the preference flag must be on and the
            // country flag must equal "JP".
            case LoginTypeNXArena:
                NXToyCommonPreferenceController nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();
                boolean useArena = nxToyCommonPreferenceController.getUseArenaCSByRegion();
                String region = nxToyCommonPreferenceController.getInitCountryFlag();
                if(useArena && "JP".equals(region)) {
                    result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_arena_jp), userId);
                }
                else{
                    result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_nxcom), userId);
                }
                break;
            case LoginTypeFaceBook:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_facebook), userId);
                break;
            case LoginTypeGoogle:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_google), userId);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_naver), userId);
                break;
            case LoginTypeApple:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_apple), userId);
                break;
            case LoginTypeTwitter:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_twitter), userId);
                break;
            case LoginTypeLine:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_line), userId);
                break;
            case LoginTypeBeanfun:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_beanfun), userId);
                break;
            case LoginTypeGuest:
                result = nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_guest);
                break;
            case LoginTypeEmail:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_email), userId);
                break;
            case LoginTypeGameCenter:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_gamecenter), userId);
                break;
            case LoginTypePlayNow:
                result = String.format(nxToyLocaleManager.getString(R.string.nplogin_login_text_msg_playnow), userId);
                break;
            // Unhandled types, such as LoginTypeKakao, LoginTypeMapleId and LoginTypePlayPark,
            // return "".
            default:
                break;
        }
        return result;
    }

    /**
     * Turns a raw login-type int into an icon drawable id. Returns -1 when the converted type has
     * no case, for example LoginTypeKakao, so callers must check for -1 before using it as a
     * resource id.
     */
    public static int loginIconType(int type){
        int iconId = -1;
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(type)) {
            case LoginTypeFaceBook:
                iconId = R.drawable.ic_account_facebook;
                break;
            case LoginTypeGoogle:
                iconId = R.drawable.ic_account_google;
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                iconId = R.drawable.ic_account_naver;
                break;
            // Arena shares the icon of the NX types, with no JP distinction, unlike the message
            // and label methods.
            case LoginTypeNXArena:
            case LoginTypeNXJapan:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                iconId = R.drawable.ic_account_nexon;
                break;
            case LoginTypeTwitter:
                iconId = R.drawable.ic_account_x;
                break;
            case LoginTypeGuest:
                iconId = R.drawable.ic_account_guest;
                break;
            case LoginTypeEmail:
                iconId = R.drawable.ic_account_email;
                break;
            case LoginTypeGameCenter:
                iconId = R.drawable.ic_account_playgame;
                break;
            // PlayNow reuses the guest icon.
            case LoginTypePlayNow:
                iconId = R.drawable.ic_account_guest;
                break;
            case LoginTypeApple:
                iconId = R.drawable.ic_account_apple;
                break;
            case LoginTypeLine:
                iconId = R.drawable.ic_account_line;
                break;
            case LoginTypeBeanfun:
                iconId = R.drawable.ic_account_gamapass;
                break;
            default:
                break;
        }

        return iconId;
    }

    /**
     * Same type grouping as loginIconType, but it returns button background drawables. There is no
     * LoginTypePlayNow case, so PlayNow gets -1 here while loginIconType gives it an icon.
     */
    public static int getLoginSelectorResourceId(int loginType) {
        int selectorDrawableId = -1;
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            case LoginTypeFaceBook:
                selectorDrawableId = R.drawable.bg_signin_facebook_light;
                break;
            case LoginTypeGoogle:
                selectorDrawableId = R.drawable.bg_signin_google_light;
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                selectorDrawableId = R.drawable.bg_signin_naver_light;
                break;
            case LoginTypeNXArena:
            case LoginTypeNXJapan:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                selectorDrawableId = R.drawable.bg_signin_nexon_light;
                break;
            case LoginTypeTwitter:
                selectorDrawableId = R.drawable.bg_signin_x_light;
                break;
            case LoginTypeGuest:
                selectorDrawableId = R.drawable.bg_signin_guest_light;
                break;
            case LoginTypeEmail:
                selectorDrawableId = R.drawable.bg_signin_email_light;
                break;
            case LoginTypeGameCenter:
                selectorDrawableId = R.drawable.bg_signin_playgame_light;
                break;
            case LoginTypeApple:
                selectorDrawableId = R.drawable.bg_signin_apple_light;
                break;
            case LoginTypeLine:
                selectorDrawableId = R.drawable.bg_signin_line_light;
                break;
            case LoginTypeBeanfun:
                selectorDrawableId = R.drawable.bg_signin_gamapass_light;
                break;
            default:
                break;
        }

        return selectorDrawableId;
    }

    /**
     * Resolves the sign-in button label for a raw login type through the locale manager's default
     * locale. Returns "" for types without a case, such as LoginTypePlayNow. This method also
     * covers LoginTypeKakao, LoginTypeMapleId and LoginTypePlayPark, which the message methods
     * leave out.
     */
    public static String getLoginButtonDisplayText(int loginType) {
        String displayText = "";
        NXToyLocaleManager nxToyLocaleManager = NXToyLocaleManager.getInstance();
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            case LoginTypeFaceBook:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_facebook);
                break;
            case LoginTypeGoogle:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_google);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_naver);
                break;
            // Arena is split from the other NX types so the JP condition (flag on and country
            // "JP") can switch to the arena label.
            case LoginTypeNXArena:
                NXToyCommonPreferenceController nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();
                boolean useArena = nxToyCommonPreferenceController.getUseArenaCSByRegion();
                String region = nxToyCommonPreferenceController.getInitCountryFlag();
                if(useArena && "JP".equals(region)) {
                    displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_arena_jp);
                }
                else{
                    displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_nexon);
                }
                break;
            case LoginTypeNXJapan:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_nexon);
                break;
            case LoginTypeTwitter:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_twitter);
                break;
            case LoginTypeGuest:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_guest);
                break;
            case LoginTypeEmail:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_email);
                break;
            case LoginTypeGameCenter:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_gamecenter);
                break;
            case LoginTypeApple:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_apple);
                break;
            case LoginTypeLine:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_line);
                break;
            case LoginTypeBeanfun:
                displayText = nxToyLocaleManager.getString(R.string.npres_sign_in_gamania);
                break;
            // These three reuse the nplogin_type_*_btn strings that getNameFromLoginType also
            // returns, so their label and name are the same text.
            case LoginTypeKakao:
                displayText = nxToyLocaleManager.getString(R.string.nplogin_type_kakao_btn);
                break;
            case LoginTypeMapleId:
                displayText = nxToyLocaleManager.getString(R.string.nplogin_type_mapleid_btn);
                break;
            case LoginTypePlayPark:
                displayText = nxToyLocaleManager.getString(R.string.nplogin_type_playpark_btn);
                break;
            default:
                break;
        }

        return displayText;
    }

    /**
     * Resolves a short provider name for a raw login type. Arena and the three NX types all share
     * one name string, with no JP check. Unlisted types, such as LoginTypePlayNow, give "".
     */
    public static String getNameFromLoginType(int loginType) {
        String name = "";
        NXToyLocaleManager nxToyLocaleManager = NXToyLocaleManager.getInstance();
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            case LoginTypeFaceBook:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_facebook_btn);
                break;
            case LoginTypeGoogle:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_gplus_btn);
                break;
            case LoginTypeNaver:
            case LoginTypeNaverChannel:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_naver_btn);
                break;
            case LoginTypeNXArena:
            case LoginTypeNXJapan:
            case LoginTypeNXCom:
            case LoginTypeNXNet:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_nexon_btn);
                break;
            case LoginTypeTwitter:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_twitter_btn);
                break;
            case LoginTypeGuest:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_guest_btn);
                break;
            case LoginTypeEmail:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_email_btn);
                break;
            case LoginTypeGameCenter:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_gamecenter_btn);
                break;
            case LoginTypeApple:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_apple_signin_btn);
                break;
            case LoginTypeLine:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_line_btn);
                break;
            case LoginTypeBeanfun:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_beanfun_btn);
                break;
            case LoginTypeKakao:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_kakao_btn);
                break;
            case LoginTypeMapleId:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_mapleid_btn);
                break;
            case LoginTypePlayPark:
                name = nxToyLocaleManager.getString(R.string.nplogin_type_playpark_btn);
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * Gives each login type a rank for ordering accounts. The listed types get 0–8, 10 and 11,
     * GameCenter gets 9998 and Guest gets 9999. Every other type keeps the default 100, which
     * places it between the explicit ranks and the last two. For example, a comparator that
     * compares ranks in ascending order sorts [Guest, Google, Facebook] into [Facebook(0),
     * Google(1), Guest(9999)].
     */
    public static int getDisplayPriorityForIntegrationAccount(int loginType) {
        int priority = 100;
        final int MAX_PRIORITY = 9999;

        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);

        // There is no default branch, so unlisted types such as LoginTypeBeanfun and
        // LoginTypePlayNow all share 100 and tie with each other.
        switch (type){
            case LoginTypeFaceBook:
                priority = 0;
                break;
            case LoginTypeGoogle:
                priority = 1;
                break;
            case LoginTypeNaver:
                priority = 2;
                break;
            case LoginTypeApple:
                priority = 3;
                break;
            case LoginTypeTwitter:
                priority = 4;
                break;
            case LoginTypeLine:
                priority = 5;
                break;
            case LoginTypeNXCom:
                priority = 6;
                break;
            case LoginTypeNXArena:
                priority = 7;
                break;
            case LoginTypeNXJapan:
                priority = 8;
                break;
            case LoginTypeGuest:
                priority = MAX_PRIORITY;
                break;
            case LoginTypeGameCenter:
                priority = MAX_PRIORITY - 1;
                break;
            case LoginTypeNaverChannel:
                priority = 10;
                break;
            case LoginTypeEmail:
                priority = 11;
                break;
        }
        return priority;
    }

    /**
     * A ranking for a different environment: Beanfun 0, Apple 1, Google 2, FaceBook 3 and Guest
     * 9999. Every other type, including NXCom and Naver, stays at 100.
     */
    public static int getDisplayPriorityForGamaniaEnvironment(int loginType) {
        int priority = 100;
        final int MAX_PRIORITY = 9999;

        NXToyLoginType type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType);

        switch (type){
            case LoginTypeBeanfun:
                priority = 0;
                break;

            case LoginTypeApple:
                priority = 1;
                break;

            case LoginTypeGoogle:
                priority = 2;
                break;

            case LoginTypeFaceBook:
                priority = 3;
                break;

            case LoginTypeGuest:
                priority = MAX_PRIORITY;
                break;
        }

        return priority;
    }

    /**
     * Sorts the caller's list in place with the supplied comparator and returns nothing. The list
     * must be modifiable. Collections.sort is stable, so elements that compare equal, such as
     * several types ranked 100, keep their input order. Passing a null comparator sorts by natural
     * Integer order.
     */
    public static void sortDisplayPriority(List<Integer> membershipList, Comparator<Integer> compareProvider) {
        ToyLog.d("setMembershipList :" + membershipList);
        // A null list is only logged and ignored, so callers get no signal beyond the log line.
        if (membershipList == null) {
            ToyLog.d("membershipList is null");
            return;
        }

        // Lists of zero or one element are already ordered, so the sort is skipped.
        if (membershipList.size() >= 2) {
            Collections.sort(membershipList, compareProvider);
        }
    }

    /**
     * Returns the configured orientation unless the screen is narrower than two login buttons side
     * by side, in which case it reports portrait. For example, a 1000px-wide screen with a 600px
     * button width gives 1000 < 1200, so portrait is returned even in a landscape configuration.
     */
    public static int getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        if ( context.getResources().getDisplayMetrics().widthPixels < (context.getResources().getDimensionPixelSize(R.dimen.login_selector_login_button_width) * 2) ) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        return orientation;
    }

    public static List<Integer> filterDisplayableMembershipList(List<Integer> membershipList) {
        // retainAll removes every element not in this whitelist, such as Kakao, MapleId, PlayPark
        // and PlayNow values. Kept elements, duplicates included, stay in their original order,
        // and the whitelist's order has no effect. The same list object is returned, so it must
        // support removal. A fixed-size list throws UnsupportedOperationException when something
        // must be removed, and a null list throws NullPointerException.
        membershipList.retainAll(Arrays.asList(new Integer[]{
                NXToyLoginType.LoginTypeFaceBook.getValue(),
                NXToyLoginType.LoginTypeGoogle.getValue(),
                NXToyLoginType.LoginTypeNaver.getValue(),
                NXToyLoginType.LoginTypeApple.getValue(),
                NXToyLoginType.LoginTypeNXCom.getValue(),
                NXToyLoginType.LoginTypeNXArena.getValue(),
                NXToyLoginType.LoginTypeTwitter.getValue(),
                NXToyLoginType.LoginTypeNaverChannel.getValue(),
                NXToyLoginType.LoginTypeEmail.getValue(),
                NXToyLoginType.LoginTypeGameCenter.getValue(),
                NXToyLoginType.LoginTypeGuest.getValue(),
                NXToyLoginType.LoginTypeNXJapan.getValue(),
                NXToyLoginType.LoginTypeLine.getValue(),
                NXToyLoginType.LoginTypeBeanfun.getValue()}));

        return membershipList;
    }
}
