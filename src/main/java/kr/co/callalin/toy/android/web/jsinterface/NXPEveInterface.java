/*
 * Page scripts call these methods on a WebView thread, not the main thread, so anything that
 * touches the dialog or starts a purchase is posted with dialog.runOnUiThread. getEveInfo answers
 * at once with JSON. Products and payments answer later through EveResultAdapter, and the static
 * handlers pass such results to sendResult. sendResult calls the page function named by the event
 * name, with the result JSON, through the dialog's evaluateJavascript.
 */
package kr.co.callalin.toy.android.web.jsinterface;

import android.webkit.JavascriptInterface;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core_ktx.core.log.ToyLog;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;

import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2;
import kr.co.callalin.npaccount.eve.NXPEveInfo;
import kr.co.callalin.npaccount.eve.NXPEveLinkInfo;
import kr.co.callalin.npaccount.store.NPStore;
import kr.co.callalin.toy.android.ui.board.NXPEveDialog;

/**
 * Eve 화면의 page 가 "Eve" 라는 이름으로 부르는 JavaScript interface 입니다. 결과가 늦게 오는 호출(상품 조회, 결제)은
 * page 가 넘긴 event 이름의 함수로 결과 JSON 을 돌려줍니다.
 */
public class NXPEveInterface {

    private final NXPEveDialog dialog;
    private final NXPEveInfo eveInfo;

    public NXPEveInterface(NXPEveDialog dialog, NXPEveInfo eveInfo) {
        this.dialog = dialog;
        this.eveInfo = eveInfo;
    }

    /**
     * 지면 정보와 화면의 display cutout 을 JSON 으로 돌려줍니다.
     */
    @JavascriptInterface
    public String getEveInfo() {
        // Without eveInfo, only displayCutOut is sent; optionalInfo goes through String.valueOf,
        // so a null becomes the text "null".
        HashMap<String, Object> info = new HashMap<>();
        if (eveInfo != null) {
            info.put("placementID", eveInfo.getPlacementID());
            info.put("characterID", eveInfo.getCharacterID());
            info.put("pageID", eveInfo.getPageID());
            info.put("eventType", eveInfo.getEventType());
            info.put("optionalInfo", String.valueOf(eveInfo.getOptionalInfo()));
        }
        info.put("displayCutOut", dialog.getDisplayCutOut());
        return NXJsonUtil.toJsonString(info);
    }

    /**
     * page 의 link 를 엽니다. linkInfo 는 NXPEveLinkInfo 의 JSON 입니다.
     */
    @JavascriptInterface
    public void openLink(String linkInfo) {
        // linkType must match an NXPEveLinkType constant name exactly, as valueOf throws on any
        // other text.
        NXPEveLinkInfo eveLinkInfo = NXJsonUtil.fromObject(linkInfo, NXPEveLinkInfo.class);
        dialog.runOnUiThread(() -> dialog.openLink(NXPEveLinkInfo.NXPEveLinkType.valueOf(eveLinkInfo.linkType), eveLinkInfo));
    }

    /**
     * 화면을 닫고 link 없이 성공을 알립니다.
     */
    @JavascriptInterface
    public void close() {
        dialog.runOnUiThread(() -> {
            // The success result, with empty strings and link type NONE, is reported before the
            // dialog is dismissed.
            dialog.invokeEveResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXPEveLinkInfo.NXPEveLinkType.NONE.getValue());
            dialog.dismiss();
        });
    }

    /**
     * productIds 는 상품 ID 의 JSON 배열입니다.
     */
    @JavascriptInterface
    public void requestProducts(String eventName, String productIds) {
        // Expects a JSON array such as ["a","b"]; unlike payment, this request starts on the
        // calling thread.
        String[] ids = NXJsonUtil.fromObject(productIds, String[].class);
        new NPStore().requestProduct(dialog.applicationContext, Arrays.asList(ids), new EveResultAdapter(this, eventName, 0));
    }

    /**
     * paymentInfo 는 NXPPaymentInfoV2 의 JSON 입니다.
     */
    @JavascriptInterface
    public void payment(String eventName, String paymentInfo) {
        NXPPaymentInfoV2 info = NXJsonUtil.fromObject(paymentInfo, NXPPaymentInfoV2.class);
        // Parsing runs on the script thread; the payment itself starts on the main thread with the
        // dialog's activity.
        dialog.runOnUiThread(() ->
                new NPStore().requestPaymentV2(dialog.getActivity(), info, new EveResultAdapter(this, eventName, 1)));
    }

    private void sendResult(String eventName, Object result) {
        ToyLog.d("Eve result for " + eventName);
        // The event name is used as the function name: event "onDone" runs onDone(...) with the
        // result's JSON as its one argument.
        dialog.evaluateJavascript(eventName + "(" + NXJsonUtil.toJsonString(result) + ")");
    }

    /**
     * Returns Unit.INSTANCE so it fits a Kotlin callback that returns Unit.
     */
    public static Unit handleRequestProductsResult(NXPEveInterface eveInterface, String eventName, NXToyRequestProductsResult result) {
        eveInterface.sendResult(eventName, result);
        return Unit.INSTANCE;
    }

    public static Unit handleBillingResult(NXPEveInterface eveInterface, String eventName, NXToyBillingResult result) {
        eveInterface.sendResult(eventName, result);
        return Unit.INSTANCE;
    }
}
