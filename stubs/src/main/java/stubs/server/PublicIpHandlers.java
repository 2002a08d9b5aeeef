/*
 * Stand-in for the toy server's public IP look-up (/sdk/getPublicIP.nx): answers, in the Bolt envelope, the address
 * the request came from.
 */
package stubs.server;

import static stubs.server.NXPStandInServer.map;

final class PublicIpHandlers {

    private final NXPStandInServer server;

    PublicIpHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/getPublicIP\\.nx", c -> c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "",
                "result", map("ip", c.remoteAddress()))));
    }
}
