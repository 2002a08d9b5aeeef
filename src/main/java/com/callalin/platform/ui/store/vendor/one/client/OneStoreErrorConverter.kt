package com.callalin.platform.ui.store.vendor.one.client

import com.gaa.sdk.iap.IapResult
import com.callalin.platform.ui.store.NUIOneStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors

/**
 * Maps a OneStore IapResult response code to an NUIStoreError. Every branch passes the original
 * iapResult along, so the raw code and message stay available to callers.
 */
internal class OneStoreErrorConverter {
    companion object {
        fun convertCode(iapResult : IapResult) : NUIStoreError {
            return when(iapResult.responseCode){
                // Only this code becomes a user-cancel error rather than a oneStoreError, so
                // callers can tell a dismissed dialog apart from a real failure.
                1 -> {
                    //사용자가 구매창을 닫음. 사용자 취소 구매 에러 리턴.
                    NUIStoreErrors.vendorPurchaseUserCancelError("User pressed back or canceled a dialog.", iapResult)
                }

                2 -> {
                    //일시적인 문제.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.ServiceUnavailable, error = iapResult)
                }
                3 -> {
                    //사용할 수 없는 결제 기능입니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.BillingUnavailable, error = iapResult)
                }
                4 -> {
                    //구매할 수 없는 상품입니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.ItemUnavailable, error = iapResult)
                }
                5 -> {
                    //개발자 오류입니다.(앱 패키지 아이디 또는 앱 키 값 등을 확인해 주세요.)
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.DeveloperError, error = iapResult)
                }
                // Unlike code 2, this maps to the generic Error constant, not ServiceUnavailable.
                6 -> {
                    //일시적인 문제입니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.Error, error = iapResult)
                }
                // Codes 7 and 8 map to the store-independent item errors rather than to OneStore
                // constants, so ownership handling can stay the same for every vendor.
                7 -> {
                    //소비하지 않은 상품입니다.
                    NUIStoreErrors.vendorItemNotConsumedError(iapResult)
                }
                8 -> {
                    //소유하지 않은 상품입니다.
                    NUIStoreErrors.vendorItemNotOwnedError(error = iapResult)
                }
                9 -> {
                    //결제창에서 일시적인 문제가 발생해 결제를 진행할 수 없습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.PurchaseFailed, error = iapResult)
                }
                10 -> {
                    //원스토어에 로그인 후 사용해야 하는 서비스 입니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.NeedLogin, error = iapResult)
                }
                11 -> {
                    //원스토어의 업데이트가 필요합니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.NeedUpdate, error = iapResult)
                }
                12 -> {
                    //비정상 앱 및 서비스로 위변조 될 가능성이 있음
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.SecurityError, error = iapResult)
                }
                13 -> {
                    //보안을 위해 사용이 제한된 애플리케이션입니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.BlockedApp, error = iapResult)
                }
                14 -> {
                    //원스토어 페이 샌드박스는 사용할 수 없습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.NotSupportSandbox, error = iapResult)
                }
                // Each value appears once, so the order of these branches does not change the
                // result.
                99999 -> {
                    //원스토어 결제서버 점검
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.EmergencyError, error = iapResult)
                }

                // Codes 1001 to 1010 each map one to one to a constant of their own.
                1001 -> {
                    //SDK 데이터 파싱 오류
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.DataParsing, error = iapResult)
                }
                1002 -> {
                    //Signature 검증 오류
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.SignatureVerification, error = iapResult)
                }
                1003 -> {
                    //파라미터가 잘못 전달되었습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.IllegalArgument, error = iapResult)
                }
                1004 -> {
                    //오류 코드가 정의되어 있지 않습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.UndefinedCode, error = iapResult)
                }
                1005 -> {
                    //도메인을 원스토어에 등록하지 않았거나 유효하지 않습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.SignatureNotValidation, error = iapResult)
                }
                1006 -> {
                    //결제 모듈 업데이트 또는 설치에 실패하였습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.PaymentModuleUpdateOrInstallFailed, error = iapResult)
                }

                1007 -> {
                    //결제 서비스가 연결되어 있지 않습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.ServiceDisconnected, error = iapResult)
                }

                1008 -> {
                    //지원하지 않는 기능입니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.FeatureNotSupported, error = iapResult)
                }

                1009 -> {
                    //IAP 서비스 연결시간이 초과되었습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.ServiceTimeout, error = iapResult)
                }

                1010 -> {
                    //클라이언트에서 Store 프로세스를 사용하도록 설정되지 않았습니다.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.ClientNotEnabled, error = iapResult)
                }

                else -> {
                    // Any code not listed above, 0 included, lands here as UnknownError with the
                    // raw result kept.
                    NUIStoreErrors.oneStoreError(NUIOneStoreErrorCodeConstants.UnknownError, error = iapResult)
                }
            }
        }
    }
}
