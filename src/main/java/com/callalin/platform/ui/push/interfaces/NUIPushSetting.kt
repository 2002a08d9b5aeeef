/*
 * Reads and writes NUIPushPolicies. When reading, both the error and the policies are nullable,
 * and writing also needs a push key.
 */
package com.callalin.platform.ui.push.interfaces

import android.content.Context
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.NUIPushPolicies

interface NUIPushSetting {
    fun getPolicy(context: Context, listener: ((NUIError?, NUIPushPolicies?) -> Unit)?)
    fun setPolicy(context: Context, policies: NUIPushPolicies, pushKey: String, listener: ((NUIError?) -> Unit)?)
}
