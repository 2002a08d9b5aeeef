/*
 * Builds an explicit intent for TCConsumableActivity from the fragment's context and passes it to
 * the fragment's startTaggedActivity. The requireContext call throws IllegalStateException when
 * the fragment is not attached, so this action must only run while it is attached.
 */
package com.callalin.tfdc.ui.myinfo;

import android.content.Intent;

import com.callalin.tfdc.activity.detail.TCConsumableActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the consumable screen with the click log "myinfo_consumable".
 */
public final class OpenConsumableAction implements Function0 {

    public final MyinfoFragment fragment;

    public OpenConsumableAction(final MyinfoFragment myinfoFragment) {

        this.fragment = myinfoFragment;
    }

    public final Object invoke() {
        fragment.startTaggedActivity(new Intent(fragment.requireContext(), TCConsumableActivity.class), "myinfo_consumable");
        return Unit.INSTANCE;
    }
}
