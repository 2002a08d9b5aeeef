package app.bootstrap;

import com.callalin.ngsm.Ngsm;
import com.callalin.ngsm.NgsmResult;

import kotlin.jvm.functions.Function3;

import kr.co.callalin.npaccount.security.NXPNgsm;

// =====================================================================================================================
//  Ngsm combined init/run callback adapter
//  - Forwards both the init and the run result, together with the Function3 callback, to NXPNgsm.
// =====================================================================================================================
public final class NgsmListener implements Ngsm.OnInitListener, Ngsm.OnRunListener
{
    public final Function3 callback;

    public NgsmListener(Function3 callback)
    {
        super();
        this.callback = callback;
    }

    /**
     * Init and run results share one callback. Which stage produced a result is conveyed only by
     * which NXPNgsm method receives it.
     */
    @Override
    public void onInit(NgsmResult result)
    {
        NXPNgsm.onNgsmInitResult(this.callback, result);
    }

    @Override
    public void onRun(NgsmResult result)
    {
        NXPNgsm.onNgsmRunResult(this.callback, result);
    }
}
