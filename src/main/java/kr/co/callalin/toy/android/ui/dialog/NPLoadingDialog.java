/*
 * A dialog that shows only a spinner over a transparent window.
 */
package kr.co.callalin.toy.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 화면 가운데에 progress 만 보이는 loading dialog 입니다. 닫을 수 없습니다.
 */
public class NPLoadingDialog extends Dialog {

    public NPLoadingDialog(Context context, int theme) {
        super(context, theme);
        // Back presses and outside touches do not close it, so the code that shows it must dismiss
        // it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
