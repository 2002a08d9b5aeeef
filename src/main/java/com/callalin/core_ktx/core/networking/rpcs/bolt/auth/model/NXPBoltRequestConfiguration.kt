/*
 * Immutable data class holding one request's settings: country and language strings, device
 * identifiers and the OS version, plus two fields that default to fixed key strings unless
 * overridden. The nested group of parameters is passed in through npparams.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.model

data class NXPBoltRequestConfiguration(
    val acceptCountry: String,
    val initialCountry: String,
    val deviceCountry: String,
    val acceptLanguage: String,
    val uuid: String,
    val uuid2: String,
    val idfv: String,
    val npsn: String,
    val osVersion: String,
    val xToyServiceId: String = "x-toy-service-id",
    val xGameServerCode: String = "x-game-server-code",
    val npparams: NPParams
) {

    /**
     * The thirteen string fields are held as given; data-class equality and copy cover all of
     * them.
     */
    data class NPParams(
        val os: String,
        val sdkVer: String,
        val appVersionNumber: String,
        val svcID: String,
        val npToken: String,
        val appID: String,
        val timeZone: String,
        val model: String,
        val mcc: String,
        val mnc: String,
        val carrierName: String,
        val adid: String,
        val marketType: String
    )
}
