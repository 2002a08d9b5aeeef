/*
 * Receives the Application onCreate event and passes the Application to exactly one SDK component,
 * picked by the final stage value. Each instance therefore always routes to the same target, so
 * covering several components takes one instance per stage.
 */
package app.bootstrap;

import android.app.Application;

import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationLifeCycleManager;
import com.callalin.core.android.NXPProcessLifecycleCallbackManager;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.GameScaleSDKInitializer;
import com.callalin.platform.ui.analytics.eventkeys.NUIEventKeys;

import kr.co.callalin.npaccount.security.NPNgsFactory;

/**
 * Application lifecycle callback that forwards onCreate to the component selected by stage.
 */
public final class AppLifecycleCallback implements NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks {
    // Selects which component receives onCreate.
    public final int stage;

    public AppLifecycleCallback(int stage) {
        super();
        this.stage = stage;
    }

    @Override
    public final void onCreate(Application application) {
        switch (stage) {
            case 0: NPNgsFactory.onApplicationCreated(application);              break;
            case 1: NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(application); break;
            case 2: NXPProcessLifecycleCallbackManager.initialize(application);  break;
            case 3: NXPNXLog.onApplicationCreated(application);                  break;
            case 4: GameScaleSDKInitializer.onApplicationCreated(application);   break;
            // Any stage outside 0 to 4, including negative values, falls through to here. For
            // example, both stage 7 and stage -1 reach NUIEventKeys.onApplicationCreated.
            default: NUIEventKeys.onApplicationCreated(application);                break;
        }
    }
}
