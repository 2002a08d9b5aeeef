/*
 * Builds one of two objects for the arche tuning activity, chosen by the action code. Code 0 looks
 * up the BottomSheetBehavior of the bottom sheet view in the activity's binding and registers the
 * activity's bottomSheetCallback on it. Any other code creates a TCDetailNodeAdapter, passing the
 * activity as both constructor arguments.
 */
package com.callalin.tfdc.activity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.callalin.tfdc.activity.detail.TCDetailNodeAdapter;
import com.callalin.tfdc.databinding.ActivityArcheTuningBinding;

import kotlin.jvm.functions.Function0;

public final class BottomSheetFactory implements Function0 {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCArcheTuningActivity activity;

    public BottomSheetFactory(TCArcheTuningActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.action) {
            case 0:
                BottomSheetBehavior behavior = BottomSheetBehavior.from(((ActivityArcheTuningBinding) this.activity.getBinding()).bottomSheetLayout.bottomSheet);
                // Each call adds the callback again, so invoking code 0 twice on the same view
                // registers it twice.
                behavior.addBottomSheetCallback(this.activity.bottomSheetCallback);
                return behavior;
            default:
                return new TCDetailNodeAdapter(this.activity, this.activity);
        }
    }
}
