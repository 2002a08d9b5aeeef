/*
 * Lets one NXPInSign instance receive both web-scheme actions and close results by passing each
 * event, together with the stored inSign, to a static NXPInSign handler. The actionType fixed at
 * construction chooses which handler gets scheme actions. Close events ignore actionType and
 * always go to handleClose. Both fields are final, so an instance's routing never changes after it
 * is built.
 */
package app.insign;

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.insign.NXPInSign;
import kr.co.callalin.npaccount.listener.NPCloseListener;

// =====================================================================================================================
//  In-Sign WebView event handler (web scheme listener + NPCloseListener)
//  - Forwards web-scheme actions and the close callback to static handlers on NXPInSign.
// =====================================================================================================================
public final class InSignEventHandler implements NXPWebSchemeActionListener, NPCloseListener
{
    // =================================================================================================================
    //  Event selector (chooses which NXPInSign handler receives actionPerformed)
    // =================================================================================================================
    public final int actionType;

    // =================================================================================================================
    //  Host reference
    // =================================================================================================================
    public final NXPInSign inSign;

    // =================================================================================================================
    //  Constructor
    // =================================================================================================================
    public InSignEventHandler(NXPInSign inSign, int actionType)
    {
        super();
        this.inSign = inSign;
        this.actionType = actionType;
    }

    // =================================================================================================================
    //  Web-scheme actionPerformed (dispatches based on the actionType field)
    // =================================================================================================================
    @Override
    public void actionPerformed(String schemeUrl, String params)
    {
        // actionType is read on every call, but because it is final, a given instance picks the
        // same handler each time. schemeUrl and params are passed through unchanged, including
        // when either is null.
        switch (this.actionType)
        {
            case 0: NXPInSign.handlePrimarySchemeAction(this.inSign, schemeUrl, params); break;
            case 1: NXPInSign.handleSecondarySchemeAction(this.inSign, schemeUrl, params); break;
            // Every actionType other than 0 or 1 lands here, such as 2 or -1. No break is needed
            // because this is the last branch.
            default: NXPInSign.handleOtherSchemeAction(this.inSign, schemeUrl, params);
        }
    }

    // =================================================================================================================
    //  onClose
    // =================================================================================================================
    @Override
    public void onClose(NXToyCloseResult result)
    {
        // Close handling does not depend on actionType. Handlers built with different selectors
        // for the same inSign all end in the same handleClose call.
        NXPInSign.handleClose(this.inSign, result);
    }
}
