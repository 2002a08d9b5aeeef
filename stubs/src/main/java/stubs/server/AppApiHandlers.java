/*
 * Stand-in for the companion app's own API server (v1/...) and its meta server (v1/meta/{table}), on the same
 * loopback server as the SDK's stand-ins: the app's configuration (com.callalin.tfdc.api.url and
 * com.callalin.tfdc.meta.url) points at NXPStandInServer.baseUrl(). Replies are {code,data} (code 0 on success),
 * errors {error:{name,message}}. Users are told apart by the npaCode header; what a call changes (check-in
 * rewards, game tokens, tickets) is what later calls read. Tests set the app version, splash, app meta, meta rows
 * and a user's data through AppApiHandlers.of(server).
 */
package stubs.server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.NXPStandInServer.map;

public final class AppApiHandlers {

    /** The code a second daily check-in claim of the same user answers. */
    public static final int CODE_ALREADY_RECEIVED = 2;

    private static final Map<NXPStandInServer, AppApiHandlers> BY_SERVER = new ConcurrentHashMap<>();

    /** The app API stand-in registered on [server]. */
    public static AppApiHandlers of(NXPStandInServer server) {
        return BY_SERVER.get(server);
    }

    private final NXPStandInServer server;
    private volatile Map<String, Object> appVersion;
    private volatile Map<String, Object> splash;
    private volatile List<Object> appMeta = new ArrayList<>();
    private final Map<String, Map<String, Map<String, Object>>> metaRows = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> userData = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> balances = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> cumulativeReceived = new ConcurrentHashMap<>();
    private final Map<String, Set<LocalDate>> dailyReceived = new ConcurrentHashMap<>();
    private final Map<String, String> gameTokens = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> banners = new ConcurrentHashMap<>();

    AppApiHandlers(NXPStandInServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
    }

    void register() {
        server.on("GET", "/v1/app-version", c -> ok(c, appVersion == null ? map() : map("appVersionInfo", appVersion)));
        server.on("GET", "/v1/splash", this::splash);
        server.on("GET", "/v1/app-meta", c -> ok(c, map("appMetaList", appMeta)));
        server.on("GET", "/v1/meta/([a-z_]+)", this::meta);
        server.on("GET", "/v1/my/account", c -> user(c, u -> map("nickname", "user-" + u, "masteryRank",
                balanceOf(u).getOrDefault("mastery", 1L), "store", c.header("platform").equals("AOS") ? "google" : "")));
        server.on("GET", "/v1/my/balance/list", c -> user(c, u -> map("balanceList", balanceList(u))));
        server.on("GET", "/v1/checkin", c -> user(c, this::checkin));
        server.on("POST", "/v1/checkin/daily", this::claimDaily);
        server.on("POST", "/v1/checkin/cumulative", c -> user(c, u -> claimCumulative(u, (int) c.num("day", 0))));
        server.on("POST", "/v1/auth/game/refresh", c -> user(c, u -> {
            String token = "game-" + UUID.randomUUID();
            gameTokens.put(u, token);
            return map("refreshToken", token);
        }));
        server.on("POST", "/v1/auth/ticket/onetime", c -> user(c, u -> {
            String ticket = "ticket-" + UUID.randomUUID();
            tickets.put(ticket, u);
            return map("webTicket", ticket);
        }));
        server.on("POST", "/v1/auth/user/validation", c -> user(c, u ->
                map("codes", c.header("ngsmToken").isEmpty() ? List.of(1) : List.of(0))));
        for (String path : List.of("my/descendant", "my/arche", "my/node", "my/weapon/module", "my/consumable/list",
                "factory/research")) {
            server.on("GET", "/v1/" + path, c -> user(c, u -> {
                // A descendant's arche and nodes are kept under "my/arche/<descendantId>" ("my/node/..."), a weapon's
                // modules under "my/weapon/module/<weaponId>".
                Map<String, Object> data = userData.getOrDefault(u, Map.of());
                String id = c.query.getOrDefault("descendantId", c.query.get("weaponId"));
                return data.getOrDefault(id == null ? path : path + "/" + id, map());
            }));
        }
        server.on("GET", "/v1/library/banner", c -> ok(c, map("bannerList",
                banners.getOrDefault(c.query.get("groupCode"), List.of()))));
    }

    /** The version the app must have at least; forceUpdate leaves the user no choice. */
    public void setAppVersion(String version, boolean forceUpdate) {
        appVersion = map("appVersion", version, "forceUpdate", forceUpdate);
    }

    /** The splash images and their update time; null answers code 12 (no splash). */
    public void setSplash(String logoUrl, String backgroundUrl, long updateUnixTime) {
        splash = logoUrl == null && backgroundUrl == null ? null
                : map("splashId", 1, "logoImageUrl", logoUrl, "backgroundImageUrl", backgroundUrl, "lastUpdateUnixTime", updateUnixTime);
    }

    /** Adds an app meta entry of [metaType] with its content list. */
    public void addAppMeta(String metaType, List<Map<String, Object>> contentList) {
        List<Object> list = new ArrayList<>(appMeta);
        list.add(map("metaType", metaType, "contentList", contentList));
        appMeta = list;
    }

    /** Stores a row of a meta table under the value of its [idKey] field; a request may ask by any field. */
    public void putMeta(String table, String idKey, Map<String, Object> row) {
        metaRows.computeIfAbsent(table, t -> new ConcurrentHashMap<>()).put(String.valueOf(row.get(idKey)), row);
    }

    /** The data a user's GET v1/[path] answers (my/descendant, factory/research...; my/arche/[descendantId]). */
    public void putUserData(String npaCode, String path, Map<String, Object> data) {
        userData.computeIfAbsent(npaCode, u -> new ConcurrentHashMap<>()).put(path, data);
    }

    /** Adds a library banner to the group [groupCode] (banner, event, gameinfo); dates are yyyyMMddHHmmss. */
    public void addBanner(String groupCode, String sn, String title, String landURL, String startDate, String endDate) {
        banners.computeIfAbsent(groupCode, g -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(map("sn", sn,
                "landType", "url", "landInfo", landURL, "imgURL", null, "startDate", startDate, "endDate", endDate,
                "title", title, "buttonText", null, "landURL", landURL));
    }

    /** The user a one-time ticket was issued to, or null. */
    public String userForTicket(String ticket) {
        return tickets.get(ticket);
    }

    public String gameToken(String npaCode) {
        return gameTokens.get(npaCode);
    }

    private interface UserReply {
        Object data(String npaCode) throws IOException;
    }

    private void ok(StandInCall c, Object data) throws IOException {
        c.reply(200, map("code", 0, "data", data));
    }

    private void user(StandInCall c, UserReply reply) throws IOException {
        String npaCode = c.header("npaCode");
        if (npaCode.isBlank()) {
            c.reply(401, map("error", map("name", "UNAUTHORIZED", "message", "npaCode header missing")));
            return;
        }
        ok(c, reply.data(npaCode));
    }

    private void splash(StandInCall c) throws IOException {
        Map<String, Object> current = splash;
        if (current == null) {
            c.reply(200, map("code", 12, "data", null));
        } else {
            ok(c, current);
        }
    }

    /** The rows of the table whose idKey field (a dotted path such as meta_property.research_type) is one of ids. */
    private void meta(StandInCall c) throws IOException {
        Map<String, Map<String, Object>> rows = metaRows.getOrDefault(c.group(1), Map.of());
        String[] idKey = String.valueOf(c.query.get("idKey")).split("\\.");
        List<String> fields = split(c.query.get("fields"));
        List<Object> meta = new ArrayList<>();
        for (String id : split(c.query.get("ids"))) {
            for (Map<String, Object> row : rows.values()) {
                Object value = row;
                for (String key : idKey) {
                    value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
                }
                if (!id.equals(String.valueOf(value))) {
                    continue;
                }
                Map<String, Object> picked = new LinkedHashMap<>();
                row.forEach((k, v) -> {
                    if (fields.isEmpty() || fields.contains(k)) {
                        picked.put(k, v);
                    }
                });
                meta.add(picked);
            }
        }
        ok(c, map("meta", meta));
    }

    private static List<String> split(String raw) {
        if (raw == null || raw.isEmpty()) {
            return List.of();
        }
        return Arrays.asList(URLDecoder.decode(raw, StandardCharsets.UTF_8).split(","));
    }

    private Map<String, Long> balanceOf(String npaCode) {
        return balances.computeIfAbsent(npaCode, u -> new ConcurrentHashMap<>());
    }

    private List<Object> balanceList(String npaCode) {
        List<Object> list = new ArrayList<>();
        balanceOf(npaCode).forEach((type, amount) -> list.add(map("balanceType", type, "balanceAmount", amount)));
        return list;
    }

    private static List<Object> rewards(int day) {
        return List.of(map("rewardOrder", 1, "rewardImageUrl", "", "rewardType", "gold", "rewardValue", 100 * day));
    }

    private Object checkin(String npaCode) {
        Set<Integer> received = cumulativeReceived.getOrDefault(npaCode, Set.of());
        int days = daysOf(npaCode).size();
        List<Object> dayList = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            dayList.add(map("day", day, "isPossible", day <= days && !received.contains(day),
                    "received", received.contains(day), "rewardList", rewards(day)));
        }
        return map("daily", map("received", daysOf(npaCode).contains(today()), "rewardList", rewards(1)),
                "cumulative", map("dayList", dayList));
    }

    /** The days (UTC) on which [npaCode] claimed the daily reward. */
    private Set<LocalDate> daysOf(String npaCode) {
        return dailyReceived.computeIfAbsent(npaCode, u -> ConcurrentHashMap.newKeySet());
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    /** A user claims the daily reward once a day; a later claim that day answers CODE_ALREADY_RECEIVED. */
    private void claimDaily(StandInCall c) throws IOException {
        String npaCode = c.header("npaCode");
        if (!npaCode.isBlank() && !daysOf(npaCode).add(today())) {
            c.reply(200, map("code", CODE_ALREADY_RECEIVED, "data", null));
            return;
        }
        user(c, u -> {
            balanceOf(u).merge("gold", 100L, Long::sum);
            return null;
        });
    }

    private Object claimCumulative(String npaCode, int day) {
        Set<Integer> received = cumulativeReceived.computeIfAbsent(npaCode, u -> ConcurrentHashMap.newKeySet());
        if (day >= 1 && day <= daysOf(npaCode).size() && received.add(day)) {
            balanceOf(npaCode).merge("gold", 100L * day, Long::sum);
        }
        return null;
    }
}
