/*
 * Gets a string resource through NUILocalizedString using the locale from the common preference
 * controller. The locale is read again on every call, so a change to it takes effect on the next
 * lookup.
 */
package kr.co.callalin.android.sns.email.util;

import android.content.Context;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.platform.ui.util.NUILocalizedString;

/**
 * Reads the email dialogs' strings in the SDK's locale rather than the device's.
 */
public class NPLocalizedStringWrapper {
    private final Context context;

    public NPLocalizedStringWrapper(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return NUILocalizedString.INSTANCE.getText(context, NXToyCommonPreferenceController.getInstance().getLocale(), resId);
    }
}
