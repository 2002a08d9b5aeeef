/*
 * Picks which game security implementation to use from two option flags held in this object. When
 * the application is created it copies the flags from the current options and registers an option
 * change handler. It then turns off an enabled option whose library class is absent while the
 * other library is present. Finally it forwards process pause and resume to a freshly created
 * security instance. createNexonGameSecurity reads the flags on each call, so its result follows
 * the latest onOptionsChanged.
 */
package kr.co.callalin.npaccount.security

import android.app.Application
import app.bootstrap.OptionChangeHandler
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

import kr.co.callalin.npaccount.setting.NPOptionManager
import kr.co.callalin.npaccount.setting.NPOptions

@ExcludeFromDocs
object NPNgsFactory {
    private var isNgsmEnabled: Boolean = false
    private var isNgsxEnabled: Boolean = false

    /**
     * Runs once on first access of this object and registers onApplicationCreated as an
     * application lifecycle callback.
     */
    init {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks { onApplicationCreated(it) }
    }

    @JvmStatic
    fun onApplicationCreated(application: Application) {
        with(NPOptionManager.getInstance()) {
            // The flags must be synced before migration runs, because migration decides from them.
            onOptionsChanged(options)

            addOptionChangeListener(OptionChangeHandler())
        }

        migration()

        NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(object : NXPProcessLifecycleObserver() {
            // A new instance is created on every pause and resume; when both flags are off,
            // nothing is forwarded.
            override fun onPause() {
                createNexonGameSecurity()?.onPause()
            }

            override fun onResume() {
                createNexonGameSecurity()?.onResume()
            }
        })
    }

    @JvmStatic
    fun onOptionsChanged(option: NPOptions) {
        isNgsmEnabled = option.isNgsmEnabled
        isNgsxEnabled = option.isNgsxEnabled
    }

    private fun isLoadClass(className: String): Boolean {
        return runCatching {
            // Passing false loads the class without running its static initializers; any failure,
            // including a missing class, becomes false through runCatching.
            Class.forName(className, false, NPNgsFactory::class.java.classLoader)
        }.isSuccess
    }

    // Turns off an enabled NGS option whose library is missing while the other library is present.
    private fun migration() {
        when {
            isNgsmEnabled -> {
                if (!isLoadClass("com.callalin.ngsm.Ngsm") && isLoadClass("com.callalin.ngsx.NgsX"))
                    NPOptionManager.getInstance().setOptions(NPOptions().apply { isNgsmEnabled = false })
            }
        }
        when {
            isNgsxEnabled -> {
                if (!isLoadClass("com.callalin.ngsx.NgsX") && isLoadClass("com.callalin.ngsm.Ngsm"))
                    NPOptionManager.getInstance().setOptions(NPOptions().apply { isNgsxEnabled = false })
            }
        }
    }

    fun createNexonGameSecurity(): NPNexonGameSecurity? {
        return when {
            // NGS-X wins when both flags are set: isNgsxEnabled true and isNgsmEnabled true gives
            // an NPNgsx, and each call returns a new object.
            isNgsxEnabled -> NPNgsx()
            isNgsmEnabled -> NXPNgsm()
            else -> null
        }
    }


}
