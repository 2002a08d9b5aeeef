package app.bootstrap;

import kr.co.callalin.npaccount.security.NPNgsFactory;
import kr.co.callalin.npaccount.setting.NPOptionManager;
import kr.co.callalin.npaccount.setting.NPOptions;

/**
 * Option change listener that forwards updated SDK options to NPNgsFactory.
 */
public final class OptionChangeHandler implements NPOptionManager.OptionChangeListener {
    /**
     * Every update is forwarded as received; this class keeps no state between updates.
     */
    @Override
    public final void onUpdate(NPOptions options) {
        NPNgsFactory.onOptionsChanged(options);
    }
}
