/*
 * Receives a WebView value, casts it to String, and hands it to a static handler picked by kind.
 * Kind 0 goes to NPCSDialog.onScriptResult, 1 to NPNCSDialog.onScriptResult, and any other value
 * to NPWebDialogBase.onJavascriptResult.
 */
package kr.co.callalin.toy.android.ui.board;

import android.webkit.ValueCallback;

public final class WebValueCallback implements ValueCallback {
    public final int kind;

    public WebValueCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(Object object) {
        int kind = this.kind;
        String jsonString = (String) object;
        switch (kind) {
            case 0:
                NPCSDialog.onScriptResult(jsonString);
                return;
            case 1:
                NPNCSDialog.onScriptResult(jsonString);
                return;
            default:
                NPWebDialogBase.onJavascriptResult(jsonString);
                return;
        }
    }
}
