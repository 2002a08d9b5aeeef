/*
 * Adapts the NGSM game-security library to the NPNexonGameSecurity interface. Construction fails
 * unless the library's Ngsm class can be loaded. After that, initialize, run, onResume and onPause
 * forward to the Ngsm singleton, and the init and run outcomes reach the caller as a callback of
 * success flag, response and message. getNgsToken reads the current session, gets a token from the
 * library by reflection, turns its sentinel return codes into localized error results and hands
 * the result to the listener.
 */
package kr.co.callalin.npaccount.security;

import app.bootstrap.NgsmListener;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.ngsm.Ngsm;
import com.callalin.ngsm.NgsmResult;
import com.callalin.platform.ui.R;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.listener.NPNgsListener;
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener;
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult;

@ExcludeFromDocs
public class NXPNgsm implements NPNexonGameSecurity {
    /**
     * These are sentinel strings that GetNgsmToken can return in place of a token. getNgsToken
     * checks the return against each one and treats any other string as the token itself.
     */
    private final String ERROR_NGSM_TOKEN_INVALID_USER = "E5000";
    private final String ERROR_NGSM_TOKEN_NOT_EXIST = "E5001";
    private final String ERROR_NGSM_TOKEN_VERIFY_NOT_COMPLETED = "E5002";

    public NXPNgsm() {
        // Passing false for initialize only checks that the class can be loaded and does not run
        // its static initializers. A missing library shows up as ClassNotFoundException or a
        // linkage error.
        try {
            // Fails when the NGSM library is not bundled
            Class.forName("com.callalin.ngsm.Ngsm", false, getClass().getClassLoader());
        } catch (Throwable throwable) {
            // ClassNotFoundException is a checked exception, so sneakyThrow rethrows it unchanged
            // without needing a throws clause. Construction then fails and no instance is created.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Both static entry points log the result and then pass isSuccess, getResponse and getMessage,
     * in that order, as the three arguments of the caller's callback.
     */
    public static void onNgsmRunResult(Function3 event, NgsmResult result) {
        runResult(event, result);
    }

    public static void onNgsmInitResult(Function3 event, NgsmResult result) {
        initResult(event, result);
    }

    private static void initResult(Function3 event, NgsmResult result) {
        ToyLog.d("ngsmInit completed. response:" + result.getResponse() + ", message:" + result.getMessage());
        event.invoke(result.isSuccess(),
                result.getResponse(),
                result.getMessage());
    }

    private static void runResult(Function3 event, NgsmResult result) {
        ToyLog.d("ngsmRun completed. response:" + result.getResponse() + ", message:" + result.getMessage());

        event.invoke(result.isSuccess(),
                result.getResponse(),
                result.getMessage());
    }

    @Override
    public void setNgsDetect(@NonNull NPNgsListener npNgsListener) {
    }

    @Override
    public void getNgsToken(@NonNull Context context, @NonNull NXPGetNgsmTokenListener getNgsmTokenListener) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPGetNgsmTokenResult result = new NXPGetNgsmTokenResult();

        NXToySession nxToySession;
        try {
            NXToySessionManager sessionManager = NXToySessionManager.getInstance();
            nxToySession = sessionManager.getSession();
            // A not-logged-in session is reported as an auth error and the method returns at once.
            // This keeps the listener to exactly one call on every path.
            if (nxToySession.getType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
                result.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
                result.errorDetail = localeManager.getString(R.string.npres_get_userinfo_fail);
                getNgsmTokenListener.onResult(result);
                return;
            }

            String userId = nxToySession.getUserId();
            String npCode = nxToySession.getNpaCode();
            // Touches the Ngsm class before the reflective lookup
            int ngsmValue = Ngsm.a;
            // The token method is looked up by name at runtime. If the bundled library lacks it,
            // NoSuchMethodException falls into the catch below and is reported as
            // NGSM_FEATURE_NOT_SUPPORTED.
            Method method = Ngsm.class.getMethod("GetNgsmToken", String.class, String.class);

            // A null user id is sent as an empty string through getOrEmpty, while npCode is passed
            // as read. The cast assumes the method returns a String.
            String ngsmToken = (String) method.invoke(Ngsm.getInst(), npCode, NXStringUtil.getOrEmpty(userId));

            // For example, a return of E5001 sets NGSM_TOKEN_NOT_EXIST with the localized
            // not-exist message and never assigns result.result.ngsmToken.
            if (ERROR_NGSM_TOKEN_INVALID_USER.equals(ngsmToken)) {
                result.errorCode = NXToyErrorCode.NGSM_INVALID_USER.getCode();
                result.errorDetail = localeManager.getString(R.string.ngsm_invalid_user);
            } else if (ERROR_NGSM_TOKEN_NOT_EXIST.equals(ngsmToken)) {
                result.errorCode = NXToyErrorCode.NGSM_TOKEN_NOT_EXIST.getCode();
                result.errorDetail = localeManager.getString(R.string.ngsm_token_not_exist);
            } else if (ERROR_NGSM_TOKEN_VERIFY_NOT_COMPLETED.equals(ngsmToken)) {
                result.errorCode = NXToyErrorCode.NGSM_TOKEN_VERIFY_NOT_COMPLETED.getCode();
                result.errorDetail = localeManager.getString(R.string.ngsm_token_verify_not_completed);
            } else {
                result.result.ngsmToken = ngsmToken;
            }
        } catch (Exception e) {
            // Any exception in the block lands here and is reported as feature not supported, with
            // only its string form logged. This includes a null session and a failure inside the
            // invoked method, which arrives wrapped in InvocationTargetException.
            ToyLog.dd("getNgsmToken exception : " + e.toString());
            result.errorCode = NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.getCode();
            result.errorDetail = localeManager.getString(R.string.ngsm_feature_not_supported);
        }
        getNgsmTokenListener.onResult(result);
    }

    @Override
    public void initialize(@NonNull Activity activity, int serviceId, @NonNull Function3<? super Boolean, ? super Integer, ? super String, Unit> event) {
        String logMessage = "initialize ngsm. native version:" +
                Ngsm.getInst().getNativeVersion();

        ToyLog.it(NXPIntegrationTestCode.UseNGSM, logMessage);
        // The caller's callback is wrapped in an NgsmListener. The init outcome reaches the caller
        // only through that callback, because initialize returns nothing.
        Ngsm.getInst().ngsmInit(activity, serviceId, new NgsmListener(event));
    }

    @Override
    public void onResume() {
        // onResume and onPause only forward the host lifecycle to the Ngsm singleton.
        Ngsm.getInst().ngsmResume();
    }

    @Override
    public void onPause() {
        Ngsm.getInst().ngsmPause();
    }

    @Override
    public void run(@NonNull String npaCode, @NonNull String guid, @NonNull Function3<? super Boolean, ? super Integer, ? super String, Unit> event) {
        // Each call wraps the callback in a new NgsmListener, so every run reports to the callback
        // it was given.
        Ngsm.getInst().ngsmRun(npaCode, guid, new NgsmListener(event));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
