/*
 * Abstract constraint-layout base for a community home screen: subclasses must accept banner and
 * thread tap callbacks and community info, and the class holds an optional insign web view that
 * outside code can set or read.
 */
package com.callalin.platform.ui.community.interfaces

import android.content.Context
import android.util.AttributeSet
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.community.NUICommunityWebView
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread

abstract class NUICommunityHomeViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The parameter is nullable, so implementations must also handle being given null in place of
     * a callback.
     */
    abstract fun setBannerListener(listener: ((NUICommunityBanner) -> Unit)?)
    abstract fun setThreadListener(listener: ((NUICommunityThread) -> Unit)?)
    abstract fun setCommunityInfo(communityInfo: NUICommunityInfo?)

    var insignWebView: NUICommunityWebView.NUICommunityInsignWebView? = null
}
