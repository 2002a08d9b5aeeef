package app.bootstrap;

import com.callalin.ngsx.NgsX;

import kotlin.jvm.functions.Function3;

// =====================================================================================================================
//  NgsX run-callback listener
//  - Holds the Function3 callback it was created with.
// =====================================================================================================================
public final class NgsRunListener implements NgsX.RunCallbackListener
{
    // =================================================================================================================
    //  Kotlin-lambda delegate (Function3)
    // =================================================================================================================
    public final Function3 runCallback;

    // =================================================================================================================
    //  Constructor
    // =================================================================================================================
    public NgsRunListener(Function3 runCallback)
    {
        // The callback is stored without a null check. The field is final, so it cannot be
        // replaced later. The raw Function3 type leaves its argument and result types unchecked.
        super();
        this.runCallback = runCallback;
    }

    /**
     * A null result is dropped, so the callback is not called at all in that case.
     */
    @Override
    public void onResult(NgsX.Result result)
    {
        if (result != null) {
            runCallback.invoke(result.IsOK(), result.Code(), result.Message());
        }
    }
}
