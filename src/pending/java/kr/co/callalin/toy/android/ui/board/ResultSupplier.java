/*
 * Kotlin Function0 that captures an NXPEveDialog and a result. On invoke it returns whatever
 * forwardCommunityResult gives for kind 0, or forwardCommunityError gives for any other kind.
 */
package kr.co.callalin.toy.android.ui.board;

import com.callalin.core.requestpostman.result.NXToyResult;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    public final int kind;
    public final NXPEveDialog dialog;
    public final NXToyResult result;

    public ResultSupplier(NXPEveDialog dialog, NXToyResult result, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NXPEveDialog.forwardCommunityResult(this.dialog, this.result);
            default:
                return NXPEveDialog.forwardCommunityError(this.dialog, this.result);
        }
    }
}
