/*
 * Stand-in for the SDK's push server (ServerType.Push): /sdk/push/token, ack, click and policy, and an upstream
 * target (/sdk/push/upstream) for the button URLs a test puts in a push message. Success is 200 with an empty
 * body; errors are 4xx with {"errorCode":..,"error":..,"errorDescription":..}.
 */
package stubs.server;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.server.NXPStandInServer.map;

final class PushHandlers {

    private final NXPStandInServer server;
    /** Push and kind policy by guid (from npToken), else by device id. */
    private final Map<String, Map<String, Object>> policies = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();

    PushHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("POST", "/sdk/push/token", this::registerToken);
        server.on("GET", "/sdk/push/policy/svcID/([^/]*)/npToken/([^/]*)", this::getPolicy);
        server.on("POST", "/sdk/push/policy", this::postPolicy);
        server.on("POST", "/sdk/push/(ack|click|upstream)", this::event);
    }

    private static void error(StandInCall c, int status, String missing) throws IOException {
        c.reply(status, map("errorCode", status, "error", "invalid_request",
                "errorDescription", missing + " is needed (" + c.path + ")"));
    }

    private void registerToken(StandInCall c) throws IOException {
        for (String key : new String[]{"svcID", "udid", "pushToken"}) {
            if (c.str(key, "").isEmpty()) {
                error(c, 400, key);
                return;
            }
        }
        NXPStandInServer.User user = server.userForToken(c.str("npToken", ""));
        server.pushRegistrations.put(c.str("udid"), map("svcID", c.str("svcID"), "pushToken", c.str("pushToken"),
                "npToken", c.str("npToken", ""), "guid", user == null ? "" : user.guid, "ldid", c.str("ldid", ""),
                "country", c.str("country", ""), "loc", c.str("loc", ""), "appId", c.str("appId", ""),
                "registeredAt", Instant.now().toString()));
        c.replyEmpty(200);
    }

    private String policyKey(String npToken, String udid) {
        NXPStandInServer.User user = server.userForToken(npToken);
        return user != null ? user.guid : udid;
    }

    private void getPolicy(StandInCall c) throws IOException {
        String key = policyKey(c.group(2), "");
        if (key.isEmpty()) {
            c.reply(401, map("errorCode", 401, "error", "invalid_token", "errorDescription", "npToken not valid"));
            return;
        }
        Map<String, Object> policy = policies.getOrDefault(key, map("push", map(), "kind", map()));
        c.reply(200, map("svcID", c.group(1), "locale", c.header("locale"), "push", policy.get("push"),
                "kind", policy.get("kind")));
    }

    private void postPolicy(StandInCall c) throws IOException {
        String key = policyKey(c.str("npToken", ""), c.str("udid", ""));
        if (key.isEmpty()) {
            error(c, 400, "npToken or udid");
            return;
        }
        Map<String, Object> policy = policies.computeIfAbsent(key, k -> new ConcurrentHashMap<>(map("push", map(), "kind", map())));
        if (c.raw("push") != null) {
            policy.put("push", c.raw("push"));
        }
        if (c.raw("kind") != null) {
            policy.put("kind", c.raw("kind"));
        }
        c.replyEmpty(200);
    }

    private void event(StandInCall c) throws IOException {
        String id = switch (c.group(1)) {
            case "ack" -> "svcId";
            case "click" -> "pushID";
            default -> "token";
        };
        if (c.body.isEmpty() || c.str(id) == null) {
            error(c, 400, id);
            return;
        }
        events.add(map("type", c.group(1), "body", c.body));
        c.replyEmpty(200);
    }
}
