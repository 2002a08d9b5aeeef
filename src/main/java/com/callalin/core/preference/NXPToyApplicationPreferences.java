/*
 * Stores one application config object in private SharedPreferences so it can later be restored
 * with its concrete class. The config is wrapped in NXPApplicationConfigInfo, which keeps the
 * class name next to the config's JSON. That wrapper is then saved as a JSON string under a single
 * key. Reading reverses both steps, and any failure clears the stored entry. initialize must run
 * first; until then every method returns early.
 */
package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

public class NXPToyApplicationPreferences {

    //region Members and Initialization

    private static final String PREF_NAME = "nxp_toy_application_pref";
    private static final String KEY_APPLICATION_CONFIG_INFO = "nxp_application_config_info";

    private static NXPToyApplicationPreferences instance;

    private SharedPreferences preference;

    private NXPToyApplicationPreferences() {
    }

    /**
     * The second null check inside the class lock stops two threads that race past the first check
     * from creating two instances.
     */
    public static NXPToyApplicationPreferences getInstance() {
        if(instance == null) {
            synchronized (NXPToyApplicationPreferences.class) {
                if(instance == null) {
                    instance = new NXPToyApplicationPreferences();
                }
            }
        }
        return instance;
    }

    //endregion

    //region Initialization

    public void initialize(Context context) {
        preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    //endregion

    //region Application Config

    /**
     * <p>
     *     저장된 Class 정보와 Application Config 데이터로부터 Application Config 객체를 복원하여 반환.
     *     복원에 실패하면 저장된 정보를 지운다.
     * </p>
     * @return
     *     ApplicationConfig 객체, 저장된 정보가 없거나 복원에 실패하면 null
     * @See {@link NXPApplicationConfigInfo#getApplicationConfig()}
     */
    @Nullable
    public NXPApplicationConfigInterface getApplicationConfig() {
        if(preference == null) {
            return null;
        }

        String configInfoString = preference.getString(KEY_APPLICATION_CONFIG_INFO, null);
        if(NXStringUtil.isNull(configInfoString)) {
            return null;
        }

        // This stays null when parsing throws, which leads into the removal branch below.
        NXPApplicationConfigInfo configInfo = null;
        try {
            configInfo = NXJsonUtil.fromObject(configInfoString, NXPApplicationConfigInfo.class);
        } catch (Exception e) {
            ToyLog.d("Failed to parse configInfoString. Exception : " + e.toString());
            e.printStackTrace();
        }

        //Parsing 과정을 거치고도 configInfo 객체가 반환되지 않았다면 저장된 config 정보를 지운다.
        if(configInfo == null) {
            removeApplicationConfig();
            return null;
        }

        // This is null when the class name or data is missing, the class cannot be loaded, or the
        // data does not parse. In each of these cases the entry is removed, so later calls return
        // null without parsing it again.
        NXPApplicationConfigInterface applicationConfig = configInfo.getApplicationConfig();
        if(applicationConfig == null) {
            removeApplicationConfig();
        }

        return applicationConfig;
    }

    /**
     * <p>
     *     전달받은 ApplicationConfig 클래스 정보와 객체 필드값을 모두 저장한다.
     * </p>
     * @param appConfig
     *      저장할 ApplicationConfig 객체
     */
    public void setApplicationConfig(@NonNull NXPApplicationConfigInterface appConfig) {
        if(preference == null) {
            return;
        }

        // If building or serializing the wrapper fails, this stays null and nothing is written, so
        // any previously stored config is kept.
        String configInfoString = null;
        try {
            NXPApplicationConfigInfo configInfo = new NXPApplicationConfigInfo(appConfig);
            configInfoString = NXJsonUtil.toJsonString(configInfo);
        } catch (Exception e) {
            ToyLog.d("Failed converting appConfigInfo into json. Exception : " + e.toString());
            e.printStackTrace();
        }

        if(!NXStringUtil.isNull(configInfoString)) {
            // apply updates the in-memory store at once and writes to disk in the background, so
            // an immediate getApplicationConfig already sees the new value.
            preference.edit().putString(KEY_APPLICATION_CONFIG_INFO, configInfoString).apply();
        }
    }

    /**
     * <p>
     *     저장된 ApplicationConfig 정보를 모두 지운다.
     * </p>
     */
    public void removeApplicationConfig() {
        if(preference == null) {
            return;
        }

        preference.edit().remove(KEY_APPLICATION_CONFIG_INFO).apply();
    }

    /**
     * Pairs the config's runtime class name with its JSON so that the exact subclass can be
     * rebuilt on read.
     */
    public class NXPApplicationConfigInfo {
        private String className;
        private String appConfigData;

        public NXPApplicationConfigInfo(@NonNull NXPApplicationConfigInterface applicationConfig) {
            className = applicationConfig.getClass().getName();
            try {
                // On failure appConfigData stays null, and getApplicationConfig on this wrapper
                // then returns null.
                appConfigData = NXJsonUtil.toJsonString(applicationConfig);
            } catch (Exception e) {
                ToyLog.d("Failed to convert appConfig into json. Exception : " + e.toString());
                e.printStackTrace();
            }
        }

        public NXPApplicationConfigInterface getApplicationConfig() {
            if(NXStringUtil.isNull(className) || NXStringUtil.isNull(appConfigData)) {
                return null;
            }

            NXPApplicationConfigInterface applicationConfig = null;
            try {
                Class loadedClass = Class.forName(className);
                // If the loaded class does not implement NXPApplicationConfigInterface, the cast
                // throws ClassCastException. The general catch handles it and the method returns
                // null.
                applicationConfig = (NXPApplicationConfigInterface)NXJsonUtil.fromObject(appConfigData, loadedClass);
            } catch (ClassNotFoundException e) {
                ToyLog.d("Class not found for Name + " + className + ". Exception : " + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                ToyLog.d("Failed to parse appConfigData. Exception : " + e.toString());
                e.printStackTrace();
            }

            return applicationConfig;
        }
    }

    //endregion
}
