/*
 * Lets a Kotlin two-argument function act as a java.util.function.BiConsumer, passing both
 * arguments through and dropping the function's result.
 */
package com.callalin.tfdc.ui.base;

import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function2;

public final class FunctionBiConsumer implements BiConsumer {
    public final Function2 action;
    public final int kind;

    public FunctionBiConsumer(Function2 function2, int i) {
        this.kind = i;
        this.action = function2;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        Function2 function2 = this.action;
        // Kinds 0 and 1 require the function to be a TwoArgAction, and every other kind a
        // MetaFetchCallback. A mismatch throws ClassCastException, and the call itself is the same
        // in each branch.
        switch (this.kind) {
            case 0:
                ((TwoArgAction) function2).invoke(obj, obj2);
                return;
            case 1:
                ((TwoArgAction) function2).invoke(obj, obj2);
                return;
            case 2:
                ((MetaFetchCallback) function2).invoke(obj, obj2);
                return;
            default:
                ((MetaFetchCallback) function2).invoke(obj, obj2);
                return;
        }
    }
}
