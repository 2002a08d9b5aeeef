/*
 * Stand-in for the batch notice web (ServerType.BatchNotice): GET /batch-notice[/list]?gid=..&locale=..[&commId=..]
 * answers a plain HTML page naming the game, locale and community it was asked for, with the game's visit count.
 */
package stubs.server;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class OperateHandlers {

    private final NXPStandInServer server;
    /** Visits of the notice page by game id. */
    private final Map<String, AtomicLong> visits = new ConcurrentHashMap<>();

    OperateHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("GET", "/batch-notice(/list)?", this::batchNotice);
    }

    private void batchNotice(StandInCall c) throws IOException {
        String gid = c.query.getOrDefault("gid", "");
        long visit = visits.computeIfAbsent(gid, g -> new AtomicLong()).incrementAndGet();
        c.replyHtml(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>batch notice</title></head>\n"
                + "<body><h1>Notices of " + gid + (c.group(1) == null ? "" : " (list)") + "</h1>\n"
                + "<p>locale " + c.query.getOrDefault("locale", "") + ", community "
                + c.query.getOrDefault("commId", "none") + ", visit " + visit + "</p>\n</body></html>\n");
    }
}
