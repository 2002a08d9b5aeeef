/*
 * A POST to the Bolt path /sdk/createMetaInfo.nx. Its body carries the guid, world id, character
 * id and a key/value meta map, and its answer is parsed as NXPGameMetaInfoResult. The credential
 * is read from the session manager when the object is constructed.
 */
package kr.co.callalin.npaccount.games.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult

/**
 * Stores the game meta info (key/value pairs) of a user for a world and character.
 */
class NXPCreateMetaInfoRequest(guid: String?, worldId: String?, characterId: String?, meta: Map<String, String>?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/createMetaInfo.nx")
        // Null arguments stay in the map as null values under their keys instead of being dropped.
        setMessageBody(messageBody = mapOf("guid" to guid, "worldId" to worldId, "characterId" to characterId, "meta" to meta))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = NXPGameMetaInfoResult::class.java)
    }
}
