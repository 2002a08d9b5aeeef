package kr.co.callalin.toy.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.platform.ui.R;

import kr.co.callalin.mdev.android.view.dialog.NXPDialogFragment;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.dialog.NPLoadingDialog;

/**
 * 플랫폼 dialog들의 base class입니다.
 *
 */
public abstract class NPDialogBase extends NXPDialogFragment {
    public static final String TAG = "NPDialogBase";

    /**
     * web view.
     */
    protected WebView webView;

    /**
     * 뒤로 가기 button. 누르면 이전 web view로 돌아갑니다.
     */
    protected View backButton;

    /**
     * 닫기 button. 누르면 dialog가 종료됩니다.
     */
    protected View closeButton;

    /**
     * fragment가 dismiss 되었을 때 불릴 delegate입니다.
     */
    private NPDialogDismissDelegate dismissDelegate;

    /**
     * application context
     */
    public Context applicationContext;

    /**
     * loading dialog.
     * 호출 가이드는 {@link #showProgressDialog()}, {@link #dismissProgressDialog()} 입니다.
     */
    protected NPLoadingDialog progressDialog;

    /**
     * dialog 에 표시할 view 를 만들어서 return합니다.
     *
     * @param inflater layout inflater
     * @param container view group
     * @return dialog 에 표시할 view
     */
    public abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * onPause / onResume 시 web view timer 를 제어할지 여부
     */
    private boolean enableWebViewTimer;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ToyLog.dd("onCreateDialog(). saved Instance State : " + savedInstanceState + ", child class : " + this);

        // A restored instance, or an activity that is finishing, destroyed or detached, gets no
        // dialog. Every later hook checks getDialog() for null and backs out, and
        // onActivityCreated then dismisses the fragment.
        if ((savedInstanceState != null) || isNotRunningActivity()) {
            // savedInstanceState 가 null 이 아닐 경우, System 이 죽인 후 다시 생성 요청한 경우이다.
            // 이 경우 제대로 창을 띄울 수 없으므로 빈 창을 생성하고 바로 Fragment가 detach 되도록 한다.
            setShowsDialog(false);
            return null;
        }

        Activity activity = getActivity();
        applicationContext = activity.getApplicationContext();
        Context context = activity;

        NPAccount.getInstance(activity);

        //loading dialog 생성
        progressDialog = new NPLoadingDialog(context, getToyDefaultTheme(activity));

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // config 에 따라 web view timer 제어 여부를 결정한다.
        enableWebViewTimer = NXPApplicationConfigManager.getInstance().getWebViewTimerEnabled();
        // Pausing and resuming WebView timers acts on every WebView in the process. A bare WebView
        // is created here only as a handle, and only when the config enables timer control and no
        // WebView has been set already.
        if ((webView == null) && enableWebViewTimer) {
            webView = new WebView(context);
        }

        // toy controller 앱이 설치된 경우에만 web debugging enabled
        if (NXPackageUtil.isToyControllerAppInstalled(context.getPackageManager())) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        return dialog;
    }

    @Override
    public void dismiss() {
        // fragment의 dismiss 메서드가 불린 경우 webview도 해제합니다.
        if (webView != null) {
            webView = null;
        }

        // While a delegate is set, the fragment does not dismiss itself, so the delegate is
        // responsible for closing it.
        if (dismissDelegate != null) {
            // delegate 가 있으면 dismiss 를 위임합니다.
            dismissDelegate.dismiss();
        } else {
            // This is the state-loss variant, so dismissing after the activity has saved its state
            // does not throw.
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToyLog.d("onCreateView(). saved Instance State : " + savedInstanceState + ", child class : " + this);

        if (getDialog() == null) {
            // onCreateDialog() 에서 Dialog를 띄울 수 없는 Activity 이므로 화면을 만들리가 없습니다.
            return null;
        }

        return createView(inflater, container);
    }

    /**
     * onActivityCreated() 에서 dialog 가 있을 때 호출됩니다.
     */
    public void activityCreated() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() == null) {
            // onCreateDialog() 에서 Dialog를 띄울 수 없는 Activity 이므로 화면을 만들리가 없습니다.
            dismiss();
            return;
        }

        activityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();

        if ((webView != null) && enableWebViewTimer) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if ((webView != null) && enableWebViewTimer) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if(dialog == null){
            return;
        }

        // super.onStart() has already shown the dialog. The MATCH_PARENT size set here replaces
        // the window size the theme gave it.
        Window window = dialog.getWindow();
        window.setLayout(-1/*MATCH_PARENT*/, -1/*MATCH_PARENT*/);

        // The activity may have started finishing after onCreateDialog. In that case the dialog
        // that was just shown is closed right away.
        if (isNotRunningActivity()) {
            dialog.dismiss();
        }
    }

    /**
     *  webview로 뒤로 갈 수 있는지 검사합니다.
     *  {@link #backButton}의 visibility를 조작합니다.
     * @param view web view
     */
    public void checkCanGoBack(WebView view) {
        if (backButton == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
        // shift as the history changes.
        if (view.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * theme을 가져옵니다.
     *
     * @param activity activity
     * @return theme id
     */
    public static int getToyDefaultTheme(Activity activity) {
        Window window = activity.getWindow();
        // Only the FLAG_FULLSCREEN bit of the activity window is tested, and no other window flag
        // affects the chosen theme.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return R.style.ToyDialogThemeFullScreen;
        } else {
            return R.style.ToyDialogTheme;
        }
    }

    /**
     *  loading dialog를 표시합니다.
     */
    public void showProgressDialog() {
        // progressDialog is created only in onCreateDialog. Calls made before that, or after
        // dialog creation was skipped, only log.
        if (progressDialog == null) {
            ToyLog.d("progressDialog is null.");

            return;
        }

        // Repeated calls do nothing while the loading dialog is already showing.
        if (progressDialog.isShowing() == false) {
            progressDialog.show();
        }
    }

    /**
     * loading dialog를 종료합니다.
     */
    public void dismissProgressDialog() {
        if (progressDialog == null) {
            ToyLog.d("progressDialog is null.");

            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isShowingProgressDialog() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }

        return false;
    }

    public void runOnUiThread(@NonNull Runnable action) {
        NXActivityUtil.runOnUiThread(action);
    }

    public Handler getMainHandler() {
        return NXActivityUtil.getMainHandler();
    }

    public void setDismissDelegate(NPDialogDismissDelegate delegate) {
        dismissDelegate = delegate;
    }

    /**
     * activity의 상태를 검사합니다.
     * @return activity 실행 여부
     */
    public boolean isNotRunningActivity() {
        Activity activity = getActivity();
        // A fragment that is not attached to an activity counts as not running.
        if (activity == null) {
            return true;
        }

        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * @see #isNotRunningActivity()
     */
    public boolean isRunningActivity() {
        return isNotRunningActivity() == false;
    }

    /**
     * fragment 의 delegation 메서드의 dismiss 메서드입니다.
     */
    public interface NPDialogDismissDelegate {

        /**
         * dismiss method
         *
         */
        void dismiss();
    }
}
