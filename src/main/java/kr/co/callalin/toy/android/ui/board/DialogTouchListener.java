/*
 * Forwards every touch on the view it is attached to into the static NPWebDialogBase.handleTouch,
 * and returns that method's result as the consumed flag.
 */
package kr.co.callalin.toy.android.ui.board;

import android.view.MotionEvent;
import android.view.View;

public final class DialogTouchListener implements View.OnTouchListener {
    public DialogTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return NPWebDialogBase.handleTouch(view, motionEvent);
    }
}
