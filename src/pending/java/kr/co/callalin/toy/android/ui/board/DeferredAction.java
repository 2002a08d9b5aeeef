/*
 * Runnable that carries a target and a string to one of four static handlers picked by kind. Kind
 * 0 goes to NXPSurveyBannerInterface.evaluateInjectedScript, 1 to NPCSDialog.runPendingAction, 2
 * to NPNCSDialog.runPendingAction, and any other value to NPWebDialogBase.runDeferred. The target
 * is cast to the type its kind names, so kind and target must agree.
 */
package kr.co.callalin.toy.android.ui.board;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final String text;

    public DeferredAction(Object target, String text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NXPSurveyDialog.NXPSurveyBannerInterface.evaluateInjectedScript(
                    (NXPSurveyDialog.NXPSurveyBannerInterface)this.target, this.text);
                return;
            case 1:
                NPCSDialog.runPendingAction((NPCSDialog)this.target, this.text);
                return;
            case 2:
                NPNCSDialog.runPendingAction((NPNCSDialog)this.target, this.text);
                return;
            default:
                NPWebDialogBase.runDeferred((NPWebDialogBase)this.target, this.text);
                return;
        }
    }
}
