/*
 * Stand-in for the Bolt/toy server's service information path (ServerType.Bolt): the service named by the request's
 * service id header, with the sign-in types and API versions that enter toy gives it.
 */
package stubs.server;

import java.util.List;

import static stubs.server.NXPStandInServer.map;

final class ServiceHandlers {

    private final NXPStandInServer server;

    ServiceHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/getServiceInfo\\.nx", c -> {
            String serviceId = c.header("x-toy-service-id").isEmpty() ? c.header("gid") : c.header("x-toy-service-id");
            c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", map("service", map(
                    "serviceId", serviceId, "clientId", serviceId, "title", serviceId, "termsApiVer", c.num("termsApiVer", 0),
                    "policyApiVer", c.num("policyApiVer", 0), "useMemberships", List.of("103", "9999")))));
        });
    }
}
