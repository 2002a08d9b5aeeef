/*
 * A POST to the Bolt path /sdk/deleteMetaInfo.nx whose body names a guid, world id and character
 * id. The credential is read from the session manager when the object is constructed.
 */
package kr.co.callalin.npaccount.games.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager

/**
 * Deletes the game meta info of a user for a world and character.
 */
class NXPDeleteMetaInfoRequest(guid: String?, worldId: String?, characterId: String?) : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/deleteMetaInfo.nx")
        // All three keys are always present, with null values when an argument is null.
        setMessageBody(messageBody = mapOf("guid" to guid, "worldId" to worldId, "characterId" to characterId))
        setMethod(method = NXToyRequestMethod.POST)
    }
}
