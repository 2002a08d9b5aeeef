package com.callalin.tfdc.extension

import android.view.View
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val SAFE_CLICK_INTERVAL = 500L

/**
 * Click listener that drops further clicks on this view until SAFE_CLICK_INTERVAL ms after one
 * went through.
 */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(this, onSafeClick))
}

/**
 * Clears the clicked mark of [view] after SAFE_CLICK_INTERVAL ms.
 */
fun releaseSafeClick(view: View) {
    CoroutineScope(Dispatchers.Main).launch {
        delay(SAFE_CLICK_INTERVAL)
        view.setTag(R.id.tag_safe_click, false)
    }
}

/**
 * Pads this view by the system bar insets; null pads nothing.
 */
fun View.applyInsetsPadding(insets: TCInsets?) {
    insets ?: return
    setPadding(insets.left, insets.top, insets.right, insets.bottom)
}
