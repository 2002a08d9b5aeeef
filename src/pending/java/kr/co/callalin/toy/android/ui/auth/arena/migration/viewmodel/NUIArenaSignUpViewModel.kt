/*
 * Drives an Arena account sign-up and migration screen through observable fields that a data-bound
 * view reads. Each public action launches a coroutine on the main dispatcher, clears error, raises
 * isLoading and runs a synchronous request on the IO dispatcher. It then publishes the outcome
 * into error, pendingSignUpUser, arenaAccountLinkedGuid or didCompleteMigration. createOrGet tries
 * sign-up first and, when the ID already exists, falls back to the same lookup that fetchUserInfo
 * performs; linkAccount completes the migration. The two text listeners share cached email and
 * password values to keep canRequest current.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.listener.NUITextViewChangeListener
import com.callalin.platform.ui.model.NUIError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kr.co.callalin.npaccount.auth.request.NXPArenaSignUpRequest
import kr.co.callalin.npaccount.auth.request.NXPGetGlobalUserNoByArenaLoginRequest
import kr.co.callalin.npaccount.auth.request.NXPLinkMembershipRequest
import kr.co.callalin.npaccount.auth.result.NXPArenaSignUpResponse
import kr.co.callalin.npaccount.auth.result.NXPGetGlobalUserNoByArenaLoginResponse

class NUIArenaSignUpViewModel {
    val isLoading = ObservableBoolean(false)

    val canRequest = ObservableBoolean(false)

    /**
     * Holds the guid from a lookup that found an already linked account; cleared at the start of
     * createOrGet and fetchUserInfo so a previous result does not linger.
     */
    val arenaAccountLinkedGuid = ObservableField<String?>()

    val error = ObservableField<NUIError?>()

    /**
     * Set only by updateUserInfoResult, when a lookup succeeds but returns no guid.
     */
    val pendingSignUpUser = ObservableField<NUIPendingSignUpUser?>()

    val didCompleteMigration = ObservableBoolean(false)

    /**
     * Latest text from each listener, cached so either listener can evaluate both fields together.
     */
    private var emailCache: CharSequence = ""

    private var passwordCache: CharSequence = ""

    fun createOrGet(emailID: String, encryptedPassword: String, uuid: String, uuid2: String, locale: String) {
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)

            arenaAccountLinkedGuid.set(null)

            val arenaSignUpResult = requestSignUp(emailID, encryptedPassword, locale, uuid)

            // A successful sign-up is reported through error with the email-verification code, not
            // through pendingSignUpUser. The early return skips the failure branches and the final
            // isLoading reset, so loading must be cleared here first.
            arenaSignUpResult.onSuccess {
                error.set(NUIError(AuthErrorCode.ArenaAuthNeedEmailVerification.value, ""))

                isLoading.set(false)

                return@launch
            }

            // A failure that is not an NUIError is only logged, so error stays null for it.
            val errorInSignUpResult = arenaSignUpResult.exceptionOrNull() as? NUIError
            if (errorInSignUpResult == null) {
                ToyLog.e("unexpected arenaSignUpResult. original:$arenaSignUpResult")
            } else if (errorInSignUpResult.code != AuthErrorCode.ArenaAuthAlreadyExistID.value) {
                error.set(errorInSignUpResult)
            } else {
                // The ID already exists, so look up the existing account instead
                val loginResult = requestUserInfo(emailID, encryptedPassword, uuid, uuid2)

                updateUserInfoResult(emailID, loginResult)
            }

            // Reached after every non-success branch, so loading ends whether the lookup ran or
            // not.
            isLoading.set(false)
        }
    }

    fun fetchUserInfo(emailID: String, encryptedPassword: String, uuid: String, uuid2: String) {
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)

            arenaAccountLinkedGuid.set(null)

            val loginResult = requestUserInfo(emailID, encryptedPassword, uuid, uuid2)

            updateUserInfoResult(emailID, loginResult)

            isLoading.set(false)
        }
    }

    fun linkAccount(
        memberID: String,
        prevGuid: String,
        prevMemberID: String,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            error.set(null)
            isLoading.set(true)

            val request = NXPLinkMembershipRequest(
                memberID,
                NXToyLoginType.LoginTypeNXArena.value,
                prevGuid,
                prevMemberID
            )

            val response = withContext(Dispatchers.IO) {
                NXToyRequestPostman.getInstance().postSyncRequest(request)
            }

            // Loading ends before the outcome is published, on both the success and the error
            // path.
            isLoading.set(false)

            if (response.errorCode == AuthErrorCode.Success.value) {
                didCompleteMigration.set(true)
            } else {
                error.set(NUIError(response.errorCode, response.errorText))
            }
        }
    }

    private suspend fun requestSignUp(
        emailID: String,
        encryptedPassword: String,
        locale: String,
        uuid: String
    ): Result<NUIPendingSignUpUser> {
        return withContext(Dispatchers.IO) {
            val request = NXPArenaSignUpRequest(emailID, encryptedPassword, locale, uuid)
            val response = NXToyRequestPostman.getInstance().postSyncRequest(request)

            // A success code paired with a different response type is treated as a failure
            // carrying that response's code and text.
            if (response.errorCode == AuthErrorCode.Success.value && response is NXPArenaSignUpResponse) {
                Result.success(
                    NUIPendingSignUpUser(
                        memberID = emailID,
                        globalUserNo = response.result.globalUserNo ?: "",
                    )
                )
            } else {
                Result.failure(NUIError(response.errorCode, response.errorText))
            }
        }
    }

    private suspend fun requestUserInfo(
        emailID: String,
        encryptedPassword: String,
        uuid: String,
        uuid2: String
    ): Result<NXPGetGlobalUserNoByArenaLoginResponse> {
        return withContext(Dispatchers.IO) {
            val request =
                NXPGetGlobalUserNoByArenaLoginRequest(emailID, encryptedPassword, uuid, uuid2)
            val response = NXToyRequestPostman.getInstance().postSyncRequest(request)
            // Mirrors requestSignUp: both a non-success code and an unexpected response type yield
            // an NUIError built from the response.
            if (response.errorCode != AuthErrorCode.Success.value || response !is NXPGetGlobalUserNoByArenaLoginResponse) {
                Result.failure(NUIError(response.errorCode, response.errorText))
            } else {
                Result.success(response)
            }
        }
    }

    /**
     * Routes a lookup result. On success with a null or empty guid, it records a pending sign-up
     * with emailID and globalUserNo (or an empty string). On success with a guid, it stores that
     * guid as the linked account. A failure sets error only when it is an NUIError; any other
     * exception is ignored.
     */
    private fun updateUserInfoResult(
        emailID: String,
        result: Result<NXPGetGlobalUserNoByArenaLoginResponse>,
    ) {
        result.onSuccess {
            val guid = it.result.guid
            if (guid.isNullOrEmpty()) {
                pendingSignUpUser.set(
                    NUIPendingSignUpUser(
                        memberID = emailID,
                        globalUserNo = it.result.globalUserNo ?: "",
                    )
                )
            } else {
                arenaAccountLinkedGuid.set(guid)
            }
        }

        (result.exceptionOrNull() as? NUIError)?.let {
            // The error is rebuilt from its code and message, not stored as the same instance.
            error.set(NUIError(it.code, it.message))
        }
    }

    val emailTextChangeListener = object : NUITextViewChangeListener {
        override fun onTextViewChanged(sequence: CharSequence) {
            emailCache = sequence

            // Requires a non-empty email and a password of at least 8 characters
            canRequest.set(emailCache.isNotEmpty() && passwordCache.length > 7)
        }
    }

    val passwordTextChangeListener = object : NUITextViewChangeListener {
        override fun onTextViewChanged(sequence: CharSequence) {
            passwordCache = sequence

            // Same rule as the email listener. For example, with a non-empty email, a 7-character
            // password gives false and an 8-character one gives true.
            canRequest.set(emailCache.isNotEmpty() && passwordCache.length > 7)
        }
    }
}
