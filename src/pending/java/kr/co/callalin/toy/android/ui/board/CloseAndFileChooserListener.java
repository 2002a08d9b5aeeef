/*
 * Holds a dialog and one extra value whose type must match the callback that fires. A close casts
 * the dialog to NXPEveDialog and the extra to NXPEveLinkType for handleOpenLinkResult. A
 * file-chooser result casts the extra to String for NPWebDialogBase.onFileChooserResult.
 */
package kr.co.callalin.toy.android.ui.board;

import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.eve.NXPEveLinkInfo;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public final class CloseAndFileChooserListener implements NUIFileChooserListener, NPCloseListener {
    public final NPWebDialogBase dialog;
    public final Object extra;

    public CloseAndFileChooserListener(NPWebDialogBase dialog, Object extra) {
        this.dialog = dialog;
        this.extra = extra;
    }

    @Override
    public void onClose(NXToyCloseResult nXToyCloseResult) {
        NXPEveDialog.handleOpenLinkResult((NXPEveDialog)this.dialog, (NXPEveLinkInfo.NXPEveLinkType)this.extra, nXToyCloseResult);
    }

    @Override
    public void onReceiveResult(String string) {
        NPWebDialogBase.onFileChooserResult(this.dialog, (String)this.extra, string);
    }
}
