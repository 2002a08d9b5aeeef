/*
 * Stand-in for the Bolt/toy server's game information path (ServerType.Bolt) that the base plate's game info dialog
 * reads: the game of the service named by the request's service id header.
 */
package stubs.server;

import static stubs.server.NXPStandInServer.map;

final class PlateHandlers {

    private final NXPStandInServer server;

    PlateHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/getGameInfo\\.nx", c -> {
            String serviceId = c.header("x-toy-service-id").isEmpty() ? c.header("gid") : c.header("x-toy-service-id");
            c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", map("serviceId", serviceId, "title", serviceId)));
        });
    }
}
