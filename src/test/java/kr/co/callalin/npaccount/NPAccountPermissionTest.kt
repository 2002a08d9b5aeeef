/*
 * Checks a runtime permission request made through NPAccount from end to end. NPAccount first
 * shows its own dialog listing the permission groups with the caller's message, and asks the
 * activity for the permissions only after the agree tap. The system's answer does not reach
 * NPAccount by itself. The test therefore acts as the host activity and passes that answer to
 * onRequestPermissionsResult, which forwards the grant results to the listener given with the
 * request.
 */
package kr.co.callalin.npaccount

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** A runtime permission request that a game makes through NPAccount, its answer forwarded by the host activity. */
@RunWith(RobolectricTestRunner::class)
class NPAccountPermissionTest : SdkServerTestBase() {

    @Test
    fun theRequestShowsThePermissionsAndTheGrantReachesTheCaller() {
        val (account, activity) = startAccount(guest = false)
        var granted: IntArray? = null
        // Request code 7 and the message go with the request; the message becomes the dialog's top
        // text.
        account.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 7, "Photos for your profile",
            object : NPRuntimePermissionListener {
                override fun onResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                    granted = grantResults
                }
            })
        // The buttons drop taps within 300 ms of the last one: a person taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Photos for your profile", dialog.findViewById<TextView>(R.id.permissionConfirmMessageTop)!!.text.toString())
        val listed = dialog.findViewById<TextView>(R.id.permissionConfirmMessage)!!.text.toString()
        // The listed text names the camera permission group by its string resource, followed by a
        // colon.
        assertTrue(listed, listed.contains(activity.getString(R.string.npres_runtime_permission_group_camera) + ":"))
        dialog.findViewById<View>(R.id.permissionAgreeButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The request code and permissions passed back below are the ones the activity actually
        // recorded, not the 7 given above.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        // Grants the permission in the shadow application so the system state agrees with the
        // result passed next.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The host activity hands the system's answer to NPAccount.
        account.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The listener receives the grant array just as the activity passed it in.
        assertArrayEquals(intArrayOf(PackageManager.PERMISSION_GRANTED), granted)
    }
}
