/*
 * Lets the user pick a file or capture a photo or video for a web file input. show requests camera
 * permission, plus write storage on Android 9 and lower. Only when every permission is granted and
 * the activity is still alive does it build a chooser: ACTION_GET_CONTENT for the accept type,
 * with capture intents offered alongside. The photo target is a new MediaStore row made by
 * createPhotoFile. Its URI string goes to registerActivityResultCallback, which is registered
 * before the chooser starts and turns the result under REQUEST_FILECHOOSER_EX into one string or
 * null. Each rejected path reports null to the listener.
 */
package com.callalin.platform.ui.web

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core.util.NXToastUtil
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes
import com.callalin.platform.ui.policy.permission.NUIRequestPermissionInfo
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener

import java.util.Date

import kr.co.callalin.mdev.android.activity.NPActivityResultManager

/**
 * 파일 선택 다이어로그 띄우기
 */
internal object NUIFileChooser {
    /**
     * Shared by registerActivityResultCallback and startActivityForResult, so the result reaches
     * the listener only while the two match.
     */
    private const val REQUEST_FILECHOOSER_EX = 10011

    fun show(
        activity: Activity,
        requestPermissionTitle: String?,
        acceptType: String?,
        fileChooserListener: NUIFileChooserListener?
    ) {
        val permissionList = NUIRequestPermissionInfo()
        permissionList.title = requestPermissionTitle
        permissionList.addPermission(
            Manifest.permission.CAMERA,
            NUILocaleManager.getString(activity.applicationContext, R.string.npres_runtime_permission_group_camera_description_2)
        )
        // Covers API 28 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // 안드로이드 9 이하에서는 저장소 권한도 함께 요청함
            permissionList.addPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                NUILocaleManager.getString(activity.applicationContext, R.string.npres_runtime_permission_group_read_storage_description_2)
            )
        }
        NUIRuntimePermission.requestPermissionsInternal(
            activity,
            permissionList,
            NUIPermissionRequestCodes.REQUEST_PERMISSIONS_FILE_CHOOSER.code,
            { _: Int, _: Array<out String>, grantResults: IntArray ->
                // 화면이 종료된 상태에서 권한 요청 Result를 받았다면 종료해야함.
                if (activity.isFinishing) {
                    fileChooserListener?.onReceiveResult(null)
                    return@requestPermissionsInternal
                }

                if (grantResults.isEmpty()) {
                    // 권한 요청 결과가 없다면 콜백 호출 후 종료
                    fileChooserListener?.onReceiveResult(null)
                    return@requestPermissionsInternal
                }

                // If any permission is denied, a toast is shown and nothing is launched; when
                // isHpePlatform reports true, the not-supported message replaces the denial
                // message.
                if (!NUIRuntimePermission.isGrantsAllPermission(grantResults)) {
                    var toastText = NUILocaleManager.getString(activity, R.string.npres_runtime_permission_short_message_after_deny)
                    if (NXPGooglePlayGamesUtil.isHpePlatform(activity)) {
                        toastText = NUILocaleManager.getString(activity, R.string.npres_common_not_supported_env)
                    }
                    NXToastUtil.show(activity, toastText)
                    // 권한을 허용하지 않았다면 콜백 호출 후 종료
                    fileChooserListener?.onReceiveResult(null)
                    return@requestPermissionsInternal
                }

                ToyLog.dd("FileChooser acceptType: $acceptType")
                // Intent start
                val captureActions: MutableList<Intent> = ArrayList()
                var photoPath: String? = null

                val accept = if (acceptType.isNullOrEmpty()) {
                    "*/*"
                } else {
                    acceptType
                }

                if (accept.contains("*/*") || accept.contains("image")) {
                    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The MediaStore row is created only after a camera activity is found, so no
                    // empty entry is inserted when photo capture cannot be offered.
                    if (captureIntent.resolveActivity(activity.packageManager) != null) {
                        val photoFile = createPhotoFile(activity.applicationContext)
                        // insert can return null; then photo capture is left out and photoPath
                        // stays null.
                        if (photoFile != null) {
                            photoPath = photoFile.toString()
                            // With EXTRA_OUTPUT set to the content URI, the camera writes into the
                            // new row, and the result intent may carry no data URI.
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile)
                            captureActions.add(captureIntent)
                        }
                    }
                }

                if (accept.contains("*/*") || accept.contains("video")) {
                    // Video capture gets no output URI, so its result comes back through the data
                    // URI of the result intent.
                    val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    if (captureIntent.resolveActivity(activity.packageManager) != null) {
                        captureActions.add(captureIntent)
                    }
                }

                val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentIntent.type = accept

                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent)
                // EXTRA_INITIAL_INTENTS lists the capture actions next to the apps that handle
                // GET_CONTENT in one chooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureActions.toTypedArray<Parcelable>())
                // The callback captures the current photoPath, so it must be registered after the
                // capture intent is prepared and before the launch.
                registerActivityResultCallback(photoPath, fileChooserListener)

                activity.startActivityForResult(chooserIntent, REQUEST_FILECHOOSER_EX)
            }
        )
    }

    /**
     * Inserts a row named photo_<epoch millis>.jpg into the primary external images collection,
     * using the volume-specific URI on Android 10 and higher, and returns the new content URI or
     * null if the insert fails.
     */
    fun createPhotoFile(context: Context): Uri? {
        val contentResolver = context.contentResolver
        val imageCollection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val imageDetails = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo_${Date().time}.jpg")
        }
        val imageFile = contentResolver.insert(imageCollection, imageDetails)
        return imageFile
    }

    fun registerActivityResultCallback(cameraPhotoPath: String?, fileChooserListener: NUIFileChooserListener?) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQUEST_FILECHOOSER_EX
        ) { _, resultCode, data ->
            fileChooserListener ?: return@registerActivityResultCallback
            if (resultCode != Activity.RESULT_OK) {
                fileChooserListener.onReceiveResult(null)
                return@registerActivityResultCallback
            }

            // 선택된 파일이 없으면 카메라로 촬영한 사진 경로를 전달
            val file = if (data != null && data.data != null) data.dataString else cameraPhotoPath
            fileChooserListener.onReceiveResult(file)
        }
    }
}
