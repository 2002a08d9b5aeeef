package app.bootstrap;

import com.callalin.ngsx.NgsX;

import kr.co.callalin.npaccount.listener.NPNgsListener;

// =====================================================================================================================
//  NgsX detect-callback listener
//  - Holds the NPNgsListener it was created with.
// =====================================================================================================================
public final class NgsDetectListener implements NgsX.DetectCallbackListener
{
    // =================================================================================================================
    //  NPNgsListener delegate
    // =================================================================================================================
    public final NPNgsListener listener;

    // =================================================================================================================
    //  Constructor
    // =================================================================================================================
    public NgsDetectListener(NPNgsListener listener)
    {
        // The listener is stored without a null check. The field is final, so every callback from
        // this instance goes to the same NPNgsListener for its whole lifetime.
        super();
        this.listener = listener;
    }
}
