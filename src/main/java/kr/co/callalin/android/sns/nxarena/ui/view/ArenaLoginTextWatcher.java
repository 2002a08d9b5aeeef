/*
 * Forwards each text change from an NXInputEditView to one of two static handlers on
 * NUIArenaLoginView, along with the login view given at construction. Mode 0 goes to the first
 * input's handler, and any other value goes to the second input's handler.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import kr.co.callalin.mdev.android.view.NXInputEditView;

public final class ArenaLoginTextWatcher implements NXInputEditView.NPTextChangedListener {
    // Selects which input handler of the login view receives the change
    public final int mode;
    public final NUIArenaLoginView view;

    public ArenaLoginTextWatcher(NUIArenaLoginView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                NUIArenaLoginView.onFirstInputTextChanged(this.view, charSequence, start, before, count);
                break;
            default:
                NUIArenaLoginView.onSecondInputTextChanged(this.view, charSequence, start, before, count);
                break;
        }
    }
}
