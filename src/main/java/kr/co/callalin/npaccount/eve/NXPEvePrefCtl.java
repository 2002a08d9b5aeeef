/*
 * Stores one date string per event type in the "eve_pref" shared preferences file, under the key
 * "eve_today_disabled_" plus the event type; for example, event type "daily" uses the key
 * "eve_today_disabled_daily". Callers share one lazily created instance. The preferences and a
 * single editor are also fetched lazily and reused, and each write commits synchronously.
 */
package kr.co.callalin.npaccount.eve;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.NXPFinalizer;

@ExcludeFromDocs
public class NXPEvePrefCtl {
    public static final String PREF_NAME = "eve_pref";
    private static volatile NXPEvePrefCtl instance = null;

    private SharedPreferences.Editor editor;
    private Context mApplicationContext;
    private SharedPreferences pref;
    /**
     * When this finalizer's finalize runs, it clears the shared instance, so the next getInstance
     * call creates a fresh one.
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            NXPEvePrefCtl.instance = null;
        }
    };

    private NXPEvePrefCtl(Context applicationContext) {
        // Keeps the application context rather than the context passed in, so the long-lived
        // instance holds no shorter-lived context.
        this.mApplicationContext = applicationContext.getApplicationContext();
    }

    private SharedPreferences.Editor getEditor() {
        if (this.editor == null) {
            this.editor = getPref().edit();
        }
        return this.editor;
    }

    public static NXPEvePrefCtl getInstance(Context applicationContext) {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance. Once an instance exists, the context argument is ignored.
        if (instance == null) {
            synchronized (NXPEvePrefCtl.class) {
                if (instance == null) {
                    instance = new NXPEvePrefCtl(applicationContext);
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPref() {
        if (this.pref == null) {
            this.pref = this.mApplicationContext.getSharedPreferences(PREF_NAME, 0);
        }
        return this.pref;
    }

    public String getEveTodayDisabledDate(String eventType) {
        // Returns an empty string when no date is stored for this event type.
        return getPref().getString("eve_today_disabled_" + eventType, "");
    }

    public void removeAll() {
        getEditor().clear().commit();
    }

    public void removeEveTodayDisabledDate(String eventType) {
        getEditor().remove("eve_today_disabled_" + eventType).commit();
    }

    public void setEveTodayDisabledDate(String eventType, String date) {
        getEditor().putString("eve_today_disabled_" + eventType, date).commit();
    }
}
