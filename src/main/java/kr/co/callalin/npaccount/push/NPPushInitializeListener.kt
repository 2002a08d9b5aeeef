/*
 * Callback interface; implementers receive the push initialization outcome in onResult.
 */
package kr.co.callalin.npaccount.push

interface NPPushInitializeListener {
    fun onResult(result: NPPushInitializeResult)
}
