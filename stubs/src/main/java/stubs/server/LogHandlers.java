/*
 * Stand-in for the SDK's log endpoints: the Plex logger's POST to its base URL (here "/", or "/plex") and the
 * analytics delivery "client.all.secure" (newline-delimited JSON, used by the push log and the data SDK).
 * Each line received is kept, in order, and counted (NXPStandInServer.receivedLogs).
 */
package stubs.server;

import java.io.IOException;

import static stubs.server.NXPStandInServer.map;

final class LogHandlers {

    private final NXPStandInServer server;

    LogHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("POST", "/|/plex", this::plex);
        server.on("POST", "/client\\.all\\.secure", this::delivery);
    }

    private void plex(StandInCall c) throws IOException {
        if (c.lines.isEmpty()) {
            c.reply(400, map("errorCode", 400, "errorText", "empty log", "errorDetail", c.path));
            return;
        }
        c.lines.forEach(server::addLog);
        c.reply(200, map("errorCode", 0, "errorText", "", "received", c.lines.size(), "total", server.receivedLogCount()));
    }

    private void delivery(StandInCall c) throws IOException {
        if (c.lines.isEmpty()) {
            c.reply(400, map("errorCode", 400, "error", "empty log", "errorDescription", c.path));
            return;
        }
        c.lines.forEach(server::addLog);
        c.replyEmpty(200);
    }
}
