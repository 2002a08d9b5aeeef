/*
 * Receives a runtime permission request's request code, permissions and grant results.
 */
package kr.co.callalin.npaccount.listener

/**
 * 런타임 권한 요청 결과를 받는 리스너
 */
interface NPRuntimePermissionListener {
    fun onResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
