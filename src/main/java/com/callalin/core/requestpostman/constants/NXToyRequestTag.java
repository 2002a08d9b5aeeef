/*
 * Gives each SDK operation a numeric code for NXToyResult.requestTag. The codes start at 1001 and
 * rise by one in declaration order, and value can be read either as the public field or through
 * getValue.
 */
package com.callalin.core.requestpostman.constants;

/**
 * 결과(NXToyResult.requestTag)가 어떤 요청에서 왔는지 나타내는 태그.
 */
public enum NXToyRequestTag {
    /**
     * 0 matches the requestTag that NXToyResult's shorter constructors set.
     */
    NotUsedRequestTag(0),
    Login(1001),
    EnterToy(1002),
    AgreeTerms(1003),
    SaveTermsOfAgree(1004),
    GetPolicyList(1005),
    GetPushPolicy(1006),
    SetPushPolicy(1007),
    ShowPushMenu(1008),
    GetEmailPolicy(1009),
    PutEmailPolicy(1010),
    DeleteEmailPolicy(1011),
    GetPhoneNumberPolicy(1012),
    PutPhoneNumberPolicy(1013),
    DeletePhoneNumberPolicy(1014),
    GetSmsEnabled(1015),
    GetBannerList(1016),
    ShowPromotion(1017),
    PromotionMeta(1018),
    PromotionPid(1019),
    ShowToday(1020),
    CloseWeb(1021),
    InAppWebView(1022),
    ShowCommunity(1023),
    ShowAccountMenu(1024),
    PlateButtonClick(1025),
    PlateClosed(1026),
    GetKakaoFriends(1027),
    SendKakaoInviteMessage(1028),
    DisconnectKakao(1029),
    OpenKakaoTalkChattingTab(1030),
    GetGameMetaInfo(1031),
    SetGameMetaInfo(1032),
    DeleteGameMetaInfo(1033),
    GetGameMetaInfoListByNpsns(1034),
    GetAdId(1035),
    BillingRequestProduct(1036),
    BillingPayment(1037),
    BillingRestore(1038),
    BillingFinish(1039);

    public final int value;

    NXToyRequestTag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 로그인 타입으로 요청한 로그인 결과의 태그 값. 로그인 결과는 모든 타입이 Login 태그를 씁니다.
     */
    public static int getCodeFromLoginType(int loginType) {
        return Login.value;
    }
}
