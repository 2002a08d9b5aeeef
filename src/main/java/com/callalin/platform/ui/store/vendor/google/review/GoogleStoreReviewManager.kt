package com.callalin.platform.ui.store.vendor.google.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog

class GoogleStoreReviewManager {
    companion object {
        private fun onReviewComplete(it: Task<Void>) {
            NUIStoreLog.d(Store.VENDOR, "requestStoreReview() call was successful.")
        }

        private fun onReviewFailure(e: Exception) {
            NUIStoreLog.e(Store.VENDOR, "requestStoreReview() call was failed.")
        }

        fun requestStoreReview(activity: Activity) {
            // Every failure, including a missing review library, is logged and swallowed, so
            // callers never see an exception.
            try {
                // Check dependency.
                Class.forName("com.google.android.play.core.review.ReviewManager")

                NUIStoreLog.dd("requestStoreReview()")
                //인앱 리뷰 API를 사용하기 위해서는 ReviewManager 클라이언트가 필요합니다.
                // ReviewManagerFactory 클래스를 이용하여 ReviewManager를 생성합니다.
                val manager: ReviewManager = ReviewManagerFactory.create(activity)
                // ReviewManager가 정상적으로 생성되었다면 Task<ReviewInfo> 개체를 반환하게 됩니다. (requestReviewFlow())
                // 해당 개체에 addOnCompleteListener() 를 등록하여, 리뷰창을 실행합니다.(launchReviewFlow())
                // 리뷰창이 실행되고 나면, Task<Void>가 반환됩니다. 이때 도 addOnCompleteListener()를 이용하여
                //리뷰창이 실행되고 종료되었다는 사실(success/failure)을 확인할 수 있습니다.
                val request = manager.requestReviewFlow()
                // This listener runs after requestStoreReview has returned, so the catch clauses
                // below do not cover code inside it.
                request.addOnCompleteListener { request ->
                    if (request.isSuccessful) {
                        // We got the ReviewInfo object
                        // request.getResult() 메소드를 호출하여 ReviewInfo 개체를 얻습니다.
                        val reviewInfo: ReviewInfo = request.result
                        NUIStoreLog.dd("OnComplete() reviewInfo = " +  reviewInfo.describeContents())

                        //이 개체는 플로우를 실행할 때 launchReviewFlow()를 통해 매개변수로 사용됩니다.
                        val flow: Task<Void> = manager.launchReviewFlow(activity, reviewInfo)
                        // The complete listener fires whether the flow succeeded or failed, so on
                        // failure both listeners run.
                        flow.addOnCompleteListener(::onReviewComplete)
                        flow.addOnFailureListener(::onReviewFailure)
                    } else {
                        // The failed request's exception is cast to ReviewException so its error
                        // code can be logged.
                        val exception = request.exception as? ReviewException
                        val message = exception?.errorCode ?: request.exception?.localizedMessage
                        NUIStoreLog.e(Store.VENDOR, "requestStoreReview() call was failed. message[$message]")
                    }
                }
            } catch(e: ClassNotFoundException) {
                // Thrown by the forName check when the Play review library is not on the
                // classpath.
                NUIStoreLog.e(Store.VENDOR, "requestStoreReview() ClassNotFoundException[${e.localizedMessage}]")
            } catch(e: ClassCastException) {
                NUIStoreLog.e(Store.VENDOR, "requestStoreReview() ClassCastException[${e.localizedMessage}]")
            } catch(e: Throwable) {
                NUIStoreLog.e(Store.VENDOR, "requestStoreReview() Throwable[${e.localizedMessage}]")
            }
        }
    }
}
