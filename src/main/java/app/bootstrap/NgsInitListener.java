package app.bootstrap;

import com.callalin.ngsx.NgsX;

import kotlin.jvm.functions.Function3;

// =====================================================================================================================
//  NgsX init-callback listener
//  - Holds the Function3 callback it was created with.
// =====================================================================================================================
public final class NgsInitListener implements NgsX.InitCallbackListener
{
    // =================================================================================================================
    //  Kotlin-lambda delegate (Function3)
    // =================================================================================================================
    public final Function3 initCallback;

    // =================================================================================================================
    //  Constructor
    // =================================================================================================================
    public NgsInitListener(Function3 initCallback)
    {
        // The callback is stored without a null check. The field is final, so it cannot be swapped
        // after construction. The raw Function3 type means the argument and result types are not
        // checked here.
        super();
        this.initCallback = initCallback;
    }

    /**
     * A null result is dropped, so the callback is not called at all in that case.
     */
    @Override
    public void onResult(NgsX.Result result)
    {
        if (result != null) {
            initCallback.invoke(result.IsOK(), result.Code(), result.Message());
        }
    }
}
