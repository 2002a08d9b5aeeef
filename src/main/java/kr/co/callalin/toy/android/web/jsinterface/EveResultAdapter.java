/*
 * Adapts a result callback to Kotlin's Function1, so one class can pass either a product-list
 * result or a billing result to NXPEveInterface, together with the NXPEveInterface instance and
 * event name fixed at construction.
 */
package kr.co.callalin.toy.android.web.jsinterface;

import kotlin.jvm.functions.Function1;

import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;

public final class EveResultAdapter implements Function1 {
    public final int resultType;
    public final NXPEveInterface eveInterface;
    public final String eventName;

    public EveResultAdapter(NXPEveInterface eveInterface, String eventName, int resultType) {
        this.resultType = resultType;
        this.eveInterface = eveInterface;
        this.eventName = eventName;
    }

    @Override
    public final Object invoke(Object obj) {
        // A resultType of 0 selects the product-list handler and every other value selects
        // billing. obj must be of the matching result type, or the cast throws ClassCastException.
        // The handler's return value is passed back unchanged.
        switch (this.resultType) {
            case 0:
                return NXPEveInterface.handleRequestProductsResult(this.eveInterface, this.eventName, (NXToyRequestProductsResult) obj);
            default:
                return NXPEveInterface.handleBillingResult(this.eveInterface, this.eventName, (NXToyBillingResult) obj);
        }
    }
}
