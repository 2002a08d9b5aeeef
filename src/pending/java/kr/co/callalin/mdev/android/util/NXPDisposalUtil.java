/*
 * Resets the SDK's local state in three steps. It clears a fixed list of SharedPreferences files
 * plus any extra names listed in the default preferences. It then disposes internal singletons by
 * reflectively calling each one's static "finalizer". Finally it re-runs the application manager's
 * onCreate so the SDK registers itself again. resetApplication runs these steps in that order and
 * returns false if no context is available or any disposal fails.
 */
package kr.co.callalin.mdev.android.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.auth.inappaccount.NXPInAppAccount;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.push.NUIPush;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.work.NXPJobManager;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.eve.NXPEvePrefCtl;
import kr.co.callalin.npaccount.promotion.NPPromotionManager;
import kr.co.callalin.npaccount.promotion.NPPromotionPrefCtl;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.npaccount.security.device.NXPTrustedDevice;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.npaccount.setting.NPOptionManager;

public class NXPDisposalUtil {
    /**
     * The constants below are SharedPreferences file names; clearAllPreferences empties each one.
     */
    public static final String AUTH_PLUGIN_PRE_NAME = "NPSNSPref";
    public static final String PUSH_PREF_NAME = "NotificationData";
    public static final String PUSH_CLASS_PREF_NAME = "RECV_CLASS_NAME";
    public static final String PUSH_GCM_PREF_NAME = "NPAccountGCMPref";
    public static final String PROMOTION_PREF_NAME = "promotion_pref";
    public static final String APP_PREF_NAME = "toy_pref";
    public static final String EVE_PREF_NAME = "eve_pref";

    public static final String NEXON_COM_PREF_NAME = "nxinfo";
    public static final String APPLE_SIGNIN_PREF_NAME = "nxpAppleSignInOAuthPreference";
    public static final String ENCRYPTED_SESSION_PREF_NAME = "encryptedSessionPref";
    public static final String IN_APP_ACCOUNT_PREF_NAME = "encryptedInAppAccountInfoPref";

    public static final String STORE_PREF_NAME = "com.callalin.platform.store.internal.preferences.APP_SETTINGS";

    /**
     * 프리퍼런스 삭제
     */
    public static void clearAllPreferences(@NonNull Context context) {
        // A mutable ArrayList is used because extra names from the default preferences are added
        // below.
        ArrayList<String> prefsNames = new ArrayList<>(Arrays.asList(
                APP_PREF_NAME,
                NEXON_COM_PREF_NAME,
                AUTH_PLUGIN_PRE_NAME,
                PUSH_PREF_NAME,
                PUSH_CLASS_PREF_NAME,
                PUSH_GCM_PREF_NAME,
                PROMOTION_PREF_NAME,
                EVE_PREF_NAME,
                STORE_PREF_NAME,
                APPLE_SIGNIN_PREF_NAME,
                ENCRYPTED_SESSION_PREF_NAME,
                IN_APP_ACCOUNT_PREF_NAME));

        // default shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default preferences may hold a string set of extra file names under this key. They
        // are cleared along with the fixed list, and the key is removed so the same names are not
        // cleared again on the next reset.
        Set<String> commonPrefs = sp.getStringSet("NXPCommonPrefKeySetName", null);
        if (commonPrefs != null && !commonPrefs.isEmpty()) {
            prefsNames.addAll(commonPrefs);
            sp.edit().remove("NXPCommonPrefKeySetName").apply();
        }

        clearPreferences(context, prefsNames);
    }

    /**
     * 리스트에 등록된 프리퍼런스를 삭제한다.
     */
    public static void clearPreferences(@NonNull Context context, @NonNull List<String> preferenceNames) {
        for (String prefName : preferenceNames) {
            // apply() clears the in-memory copy at once and writes to disk in the background.
            SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            sp.edit().clear().apply();
        }
    }

    public static boolean resetApplication() {
        NXPApplicationManager applicationManager = NXPApplicationManager.getInstance();
        Context context = applicationManager.getApplicationContext();
        // Falls back to the base context; with neither context nothing is cleared and false is
        // returned.
        if (context == null) {
            context = applicationManager.getBaseContext();
        }
        if (context == null) {
            return false;
        }

        // Preferences are cleared before disposal. If disposal then fails, they stay cleared,
        // onCreate is skipped and false is returned.
        clearAllPreferences(context);

        if (!disposeToyInstance()) {
            return false;
        }

        // 인터널 인스턴스 클리어 이후에 재등록
        Application application = applicationManager.getApplication();
        if (application != null) {
            applicationManager.onCreate(application);
        }

        return true;
    }

    /**
     * 토이내부 싱글톤 인스턴스들 처분
     */
    public static boolean disposeToyInstance() {
        // Each listed class must declare a static NXPFinalizer field named "finalizer"; for
        // NPActivityResultManager, calling it sets the instance to null.
        Class<?>[] disposalAbleInternalInstanceArray = new Class[]{
                NPAccount.class,
                NXToyLocaleManager.class,
                NXBannerManager.class,
                NXBoardManager.class,
                NPOptionManager.class,
                NPPromotionPrefCtl.class,
                NXPEvePrefCtl.class,
                NPActivityResultManager.class,
                NXPJobManager.class,
                NXPProviderManager.class,
                NXPService.class,
                NPPromotionManager.class,
                NUIPush.class,
                NXPTrustedDevice.class,
                Games.class,
                NXPInAppAccount.class,
                NPInAppAccount.class,
                NXToySessionManager.class,
                NXToyCommonPreferenceController.class
        };

        boolean isOk = true;

        // A failure is logged and the loop goes on, so one bad class does not stop the others from
        // being disposed; the result just becomes false.
        for (Class<?> cls : disposalAbleInternalInstanceArray) {
            try {
                // getDeclaredField sees only fields declared in that class itself, not inherited
                // ones.
                Field field = cls.getDeclaredField("finalizer");
                field.setAccessible(true);
                // get(null) reads a static field. A missing, non-static or null field throws an
                // exception, which the catch block handles.
                NXPFinalizer finalizer = (NXPFinalizer) field.get(null);
                finalizer.finalize();
            } catch (Exception e) {
                ToyLog.e("failed to finalize instance of " + cls.getName() + ". exception : " + e.toString());
                e.printStackTrace();
                isOk = false;
            }
        }

        return isOk;
    }
}
