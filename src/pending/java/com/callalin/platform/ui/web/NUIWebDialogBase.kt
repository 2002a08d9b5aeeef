package com.callalin.platform.ui.web

import android.widget.FrameLayout

/**
 * Returns the most recently added child; fails on an empty container or a non-NUIWebView child.
 */
val FrameLayout.child: NUIWebView get() = getChildAt(childCount - 1) as NUIWebView
