/*
 * Data binding adapters for layout XML. The sizing adapters truncate a bound float to int, write
 * it into the view's current layout params and reassign those params. The text adapters resolve
 * string ids through a bound NXPStringResourceReader.
 */
package com.callalin.platform.ui.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.locale.NXPStringResourceReader;

public class NUIBindingAdapter {
   /**
    * Runs only when both attributes are bound. The parent must supply
    * ConstraintLayout.LayoutParams, or the cast throws ClassCastException.
    */
   @BindingAdapter({"flexibleConstraintMaxWidth", "flexibleConstraintMaxHeight"})
   public static void setFlexibleConstraintMaxSize(View view, float maxWidth, float maxHeight) {
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
      // The int cast truncates toward zero: a bound 120.9 becomes 120.
      layoutParams.matchConstraintMaxWidth = (int) maxWidth;
      layoutParams.matchConstraintMaxHeight = (int) maxHeight;
      // Reassigning the params makes the view request a new layout; changing the fields alone
      // would not.
      view.setLayoutParams(layoutParams);
   }

   @BindingAdapter({"flexibleConstraintMinWidth", "flexibleConstraintMinHeight"})
   public static void setFlexibleConstraintMinSize(View view, float minWidth, float minHeight) {
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
      layoutParams.matchConstraintMinWidth = (int) minWidth;
      layoutParams.matchConstraintMinHeight = (int) minHeight;
      view.setLayoutParams(layoutParams);
   }

   @BindingAdapter({"flexibleConstraintTopMargin"})
   public static void setFlexibleConstraintTopMargin(View view, float topMargin) {
      // The variable is typed as MarginLayoutParams, but the cast still requires a
      // ConstraintLayout parent.
      ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
      layoutParams.topMargin = (int) topMargin;
      view.setLayoutParams(layoutParams);
   }

   @BindingAdapter({"flexibleLinearTopMargin"})
   public static void setFlexibleLinearTopMargin(View view, float topMargin) {
      // Requires a LinearLayout parent; layout params from any other parent make this cast throw.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
      layoutParams.topMargin = (int) topMargin;
      view.setLayoutParams(layoutParams);
   }

   @BindingAdapter({"flexibleMinWidth"})
   public static void setFlexibleMinWidth(View view, float minWidth) {
      view.setMinimumWidth((int) minWidth);
   }

   @BindingAdapter({"dividerDrawable", "useLastDivider"})
   public static void setItemDecoration(RecyclerView view, int dividerDrawable, boolean useLastDivider) {
      // Each call adds another decoration rather than replacing an earlier one.
      view.addItemDecoration(new NUISimpleDivideDecorator(view.getContext(), dividerDrawable, useLastDivider));
   }

   @BindingAdapter({"toy_stringReader", "toy_text_new_line_concat_id_1", "toy_text_new_line_concat_id_2"})
   public static void setNewLineConcatText(TextView view, NXPStringResourceReader reader, @StringRes int firstTextId, @StringRes int secondTextId) {
      // Joins both strings with one line feed, so "Title" and "Body" become "Title\nBody".
      view.setText(reader.getString(firstTextId) + "\n" + reader.getString(secondTextId));
   }

   @BindingAdapter({"toy_stringReader", "toy_text_id"})
   public static void setToyText(TextView view, NXPStringResourceReader reader, @StringRes int textId) {
      // Resolves the id through the bound reader rather than the view's own resources.
      view.setText(reader.getString(textId));
   }
}
