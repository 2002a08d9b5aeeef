/*
 * Stand-in for the Bolt/toy server's paths of the SDK's sign-in providers: email accounts (registered check,
 * sign-up, sign-in, password reset mail, user info) and membership and Arena id/password sign-in. Accounts live in
 * memory; a sign-in answers a fresh token for the account's user. Every answer is the Bolt envelope, errors included.
 */
package stubs.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.NXPStandInServer.map;

final class ProviderHandlers {

    private static final int INVALID_PARAMETER = 4001;
    private static final int NOT_FOUND = 4004;
    private static final int LOGIN_TYPE_MEMBERSHIP = 1;
    private static final int LOGIN_TYPE_ARENA = 107;
    /** The code the SDK's NXToyErrorCode names EMAIL_LOGIN_PASSWORD_INVALID. */
    private static final int EMAIL_LOGIN_PASSWORD_INVALID = 5014;

    /** Email account: address, password hash and the user it signs in as. */
    private record Account(String email, String passwd, String guid) {
    }

    private final NXPStandInServer server;
    /** Sign-ins of other member types (guest and the rest) go to the account handlers. */
    private final AuthHandlers accounts;
    private final Map<String, Account> emailAccounts = new ConcurrentHashMap<>();
    /** Membership (memType 1) and Arena password hashes by type and id: an id's first sign-in sets it, later ones must give it. */
    private final Map<String, String> membershipPasswords = new ConcurrentHashMap<>();
    /** Password reset mails sent, by address. */
    private final Map<String, Integer> resetMails = new ConcurrentHashMap<>();

    ProviderHandlers(NXPStandInServer server, AuthHandlers accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    void register() {
        server.on(null, "/sdk/isRegisteredNPAA\\.nx", this::isRegistered);
        server.on(null, "/sdk/signUpNPAA\\.nx", this::signUp);
        server.on(null, "/sdk/signIn\\.nx", this::signIn);
        server.on(null, "/sdk/requestResetPasswordNPAA\\.nx", this::requestResetPassword);
        server.on(null, "/sdk/getEmailUserInfo\\.nx", this::emailUserInfo);
    }

    private void reply(StandInCall c, int code, String text, Map<String, Object> fields) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>(map("errorCode", code, "errorText", text,
                "errorDetail", code == 0 ? "" : text + " (" + c.path + ")"));
        body.putAll(fields);
        c.reply(200, body);
    }

    private void isRegistered(StandInCall c) throws IOException {
        String email = c.str("email", "");
        if (!email.contains("@")) {
            reply(c, INVALID_PARAMETER, "email", map("result", map()));
            return;
        }
        reply(c, 0, "", map("result", map("isRegistered", emailAccounts.containsKey(email) ? 1 : 0)));
    }

    private void signUp(StandInCall c) throws IOException {
        String email = c.str("email", "");
        String passwd = c.str("passwd", "");
        if (!email.contains("@") || passwd.isEmpty()) {
            reply(c, INVALID_PARAMETER, "email and passwd are needed", map("result", map()));
            return;
        }
        Account account = new Account(email, passwd, server.newUser().guid);
        if (emailAccounts.putIfAbsent(email, account) != null) {
            reply(c, INVALID_PARAMETER, "account exists", map("result", map()));
            return;
        }
        accounts.replySignedIn(c, server.userForGuid(account.guid), 0);
    }

    /** Sign-in of an email account (memType 4) by address and password hash; other member types to AuthHandlers. */
    private void signIn(StandInCall c) throws IOException {
        long memType = c.num("memType", 0);
        if (memType == LOGIN_TYPE_MEMBERSHIP || memType == LOGIN_TYPE_ARENA) {
            String passwd = c.str("passwd", "");
            if (!passwd.equals(membershipPasswords.computeIfAbsent(memType + ":" + c.str("id", ""), id -> passwd))) {
                reply(c, EMAIL_LOGIN_PASSWORD_INVALID, "wrong password", map("result", map()));
                return;
            }
        }
        if (memType != 4) {
            accounts.signIn(c);
            return;
        }
        Account account = emailAccounts.get(c.str("id", ""));
        if (account == null) {
            reply(c, NOT_FOUND, "no such account", map("result", map()));
            return;
        }
        if (!account.passwd.equals(c.str("passwd"))) {
            reply(c, EMAIL_LOGIN_PASSWORD_INVALID, "wrong password", map("result", map()));
            return;
        }
        accounts.replySignedIn(c, server.userForGuid(account.guid), 0);
    }

    private void requestResetPassword(StandInCall c) throws IOException {
        String email = c.str("email", "");
        if (!emailAccounts.containsKey(email)) {
            reply(c, NOT_FOUND, "no such account", map("result", map()));
            return;
        }
        reply(c, 0, "", map("result", map("email", email, "mailCount", resetMails.merge(email, 1, Integer::sum))));
    }

    /** The email account of the token's user: address and id at the top level, as the SDK reads them. */
    private void emailUserInfo(StandInCall c) throws IOException {
        NXPStandInServer.User user = c.user();
        Account account = user == null ? null : emailAccounts.values().stream()
                .filter(a -> a.guid.equals(user.guid)).findFirst().orElse(null);
        if (account == null) {
            reply(c, server.boltAuthNotValidCode, "auth not valid", map());
            return;
        }
        reply(c, 0, "", map("email", account.email, "extend", map("id", account.email)));
    }
}
