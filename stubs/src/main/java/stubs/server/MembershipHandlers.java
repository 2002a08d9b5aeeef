/*
 * Stand-in for the Bolt/toy server's membership path that brings back a user whose withdrawal is in process
 * (unregisterSVC starts it): the account, named by login type and id (a guest by its device uuid), signs in again.
 */
package stubs.server;

import java.io.IOException;

import static stubs.server.NXPStandInServer.map;

final class MembershipHandlers {

    private static final int LOGIN_TYPE_GUEST = 9999;
    private static final int NOT_FOUND = 4004;

    private final NXPStandInServer server;
    private final AuthHandlers accounts;

    MembershipHandlers(NXPStandInServer server, AuthHandlers accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    void register() {
        server.on(null, "/sdk/recoverUser\\.nx", this::recoverUser);
    }

    private void recoverUser(StandInCall c) throws IOException {
        long memType = c.num("memType", 0);
        String id = c.str("id", "");
        String key = memType + ":" + (memType == LOGIN_TYPE_GUEST && id.isEmpty() ? c.str("uuid", "") : id);
        if (!accounts.recover(key)) {
            c.reply(200, map("errorCode", NOT_FOUND, "errorText", "no withdrawal in process",
                    "errorDetail", "no withdrawal in process for " + key, "result", map()));
            return;
        }
        c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", map()));
    }
}
