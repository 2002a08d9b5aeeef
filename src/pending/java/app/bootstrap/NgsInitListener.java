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
}
