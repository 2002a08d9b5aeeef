/*
 * Declares the app API endpoints for Retrofit, which generates the implementation that
 * TCAppApi.getService creates against the base URL. Each method maps to one relative path under
 * v1/ and returns a Call whose body is read as a TCBaseResponse wrapping that endpoint's data
 * type. No header is fixed here: every method takes a @HeaderMap, which TCAppApi fills with the
 * platform and user headers before enqueueing. Query, form and body values are all strings.
 */
package com.callalin.tfdc.network

import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.network.data.TCAppVersionResponse
import com.callalin.tfdc.network.data.TCAppMetaResponse
import com.callalin.tfdc.network.data.TCArcheTuningData
import com.callalin.tfdc.network.data.TCBalanceResponse
import com.callalin.tfdc.network.data.TCBannerResponse
import com.callalin.tfdc.network.data.TCCheckinResponse
import com.callalin.tfdc.network.data.TCConsumableResponse
import com.callalin.tfdc.network.data.TCDescendantNodeData
import com.callalin.tfdc.network.data.TCMyDescendantData
import com.callalin.tfdc.network.data.TCResearchResponse
import com.callalin.tfdc.network.data.TCSplashResponse
import com.callalin.tfdc.network.data.TCWeaponModuleData
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface TCAppApiInterface {
    /**
     * A POST with no request body, so the headers are all that is sent.
     */
    @POST("v1/auth/ticket/onetime")
    fun requestOneTimeToken(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCOneTimeTokenData>>

    /**
     * The success body is not modelled, so data is a raw nullable Gson JsonObject.
     */
    @POST("v1/checkin/daily")
    fun claimDailyCheckin(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<JsonObject?>>

    @GET("v1/splash")
    fun fetchSplash(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCSplashResponse>>

    @GET("v1/my/balance/list")
    fun fetchBalanceList(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCBalanceResponse>>

    /**
     * Both values become query parameters, so descendantId d1 with activeFlag 1 gives
     * ?descendantId=d1&activeFlag=1.
     */
    @GET("v1/my/arche")
    fun fetchArcheTuning(
        @Query("descendantId") descendantId: String,
        @Query("activeFlag") activeFlag: String,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<TCArcheTuningData>>

    @GET("v1/my/node")
    fun fetchDescendantNode(
        @Query("descendantId") descendantId: String,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<TCDescendantNodeData>>

    @POST("v1/auth/game/refresh")
    fun refreshGameToken(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCRefreshTokenResponse>>

    @GET("v1/my/account")
    fun fetchGameAccount(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCGameAccountInfo>>

    @GET("v1/my/descendant")
    fun fetchMyDescendant(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCMyDescendantData>>

    @GET("v1/my/weapon/module")
    fun fetchWeaponModule(
        @Query("weaponId") weaponId: String,
        @Query("weaponUid") weaponUid: String,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<TCWeaponModuleData>>

    /**
     * Gson writes the map as a JSON object request body, and the reply's data is read as
     * TCIntArrayData.
     */
    @POST("v1/auth/user/validation")
    fun validateUser(
        @Body body: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<TCIntArrayData>>

    /**
     * researchId is nullable; Retrofit skips a null query value, so such a call carries no
     * researchId parameter.
     */
    @GET("v1/factory/research")
    fun fetchResearch(
        @Query("researchId") researchId: String?,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<TCResearchResponse>>

    /**
     * The service id goes out under the query name svcID.
     */
    @GET("v1/library/banner")
    fun fetchBanners(
        @Query("groupCode") groupCode: String,
        @Query("svcID") svcID: String,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<TCBannerResponse>>

    @GET("v1/app-version")
    fun fetchAppVersion(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCAppVersionResponse>>

    @GET("v1/app-meta")
    fun fetchAppMeta(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCAppMetaResponse>>

    @GET("v1/checkin")
    fun fetchCheckin(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCCheckinResponse>>

    @FormUrlEncoded
    @POST("v1/checkin/cumulative")
    fun claimCumulativeCheckin(
        @Field("day") day: String,
        @HeaderMap headers: Map<String, String>
    ): Call<TCBaseResponse<JsonObject?>>

    @GET("v1/my/consumable/list")
    fun fetchConsumableList(@HeaderMap headers: Map<String, String>): Call<TCBaseResponse<TCConsumableResponse>>

}
