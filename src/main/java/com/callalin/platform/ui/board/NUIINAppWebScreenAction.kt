/*
 * Lists the commands NUIInAppWeb sends to the in-app web screen: apply settings, load a request,
 * refresh, go back, close, or IDLE when nothing is pending.
 */
package com.callalin.platform.ui.board

import com.callalin.platform.ui.web.NUIWebSettings
import com.callalin.platform.ui.web.NUIWebURLRequest

sealed interface NUIINAppWebScreenAction {
    data object IDLE : NUIINAppWebScreenAction
    data class SETTING(val settings: NUIWebSettings) : NUIINAppWebScreenAction
    data class LOAD(val request: NUIWebURLRequest) : NUIINAppWebScreenAction
    data object REFRESH : NUIINAppWebScreenAction
    data object GO_BACK : NUIINAppWebScreenAction
    data object CLOSE : NUIINAppWebScreenAction
}
