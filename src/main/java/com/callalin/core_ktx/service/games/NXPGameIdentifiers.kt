package com.callalin.core_ktx.service.games

/* 각 게임을 식별하는 ID 모음 객체 */
interface NXPGameIdentifiers {
    /* CMD 관련 */
    val channelID: String?
    val characterID: String?

    /* NXCMD 관련 */
    val NXCMDServerID: String?
    val worldID: String?
}
