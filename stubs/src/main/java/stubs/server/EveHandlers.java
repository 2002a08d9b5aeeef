/*
 * Stand-in for the Eve domain's placement look-up: GET /eve/placements/visible?placementIDs=a,b answers
 * {"placements":[..]}: the asked placements that have an Eve page here (an id that WebHandlers' /eve/{id} serves),
 * less those taken down by POST /standin/eve/hidden {placementID}.
 */
package stubs.server;

import static stubs.server.NXPStandInServer.map;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class EveHandlers {

    private final NXPStandInServer server;
    /** Placements taken down. */
    private final Set<String> hidden = ConcurrentHashMap.newKeySet();

    EveHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("POST", "/standin/eve/hidden", c -> {
            hidden.add(c.str("placementID", ""));
            c.reply(200, map("errorCode", 0, "placementID", c.str("placementID", "")));
        });
        server.on("GET", "/eve/placements/visible", this::visible);
    }

    private void visible(StandInCall c) throws IOException {
        List<String> placements = new ArrayList<>();
        for (String id : URLDecoder.decode(c.str("placementIDs", ""), StandardCharsets.UTF_8).split(",")) {
            if (id.matches("[A-Za-z0-9_-]+") && !hidden.contains(id)) {
                placements.add(id);
            }
        }
        c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", map("placements", placements)));
    }
}
