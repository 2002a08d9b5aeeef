/*
 * Dialog fragment that collects an email address, checks its length and format locally, then asks
 * the server whether the address is registered and reports the answer through
 * NXPEmailLoginCheckListener. The Continue button and the keyboard's Done action both run the same
 * check. An address passed to setEmailId is shown only if it is set before the view is built.
 * Closing or going back reports code 90201 with isExist false and an empty email.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import kr.co.callalin.android.sns.email.ui.view.NUIEmailLoginCheckView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.npaccount.auth.request.NXToyIsRegisteredNPAARequest;
import kr.co.callalin.npaccount.auth.result.NXToyCheckEmailAccountRegisteredResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailLoginCheckDialog extends NPDialogBase implements TextView.OnEditorActionListener {
	/**
	 * Gets the server result code and text, whether the email is registered, and the email that
	 * was checked.
	 */
	public interface NXPEmailLoginCheckListener {
		public void onComplete(int resultCode, String errorMessage, boolean isExist, String emailID);
	}

	public static final String KEY_SESSION = "session";
	public static final String TAG = "NPEmailLoginCheckDialog";

	private NUIEmailLoginCheckView emailLoginCheckView;
	private NXPEmailLoginCheckListener resultListener;

	private String emailId;
	private NXToySession session;
	private NPLocalizedStringWrapper stringWrapper;

	/**
	 * Falls back to an empty session when no JSON is stored under the argument key.
	 */
	private void setSession(String sessionJson){
		if(NXStringUtil.isNotNull(sessionJson)) {
			session = NXJsonUtil.fromObject(sessionJson, NXToySession.class);
		} else{
			session = new NXToySession();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done on the keyboard acts like the Continue button; returning true consumes the action.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onContinue();
			return true;
		}
		return false;
	}

	public static void onEmailTextChanged(NPEmailLoginCheckDialog dialog, CharSequence text, int start, int before, int count) {
		dialog.onEmailInputChanged(text, start, before, count);
	}

	private void onEmailInputChanged(CharSequence text, int start, int before, int count) {
		// Continue is enabled for any non-empty text, and the full check waits until it is
		// pressed; clearing the field also removes any earlier format error.
		if (text.length() > 0) {
			emailLoginCheckView.setContinueButtonEnabled(true);
		} else {
			emailLoginCheckView.setErrorMessage("");
			emailLoginCheckView.setContinueButtonEnabled(false);
		}
	}

	private void onContinue() {
		final String emailString = emailLoginCheckView.getPasswordText();
		// For example, a 51-character address fails before the format check and shows the warning
		// with no request sent; an address of 50 characters or fewer must also pass isValidEmail.
		boolean isValidEmail = emailString.length() <= 50 && NXStringUtil.isValidEmail(emailString);
		if(isValidEmail){
			// The progress dialog stays up until onContinueResult dismisses it.
			progressDialog.show();
			NXToyIsRegisteredNPAARequest request = new NXToyIsRegisteredNPAARequest(emailString);
			NXToyRequestPostman.getInstance().postRequest(request, (result) -> handleContinueResult(this, emailString, result));
		} else{
			emailLoginCheckView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_check_email_format_warning_msg));
		}
	}

	public static NPEmailLoginCheckDialog newInstance(Activity activity, String theme){
		NPEmailLoginCheckDialog dialog = new NPEmailLoginCheckDialog();
		Bundle args = new Bundle();
		// The dialog theme comes from the activity default; the theme string passed in is stored
		// under the "session" key, which createView reads.
		args.putInt("android:theme", getToyDefaultTheme(activity));
		args.putString("session", theme);
		dialog.setArguments(args);
		return dialog;
	}

	public static void handleContinueResult(NPEmailLoginCheckDialog o, String email, NXToyResult nxToyResult) {
		o.onContinueResult(email, nxToyResult);
	}

	private void onContinueResult(String email, NXToyResult nxToyResult){
		progressDialog.dismiss();

		// A server error leaves the dialog open, with a toast, so the user can retry.
		if(nxToyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
			NXToyCheckEmailAccountRegisteredResult result = (NXToyCheckEmailAccountRegisteredResult) nxToyResult;
			// Only the value 1 counts as registered; any other value, such as 0, reports isExist
			// false.
			boolean isExist = result.result.isRegistered == 1;

			resultListener.onComplete(result.errorCode, result.errorText, isExist, email);
			// The listener is called before dismiss, so it can open the next dialog first.
			dismiss();
		} else{
			showToastMessage(nxToyResult.errorText);
		}
	}

	private void showToastMessage(final String toastMessage) {
		// Posts to the UI thread, so the toast is shown there whichever thread delivers the server
		// result.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NXToastUtil.show(applicationContext, toastMessage, 1);
			}
		});
	}

	@Override
	public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		emailLoginCheckView = (NUIEmailLoginCheckView) inflater.inflate(R.layout.np_email_login_check_view, container, false);

		setSession(getArguments().getString(KEY_SESSION));
		stringWrapper = new NPLocalizedStringWrapper(applicationContext);

		emailLoginCheckView.setBackButtonInvisible();
		emailLoginCheckView.setTitle(stringWrapper.getString(R.string.nplogin_type_email_btn));

		emailLoginCheckView.setEditListener((s, start, before, count) -> onEmailTextChanged(this, s, start, before, count));
		emailLoginCheckView.setEditorActionListener(this);
		emailLoginCheckView.setEditHint(stringWrapper.getString(R.string.np_email_login_email_input_hint));
		// Starts disabled and is enabled only when an id was preset, or later by
		// onEmailInputChanged.
		emailLoginCheckView.setContinueButtonEnabled(false);
		if(NXStringUtil.isNotNull(emailId)) {
			emailLoginCheckView.setIdText(emailId);
			emailLoginCheckView.setContinueButtonEnabled(true);
		}
		emailLoginCheckView.setContinueButton(stringWrapper.getString(R.string.np_btn_continue), new NUIClickListener() {
			@Override
			public void onSwallowClick(View v) {
				onContinue();
			}
		});

		// The close button takes the same path as back, so it also reports a cancel.
		emailLoginCheckView.setOnCloseButtonClickListener(new NUIClickListener() {
			@Override
			public void onSwallowClick(View v) {
				onCloseBtnClick(v);
			}
		});

		return emailLoginCheckView;
	}

	public void onCloseBtnClick(View v) {
		onBackPressed();
	}

	public void setResultListener(NXPEmailLoginCheckListener resultListener) {
		this.resultListener =  resultListener;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Override
	public void onBackPressed() {
		if(resultListener != null){
			Bundle bundle = new Bundle();
			// The bundle built here is not passed to the listener.
			bundle.putString("toyresult", NXJsonUtil.toJsonString(new NXToyResult(90201,"user canceled","")));
			resultListener.onComplete(90201,"user cancel",false,"");
		}
		super.onBackPressed();
	}
}
