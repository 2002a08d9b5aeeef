/*
 * Shows a queue of banners one at a time in a view built in code and hands banner clicks to
 * NXBannerManager. The list, group code and position live in fields. position only moves forward,
 * on Close, and every click handler reads the banner at the current position through
 * getCurrentBanner. The caller therefore sets the list before any click, since the handlers index
 * into it.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.util.NXDateUtil;
import com.callalin.platform.ui.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * 노출(광고)배너 dialog. 배너를 하나씩 보여 주고, 닫을 때 "오늘 보지 않기" 가 켜져 있으면 그 배너를 오늘 다시 보이지 않도록
 * 저장합니다. 마지막 배너를 닫으면 dialog 가 닫힙니다.
 */
public class NPFullBannerDialog extends NPDialogBase {

    /**
     * Starts empty, and getCurrentBanner on an empty list throws IndexOutOfBoundsException, so at
     * least one banner must be set before the dialog takes clicks.
     */
    private List<NXToyBanner> bannerList = new ArrayList<>();
    private int groupCode;
    /**
     * Index of the banner now shown; it starts at 0 and never goes above size - 1.
     */
    private int position;

    public static NPFullBannerDialog newInstance(Activity activity) {
        NPFullBannerDialog dialog = new NPFullBannerDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        dialog.setArguments(args);
        return dialog;
    }

    public void setBannerInfoList(List<NXToyBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public NXToyBanner getCurrentBanner() {
        return bannerList.get(position);
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        Activity activity = getActivity();
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        NXBannerManager manager = NXBannerManager.getInstance();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        View image = new View(activity);
        image.setBackgroundColor(Color.rgb(0x30, 0x80, 0xC0));
        // The image and the confirm button send different request codes, IMG and BTN, so the
        // manager can tell which part was pressed.
        image.setOnClickListener(v -> manager.clickBanner(activity, this, getCurrentBanner(), NXBannerManager.REQ_BANNER_CLICK_IMG));
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button button = new Button(activity);
        button.setText(localeManager.getString(R.string.confirm));
        button.setOnClickListener(v -> manager.clickBanner(activity, this, getCurrentBanner(), NXBannerManager.REQ_BANNER_CLICK_BTN));
        root.addView(button);

        CheckBox dontShowToday = new CheckBox(activity);
        dontShowToday.setText(localeManager.getString(R.string.dont_show_today));
        root.addView(dontShowToday);

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (dontShowToday.isChecked()) {
                // The opt-out is keyed by the banner's sn and stamped with the current date in
                // yyyyMMdd form.
                manager.setNotShowDateForBanner(getCurrentBanner().sn, NXDateUtil.getCurrentTimeFormat("yyyyMMdd"));
            }
            // With 3 banners, Close at positions 0 and 1 moves on, and at position 2 (size - 1)
            // the manager dismisses the dialog. The box is cleared on each move so one banner's
            // choice does not carry over to the next.
            if (position < bannerList.size() - 1) {
                position++;
                dontShowToday.setChecked(false);
            } else {
                manager.dismissBannerDialog(getDialog());
            }
        });
        root.addView(close);

        getDialog().setContentView(root);
        return null;
    }

    /**
     * 배너를 누른 뒤 dialog 를 닫습니다.
     */
    public void closeBanner() {
        dismiss();
    }
}
