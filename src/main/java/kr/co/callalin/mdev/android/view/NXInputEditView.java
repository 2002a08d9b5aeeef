/*
 * An EditText that passes every onTextChanged event from one TextWatcher, added when the view is
 * built, to a single listener that can be replaced. The before and after callbacks do nothing.
 */
package kr.co.callalin.mdev.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field that reports each text change to one NPTextChangedListener.
 */
public class NXInputEditView extends EditText {

    /**
     * Text change, with the arguments of TextWatcher.onTextChanged.
     */
    public interface NPTextChangedListener {
        void onTextChanged(CharSequence charSequence, int start, int before, int count);
    }

    /**
     * One slot only: setTextChangedListener replaces the previous listener, and null stops the
     * reports while the watcher stays attached.
     */
    private NPTextChangedListener textChangedListener;

    public NXInputEditView(Context context) {
        this(context, null);
    }

    public NXInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added after super has applied the XML attributes, so text set through
        // android:text is never reported.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTextChangedListener(NPTextChangedListener listener) {
        this.textChangedListener = listener;
    }
}
