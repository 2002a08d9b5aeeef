/*
 * Gives the SDK's current locale and country from NUILocaleManager and reads string resources
 * through a context localized by it, as a lazily made singleton. getInstance(Context) must run
 * before getInstance() returns anything, and the finalizer drops the instance so that the next
 * getInstance(Context) makes a new one.
 */
package kr.co.callalin.npaccount;

import android.content.Context;

import com.callalin.core.locale.NXLocale;
import com.callalin.core.locale.NXPStringResourceReader;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.ui.util.NUILocaleManager;

/**
 * The SDK's locale and country, kept in the common preferences, and its strings read in that
 * locale.
 */
public class NXToyLocaleManager implements NXPStringResourceReader {
    private static volatile NXToyLocaleManager instance = null;
    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private final Context applicationContext;

    private NXToyLocaleManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to any Activity
        // passed in.
        this.applicationContext = context.getApplicationContext();
    }

    public static NXToyLocaleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NXToyLocaleManager.class) {
                // The second check, inside the lock, stops two threads from each making an
                // instance; the context of any later call is ignored.
                if (instance == null) {
                    instance = new NXToyLocaleManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The instance made by getInstance(Context); null before the SDK has made one.
     */
    public static NXToyLocaleManager getInstance() {
        return instance;
    }

    public NXLocale.LOCALE getLocale() {
        return NUILocaleManager.getLocale();
    }

    public NXLocale.COUNTRY getCountry() {
        return NUILocaleManager.getCountry();
    }

    @Override
    public String getString(int resId) {
        // The locale is applied on every call, so a change of the SDK locale shows in the next
        // string read.
        return NUILocaleManager.localizedContext(applicationContext).getString(resId);
    }

    /**
     * Reads the string in the given locale code; an unknown code falls back as NXLocale.getLocaleCode does.
     */
    public String getString(int resId, String localeCode) {
        return NUILocaleManager.localizedContext(applicationContext, NXLocale.getLocaleCode(localeCode)).getString(resId);
    }
}
