/*
 * A DialogFragment that takes its theme from its arguments and lets subclasses handle the back key
 * through onBackPressed. onCreate copies the argument theme into the state bundle before the
 * framework reads it, onCreateDialog builds a Dialog that calls back into the fragment, and show
 * commits with state loss allowed so that late calls do not throw.
 */
package kr.co.callalin.mdev.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.callalin.core_ktx.core.log.ToyLog;

/**
 * arguments 의 "android:theme" 로 뜨고, back key 를 fragment 의 onBackPressed 로 넘기는 dialog fragment 입니다.
 */
public class NXPDialogFragment extends DialogFragment {

    public static final String KEY_THEME = "android:theme";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The argument theme is written under the framework's saved-theme key so the first
        // creation uses it too.
        Bundle alteredState = savedInstanceState == null ? new Bundle() : savedInstanceState;
        // Missing arguments or a missing theme give 0. On re-creation, the argument theme
        // overwrites any saved theme, so the theme always comes from the arguments.
        alteredState.putInt(KEY_THEME, getArguments() == null ? 0 : getArguments().getInt(KEY_THEME, 0));
        super.onCreate(alteredState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog sends the back key to the fragment, so a subclass override of
        // onBackPressed decides what back does.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                NXPDialogFragment.this.onBackPressed();
            }
        };
    }

    public void onBackPressed() {
        ToyLog.dd(getClass().getSimpleName() + " is dismiss");
        dismissAllowingStateLoss();
    }

    public void showDialog(Activity activity, String tag) {
        // A finishing activity gets no dialog and no error.
        if (!activity.isFinishing()) {
            show(activity.getFragmentManager(), tag);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss lets the fragment be added after the activity has saved its
            // state. Any IllegalStateException from the transaction is printed and dropped, so the
            // caller is never told that the dialog did not appear.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
