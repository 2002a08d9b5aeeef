package kr.co.callalin.npaccount.push

import android.os.Parcelable
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.push.model.NUINotificationBitmapImageInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationStyleInfo
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * 공통 정보
 *
 * - subject: 푸시 명칭.
 *
 * - body: 푸시 상세 내용. 메시지 본문.
 *
 * - iconResource : 로컬 아이콘 리소스 리턴.
 *
 * - metaMap: 푸시 메시지와 함께 전달되는 meta data 정보 영역. Parcel에는 기록되지 않음 (필수아님)
 *
 *
 * - pushId: 푸시 고유 키. (필수아님)
 *
 * -  messageId: 메시지 고유 키. (필수아님)
 *
 */

@ExcludeFromDocs
@Parcelize
data class NPNotificationMessage @JvmOverloads constructor(
    val color: Int,
    val isForce: Boolean,
    val iconResource: Int,
    val body: String?,
    val subject: String?,
    val metaString: String?,
    @IgnoredOnParcel @Transient val metaMap: Map<String, Any?> = emptyMap(),
    val pushId: String?,
    val messageId: String?,
    val bigContentText: String? = null,
    val bigContentTitle: String? = null,
    val url: String? = null,
    val sound: String? = null,
    val udid: String? = null,
    val npsn: String? = null,
    val token: String? = null,
    val svcId: String? = null,
    val platform: Int = 0,
    val utc: String? = null,
    val countryCode: String? = null,
    val timestamp: String? = null,
    val noticeType: Int = 0,
    val iconUrl: String? = null,
    val abGroup: String? = null,
    val console: String?,
    val isLocalPush: Boolean,
    val pushSourceType: String? = null,
    val videoUrlType: NUINotificationMessage.NUINotificationVideoUrlType? = null,
    val styleInfo: NUINotificationStyleInfo? = null,
    val bigPictureImageInfo: NUINotificationBitmapImageInfo? = null,
    val buttonInfoList: List<NUINotificationButtonInfo>? = null,
    val isForeground: String?,
    val group: String?
) : Parcelable
