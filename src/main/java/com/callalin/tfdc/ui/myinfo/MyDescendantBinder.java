/*
 * Binds the experience and icon values of one descendant list item. The current and next
 * experience values are formatted with grouping separators into an "a / b" label. A 0–100 progress
 * bar is shown only when a next value exists, and the icon is either loaded through Glide or
 * cleared.
 */
package com.callalin.tfdc.ui.myinfo;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.callalin.tfdc.databinding.ListitemMyinfoDescendantBinding;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class MyDescendantBinder implements Function3 {

    public final ListitemMyinfoDescendantBinding binding;
    public final MyDescendantViewHolder          holder;

    public MyDescendantBinder(final ListitemMyinfoDescendantBinding listitemMyinfoDescendantBinding, final MyDescendantViewHolder myDescendantViewHolder) {

        this.binding = listitemMyinfoDescendantBinding;
        this.holder = myDescendantViewHolder;
    }

    public final Object invoke(Object iconArg, Object currentArg, Object nextArg) {

        final String      iconUrl       = (String) iconArg;
        final long        currentExp    = (Long) currentArg;
        final Long        nextExp       = (Long) nextArg;
        // The "#,###" pattern groups digits by thousands using the default locale, so 12345
        // becomes "12,345" in an English locale.
        final NumberFormat numberFormat = new DecimalFormat("#,###");
        final String currentExpString = numberFormat.format(currentExp);
        final String exp;

        if (nextExp != null) {

            exp = numberFormat.format(nextExp.longValue());
        } else {
            exp = "-";
        }
        binding.expText.setText(currentExpString + " / " + exp);

        final ProgressBar progressBar = binding.expProgress;
        if (nextExp != null) {

            progressBar.setVisibility(View.VISIBLE);
            // The progress is a percentage of the next value, truncated by integer division: 1500
            // of 2000 gives 150000 / 2000 = 75. A current value of zero or below shows 0.
            progressBar.setProgress((currentExp <= 0L) ? (0) : ((int) (currentExp * 100L / nextExp.longValue())));
            progressBar.setMax(100);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        final AppCompatImageView imageView = binding.descendantImage;
        if (iconUrl != null) {
            // The Glide request uses the context of the holder's root view. A null URL instead
            // clears the image, so the view does not keep a previously bound icon.
            Glide.with(((ListitemMyinfoDescendantBinding) holder.binding).root.getContext()).load(iconUrl).into(imageView);
        } else {
            imageView.setImageBitmap(null);
        }
        return Unit.INSTANCE;
    }
}
