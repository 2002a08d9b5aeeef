/*
 * Fetches the previous account's conflict-user data and publishes it through data-binding
 * observables for a migration notice. fetchMigrationNoticeInfo starts a coroutine on the main
 * dispatcher, sets isLoading, runs the synchronous postman request on the IO dispatcher, then
 * clears isLoading and fills either migrationNoticeInfo or error.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.auth.request.NXPConflictUserInfoRequest
import kr.co.callalin.npaccount.auth.result.NXPConflictUserInfoResponse
import kr.co.callalin.toy.android.ui.auth.arena.migration.NUIMigrationNoticeInfo

class NUIArenaAccountMigrationNoticeViewModel {

    val isLoading = ObservableBoolean(false)
    val error = ObservableField<NUIError>()
    val migrationNoticeInfo = ObservableField<NUIMigrationNoticeInfo>()

    /**
     * 이전 계정 마지막 접속일 및 이관 계정 정보를 조회
     * @param prevGuid 이전 계정의 guid
     * @param prevMemberType 이전 계정의 member type
     * @param currentProviderCode 계정 provider 코드
     * @param token arena token
     */
    fun fetchMigrationNoticeInfo(prevGuid: String, prevMemberType: Int, currentProviderCode: Int, token: String) {
        // A new scope is made on each call and not stored, so repeated calls run independently and
        // the observables are set on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            isLoading.set(true)
            val result = withContext(Dispatchers.IO) {
                NXToyRequestPostman.getInstance().postSyncRequest(
                    NXPConflictUserInfoRequest(prevMemberType, prevGuid, token)
                )
            }

            isLoading.set(false)
            // Both the success code and the response type must match; any other result, even a
            // success code on another type, goes to error.
            if(result.errorCode == AuthErrorCode.Success.value && result is NXPConflictUserInfoResponse) {
                // A missing email, last access time or notice URL is stored as an empty string;
                // the provider code comes from the caller, not the response.
                migrationNoticeInfo.set(
                    NUIMigrationNoticeInfo(
                        currentUser = NUIMigrationNoticeInfo.NUICurrentUser(currentProviderCode, result.result.email ?: ""),
                        prevUser = NUIMigrationNoticeInfo.NUIPrevUser(result.result.lastAccessedAt ?: ""),
                        noticeUrl = result.result.noticeUrl ?: ""
                    ))
            } else {
                error.set(NUIError(result.errorCode, result.errorText))
            }
        }
    }
}
