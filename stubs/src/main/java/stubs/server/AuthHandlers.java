/*
 * Stand-in for the Bolt/toy server's sign-in paths (ServerType.Bolt): provider sign-in (a guest is kept per device
 * uuid, other providers per provider type and id; Google's needs its id token), logout, user info (a member's with
 * its membership info), unregister, guest backup codes and the game server maintenance check (the service's
 * maintenance, while the server holds one). Users and tokens are the NXPStandInServer's, so later calls see who signed in.
 */
package stubs.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.BoltHandlers.error;
import static stubs.server.BoltHandlers.ok;
import static stubs.server.NXPStandInServer.map;

final class AuthHandlers {

    private static final int LOGIN_TYPE_GUEST = 9999;
    private static final int LOGIN_TYPE_MEMBERSHIP = 1;
    private static final int LOGIN_TYPE_GOOGLE = 103;
    /** The passwd of a sign-in with none: the SHA-512 hash of nothing. */
    private static final String NO_PASSWORD = "cf83e1357eefb8bdf1542850d66d8007d620e4050b5715dc83f4a921d36ce9ce47d0d13c5d85f2b0ff8318d2877eec2f63b931bd47417a81a538327af927da3e";
    private static final int INVALID_PARAMETER = 4001;
    private static final int NOT_FOUND = 4004;
    /** The code the SDK's NXToyErrorCode names WITHDRAWAL_PROCESSING_BY_THE_USER. */
    private static final int WITHDRAWAL_PROCESSING = 5009;

    private final NXPStandInServer server;
    /** Sign-in accounts ("type:id", a guest "9999:uuid") and the user each signs in as. */
    private final Map<String, NXPStandInServer.User> accounts = new ConcurrentHashMap<>();
    /** Guest backup codes and the guest each restores. */
    private final Map<String, NXPStandInServer.User> backupCodes = new ConcurrentHashMap<>();
    private final Set<String> unregisteredGuids = ConcurrentHashMap.newKeySet();

    AuthHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/signIn\\.nx", this::signIn);
        server.on(null, "/sdk/logoutSVC\\.nx", this::logout);
        server.on(null, "/sdk/getUserInfo\\.nx", this::userInfo);
        server.on(null, "/sdk/unregisterSVC\\.nx", this::unregister);
        server.on(null, "/sdk/createMGToken\\.nx", this::createBackupCode);
        server.on(null, "/sdk/validateMGToken\\.nx", this::validateBackupCode);
        server.on(null, "/sdk/migration\\.nx", this::restoreGuest);
        server.on(null, "/sdk/checkMaintenance\\.nx", this::checkMaintenance);
        server.on(null, "/sdk/getUserSecurityInfo\\.nx", this::securityInfo);
    }

    /** The request's signed-in user (not unregistered); null after replying the Bolt auth error. */
    private NXPStandInServer.User session(StandInCall c) throws IOException {
        String token = c.token();
        if (server.isExpired(token)) {
            error(c, server.boltTokenExpiredCode, "token expired");
            return null;
        }
        NXPStandInServer.User user = server.userForToken(token);
        if (user == null || unregisteredGuids.contains(user.guid)) {
            error(c, server.boltAuthNotValidCode, "auth not valid");
            return null;
        }
        return user;
    }

    /** The sign-in reply of every provider: a fresh token for the user, the terms it answered and a member's membership info. */
    void replySignedIn(StandInCall c, NXPStandInServer.User user, int loginResultType) throws IOException {
        String token = server.issueToken(user);
        Map<String, Object> reply = map("guid", user.guid, "npsn", user.npsn, "npToken", token, "token", token,
                "sessionToken", "st-" + UUID.randomUUID().toString().replace("-", ""),
                "npaCode", "npa-" + user.npsn, "umKey", "um-" + user.npsn,
                "loginResultType", loginResultType, "termsAgree", server.termsAgree(user.guid));
        putMembership(reply, user);
        ok(c, reply);
    }

    /** A member of the membership (memType 1) has its membership info (nkUserInfo): its SN and its id as nickname. */
    private void putMembership(Map<String, Object> reply, NXPStandInServer.User user) {
        accounts.forEach((key, account) -> {
            if (account == user && key.startsWith(LOGIN_TYPE_MEMBERSHIP + ":")) {
                reply.put("nkUserInfo", map("NexonSN", user.npsn, "NickName", key.substring(key.indexOf(':') + 1)));
            }
        });
    }

    /** A known account signs in as its user (loginResultType 0), an unknown one as a new user (1). */
    void signIn(StandInCall c) throws IOException {
        long memType = c.num("memType", 0);
        String memID = c.str("id", "");
        String id = memType == LOGIN_TYPE_GUEST && memID.isEmpty() ? c.str("uuid", "") : memID;
        if (memType == 0 || id.isEmpty()) {
            error(c, INVALID_PARAMETER, "memType and id (or a guest's uuid) are required");
            return;
        }
        if (memType == LOGIN_TYPE_GOOGLE && NO_PASSWORD.equals(c.str("passwd", NO_PASSWORD))) {
            error(c, INVALID_PARAMETER, "a Google sign-in needs the account's id token");
            return;
        }
        String key = memType + ":" + id;
        NXPStandInServer.User known = accounts.get(key);
        if (known != null && unregisteredGuids.contains(known.guid)) {
            error(c, WITHDRAWAL_PROCESSING, "withdrawal in process");
            return;
        }
        NXPStandInServer.User user = known != null ? known : accounts.computeIfAbsent(key, k -> server.newUser());
        replySignedIn(c, user, known != null ? 0 : 1);
    }

    /** The token sent stops being valid: the user gets a new one that nobody holds. */
    private void logout(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        server.issueToken(user);
        ok(c, map("guid", user.guid));
    }

    /** The user's guid and npsn, and a member's membership info. */
    private void userInfo(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        Map<String, Object> info = map("guid", user.guid, "npsn", user.npsn);
        putMembership(info, user);
        ok(c, info);
    }

    /**
     * The user leaves the service: its backup codes go and its tokens are refused; its accounts answer that the
     * withdrawal is in process until recover brings it back.
     */
    private void unregister(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        backupCodes.values().removeIf(u -> u == user);
        unregisteredGuids.add(user.guid);
        server.issueToken(user);
        ok(c, map("guid", user.guid));
    }

    /** Cancels the withdrawal of the account's user ("type:id"); false when the account has none in process. */
    boolean recover(String key) {
        NXPStandInServer.User user = accounts.get(key);
        return user != null && unregisteredGuids.remove(user.guid);
    }

    private void createBackupCode(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        backupCodes.put(code, user);
        ok(c, map("mgToken", code));
    }

    private void validateBackupCode(StandInCall c) throws IOException {
        if (!backupCodes.containsKey(c.str("mgToken", ""))) {
            error(c, NOT_FOUND, "unknown backup code");
            return;
        }
        ok(c, map());
    }

    /** Uses up the code; the guest it names becomes the guest of the sending device. */
    private void restoreGuest(StandInCall c) throws IOException {
        NXPStandInServer.User user = backupCodes.remove(c.str("mgToken", ""));
        String uuid = c.str("uuid", "");
        if (user == null || uuid.isEmpty()) {
            error(c, NOT_FOUND, "unknown backup code");
            return;
        }
        accounts.put(LOGIN_TYPE_GUEST + ":" + uuid, user);
        replySignedIn(c, user, 0);
    }

    private void checkMaintenance(StandInCall c) throws IOException {
        String gameServerCode = c.str("gameServerCode", "");
        if (gameServerCode.isEmpty()) {
            error(c, INVALID_PARAMETER, "gameServerCode is required");
            return;
        }
        if (server.maintenanceData != null) {
            error(c, BoltHandlers.MAINTENANCE, "The game server is under maintenance.");
            return;
        }
        ok(c, map("gameServerCode", gameServerCode));
    }

    /** No user of the stand-in has an OTP, so every member is NOT_OTP_USER (0). */
    private void securityInfo(StandInCall c) throws IOException {
        ok(c, map("securityState", 0, "authIdentifier", c.str("authIdentifier", "")));
    }
}
