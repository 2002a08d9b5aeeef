/*
 * Drives Android runtime permission requests and an optional consent dialog, keeping each pending
 * request's data in shared object-level state. Every public request path hands a
 * NUIRequestPermissionInfo to preparePermissionsDataAndRequest. That method refreshes each entry's
 * grant state, group name and description, and answers at once when everything is already granted.
 * Otherwise it stores the callback and info under the request code and logs the request. It then
 * either asks the system directly (when isHpePlatform is true) or runs the caller's action, which
 * may show the dialog first. The host activity must forward its onRequestPermissionsResult and
 * onActivityResult calls here, and only the most recently stored request code is answered.
 */
package com.callalin.platform.ui.policy.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.util.NXDateUtil
import com.callalin.core.util.NXJsonUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton, so the request code, callbacks and permission data below are shared by every caller
 * in the process, and a new request replaces the code that result handling waits for.
 */
object NUIRuntimePermission {
    /**
     * These group codes are internal dispatch keys for the name and description lookups; -1 marks
     * an unmapped permission.
     */
    private const val GROUP_CALENDAR = 0
    private const val GROUP_CAMERA = 1
    private const val GROUP_CONTACTS = 2
    private const val GROUP_LOCATION = 3
    private const val GROUP_MICROPHONE = 4
    private const val GROUP_PHONE = 5
    private const val GROUP_SENSORS = 6
    private const val GROUP_SMS = 7
    private const val GROUP_STORAGE = 8
    private const val GROUP_NOTIFICATIONS = 9
    private const val GROUP_ACTIVITY_RECOGNITION = 10

    /**
     * Holds the code of the last request that was not already fully granted; both result handlers
     * drop any result whose code differs. It starts at 0 before any request has been stored.
     */
    private var permissionRequestCode = 0
    /**
     * Result callbacks keyed by request code. Reusing a code overwrites its entry, and a request
     * made with a null callback leaves any older entry for that code in place.
     */
    private val permissionResultCallbackArray: SparseArray<((requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit)?> = SparseArray()

    /**
     * The permission info for each stored request code, read back when results arrive so the
     * callback reports the caller's full list rather than only what the system returned.
     */
    private val permissionsData: MutableMap<Int, NUIRequestPermissionInfo> = mutableMapOf()

    /**
     * Collects request codes whose system prompt followed an "agree" in the confirmation dialog;
     * only requestPermissionsInternal adds to it here.
     */
    internal val internalRequestCodes: MutableList<Int> = mutableListOf()

    /**
     * Permissions stripped from every system request when NXPGooglePlayGamesUtil.isHpePlatform
     * returns true for the application context.
     */
    private val NOT_SUPPORTED_GPG_PERMISSION_LIST = arrayOf(
        "android.permission.FOREGROUND_SERVICE"
        , "android.permission.INSTALL_PACKAGES"
        , "android.permission.READ_PHONE_STATE"
        , "android.permission.USE_CREDENTIALS"
        , "android.permission.CAMERA" //camerapermission
        , "android.permission.ACCESS_FINE_LOCATION"
        , "android.permission.ACCESS_COARSE_LOCATION"
        , "android.permission.WRITE_SETTINGS"
        , "android.permission.REQUEST_INSTALL_PACKAGES"
        , "android.permission.SYSTEM_ALERT_WINDOW"
        , "android.permission.READ_CONTACTS" //contactspermission
        , "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        , "android.permission.READ_EXTERNAL_STORAGE" // filepermission
        , "android.permission.WRITE_EXTERNAL_STORAGE"
        , "android.permission.GET_ACCOUNTS"
        , "android.permission.RECORD_AUDIO" // microphonepermission
        , "android.permission.CALL_PHONE" // phonepermission
        , "android.permission.CALL_PRIVILEGED"
        , "android.permission.READ_CALL_LOG"
        , "android.permission.WRITE_CALL_LOG"
        , "android.permission.MODIFY_PHONE_STATE"
        , "android.permission.PROCESS_OUTGOING_CALLS"
        , "android.permission.READ_SMS" //smspermission
        , "android.permission.RECEIVE_SMS"
        , "android.permission.RECEIVE_MMS"
        , "android.permission.RECEIVE_WAP_PUSH"
        , "android.permission.SEND_SMS"
        , "android.permission.WRITE_APN_SETTINGS"
    )

    /**
     * Works on a mutable copy, so the caller's array is untouched. MutableList.remove drops only
     * the first match, so an input holding CAMERA twice keeps one CAMERA even when the list below
     * applies.
     */
    private fun excludeUnsupportedPermission(activity: Activity, permissions: Array<out String>): Array<out String> {
        val excludePermissions = permissions.toMutableList()
        // On API 33 and above these four permissions are always removed before the system request,
        // whatever platform is detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            excludePermissions.remove(Manifest.permission.GET_TASKS)
            excludePermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            excludePermissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            excludePermissions.remove(Manifest.permission.PROCESS_OUTGOING_CALLS)
        }

        if (NXPGooglePlayGamesUtil.isHpePlatform(activity.applicationContext)) {
            for (permission in NOT_SUPPORTED_GPG_PERMISSION_LIST) {
                excludePermissions.remove(permission)
            }
        }

        return excludePermissions.toTypedArray()
    }

    /**
     * Builds a result array parallel to permissions, where "granted" means only that the manifest
     * declares the permission, not that the user allowed it. For ["CAMERA", "X"] with only CAMERA
     * declared, the result is [PERMISSION_GRANTED, PERMISSION_DENIED].
     */
    private fun getGrantResultsFromManifest(activity: Activity, permissions: Array<out String>) : IntArray {
        val count = permissions.size
        val grantResults = IntArray(count)

        for (idx in 0 until count) {
            if (isPermissionFromManifest(activity, permissions[idx])) {
                grantResults[idx] = PackageManager.PERMISSION_GRANTED
            } else {
                grantResults[idx] = PackageManager.PERMISSION_DENIED
            }
        }

        return grantResults
    }

    /**
     * Maps a permission string to a group code. Any permission not listed falls to -1, and both
     * lookups below then turn that into an empty string.
     */
    private fun getPermissionGroupCode(permission: String):Int {
        return when(permission) {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR ->{
                return GROUP_CALENDAR
            }
            Manifest.permission.CAMERA -> {
                return GROUP_CAMERA
            }
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS -> {
                return GROUP_CONTACTS
            }
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                return GROUP_LOCATION
            }
            Manifest.permission.RECORD_AUDIO -> {
                return GROUP_MICROPHONE
            }
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL,
            Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS -> {
                return GROUP_PHONE
            }
            Manifest.permission.BODY_SENSORS -> {
                return GROUP_SENSORS
            }
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH -> {
                return GROUP_SMS
            }
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                return GROUP_STORAGE
            }
            Manifest.permission.POST_NOTIFICATIONS -> {
                return GROUP_NOTIFICATIONS
            }
            Manifest.permission.ACTIVITY_RECOGNITION -> {
                return GROUP_ACTIVITY_RECOGNITION
            }
            else -> {
                return -1
            }
        }
    }

    /**
     * Returns the permissions the app's package requests in its manifest, in manifest order. If
     * the package is not found, or it requests none, the list is empty.
     */
    private fun getPermissionListFromManifest(activity: Activity): ArrayList<String> {
        val permissionList: ArrayList<String> = ArrayList()
        try {
            //requestedPermission
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_PERMISSIONS)
            packageInfo.requestedPermissions?.forEach {
                ToyLog.d(Policy.REQUEST_PERMISSION, "PERM : $it")
                permissionList.add(it)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ToyLog.d(Policy.REQUEST_PERMISSION, "failed getPermissionListFromManifest. exception:${e.message}")
            e.printStackTrace()
        }
        return permissionList
    }

    /**
     * Localized description for the permission's group. Storage is the only group split by
     * permission: READ_EXTERNAL_STORAGE gets the read text and WRITE_EXTERNAL_STORAGE gets the
     * write text.
     */
    private fun getRequestPermissionsGroupDescription(context: Context, permission: String): String {
        var description = ""
        val locationContext = NUILocaleManager.localizedContext(context)

        description = when(getPermissionGroupCode(permission)) {
            GROUP_CALENDAR -> {
                locationContext.getString(R.string.npres_runtime_permission_group_calendar_description)
            }
            GROUP_CAMERA -> {
                locationContext.getString(R.string.npres_runtime_permission_group_camera_description)
            }
            GROUP_CONTACTS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_contacts_description)
            }
            GROUP_LOCATION -> {
                locationContext.getString(R.string.npres_runtime_permission_group_location_description)
            }
            GROUP_MICROPHONE -> {
                locationContext.getString(R.string.npres_runtime_permission_group_microphone_description)
            }
            GROUP_PHONE -> {
                locationContext.getString(R.string.npres_runtime_permission_group_phone_description)
            }
            GROUP_SENSORS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_sensors_description)
            }
            GROUP_SMS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_sms_description)
            }
            GROUP_STORAGE -> {
                if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                    locationContext.getString(R.string.npres_runtime_permission_group_read_storage_description)
                } else {
                    locationContext.getString(R.string.npres_runtime_permission_group_write_storage_description)
                }
            }
            GROUP_NOTIFICATIONS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_notifications_description)
            }
            GROUP_ACTIVITY_RECOGNITION -> {
                locationContext.getString(R.string.npres_runtime_permission_group_activity_recognition_description)
            }
            else -> {
                ""
            }
        }

        return description
    }

    /**
     * Localized group display name. Unlike the description, both storage permissions share one
     * name.
     */
    private fun getRequestPermissionsGroupName(context: Context, permission: String): String {
        var name = ""
        val locationContext = NUILocaleManager.localizedContext(context)

        name = when(getPermissionGroupCode(permission)) {
            GROUP_CALENDAR -> {
                locationContext.getString(R.string.npres_runtime_permission_group_calendar)
            }
            GROUP_CAMERA -> {
                locationContext.getString(R.string.npres_runtime_permission_group_camera)
            }
            GROUP_CONTACTS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_contacts)
            }
            GROUP_LOCATION -> {
                locationContext.getString(R.string.npres_runtime_permission_group_location)
            }
            GROUP_MICROPHONE -> {
                locationContext.getString(R.string.npres_runtime_permission_group_microphone)
            }
            GROUP_PHONE -> {
                locationContext.getString(R.string.npres_runtime_permission_group_phone)
            }
            GROUP_SENSORS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_sensors)
            }
            GROUP_SMS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_sms)
            }
            GROUP_STORAGE -> {
                locationContext.getString(R.string.npres_runtime_permission_group_storage)
            }
            GROUP_NOTIFICATIONS -> {
                locationContext.getString(R.string.npres_runtime_permission_group_notifications)
            }
            GROUP_ACTIVITY_RECOGNITION -> {
                locationContext.getString(R.string.npres_runtime_permission_group_activity_recognition)
            }
            else -> {
                ""
            }
        }

        return name
    }

    /**
     * A null list gives false, an empty list gives true, and the first entry not equal to
     * PERMISSION_GRANTED returns false at once. For example, [granted, denied, granted] stops at
     * the second entry.
     */
    private fun isGrantsAllPermission(permissionList: Collection<NUIPermission>?):Boolean {
        var result = false

        if (permissionList != null) {
            for (permit in permissionList) {
                if (permit.grantResult == PackageManager.PERMISSION_GRANTED) {
                    continue
                }

                return result
            }

            result = true
        }

        return result
    }

    /**
     * Set group-based permission data that has not issued a permission
     */
    private fun settingPermissionsData(activity: Activity, permissionList: Collection<NUIPermission>) {
        // Updates the NUIPermission objects in place, so toArrayRequestPermissionResults on the
        // owning info then reflects the live state. A description supplied by the caller is kept;
        // only a null or empty one gets the group default.
        for (permit in permissionList) {
            val permission = permit.name

            permit.grantResult = ContextCompat.checkSelfPermission(activity, permission)
            permit.groupName = getRequestPermissionsGroupName(activity.applicationContext, permission)

            if (permit.description.isNullOrEmpty()) {
                permit.description = getRequestPermissionsGroupDescription(activity.applicationContext, permission)
            }
        }
    }

    /**
     * Common entry for all request paths. actionPerformed runs only when at least one permission
     * is not yet granted and isHpePlatform is false.
     */
    private fun preparePermissionsDataAndRequest(
        activity: Activity,
        permissionInfo: NUIRequestPermissionInfo,
        requestCode: Int,
        permissionResultCallback: ((requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit)?,
        actionPerformed: () -> Unit
    ) {
        val requestPermissionsHashmap = permissionInfo.requestPermissionsHashMap
        settingPermissionsData(activity, requestPermissionsHashmap.values)

        //If all requested permissions are granted, it will be a success.
        if (isGrantsAllPermission(permissionInfo.requestPermissionsHashMap.values)) {
            // The fully granted case answers the callback synchronously and stores nothing, so
            // permissionRequestCode keeps its previous value.
            permissionResultCallback?.invoke(
                requestCode,
                permissionInfo.toArrayRequestPermissions(),
                permissionInfo.toArrayRequestPermissionResults()
            )

            return
        }

        // Storing the code, callback and info must happen before any system request so the result
        // handlers can find them when the answer arrives.
        permissionRequestCode = requestCode
        permissionResultCallback?.let{ permissionResultCallbackArray.put(requestCode, permissionResultCallback) }
        permissionsData[requestCode] = permissionInfo

        // The request log is sent here, before any prompt. It is sent even when the following
        // action ends without a system prompt, for example when no rationale is needed.
        sendPermissionRequestNXLog(permissionInfo)

        // On this platform the caller's action is skipped: no confirmation dialog and no rationale
        // check, only a direct system request. An empty list produces no callback at all on this
        // path.
        if (NXPGooglePlayGamesUtil.isHpePlatform(activity.applicationContext)) {
            val permissions = permissionInfo.toArrayRequestPermissions()
            if (permissions.isNotEmpty()) {
                requestPermissions(activity, permissions, requestCode)
            }

            return
        }

        actionPerformed.invoke()
    }

    /**
     * True only when checkSelfPermission returns PERMISSION_GRANTED for the given context.
     */
    fun checkGrantedPermission(applicationContext: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(applicationContext, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Re-reads the package info on every call and scans it linearly; a package lookup failure
     * yields false.
     */
    fun isPermissionFromManifest(activity: Activity, permission: String): Boolean {
        val permissionList = getPermissionListFromManifest(activity)

        if (permissionList.isEmpty()) {
            return false
        } else {
            for (permit in permissionList) {
                if (permit == permission) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Filters out unsupported permissions, then asks the system. If nothing is left, the callback
     * is answered synchronously with the stored info's full list and current results, or with
     * empty arrays when no info is stored for this code.
     */
    internal fun requestPermissions(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int
    ) {
        // Filtered not permission
        val newPermissions = excludeUnsupportedPermission(activity, permissions)
        if (newPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, newPermissions, requestCode)
            // The requested permissions are recorded only on the path where a system request was
            // actually issued.
            NXToyCommonPreferenceController.getInstance().saveRequestedPermissions(permissions)
        } else {
            val permissionResultCallback = permissionResultCallbackArray.get(requestCode)
            val permissionInfo = permissionsData[requestCode]

            permissionResultCallback?.invoke(
                requestCode,
                permissionInfo?.toArrayRequestPermissions() ?: arrayOf(),
                permissionInfo?.toArrayRequestPermissionResults()?: intArrayOf()
            )
        }
    }

    /**
     * Type "1" marks a request. The timestamp is computed once, so every permission entry in one
     * log shares the same time.
     */
    private fun sendPermissionRequestNXLog(permissionInfo: NUIRequestPermissionInfo) {
        val strCurrentDateTime = NXDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
        val requestPermissionList = permissionInfo.toArrayRequestPermissions()

        val nxLogParamsMap = mapOf(
            "permissiontype" to "1",
            "permissioninfoarray" to requestPermissionList.map { permission ->
                mapOf(
                    "name" to permission,
                    "time" to strCurrentDateTime
                )
            }
        )

        NXPNXLog.sendNXLog("TOY_AppLaunch", NXJsonUtil.toJsonString(nxLogParamsMap))
    }

    /**
     * Type "2" marks a result. The status for each name is read at the same index, so grantResults
     * must be at least as long as permissions.
     */
    private fun sendPermissionResultNXLog(permissions: Array<out String>, grantResults: IntArray) {
        val nxLogParamsMap = mapOf(
            "permissiontype" to "2",
            "permissioninfoarray" to permissions.mapIndexed { index, permission ->
                mapOf(
                    "name" to permission,
                    "status" to grantResults[index]
                )
            }
        )

        NXPNXLog.sendNXLog("TOY_AppLaunch", NXJsonUtil.toJsonString(nxLogParamsMap))
    }

    /**
     * Answers only the last stored request code. Without stored info, it logs an error and passes
     * the raw system arrays straight to the callback.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != permissionRequestCode) {
            return
        }

        val permissionResultCallback = permissionResultCallbackArray.get(requestCode)
        val permissionInfo = permissionsData[requestCode]
        if (permissionInfo == null) {
            ToyLog.e(Policy.REQUEST_PERMISSION, "$requestCode Permission permissionInfo Empty")
            permissionResultCallback?.invoke(requestCode, permissions, grantResults)

            return
        }

        val requestPermissionsHashMap = permissionInfo.requestPermissionsHashMap

        with (grantResults) {
            // Results are merged by permission name into the stored map. Names the system returns
            // that are not in the map are ignored, and permissions filtered out before the request
            // keep their earlier state. With an empty grantResults the map is unchanged, but the
            // log and callback still run.
            if (this.isNotEmpty()) {
                for (idx in indices) {
                    requestPermissionsHashMap[permissions[idx]]?.grantResult = this[idx]
                }
            }
        }

        sendPermissionResultNXLog(permissions, grantResults)

        // The callback receives the stored info's complete list and results, not the system's
        // arrays. For example, a request for [CAMERA, WRITE_EXTERNAL_STORAGE] on API 33 still
        // reports both, with the storage entry at its pre-request state.
        permissionResultCallback?.invoke(
            requestCode,
            permissionInfo.toArrayRequestPermissions(),
            permissionInfo.toArrayRequestPermissionResults()
        )
    }

    /**
     * Instead of trusting passed-in results, this re-queries checkSelfPermission for every stored
     * permission, then reports them.
     */
    fun onActivityResult(activity: Activity, requestCode: Int) {
        if (requestCode != permissionRequestCode) {
            return
        }

        val permissionResultCallback = permissionResultCallbackArray.get(requestCode)
        val permissionInfo = permissionsData[requestCode]
        // Unlike onRequestPermissionsResult, a missing info here returns silently without invoking
        // the callback.
        if (permissionInfo == null) {
            return
        }

        for (permissionData in permissionInfo.requestPermissionsHashMap.values) {
            permissionData.grantResult = ContextCompat.checkSelfPermission(
                activity.applicationContext,
                permissionData.name
            )
        }

        permissionResultCallback?.invoke(
            requestCode,
            permissionInfo.toArrayRequestPermissions(),
            permissionInfo.toArrayRequestPermissionResults()
        )
    }

    /**
     * Same rule as the collection overload: null gives false, empty gives true. With
     * PERMISSION_GRANTED being 0 and PERMISSION_DENIED being -1, [0, 0] gives true and [0, -1]
     * gives false.
     */
    fun isGrantsAllPermission(grantResults: IntArray?): Boolean {
        var result = false

        if (grantResults != null) {
            for (idx in grantResults) {
                if (idx == PackageManager.PERMISSION_GRANTED) {
                    continue
                }
                return result
            }

            result = true
        }

        return result
    }

    /**
     * It checks whether the requested permission is the first request or the 'Never ask again' option.
     */
    fun shouldShowRequestPermissionRationale(activity: Activity, permissions: Array<out String>): Boolean {
        // Already granted permissions are skipped. One ungranted permission that is either asked
        // for the first time or flagged by ActivityCompat is enough to return true. An empty or
        // fully granted array returns false.
        val instance = NXToyCommonPreferenceController.getInstance()

        for (permission in permissions) {
            if (checkGrantedPermission(activity.applicationContext, permission).not()) {
                if (instance.isFirstTimeAskingPermission(permission) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Launches on the main dispatcher, so it returns at once and the listener is called later,
     * exactly once per dialog close. "Agree" passes NXToyResult() built with no arguments.
     * "Disagree" and cancel both pass the same PERMISSION_DENIED result.
     */
    internal fun showPermissionConfirmDialogInternal(activity: Activity, permissionInfo: NUIRequestPermissionInfo, listener: (nxToyResult: NXToyResult) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val view = activity.layoutInflater.inflate(R.layout.nui_alert_dialog_permission_confirm, null)

            val agreeButton: Button = view.requireViewById(R.id.permissionAgreeButton)
            val waitButton: Button = view.requireViewById(R.id.permissionDisagreeButton)
            val titleTextView: TextView = view.requireViewById(R.id.permissionConfirmMessageTop)
            val messageTextView: TextView = view.requireViewById(R.id.permissionConfirmMessage)
            val messageBottomTextView: TextView = view.requireViewById(R.id.permissionConfirmMessageBottom)

            // A null or empty caller title falls back to the localized default title.
            val title = permissionInfo.title?.takeIf { it.isNotEmpty() } ?: NUILocaleManager.getString(activity.applicationContext, R.string.npres_runtime_permission_title)
            titleTextView.text = title

            val groupList = permissionInfo.requestPermissionsHashMap.values
            val strBuilder = StringBuilder()
            // Because the header is appended first, the builder is never empty inside the loop, so
            // every permission line starts with a newline. The text reads like
            // "[optional]\nCamera: description".
            strBuilder.append("[${NUILocaleManager.getString(activity.applicationContext, R.string.npres_runtime_permission_optional)}]")
            for (permission in groupList) {
                if (strBuilder.isNotEmpty()) {
                    strBuilder.append("\n")
                }
                strBuilder.append("${permission.groupName}: ${permission.description}")
            }
            messageTextView.text = strBuilder.toString()
            messageTextView.setTypeface(messageTextView.typeface, Typeface.BOLD)

            messageBottomTextView.text = NUILocaleManager.getString(activity.applicationContext, R.string.npres_permission_confirm_optional_permission_footer)
            agreeButton.text = NUILocaleManager.getString(activity.applicationContext, R.string.npterms_agree_btn)
            waitButton.text = NUILocaleManager.getString(activity.applicationContext, R.string.npterms_disagree_btn)

            // Built once and reused for both the disagree button and cancel, so both report the
            // same error code and message.
            val nxToyResult = NXToyResult(
                NXToyErrorCode.PERMISSION_DENIED.code,
                NUILocaleManager.getString(activity.applicationContext, R.string.npres_runtime_permission_denied_msg),
                NUILocaleManager.getString(activity.applicationContext, R.string.npres_runtime_permission_denied_msg),
            )

            val dialog = AlertDialog.Builder(activity).setView(view).create()
            // A touch outside does not close the dialog. The back key still cancels it, which
            // routes to the cancel listener.
            dialog.setCanceledOnTouchOutside(false)
            agreeButton.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(v: View) {
                    // The listener is called before dismiss. A dismiss does not fire the cancel
                    // listener, so the listener is not called twice.
                    listener(NXToyResult())
                    dialog.dismiss()
                }
            })

            waitButton.setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(v: View) {
                    listener(nxToyResult)
                    dialog.dismiss()
                }
            })

            dialog.setOnCancelListener {
                listener(nxToyResult)
            }

            dialog.show()
        }
    }

    /**
     * The caller wants to ask for authorization to perform a task that requires permission.
     * The confirmation result is called by itself in the specified listener.
     *
     * [permissions] Array of permissions requested
     *
     * Returns requested permission type and dialog response type.
     */
    fun showPermissionConfirmDialog(activity: Activity,
                                    permissions: Array<out String>,
                                    listener: (nxToyResult: NXToyResult) -> Unit) {

        // Only shows the dialog. It builds a fresh info and stores no request state, so the
        // listener's NXToyResult is the only outcome, and any system request is up to the caller.
        val permissionInfo = NUIRequestPermissionInfo()
        for (permission in permissions) {
            permissionInfo.addPermission(permission)
        }

        // Fills the group names and descriptions before the dialog reads them; without this step
        // each line would show only whatever the caller's permission objects already held.
        settingPermissionsData(activity, permissionInfo.requestPermissionsHashMap.values)

        showPermissionConfirmDialogInternal(activity, permissionInfo, listener)
    }

    /**
     * Request the permissions of [permissionInfo] directly, without an explanatory dialog.
     *
     * [requestCode] Permission request code
     * [permissionResultCallback]: Callback function after permission is granted
     */
    fun requestPermissions(
        activity: Activity,
        permissionInfo: NUIRequestPermissionInfo,
        requestCode: Int,
        permissionResultCallback: ((requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit)?
    ) {
        // The action runs only when something is ungranted and the platform check is false. It
        // then issues the system request with no rationale check or dialog.
        preparePermissionsDataAndRequest(activity, permissionInfo, requestCode, permissionResultCallback) {
            val permissions = permissionInfo.toArrayRequestPermissions()
            if (permissions.isNotEmpty()) {
                requestPermissions(activity, permissions, requestCode)
            } else {
                permissionResultCallback?.invoke(
                    requestCode,
                    arrayOf(),
                    intArrayOf()
                )
            }
        }
    }

    /**
     * Request the permission with a descriptive dialog.
     * For permissions that can be selectively agreed upon.
     * Provide a dialog description to the user and only give the actual permission if they agree
     *
     * [requestCode] Permission request code
     * [permissions]: List of permissions to request
     * [permissionResultCallback]: Callback function after permission is granted
     *
     * Returns the callback result as a callback when permission is requested
     * Parameters: Permission request code
     *
     * - requestCode : Permission request code
     * - permissions : List of permissions requested
     * - grantResults : NXToyResult for handling permission response
     */
    fun requestPermissionsInternal(
        activity: Activity,
        permissionInfo: NUIRequestPermissionInfo,
        requestCode: Int,
        permissionResultCallback: ((requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit)?) {

        // Flow: rationale check, then the confirmation dialog, then the system request if the user
        // agrees. Every decline or skip answers the callback with the current stored results.
        preparePermissionsDataAndRequest(activity, permissionInfo, requestCode, permissionResultCallback) {
            val permissions = permissionInfo.toArrayRequestPermissions()
            // When no ungranted permission is asked for the first time or flagged for rationale,
            // no dialog or prompt is shown. This covers permissions the user denied with "Never
            // ask again".
            if (shouldShowRequestPermissionRationale(activity, permissions).not()) {
                permissionResultCallback?.invoke(
                    requestCode,
                    permissions,
                    permissionInfo.toArrayRequestPermissionResults()
                )
                // This labeled return leaves only the lambda; preparePermissionsDataAndRequest has
                // already finished its own work.
                return@preparePermissionsDataAndRequest
            }

            showPermissionConfirmDialogInternal(activity, permissionInfo) { nxToyResult->
                if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.value) {
                    permissionResultCallback?.invoke(requestCode, permissions, permissionInfo.toArrayRequestPermissionResults())
                    return@showPermissionConfirmDialogInternal
                }

                // requestPermission
                internalRequestCodes.add(requestCode)
                requestPermissions(activity, permissions, requestCode)
            }
        }
    }

    /**
     * A method that does not display an explanatory dialog. Only request the permission to entered in the parameter.
     * If the user has selected 'Never ask again', then it will not display because it is not included in the result of [requestPermissions] function.
     *
     * [requestCode] Permission request code
     * [permissions]: List of permissions to request
     * [permissionResultCallback]: Callback function after permission is granted
     *
     * Returns the callback result as a callback when permission is requested
     */
    fun requestPermissionsWithoutExplanation(
        activity: Activity,
        permissions: Array<out String>,
        requestCode: Int,
        permissionResultCallback: ((requestCode: Int, permissions: Array<out String>, grantResults: IntArray) -> Unit)?
    ) {
        // Builds a fresh info from the plain permission array, so descriptions come only from the
        // group defaults.
        val permissionInfo = NUIRequestPermissionInfo()
        for (permission in permissions) {
            permissionInfo.addPermission(permission)
        }

        preparePermissionsDataAndRequest(activity, permissionInfo, requestCode, permissionResultCallback) {
            val filterPermissions = permissionInfo.toArrayRequestPermissions()
            if (filterPermissions.isNotEmpty()) {
                //Requested permission excluding 'Never ask again' items.
                if (shouldShowRequestPermissionRationale(activity, filterPermissions).not()) {
                    permissionResultCallback?.invoke(
                        requestCode,
                        filterPermissions,
                        permissionInfo.toArrayRequestPermissionResults()
                    )

                    return@preparePermissionsDataAndRequest
                }

                // The internal overload still strips unsupported permissions. If all are stripped,
                // it answers from the stored info instead of prompting.
                requestPermissions(activity, filterPermissions, requestCode)
            } else {
                // An empty permission array gets an immediate callback with empty arrays, matching
                // the public requestPermissions.
                permissionResultCallback?.invoke(
                    requestCode,
                    arrayOf(),
                    intArrayOf()
                )
            }
        }
    }
}
