/*
 * Adapts a board manager and a mode to a web scheme action. Modes 0 and 1 close the board web view
 * at once through NPNexonCom's close helpers, while any other value, as used by in-app sign-up,
 * closes it on the UI thread. Action and data are passed along but not used.
 */
package kr.co.callalin.android.sns.nxcom;

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.board.NXBoardManager;

public final class SchemeActionListener implements NXPWebSchemeActionListener {
    public final NXBoardManager boardManager;
    public final int mode;

    public SchemeActionListener(NXBoardManager boardManager, int type) {
        mode = type;
        this.boardManager = boardManager;
    }

    public void actionPerformed(String action, String data) {
        switch (mode) {
            case 0:
                NPNexonCom.closeWebOnEvent(boardManager, action, data);
                break;
            case 1:
                NPNexonCom.closeWebOnSecedeComplete(boardManager, action, data);
                break;
            default:
                NPNexonCom.closeWebAfterSignup(boardManager, action, data);
                break;
        }
    }
}
