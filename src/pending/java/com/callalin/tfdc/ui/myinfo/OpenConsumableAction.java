package com.callalin.tfdc.ui.myinfo;

import com.callalin.tfdc.activity.detail.TCConsumableActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the consumable screen and passes the tag "myinfo_consumable" with the target class.
 */
public final class OpenConsumableAction implements Function0 {

    public final MyinfoFragment fragment;

    public OpenConsumableAction(final MyinfoFragment myinfoFragment) {

        this.fragment = myinfoFragment;
    }

    public final Object invoke() {
        fragment.openActivity(TCConsumableActivity.class, "myinfo_consumable");
        return Unit.INSTANCE;
    }
}
