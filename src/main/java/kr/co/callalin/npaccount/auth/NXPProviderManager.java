/*
 * Maps each login type to a provider class name and builds that provider by reflection the first
 * time it is asked for, caching it per type in a map held by the singleton. getProvider is
 * synchronized, so only one thread fills the cache at a time. Only successful constructions are
 * cached, so an absent class or a missing context is tried again, and logged again, on every call.
 * The finalizer drops the singleton, and the next getInstance starts with an empty cache.
 */
package kr.co.callalin.npaccount.auth;

import android.content.Context;

import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.NXPFinalizer;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Makes and keeps one sign-in provider per login type. A provider is an NPAuthPlugin subclass with
 * a public (Context) constructor, found by its class name, so a game ships only the providers it
 * uses: a provider whose class is absent is reported as null.
 */
public class NXPProviderManager {
    private static volatile NXPProviderManager instance;

    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    /**
     * Filled once in the static block and only read afterwards; a login type with no entry never
     * gets a provider.
     */
    private static final Map<Integer, String> PROVIDER_CLASS_NAMES = new HashMap<>();

    static {
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeGuest.getValue(), "kr.co.callalin.android.sns.guest.NXPGuest");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeEmail.getValue(), "kr.co.callalin.android.sns.email.NPEmail");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeNXCom.getValue(), "kr.co.callalin.android.sns.nxcom.NPNexonCom");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeGoogle.getValue(), "kr.co.callalin.android.sns.google.NPGoogleSignIn");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeGameCenter.getValue(), "kr.co.callalin.android.sns.google.NPGoogleGame");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeKakao.getValue(), "kr.co.callalin.android.sns.kakao.NXPKakao");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeNXArena.getValue(), "kr.co.callalin.android.sns.nxarena.NUIArena");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeBeanfun.getValue(), "kr.co.callalin.android.sns.beanfun.NUIBeanfun");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeNexonPlay.getValue(), "com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay");
        PROVIDER_CLASS_NAMES.put(NXToyLoginType.LoginTypeLine.getValue(), "com.callalin.platform.ui.auth.provider.line.NUILineLogin");
    }

    /**
     * Guarded by the lock of getProvider; it holds only providers that were built.
     */
    private final Map<Integer, NPAuthPlugin> providers = new HashMap<>();

    private NXPProviderManager() {
    }

    public static NXPProviderManager getInstance() {
        if (instance == null) {
            synchronized (NXPProviderManager.class) {
                // Checked again under the lock so that two threads cannot each make a manager.
                if (instance == null) {
                    instance = new NXPProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The provider of a login type, made on first use with the application context; null for a
     * type without a provider or whose provider class is not in the app.
     */
    @Nullable
    public synchronized NPAuthPlugin getProvider(int loginType) {
        NPAuthPlugin provider = providers.get(loginType);
        if (provider != null) {
            return provider;
        }

        String className = PROVIDER_CLASS_NAMES.get(loginType);
        Context context = NXPApplicationManager.getInstance().getApplicationContext();
        // Neither case is cached, so a call made after the application context is set can still
        // build the provider.
        if (className == null || context == null) {
            return null;
        }

        try {
            // Needs a public constructor that takes exactly a Context. A missing class, a missing
            // constructor, a throwing constructor or a class that is not an NPAuthPlugin all end
            // in the catch. For example, when the class named for a type is not in the app,
            // Class.forName throws ClassNotFoundException and the caller gets null.
            provider = (NPAuthPlugin) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            ToyLog.d("provider not available, loginType:" + loginType + ", " + e);
            return null;
        }
        providers.put(loginType, provider);
        return provider;
    }

    /**
     * The Kakao provider, typed by the caller (NXPKakao), so that this class does not need the
     * Kakao provider class; null where it is not in the app.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends NPAuthPlugin> T getKakaoProvider() {
        // The cast is unchecked: a T that does not match the built provider fails with
        // ClassCastException where the caller uses the result, not here.
        return (T) getProvider(NXToyLoginType.LoginTypeKakao.getValue());
    }
}
