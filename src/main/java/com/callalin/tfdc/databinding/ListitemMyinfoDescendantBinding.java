/*
 * Binds the descendant row of my info: an image, name, level, experience text and bar, a character
 * text and a balance text. inflate inflates the layout detached, optionally adds it to parent,
 * then bind casts the root to LinearLayout and looks up the seven children by id. The binding only
 * holds the references; values, progress range and image are set by its user.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout listitem_myinfo_descendant: the descendant row of my info.
 */
public final class ListitemMyinfoDescendantBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView descendantImage;
    public final TextView nameText;
    public final TextView levelText;
    public final TextView expText;
    /**
     * Its maximum and progress are not set here; the holder of the binding fills both.
     */
    public final ProgressBar expProgress;
    public final TextView characterText;
    public final TextView balanceText;

    public ListitemMyinfoDescendantBinding(LinearLayout root, AppCompatImageView descendantImage, TextView nameText, TextView levelText, TextView expText, ProgressBar expProgress, TextView characterText, TextView balanceText) {
        this.root = root;
        this.descendantImage = descendantImage;
        this.nameText = nameText;
        this.levelText = levelText;
        this.expText = expText;
        this.expProgress = expProgress;
        this.characterText = characterText;
        this.balanceText = balanceText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.root;
    }

    public static ListitemMyinfoDescendantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_myinfo_descendant, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps root as the row itself, since letting the inflater attach
            // would return parent and break the cast in bind.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMyinfoDescendantBinding bind(View rootView) {
        // Five of the seven lookups return TextViews, so the argument order must match the
        // constructor's exactly; reordering two of them compiles yet shows each value in the wrong
        // view. A missing id leaves its field null.
        return new ListitemMyinfoDescendantBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.descendantImage),
                rootView.findViewById(R.id.nameText),
                rootView.findViewById(R.id.levelText),
                rootView.findViewById(R.id.expText),
                rootView.findViewById(R.id.expProgress),
                rootView.findViewById(R.id.characterText),
                rootView.findViewById(R.id.balanceText));
    }
}
