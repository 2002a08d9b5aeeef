/*
 * Builds a POST whose credential comes from the session manager and whose body holds the game
 * server code. Both are read once, while the object is constructed.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import com.callalin.platform.games.Games
import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult

/**
 * Asks whether the game server set on Games (the caller sets it first) is under maintenance.
 */
class NXPCheckMaintenanceRequest : NXToyBoltRequest(
    authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential()
) {

    init {
        addPathToHttpURL("/sdk/checkMaintenance.nx")
        // The code is read from Games at this point, so it must already be set when this object is
        // built.
        setMessageBody(messageBody = mapOf("gameServerCode" to Games.getInstance().getGameServerCode()))
        setMethod(method = NXToyRequestMethod.POST)
        setResultClass(resultClass = CheckMaintenanceResult::class.java)
    }
}
