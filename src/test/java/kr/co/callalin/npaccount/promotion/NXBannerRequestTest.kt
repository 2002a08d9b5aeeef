/*
 * Sends banner requests straight through NXToyRequestPostman to the test server. putBanner seeds
 * banners through the server's POST /standin/banners hook, and post waits for the postman's
 * callback and returns its result. The test checks three things: the group 3 list comes back as
 * NXToyBannerListResult holding only that group's banner; a click count for banner 11 succeeds; a
 * click count naming banner 12 under group 3 gets error code 4004.
 */
package kr.co.callalin.npaccount.promotion

import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import java.net.HttpURLConnection
import java.net.URL
import kr.co.callalin.npaccount.promotion.request.NXToyGetBannerListRequest
import kr.co.callalin.npaccount.promotion.request.NXToyIncrBannerClickCountRequest
import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXBannerRequestTest : SdkServerTestBase() {

    private fun putBanner(json: String) {
        val connection = URL(server.baseUrl() + "/standin/banners").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        // A non-200 answer fails at once, so later failures cannot come from a banner that was
        // never stored.
        assertEquals(200, connection.responseCode)
    }

    private fun post(request: com.callalin.core.requestpostman.request.NXToyRequest): NXToyResult {
        var result: NXToyResult? = null
        // The result type is decided by the request; callers cast it, as the list request is cast
        // to NXToyBannerListResult below.
        NXToyRequestPostman.getInstance().postRequest(request) { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun bannerListOfAGroupComesBackAsTheResultClassAndAClickIsCounted() {
        startAccount()
        // The land URL points back at the test server, and its landType of 3 is checked unchanged
        // in the list below.
        putBanner("""{"groupCode":3,"sn":11,"landType":3,"landURL":"${server.baseUrl()}/web/event"}""")
        putBanner("""{"groupCode":4,"sn":12,"landType":1,"landURL":"https://example.org"}""")

        assertEquals(0, post(NXToyIncrBannerClickCountRequest(3, 11, 1)).errorCode)
        val list = post(NXToyGetBannerListRequest(3)) as NXToyBannerListResult

        assertEquals(0, list.errorCode)
        // Only sn 11 comes back, because banner 12 was stored under group 4.
        assertEquals(listOf(11), list.result.bannerList.map { it.sn })
        assertEquals(3, list.result.bannerList[0].landType)
        // Banner 12 was stored under group 4, but this request names group 3.
        assertEquals(4004, post(NXToyIncrBannerClickCountRequest(3, 12, 0)).errorCode)
    }
}
