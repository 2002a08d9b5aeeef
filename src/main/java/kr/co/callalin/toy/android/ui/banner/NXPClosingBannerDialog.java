/*
 * Shows the closing banner, which arrives as a JSON string, and routes every way out of it through
 * NXBannerManager.clickClosingBanner. newInstance stores the JSON in the arguments, and createView
 * parses it into an NXToyBanner shared by all three click handlers. A cancel of the dialog reaches
 * the manager too, but with no banner.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * 게임 종료 시의 클로징 배너 dialog. 배너(이미지, button), 종료, 취소를 NXBannerManager 에 넘깁니다.
 */
public class NXPClosingBannerDialog extends NPDialogBase {

    /**
     * Argument key under which the banner's JSON text is stored.
     */
    private static final String KEY_BANNER = "ending_banner";

    public static NXPClosingBannerDialog newInstance(Activity activity, String endingBanner) {
        NXPClosingBannerDialog dialog = new NXPClosingBannerDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_BANNER, endingBanner);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        Activity activity = getActivity();
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        NXBannerManager manager = NXBannerManager.getInstance();
        // A missing key falls back to "{}", an empty JSON object, rather than null.
        NXToyBanner banner = NXJsonUtil.fromObject(getArguments().getString(KEY_BANNER, "{}"), NXToyBanner.class);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        View image = new View(activity);
        image.setBackgroundColor(Color.rgb(0xC0, 0x60, 0x30));
        // Image, confirm and exit share the parsed banner and differ only in request code:
        // CLICK_IMG, CLICK_BTN and CLICK_END.
        image.setOnClickListener(v -> manager.clickClosingBanner(activity, this, banner, NXBannerManager.REQ_ENDINGBANNER_CLICK_IMG));
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button button = new Button(activity);
        button.setText(localeManager.getString(R.string.confirm));
        button.setOnClickListener(v -> manager.clickClosingBanner(activity, this, banner, NXBannerManager.REQ_ENDINGBANNER_CLICK_BTN));
        root.addView(button);

        Button exit = new Button(activity);
        exit.setText("Exit");
        exit.setOnClickListener(v -> manager.clickClosingBanner(activity, this, banner, NXBannerManager.REQ_ENDINGBANNER_CLICK_END));
        root.addView(exit);

        getDialog().setContentView(root);
        return null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or an outside touch ends up here. The base class handles the cancel first,
        // then the manager gets REQ_ENDINGBANNER_DISMISS with a null banner.
        NXBannerManager.getInstance().clickClosingBanner(getActivity(), this, null, NXBannerManager.REQ_ENDINGBANNER_DISMISS);
    }
}
