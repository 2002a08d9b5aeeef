/*
 * Abstract alert view that joins NUILinearLayout with NUIAlertViewInterface; @JvmOverloads
 * generates the View constructors that XML inflation needs.
 */
package com.callalin.platform.ui.base

import android.content.Context
import android.util.AttributeSet

import com.callalin.platform.ui.interfaces.NUIAlertViewInterface

abstract class NUIAlertViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NUILinearLayout(context, attrs, defStyle),
    NUIAlertViewInterface
