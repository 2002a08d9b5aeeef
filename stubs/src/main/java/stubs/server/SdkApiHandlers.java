/*
 * Stand-in for the SDK's inface servers: sdkapi (user consent, sdk keys, trusted device status, plate, cloud save),
 * the trusted-device web pages (ServerType.TrustedDevice), gtable (ServerType.Gtable) and boara
 * (ServerType.BoaraServer). sdkapi answers {"code":0,"message":..,"result":{..}} and reports errors with a 4xx
 * status and {"code":..,"message":..,"detail_message":..}; the gateway (gtable, boara) with {"error":{code,message,data}}.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.NXPStandInServer.map;

final class SdkApiHandlers {

    private static final int MAX_TRUSTED_DEVICES = 5;

    private final NXPStandInServer server;
    /** guid|gid|placement -> {agreement_status, agreed_at}. */
    private final Map<String, Map<String, Object>> consents = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> sdkKeys = new ConcurrentHashMap<>();
    private final Set<String> trustedDevices = ConcurrentHashMap.newKeySet();
    /** guid -> file key -> save. */
    private final Map<String, Map<String, Map<String, Object>>> cloudSaves = new ConcurrentHashMap<>();

    SdkApiHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("GET", "/contents/consent-popup/game/([^/]+)/placement/([^/]+)", this::consentPopup);
        server.on(null, "/user-meta/consent-popup/game/([^/]+)/placement/([^/]+)/agreement", this::agreement);
        server.on("GET", "/use-case/sdk/keys", this::sdkKeys);
        server.on("GET", "/use-case/trusted-device/registered-status", this::trustedDeviceStatus);
        server.on("GET", "(/global/(?:japan|arena))?/mobile/devices/registration", this::registerDevice);
        server.on("GET", "(/global/(?:japan|arena))?/mobile/devices", c -> c.replyHtml(200,
                "<html><body>trusted devices: " + trustedDevices.size() + "</body></html>"));
        server.on("GET", "/contents/plate/game/([^/]*)/group/(\\d+)", this::plate);
        server.on("GET", "/user-meta/cloud-save/meta/list", this::cloudSaveList);
        server.on(null, "/user-meta/cloud-save/([0-9A-Fa-f]+)", this::cloudSave);
        server.on("GET", "/gid/([^/]+)\\.json", c -> c.reply(200, map("eve_gameinfo_id", "eve-" + c.group(1))));
        server.on("GET", "/box-api/v1/badge", this::badge);
    }

    private static void ok(StandInCall c, Object result) throws IOException {
        c.reply(200, map("code", 0, "message", "SUCCESS", "result", result));
    }

    private static void error(StandInCall c, int status, int code, String message) throws IOException {
        c.reply(status, map("code", code, "message", message, "detail_message", message + " (" + c.path + ")"));
    }

    /** The user of the request (Toy token or auth-token, else the guid header); null after replying 205001/205002. */
    private NXPStandInServer.User session(StandInCall c) throws IOException {
        String token = c.token();
        if (server.isExpired(token)) {
            error(c, 401, 205002, "ExpiredAuthToken");
            return null;
        }
        NXPStandInServer.User user = token.isEmpty() ? c.user() : server.userForToken(token);
        if (user == null) {
            error(c, 401, 205001, "UnauthorizedAuthToken");
        }
        return user;
    }

    private String consentKey(StandInCall c, String guid) {
        return guid + "|" + c.group(1) + "|" + c.group(2);
    }

    private void consentPopup(StandInCall c) throws IOException {
        String locale = c.header("locale");
        String placement = c.group(2);
        Map<String, Object> result = map("id", c.group(1) + ":" + placement, "gid", c.group(1),
                "placement_code", placement, "button_type", "double",
                "contents_info", map("language", locale, "title", placement,
                        "contents", "Consent " + placement + " (" + c.str("country", "") + ")",
                        "single_button_name", "OK", "confirm_button_name", "Agree", "cancel_button_name", "Disagree"));
        result.putAll(consents.getOrDefault(consentKey(c, c.header("guid")), map("agreement_status", 0)));
        ok(c, result);
    }

    private void agreement(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String guid = c.header("guid").isEmpty() ? user.guid : c.header("guid");
        String key = consentKey(c, guid);
        if ("POST".equals(c.method)) {
            Object agreed = c.raw("is_agreed");
            if (!(agreed instanceof Boolean)) {
                error(c, 400, 200002, "InvalidParameter: is_agreed");
                return;
            }
            consents.put(key, map("agreement_status", (Boolean) agreed ? 1 : 2, "agreed_at", Instant.now().toString()));
        }
        ok(c, consents.getOrDefault(key, map("agreement_status", 0)));
    }

    private void sdkKeys(StandInCall c) throws IOException {
        if (c.header("gid").isEmpty()) {
            error(c, 400, 200003, "InvalidHeader: gid");
            return;
        }
        Map<String, String> keys = sdkKeys.computeIfAbsent(c.header("gid"), gid -> Map.of(
                "incart", UUID.randomUUID().toString(), "boara", UUID.randomUUID().toString()));
        c.reply(200, map("code", 0, "message", "SUCCESS", "service", "sdk-use-case-svc", "result", map("api_keys", keys)));
    }

    private void trustedDeviceStatus(StandInCall c) throws IOException {
        if (session(c) == null) {
            return;
        }
        String uuid = c.header("uuid");
        int status;
        if (trustedDevices.contains(uuid)) {
            status = 1;
        } else if (trustedDevices.isEmpty()) {
            status = 2;
        } else {
            status = trustedDevices.size() >= MAX_TRUSTED_DEVICES ? 4 : 3;
        }
        c.reply(200, map("code", 0, "message", "SUCCESS", "service", "sdk-use-case-svc", "result",
                map("status", status, "current_device_count", trustedDevices.size(), "max_device_count", MAX_TRUSTED_DEVICES)));
    }

    /** The registration page that the SDK opens in a web view: opening it registers the device (mid). */
    private void registerDevice(StandInCall c) throws IOException {
        String mid = c.str("mid", "");
        boolean added = !mid.isEmpty() && trustedDevices.size() < MAX_TRUSTED_DEVICES && trustedDevices.add(mid);
        c.replyHtml(200, "<html><body>device " + mid + (added ? " registered" : " not registered") + "</body></html>");
    }

    private void plate(StandInCall c) throws IOException {
        long group = Long.parseLong(c.group(2));
        ok(c, map("group", group, "title", "Plate " + group, "recipes", server.plateRecipes.getOrDefault(group, List.of())));
    }

    private void cloudSaveList(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String guid = c.header("guid").isEmpty() ? user.guid : c.header("guid");
        List<Object> metaList = new ArrayList<>();
        for (Map<String, Object> save : cloudSaves.getOrDefault(guid, Map.of()).values()) {
            Map<String, Object> meta = new LinkedHashMap<>(save);
            meta.remove("data");
            metaList.add(meta);
        }
        ok(c, map("meta_list", metaList));
    }

    private void cloudSave(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String guid = c.header("guid").isEmpty() ? user.guid : c.header("guid");
        String fileKey = new String(HexFormat.of().parseHex(c.group(1)), StandardCharsets.UTF_8);
        Map<String, Map<String, Object>> saves = cloudSaves.computeIfAbsent(guid, g -> new ConcurrentHashMap<>());
        switch (c.method) {
            case "PUT", "POST" -> {
                String data = c.str("data");
                if (data == null) {
                    error(c, 400, 200002, "InvalidParameter: data");
                    return;
                }
                String now = Instant.now().toString();
                Map<String, Object> previous = saves.get(fileKey);
                Map<String, Object> save = map("guid", guid, "file_key", fileKey, "data", data,
                        "created_at", previous == null ? now : previous.get("created_at"), "modified_at", now);
                saves.put(fileKey, save);
                Map<String, Object> result = new LinkedHashMap<>(save);
                result.remove("data");
                ok(c, result);
            }
            case "DELETE" -> {
                if (saves.remove(fileKey) == null) {
                    error(c, 404, 200404, "NotFound: " + fileKey);
                } else {
                    ok(c, map("guid", guid, "file_key", fileKey));
                }
            }
            default -> {
                Map<String, Object> save = saves.get(fileKey);
                if (save == null) {
                    error(c, 404, 200404, "NotFound: " + fileKey);
                } else {
                    ok(c, save);
                }
            }
        }
    }

    /** Boara badge: gateway errors for a missing api key or token; no record is ever new here. */
    private void badge(StandInCall c) throws IOException {
        String token = c.token();
        if (c.header("x-inface-api-key").isEmpty() || server.userForToken(token) == null) {
            c.reply(401, map("error", map("code", 401, "message", "Unauthorized",
                    "data", c.header("x-inface-api-key").isEmpty() ? "x-inface-api-key missing" : "token not valid")));
            return;
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        for (String sender : c.str("senderIds", "").split(",")) {
            if (!sender.isBlank()) {
                counts.put(sender.trim(), 0);
            }
        }
        c.reply(200, map("result", map("newRecordNum", 0, "senders", counts)));
    }
}
