/*
 * Builds or performs one thing for a given target, chosen by an integer code, and returns the
 * result as Any?. Each call casts target to the class that its code expects, so a target of the
 * wrong class throws ClassCastException. Codes 0 to 4 and any code above 8 create an object or
 * value from the target. Code 5 builds a configured fragment, codes 6 and 7 run an action on an
 * activity, and code 8 opens encrypted preferences. Because the class is a () -> Any?, each invoke
 * call does its work again.
 */
package app.factory

import android.os.Bundle
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.callalin.tfdc.R
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.a2s.NXA2SLogSender
import com.callalin.tfdc.activity.base.TCBaseActivity
import com.callalin.tfdc.activity.base.TCCacheActivity
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.activity.detail.TCConsumableActivity
import com.callalin.tfdc.activity.detail.TCMetaDescendantActivity
import com.callalin.tfdc.activity.detail.TCMetaResearchActivity
import com.callalin.tfdc.auth.TCCacheEventDetector
import com.callalin.tfdc.dialog.NXBaseDialog
import com.callalin.tfdc.dialog.TCLoadingDialog
import com.callalin.tfdc.pref.NXEncryptedPref
import com.callalin.tfdc.ui.base.TCCacheFragment
import com.callalin.tfdc.ui.myinfo.TCMetaConsumableThumbnailFragment
import java.util.Date
import kotlin.math.floor
import kr.co.callalin.npaccount.NPAccount

// Produces the value selected by [type] for the given [target]
class DeferredTask(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when(type) {
            0 -> {
                // The cast here only checks the type. The string is "act:" plus the current epoch
                // millis plus a random int from 0 to 8999998; for example, a random value of 0.5
                // gives floor(4499999.5) = 4499999.
                target as NXA2SLogSender
                "act:${Date().time}${floor(Math.random() * 8999999).toInt()}"
            }
            1 -> {
                (target as NXBaseDialog<*>).createBinding()
            }
            2 -> {
                TCLoadingDialog(target as TCBaseActivity<*>)
            }
            3 -> {
                TCCacheEventDetector(target as TCCacheActivity<*>)
            }
            4 -> {
                NPAccount.getInstance(target as TCSdkActivity<*>)
            }
            5 -> {
                // The list goes into the Bundle with putSerializable, so its runtime value must be
                // Serializable.
                val metaListData = (target as TCConsumableActivity).metaListData
                TCMetaConsumableThumbnailFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("metaListData", metaListData)
                        putFloat("maxWidth", 104F)
                        putInt("defaultSpanCount", 3)
                        putInt("viewType", 2)
                        putInt("emptyMessageResId", R.string.tc_empty_message_item)
                    }
                }
            }
            6 -> {
                (target as TCMetaDescendantActivity).showContent()
                // The call runs only for its side effect, and the caller gets Unit back.
                Unit
            }
            7 -> {
                (target as TCMetaResearchActivity).loadResearch()
                Unit
            }
            8 -> {
                target as NXEncryptedPref
                // runCatching turns any failure in building the master key or the preferences into
                // a null result instead of an exception.
                kotlin.runCatching {
                    val context = TCApplication.getInstance().applicationContext
                    // The application context is used here rather than the target, and the
                    // preferences file name comes from target.fileName.
                    EncryptedSharedPreferences.create(
                        context,
                        target.fileName,
                        MasterKey.Builder(
                            context,
                            MasterKey.DEFAULT_MASTER_KEY_ALIAS
                        ).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                }.getOrNull()
            }
            else -> {
                // This branch is taken for any code other than 0 to 8, and it needs a
                // TCCacheFragment.
                TCCacheEventDetector(target as TCCacheFragment<*>)
            }
        }
    }

}
