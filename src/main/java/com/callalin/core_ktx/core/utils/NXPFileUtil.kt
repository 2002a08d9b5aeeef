/*
 * Converts an image file into JPEG bytes or a Base64 string, and maps a Uri to a File.
 * fileToByteArray decodes the image, shrinks it to at most 720 pixels on the longer side,
 * compresses it and recycles both bitmaps. fileToString Base64-encodes that result. uriToFile
 * reads the path from the MediaStore images DATA column or takes the Uri path directly. The object
 * keeps no state.
 */
package com.callalin.core_ktx.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

object NXPFileUtil {

    /**
     * Returns null when the file is null, missing or not decodable, or when scaling or compressing
     * throws.
     */
    fun fileToByteArray(file : File?) : ByteArray? {
        var uploadBytes : ByteArray? = null
        file?.run {
            if(this.exists()) {
                val bitmap = try {
                    BitmapFactory.decodeFile(this.path)
                }catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                bitmap?.let {
                    var newWidth = bitmap.width
                    var newHeight = bitmap.height

                    //이미지 압축전 사이즈 720으로 리사이징
                    val bounding = 720
                    // Scales the longer side down to 720 and the other side in proportion; square
                    // images take the else branch. Example: 1440x900 becomes 720x450
                    // (900*720/1440), and 600x2000 becomes 216x720.
                    if (newWidth > newHeight) {
                        if (newWidth > bounding) {
                            newHeight = (newHeight * (bounding.toFloat() / newWidth)).toInt()
                            newWidth = bounding
                        }
                    } else {
                        if (newHeight > bounding) {
                            newWidth = (newWidth * (bounding.toFloat() / newHeight)).toInt()
                            newHeight = bounding
                        }
                    }

                    var scaled : Bitmap? = null
                    try {
                        scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                        ByteArrayOutputStream().run {
                            // Quality 100 is the highest JPEG setting, so the size reduction comes
                            // from the resize alone.
                            scaled.compress(Bitmap.CompressFormat.JPEG, 100, this)
                            uploadBytes = this.toByteArray()
                        }
                    }catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Runs even after an exception, so both bitmaps are recycled whether or
                        // not bytes were produced.
                        bitmap.recycle()
                        scaled?.recycle()
                    }
                }
            }
        }

        return uploadBytes
    }

    fun fileToString(file : File) : String? {
        // The return inside let exits the function, so the result is the encoded string, or an
        // empty string when encoding throws or no bytes were produced.
        return fileToByteArray(file)?.let {
            var result = ""
            try {
                result = Base64.encodeToString(it, Base64.NO_WRAP)
            }catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        } ?: kotlin.run { return "" }
    }

    @SuppressLint("Range")
    fun uriToFile(context: Context, uri: Uri): File {
        val filePath = if(uri.path!!.contains(":")) {
            //gallery
            val splits = uri.path!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            val split = splits.toTypedArray()
            val c = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                "_id=?",
                arrayOf(split[1]), null
            )!!
            val colIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
            var sFilePath = ""
            if (c.moveToFirst()) {
                sFilePath = c.getString(colIndex)
            }
            c.close()
            sFilePath
        } else {
            var cursor: Cursor? = null
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            var result = ""
            try {
                // Content Uris are resolved through the DATA column; any other scheme, such as
                // file, uses the Uri path as it is.
                if ("content".equals(uri.scheme, ignoreCase = true)) {
                    cursor = context.contentResolver.query(uri, proj, null, null, null)
                    if (cursor!!.moveToFirst()) {
                        val column_index: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        result = cursor.getString(column_index)
                    }
                } else {
                    result = uri.path ?: ""
                }
            } finally {
                // Closes the cursor even if the query or the read throws.
                cursor?.close()
            }
            result
        }

        return File(filePath)
    }

}
