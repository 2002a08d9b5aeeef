/*
 * Turns a raw list of save-entry maps plus an NUIError into an NPGetCloudSaveListResult and hands
 * it to the listener's onResult.
 */
@file:JvmName("NPGetCloudSaveListListenerKt")

package kr.co.callalin.npaccount.listener

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.platform.ui.model.NUIError
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveListResult

fun NPGetCloudSaveListListener.convertResult(saveLists: List<Map<String, String>>?, error: NUIError?) {
    // The list is mapped only when an error object exists and its standard code equals
    // NXToyErrorCode.SUCCESS.value; a null error or any other code gives an empty list.
    val resultSet = if (error != null && error.getStandardErrorCode() == NXToyErrorCode.SUCCESS.value) {
        NPGetCloudSaveListResult.ResultSet(saveLists?.map {
            // Each field is read by key, so a missing key becomes null in that entry.
            NPGetCloudSaveListResult.NPCloudSaveListInfo(it["guid"], it["fileKey"], it["createdAt"], it["modifiedAt"])
        } ?: emptyList())
    } else {
        null
    }

    // With a null error, the code is 0 and the message and detail are empty strings.
    onResult(
        NPGetCloudSaveListResult(
            error?.getStandardErrorCode() ?: 0,
            error?.getStandardErrorMessage() ?: "",
            error?.getStandardErrorDetail() ?: "",
            resultSet ?: NPGetCloudSaveListResult.ResultSet(emptyList())
        )
    )
}
