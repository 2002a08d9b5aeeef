/*
 * Email-based sign-in plugin: login opens a dialog that asks for an email address, and whether
 * that address is registered decides between a sign-in and a sign-up dialog. Results come back
 * through public static handle and forward methods, which pass them to private handlers on the
 * given plugin instance. A CODE_BACK_CLICK result from either dialog reopens the email check
 * dialog. handleEmailCheckResult stores the address on success, so the next login prefills it.
 * Connection state is read from the preference string under the key "email".
 */
package kr.co.callalin.android.sns.email;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import auth.email.EmailCompleteListener;
import auth.email.EmailLoginCheckListener;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginCheckDialog;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginDialog;
import kr.co.callalin.android.sns.email.ui.NPEmailSignUpDialog;
import kr.co.callalin.npaccount.auth.request.NXToyGetEmailUserInfoRequest;
import kr.co.callalin.npaccount.auth.result.NXToyEmailUserInfoResult;

public class NPEmail extends NPAuthPlugin {
	/**
	 * Name returned by getServiceName.
	 */
	public static String SERVICE_NAME = "email";
	/**
	 * Preference key that isConnect and isConnected read and that logout clears.
	 */
	private static final String NPSNS_PREF_EMAIL = "email";

	public NPEmail(Context context) {
		super(context);
	}

	@Override
	public void login(Activity activity, NPAuthListener npAuthListener) {
		// Prefills the check dialog with the last saved address; extraData, from the base class,
		// is passed on as the dialog theme.
		checkEmailId(activity, getLastEmailId(activity), extraData, npAuthListener);
	}

	@Override
	public void logout(Context context, NPAuthListener authListener) {
		// Writes an empty string rather than removing the key; isConnect and isConnected read it
		// back with a default of "". Unlike isConnect, the listener here may be null.
		getEditor().putString(NPSNS_PREF_EMAIL, "").commit();
		if (authListener != null) {
			authListener.onResult(0, null, null);
		}
	}

	@Override
	public void isConnect(Context context, NPAuthListener npAuthListener) {
		String email = getPref().getString(NPSNS_PREF_EMAIL, "");
		if (NXStringUtil.isNull(email)) {
			// 90200 is the code this plugin returns when no email is stored; getFriends returns it
			// as well.
			npAuthListener.onResult(90200, null, null);
		} else {
			npAuthListener.onResult(0, null, null);
		}
	}

	@Override
	public boolean isConnected() {
		String email = getPref().getString(NPSNS_PREF_EMAIL, "");
		return NXStringUtil.isNotNull(email);
	}

	@Override
	public void getAccessToken(Context context, NPAuthListener authListener) {
		// The email login has no tokens, so both keys are present with empty values and the result
		// code is always 0.
		final Bundle bundle = new Bundle();
		bundle.putString("KEY_ACCESSTOKEN", "");
		bundle.putString("KEY_SECRETTOKEN", "");

		authListener.onResult(0, null, bundle);
	}

	@Override
	public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener npAuthFriendsListener) {
		// Friend lists are not supported: every call reports 90200 with no data.
		npAuthFriendsListener.onResult(90200, null, false, null);
	}

	/**
	 * Result code from the sign-in or sign-up dialog that sends the user back to the email check
	 * step instead of finishing.
	 */
	public static final int CODE_BACK_CLICK = 90204;

	@Override
	public void getUserInfo(Context context, NPAuthListener authListener) {
		// Requires an active session, because its nptoken identifies the user to the server.
		String nptoken = NXToySessionManager.getInstance().getSession().getNptoken();
		NXToyGetEmailUserInfoRequest request = new NXToyGetEmailUserInfoRequest(nptoken);
		NXToyRequestPostman.getInstance().postRequest(request, (result) -> handleUserInfoResult(authListener, result));
	}

	public static void handleUserInfoResult(NPAuthListener npAuthListener, NXToyResult nxToyResult) {
		onUserInfoResult(npAuthListener, nxToyResult);
	}

	/**
	 * On failure the listener still gets the server's code and text, with an empty bundle; on
	 * success the result must be an NXToyEmailUserInfoResult, or the cast fails.
	 */
	private static void onUserInfoResult(NPAuthListener npAuthListener, NXToyResult nxToyResult) {
		Bundle bundle = new Bundle();
		if (nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
			NXToyEmailUserInfoResult result = (NXToyEmailUserInfoResult) nxToyResult;
			bundle.putString("KEY_ID", result.extend.id);
			bundle.putString("KEY_EMAIL", result.email);
		}

		npAuthListener.onResult(nxToyResult.errorCode, nxToyResult.errorText, bundle);
	}


	private void checkEmailId(Activity activity, String emailId, String theme, NPAuthListener npAuthListener) {
		NPEmailLoginCheckDialog dialog = NPEmailLoginCheckDialog.newInstance(activity, theme);
		// The listener gets this plugin, so the dialog's outcome can be routed back into the
		// static handlers below.
		dialog.setResultListener(new EmailLoginCheckListener(this, activity, npAuthListener, theme));

		// setEmailId has to run before showDialog, because the dialog reads the id when it builds
		// its view.
		if (NXStringUtil.isNotNull(emailId)) {
			dialog.setEmailId(emailId);
		}
		dialog.showDialog(activity, NPEmailLoginCheckDialog.TAG);
	}

	private String getLastEmailId(Activity activity) {
		// Uses its own private preference file, separate from the one behind getPref(), so logout
		// does not clear the remembered address.
		SharedPreferences pref = activity.getSharedPreferences("nxpEmailUserInfo", Activity.MODE_PRIVATE);
		return pref.getString("lastLoginedEmailId", "");
	}

	private void saveLastEmailId(Activity activity, String emailId) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("nxpEmailUserInfo", Activity.MODE_PRIVATE).edit();
		editor.putString("lastLoginedEmailId", emailId).commit();
	}

	public static void handleEmailCheckResult(NPEmail plugin, Activity activity, String emailId, NPAuthListener npAuthListener, int errorCode, String errorText, Bundle bundle) {
		plugin.onEmailCheckResult(activity, emailId, npAuthListener, errorCode, errorText, bundle);
	}

	private void onEmailCheckResult(Activity activity, String emailId, NPAuthListener npAuthListener, int errorCode, String errorText, Bundle bundle) {
		if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
			// Only successful checks update the remembered address; failed ones keep the previous
			// value.
			saveLastEmailId(activity, emailId);
		}

		npAuthListener.onResult(errorCode, errorText, bundle);
	}

	public static void handleEmailRegisteredCheck(NPEmail plugin, Activity activity, NPAuthListener npAuthListener, String theme, int errorCode, String errorText, boolean isRegistered, String emailId) {
		plugin.onEmailRegisteredCheck(activity, npAuthListener, theme, errorCode, errorText, isRegistered, emailId);
	}

	private void onEmailRegisteredCheck(Activity activity, NPAuthListener npAuthListener, String theme, int errorCode, String errorText, boolean isRegistered, String emailId) {
		Bundle bundle = new Bundle();
		if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
			// This listener is built with the email id, unlike the one in checkEmailId, and it is
			// handed to the dialog that follows.
			EmailLoginCheckListener listener = new EmailLoginCheckListener(this, activity, emailId, npAuthListener);
			// Dialogs are shown on the UI thread; the early return means the caller's listener is
			// not called at this step but later, through the next dialog.
			activity.runOnUiThread(() -> {
				if (isRegistered) {
					signIn(activity, emailId, theme, listener);
				} else {
					signUp(activity, emailId, theme, listener);
				}
			});

			return;
		}

		// On failure the error is also packed as JSON under "toyresult", tagged with the email
		// login type, for callers that read that key.
		bundle.putString("toyresult", NXJsonUtil.toJsonString(new NXToyResult(errorCode, errorText, errorText, NXToyLoginType.LoginTypeEmail.getValue())));
		npAuthListener.onResult(errorCode, errorText, bundle);
	}

	public static void forwardSignIn(NPEmail plugin, Activity activity, String emailId, String theme, NPAuthListener npAuthListener, int errorCode, String errorText, Bundle bundle) {
		plugin.onSignInResult(activity, emailId, theme, npAuthListener, errorCode, errorText, bundle);
	}

	private void onSignInResult(Activity activity, String emailId, String theme, NPAuthListener npAuthListener, int errorCode, String errorText, Bundle bundle) {
		// For example, the user taps back in the password dialog: code 90204 reopens the check
		// dialog prefilled with emailId and the same listener, and the caller is not notified.
		if (errorCode == CODE_BACK_CLICK) {
			checkEmailId(activity, emailId, theme, npAuthListener);
			return;
		}

		if (npAuthListener != null) {
			npAuthListener.onResult(errorCode, errorText, bundle);
		}
	}

	public static void forwardSignUp(NPEmail plugin, Activity activity, String emailId, String theme, NPAuthListener npAuthListener, int errorCode, String errorText, Bundle bundle) {
		plugin.onSignUpResult(activity, emailId, theme, npAuthListener, errorCode, errorText, bundle);
	}

	/**
	 * Follows the same rules as onSignInResult: back reopens the check step, and any other code
	 * goes to the listener when it is not null.
	 */
	private void onSignUpResult(Activity activity, String emailId, String theme, NPAuthListener npAuthListener, int errorCode, String errorText, Bundle bundle) {
		if (errorCode == CODE_BACK_CLICK) {
			checkEmailId(activity, emailId, theme, npAuthListener);
			return;
		}

		if (npAuthListener != null) {
			npAuthListener.onResult(errorCode, errorText, bundle);
		}
	}

	private void signIn(Activity activity, String emailId, String theme, NPAuthListener npAuthListener) {
		NPEmailLoginDialog dialog = NPEmailLoginDialog.newInstance(activity, emailId, theme);
		// The final argument is 0 for sign-in; signUp passes 1, and that is the only difference
		// between the two listeners.
		dialog.setResultListener(new EmailCompleteListener(this, activity, emailId, theme, npAuthListener, 0));
		dialog.showDialog(activity, "NPEmailLoginDialog");
	}

	private void signUp(Activity activity, String emailId, String theme, NPAuthListener npAuthListener) {
		NPEmailSignUpDialog dialog = NPEmailSignUpDialog.newInstance(activity, emailId, theme);
		dialog.setResultListener(new EmailCompleteListener(this, activity, emailId, theme, npAuthListener, 1));
		// Shown under the same tag string as the sign-in dialog.
		dialog.showDialog(activity, "NPEmailLoginDialog");
	}

	@Override
	public int getProviderCode() {
		return NXToyLoginType.LoginTypeEmail.getValue();
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}
}
