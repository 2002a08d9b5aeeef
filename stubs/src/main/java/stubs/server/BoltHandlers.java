/*
 * Stand-in for the SDK's Bolt/toy server (ServerType.Bolt): the /sdk/*.nx and /toy/sdk/* paths. Every answer is the
 * Bolt envelope {"errorCode":..,"errorText":..,"errorDetail":..,"result":{..}} with HTTP 200, errors included.
 */
package stubs.server;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.server.NXPStandInServer.map;

final class BoltHandlers {

    private static final int INVALID_PARAMETER = 4001;
    private static final int NOT_FOUND = 4004;
    private static final int WRONG_CREDENTIAL = 4010;
    /** The code the SDK's NXToyErrorCode names TOYSERVER_CONSOLE_MAINTENANCE. */
    static final int MAINTENANCE = 5012;

    private final NXPStandInServer server;
    private final Map<Long, Integer> openApiStates = new ConcurrentHashMap<>();
    /** Arena accounts by e-mail or user id: password hash and the user they sign in as. */
    private final Map<String, String[]> arenaAccounts = new ConcurrentHashMap<>();
    private final Map<String, String> arenaCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> memberships = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Object>> primaryPlatforms = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> securityInfos = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> guildChats = new ConcurrentHashMap<>();
    private final AtomicLong nextGuildChatId = new AtomicLong(5001);
    /** Game meta by guid|worldId|characterId. */
    private final Map<String, Map<String, Object>> metaInfos = new ConcurrentHashMap<>();

    BoltHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/enterToy\\.nx", this::enterToy);
        server.on(null, "/sdk/getCountry\\.nx", c -> ok(c, country(c)));
        server.on(null, "/sdk/createNPToken\\.nx", this::createNPToken);
        server.on(null, "/sdk/putFundsSettlementPolicy\\.nx", this::putFundsSettlementPolicy);
        server.on(null, "/sdk/getNxOpenApiPolicy\\.nx", this::getNxOpenApiPolicy);
        server.on(null, "/sdk/putNxOpenApiPolicy\\.nx", this::putNxOpenApiPolicy);
        server.on(null, "/toy/sdk/getEventKeys", this::getEventKeys);
        server.on(null, "/toy/sdk/isExistBatchNotice", c -> ok(c, map("isExist", false, "commId", c.num("commId", 0))));
        server.on(null, "/sdk/arena/sendCodeByEmail\\.nx", this::sendCode);
        server.on(null, "/sdk/arena/verifyCode\\.nx", this::verifyCode);
        server.on(null, "/sdk/arena/signUp\\.nx", this::arenaSignUp);
        server.on(null, "/sdk/arena/sendResetPasswordForSUser\\.nx", this::sendResetPassword);
        server.on(null, "/sdk/arena/verifyResetPassword\\.nx", this::verifyResetPassword);
        server.on(null, "/sdk/arena/verifyUnprotectNUser\\.nx", this::verifyUnprotect);
        server.on(null, "/sdk/getGlobalUserNoByArenaLogin\\.nx", this::arenaLogin);
        server.on(null, "/sdk/linkMembership\\.nx", this::linkMembership);
        server.on(null, "/sdk/conflictUserInfo\\.nx", this::conflictUserInfo);
        server.on(null, "/sdk/updatePrimaryPlatform\\.nx", this::updatePrimaryPlatform);
        server.on(null, "/sdk/getUserSecurityInfoLookup\\.nx", this::securityInfoLookup);
        server.on(null, "/sdk/encryptForIdentityVerification\\.nx", this::encryptForIdentityVerification);
        server.on(null, "/sdk/createKakaoGuildChat\\.nx", this::createGuildChat);
        server.on(null, "/sdk/(join|leave|delete|kickFrom)KakaoGuildChat\\.nx", this::guildChatMember);
        server.on(null, "/sdk/updateKakaoGuildChatProfile\\.nx", this::guildChatMember);
        server.on(null, "/sdk/send(Feed|Template)MessageToKakaoGuildChat\\.nx", this::guildChatMessage);
        server.on(null, "/sdk/(create|get|delete)MetaInfo\\.nx", this::metaInfo);
        server.on(null, "/sdk/getMetaInfoListByNpsns\\.nx", this::metaInfoList);
    }

    /** The Bolt envelope: errorCode 0 and the result (AuthHandlers and PolicyHandlers answer with it too). */
    static void ok(StandInCall c, Object result) throws IOException {
        c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", result));
    }

    static void error(StandInCall c, int code, String text) throws IOException {
        c.reply(200, map("errorCode", code, "errorText", text, "errorDetail", text + " (" + c.path + ")",
                "result", map()));
    }

    /** The request's signed-in user; null after replying the Bolt auth error. */
    static NXPStandInServer.User session(StandInCall c) throws IOException {
        String token = c.token();
        if (c.server.isExpired(token)) {
            error(c, c.server.boltTokenExpiredCode, "token expired");
            return null;
        }
        NXPStandInServer.User user = c.user();
        if (user == null || (!token.isEmpty() && c.server.userForToken(token) == null)) {
            error(c, c.server.boltAuthNotValidCode, "auth not valid");
            return null;
        }
        return user;
    }

    private void enterToy(StandInCall c) throws IOException {
        String maintenanceData = server.maintenanceData;
        if (maintenanceData != null) {
            c.reply(200, map("errorCode", MAINTENANCE, "errorText", "The service is under maintenance.",
                    "errorDetail", "maintenance (" + c.path + ")", "result", map("maintenanceData", maintenanceData)));
            return;
        }
        String serviceId = c.header("x-toy-service-id").isEmpty() ? c.header("gid") : c.header("x-toy-service-id");
        Map<String, Object> service = map("serviceId", serviceId, "clientId", serviceId, "title", serviceId,
                "buildVer", 1, "termsApiVer", c.num("termsApiVer", 0), "policyApiVer", c.num("policyApiVer", 0),
                "networkCheckSampleRate", 0, "useCollectUserActivity", 0,
                "useMemberships", java.util.List.of("103", "9999")); // sign-in types the login selector offers: Google, guest
        service.putAll(server.serviceSettings);
        Map<String, Object> result = new LinkedHashMap<>(country(c));
        result.put("isPrivacyConsigned", 1);
        result.put("userArenaRegion", 0);
        result.put("enablePLexLogging", true);
        result.put("enablePlexLogging", true);
        result.put("enableForcePingLogging", false);
        result.put("service", service);
        result.put("eve", map("domain", server.baseUrl(), "gapi", server.baseUrl())); // Eve pages: WebHandlers
        NXPStandInServer.User user = c.user();
        result.put("termsAgree", user == null ? List.of() : server.termsAgree(user.guid));
        ok(c, result);
    }

    /** Country from the mcc sent, else from the device-country header. */
    private static Map<String, Object> country(StandInCall c) {
        long mcc = c.num("mcc", 0);
        String[] byMcc = switch ((int) mcc) {
            case 450 -> new String[]{"KR", "410"};
            case 440, 441 -> new String[]{"JP", "392"};
            case 310, 311, 312, 313, 314, 315, 316 -> new String[]{"US", "840"};
            case 460, 461 -> new String[]{"CN", "156"};
            case 466 -> new String[]{"TW", "158"};
            case 234, 235 -> new String[]{"GB", "826"};
            case 262 -> new String[]{"DE", "276"};
            case 208 -> new String[]{"FR", "250"};
            default -> null;
        };
        if (byMcc == null) {
            String header = c.header("deviceCountry").isEmpty() ? c.header("acceptCountry") : c.header("deviceCountry");
            return map("country", header.isEmpty() ? "US" : header.toUpperCase(), "countryCode", header.isEmpty() ? 840 : 0);
        }
        return map("country", byMcc[0], "countryCode", Integer.parseInt(byMcc[1]));
    }

    /** A new token for the user of the (possibly expired) token sent, or of the guid header. */
    private void createNPToken(StandInCall c) throws IOException {
        String old = c.token();
        NXPStandInServer.User user = c.user();
        if (user == null) {
            error(c, server.boltAuthNotValidCode, "auth not valid");
            return;
        }
        server.forgetExpired(old);
        ok(c, map("npToken", server.issueToken(user), "npSN", user.npsn, "guid", user.guid));
    }

    private void putFundsSettlementPolicy(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String birth = c.str("birth", "");
        if (!birth.matches("\\d{4}(0?[1-9]|1[0-2])")) {
            error(c, INVALID_PARAMETER, "birth must be yyyyM or yyyyMM");
            return;
        }
        server.fundsBirths.put(user.npsn, birth);
        // 1: of age (18 or more this month), 2: a minor who needs a parent's consent
        java.time.YearMonth born = java.time.YearMonth.of(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(4)));
        ok(c, map("policy", map("type", 3, "status", 1, "termsList", List.of(), "birth", birth,
                "mcc", c.num("mcc", 0), "mnc", c.num("mnc", 0)),
                "isSubscription", born.plusYears(18).isAfter(java.time.YearMonth.now()) ? 2 : 1));
    }

    private void getNxOpenApiPolicy(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user != null) {
            ok(c, map("state", openApiStates.getOrDefault(user.npsn, 0)));
        }
    }

    private void putNxOpenApiPolicy(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        long state = c.num("state", -1);
        if (state < 0 || state > 2) {
            error(c, INVALID_PARAMETER, "state must be 0, 1 or 2");
            return;
        }
        openApiStates.put(user.npsn, (int) state);
        ok(c, map("state", state));
    }

    private void getEventKeys(StandInCall c) throws IOException {
        String serviceId = c.header("x-toy-service-id").isEmpty() ? c.header("gid") : c.header("x-toy-service-id");
        ok(c, map("projectId", serviceId, "eventKeys", server.eventKeys, "marketingTool", server.marketingTool));
    }

    private void sendCode(StandInCall c) throws IOException {
        String email = c.str("email", "");
        if (!email.contains("@")) {
            error(c, INVALID_PARAMETER, "email");
            return;
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        arenaCodes.put(email, code);
        ok(c, map("email", email, "language", c.str("language", ""), "expireSec", 600));
    }

    private boolean codeMatches(StandInCall c) {
        String sent = c.str("verificationCode");
        return sent != null && sent.equals(arenaCodes.get(c.str("email", "")));
    }

    private void verifyCode(StandInCall c) throws IOException {
        if (!codeMatches(c)) {
            error(c, WRONG_CREDENTIAL, "verification code does not match");
            return;
        }
        ok(c, map("email", c.str("email"), "isVerified", true));
    }

    /** Sign-up by e-mail (gateway request, after verifyCode) or by user id. */
    private void arenaSignUp(StandInCall c) throws IOException {
        String id = c.str("email") != null ? c.str("email") : c.str("userID", "");
        if (id.isEmpty() || c.str("passwd", "").isEmpty()) {
            error(c, INVALID_PARAMETER, "id and passwd are needed");
            return;
        }
        NXPStandInServer.User user = server.newUser();
        if (arenaAccounts.putIfAbsent(id, new String[]{c.str("passwd"), user.guid}) != null) {
            error(c, INVALID_PARAMETER, "account exists");
            return;
        }
        ok(c, map("userID", id, "email", id, "guid", user.guid, "npSN", user.npsn, "globalUserNo", user.npsn));
    }

    private void sendResetPassword(StandInCall c) throws IOException {
        String[] account = arenaAccounts.get(c.str("email", ""));
        if (account == null || !account[0].equals(c.str("passwd"))) {
            error(c, WRONG_CREDENTIAL, "wrong email or password");
            return;
        }
        arenaCodes.put(c.str("email"), String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000)));
        account[0] = c.str("newPasswd", account[0]);
        ok(c, map("email", c.str("email")));
    }

    private void verifyResetPassword(StandInCall c) throws IOException {
        String[] account = arenaAccounts.get(c.str("email", ""));
        if (account == null || !codeMatches(c)) {
            error(c, WRONG_CREDENTIAL, "verification code does not match");
            return;
        }
        account[0] = c.str("passwd", account[0]);
        ok(c, map("email", c.str("email")));
    }

    private void verifyUnprotect(StandInCall c) throws IOException {
        String[] account = arenaAccounts.get(c.str("email", ""));
        if (account == null || !codeMatches(c) || !account[0].equals(c.str("passwd"))) {
            error(c, WRONG_CREDENTIAL, "verification failed");
            return;
        }
        ok(c, map("email", c.str("email"), "guid", account[1]));
    }

    private void arenaLogin(StandInCall c) throws IOException {
        String[] account = arenaAccounts.get(c.str("userID", ""));
        if (account == null || !account[0].equals(c.str("passwd"))) {
            error(c, WRONG_CREDENTIAL, "wrong user id or password");
            return;
        }
        NXPStandInServer.User user = server.userForGuid(account[1]);
        ok(c, map("globalUserNo", user.npsn, "npSN", user.npsn, "guid", user.guid,
                "npToken", server.issueToken(user), "uuid", c.str("uuid", "")));
    }

    private void linkMembership(StandInCall c) throws IOException {
        String prevGuid = c.str("prevGuid", "");
        String memberId = c.str("memberId", "");
        if (prevGuid.isEmpty() || memberId.isEmpty()) {
            error(c, INVALID_PARAMETER, "prevGuid and memberId are needed");
            return;
        }
        memberships.put(prevGuid, map("memberId", memberId, "memType", c.num("memType", 0),
                "prevMemberId", c.str("prevMemberId", "")));
        ok(c, map("guid", prevGuid, "memberId", memberId));
    }

    private void conflictUserInfo(StandInCall c) throws IOException {
        NXPStandInServer.User current = server.userForToken(c.str("token", ""));
        if (current == null) {
            error(c, server.boltAuthNotValidCode, "auth not valid");
            return;
        }
        String prevGuid = c.str("prevGuid", "");
        Map<String, Object> linked = memberships.getOrDefault(prevGuid, map());
        ok(c, map("guid", current.guid, "npSN", current.npsn, "prevGuid", prevGuid,
                "prevMemberType", c.num("prevMemberType", 0), "prevMemberId", linked.getOrDefault("memberId", "")));
    }

    private void updatePrimaryPlatform(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        primaryPlatforms.put(user.npsn, map("platformType", c.str("platformType", ""),
                "platformUserId", c.str("platformUserId", ""), "ppToken", c.str("ppToken", "")));
        ok(c, primaryPlatforms.get(user.npsn));
    }

    /** A one-time web token for the identity verification page of the signed-in user. */
    private void encryptForIdentityVerification(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        ok(c, map("state", UUID.randomUUID().toString(), "webToken", "iv-" + user.npsn + "-" + UUID.randomUUID()));
    }

    private void securityInfoLookup(StandInCall c) throws IOException {
        String key = c.str("authIdentifier", "") + "/" + c.str("deviceIdentifier", "");
        Map<String, Object> info = map("authIdentifier", c.str("authIdentifier", ""),
                "deviceIdentifier", c.str("deviceIdentifier", ""), "securityId", c.str("securityId", ""),
                "securityState", c.num("securityState", 0), "updatedAt", Instant.now().toString());
        Map<String, Object> previous = securityInfos.put(key, info);
        Map<String, Object> result = new LinkedHashMap<>(info);
        result.put("previousSecurityState", previous == null ? null : previous.get("securityState"));
        ok(c, result);
    }

    /** Game meta of the guid sent (else the session's) for a world and character. */
    private void metaInfo(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String guid = c.str("guid", user.guid);
        String key = guid + "|" + c.str("worldId", "") + "|" + c.str("characterId", "");
        switch (c.group(1)) {
            case "create" -> {
                metaInfos.put(key, map("guid", guid, "npSN", server.userForGuid(guid).npsn, "worldId", c.str("worldId", ""),
                        "characterId", c.str("characterId", ""), "meta", c.raw("meta"), "updatedAt", Instant.now().toString(),
                        "contents", contents(c.raw("meta"))));
                ok(c, metaInfos.get(key));
            }
            case "delete" -> {
                if (metaInfos.remove(key) == null) {
                    error(c, NOT_FOUND, "no meta info " + key);
                } else {
                    ok(c, map("guid", guid, "worldId", c.str("worldId", ""), "characterId", c.str("characterId", "")));
                }
            }
            default -> {
                Map<String, Object> meta = metaInfos.get(key);
                if (meta == null) {
                    error(c, NOT_FOUND, "no meta info " + key);
                } else {
                    ok(c, meta);
                }
            }
        }
    }

    /** npsns as a JSON list or comma-separated text. */
    private void metaInfoList(StandInCall c) throws IOException {
        if (session(c) == null) {
            return;
        }
        List<String> npsns = new ArrayList<>();
        if (c.raw("npsns") instanceof List<?> list) {
            list.forEach(n -> npsns.add(String.valueOf(n)));
        } else {
            for (String n : c.str("npsns", "").split(",")) {
                npsns.add(n.trim());
            }
        }
        List<Object> found = new ArrayList<>();
        Map<String, List<Object>> byNpsn = new LinkedHashMap<>();
        for (Map<String, Object> meta : metaInfos.values()) {
            if (npsns.contains(String.valueOf(meta.get("npSN")))) {
                found.add(meta);
                byNpsn.computeIfAbsent(String.valueOf(meta.get("npSN")), n -> new ArrayList<>())
                        .addAll((List<?>) meta.get("contents"));
            }
        }
        ok(c, map("metaInfoList", found, "contents", byNpsn));
    }

    /** The meta map sent as the key/value entries the SDK's meta info results read. */
    private static List<Object> contents(Object meta) {
        List<Object> contents = new ArrayList<>();
        if (meta instanceof Map<?, ?> entries) {
            entries.forEach((k, v) -> contents.add(map("key", String.valueOf(k), "value", String.valueOf(v))));
        }
        return contents;
    }

    private static String guildKey(StandInCall c) {
        return c.str("gameWorldId", "") + "/" + c.str("gameGuildId", "");
    }

    private void createGuildChat(StandInCall c) throws IOException {
        if (session(c) == null) {
            return;
        }
        Map<String, Object> members = new LinkedHashMap<>();
        members.put(c.str("createdChatPlayerId", ""), c.str("createdChatPlayerCharacterNickName", ""));
        Map<String, Object> chat = map("guildChatId", nextGuildChatId.getAndIncrement(),
                "gameGuildId", c.str("gameGuildId", ""), "gameGuildName", c.str("gameGuildName", ""),
                "gameWorldId", c.str("gameWorldId", ""), "ownerPlayerId", c.str("createdChatPlayerId", ""),
                "members", members, "messages", new ArrayList<>());
        if (guildChats.putIfAbsent(guildKey(c), chat) != null) {
            error(c, INVALID_PARAMETER, "guild chat exists");
            return;
        }
        ok(c, view(chat));
    }

    @SuppressWarnings("unchecked")
    private void guildChatMember(StandInCall c) throws IOException {
        if (session(c) == null) {
            return;
        }
        Map<String, Object> chat = guildChats.get(guildKey(c));
        if (chat == null) {
            error(c, NOT_FOUND, "no guild chat " + guildKey(c));
            return;
        }
        Map<String, Object> members = (Map<String, Object>) chat.get("members");
        String path = c.path;
        if (path.contains("join")) {
            members.put(c.str("joinChatPlayerId", ""), c.str("joinChatPlayerNickName", ""));
        } else if (path.contains("leave")) {
            members.remove(c.str("playerId", ""));
        } else if (path.contains("kickFrom")) {
            members.remove(c.str("kickNpsn", ""));
        } else if (path.contains("delete")) {
            guildChats.remove(guildKey(c));
        } else if (!members.containsKey(c.str("playerId", ""))) {
            error(c, NOT_FOUND, "player not in guild chat");
            return;
        } else {
            members.put(c.str("playerId"), c.str("playerNickName", ""));
        }
        ok(c, view(chat));
    }

    @SuppressWarnings("unchecked")
    private void guildChatMessage(StandInCall c) throws IOException {
        if (session(c) == null) {
            return;
        }
        Map<String, Object> chat = guildChats.get(guildKey(c));
        if (chat == null || !((Map<String, Object>) chat.get("members")).containsKey(c.str("playerId", ""))) {
            error(c, NOT_FOUND, "no guild chat member " + c.str("playerId", ""));
            return;
        }
        List<Object> messages = (List<Object>) chat.get("messages");
        messages.add(map("playerId", c.str("playerId"), "message", c.str("message"),
                "templateId", c.str("templateId"), "templateArgs", c.raw("templateArgs")));
        Map<String, Object> result = view(chat);
        result.put("messageCount", messages.size());
        ok(c, result);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(Map<String, Object> chat) {
        Map<String, Object> view = new LinkedHashMap<>(chat);
        view.remove("messages");
        view.put("memberCount", ((Map<String, Object>) chat.get("members")).size());
        return view;
    }
}
