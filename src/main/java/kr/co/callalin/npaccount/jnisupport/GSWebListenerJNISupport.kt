/*
 * Forwards GSWebListener results to native code through a pointer held by this object. onResult
 * serializes each non-null result to JSON and passes it, with the pointer, to the native OnResult.
 * close passes the pointer to the native Finalize once and then zeroes it, so later calls do
 * nothing. Setting isNeedFree makes the first delivered result zero the pointer, which turns the
 * listener into a one-shot without calling Finalize.
 */
package kr.co.callalin.npaccount.jnisupport

import androidx.annotation.Keep
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core.util.NXJsonUtil
import kr.co.callalin.npaccount.web.listener.GSWebListener
import kr.co.callalin.npaccount.web.result.NXPToyWebResult

@Keep
class GSWebListenerJNISupport @Keep constructor(
    @Keep
    private var nativePtr: Long
) : GSWebListener, AutoCloseable {

    /**
     * Indicate that this JNI instance must be released.
     */
    @Keep
    private var isNeedFree: Boolean = false

    override fun onResult(result: NXPToyWebResult?) {
        // A zero pointer means the listener was closed or already fired once in one-shot mode, so
        // results are ignored.
        result?.let { checkedResult ->
            if (0L != nativePtr) {
                // When serialization returns null or throws, "{}" is sent instead, so the native
                // side always receives a JSON object.
                val jsonString: String = try {
                    NXJsonUtil.toJsonString(checkedResult) ?: "{}"
                } catch (e: Exception) {
                    ToyLog.d("Failed to convert result to json string : $checkedResult")
                    e.printStackTrace()
                    "{}"
                }

                OnResult(
                    jsonCString = jsonString,
                    nativePtr = nativePtr
                )

                if (isNeedFree) {
                    nativePtr = 0L
                }
            }
        }
    }

    override fun close() {
        // Once onResult has zeroed the pointer in one-shot mode, Finalize is no longer called for
        // it.
        if (0L != nativePtr) {
            Finalize(nativePtr)
            nativePtr = 0L
        }
    }

    fun setIsNeedFree(needFree: Boolean) {
        isNeedFree = needFree
    }

    /**
     * Indicate that JNI instance must be release.
     */
    @Keep
    private external fun Finalize(nativePtr: Long)

    /*
     * NXPToyWebResult object callback for API call result changed.
     */
    @Keep
    private external fun OnResult(
        nativePtr: Long,
        jsonCString: String
    )
}
