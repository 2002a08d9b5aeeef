package app.bootstrap;

import com.callalin.ngsx.NgsX;

import kr.co.callalin.npaccount.security.ngsm.model.NPNgsInfo;
import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult;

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

    /**
     * Each detection goes to the listener as a new NPNgsResult whose ngsInfo carries the success
     * flag, code and message.
     */
    @Override
    public void onDetect(NgsX.Result result)
    {
        NPNgsResult ngsResult = new NPNgsResult();
        ngsResult.getResult().setNgsInfo(new NPNgsInfo(result.IsOK(), result.Code(), result.Message()));
        listener.onResult(ngsResult);
    }
}
