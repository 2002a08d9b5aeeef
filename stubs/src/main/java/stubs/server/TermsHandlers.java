/*
 * Stand-in for the Bolt/toy server's terms agreement paths (ServerType.Bolt): the signed-in user's answers to terms
 * (termID -> isAgree) are kept per user; agreeing reissues the user's NP token, agreeing without a token update
 * answers with the token the request came with. The terms lists answer the server's serviceTerms (with the user's
 * answers by game token).
 */
package stubs.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.NXPStandInServer.map;

final class TermsHandlers {

    private final NXPStandInServer server;
    /** Each user's answers, by guid: termID -> isAgree. */
    final Map<String, Map<Integer, Integer>> answers;

    TermsHandlers(NXPStandInServer server) {
        this.server = server;
        this.answers = server.termsAnswers;
    }

    void register() {
        server.on(null, "/sdk/agreeTerms\\.nx", c -> agree(c, true));
        server.on(null, "/sdk/agreeTermsWithoutUpdateToyToken\\.nx", c -> agree(c, false));
        server.on(null, "/sdk/getTermsList\\.nx", c -> c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "",
                "result", map("terms", server.serviceTerms))));
        server.on(null, "/sdk/getTermsListByGameToken\\.nx", this::termsByGameToken);
    }

    private void termsByGameToken(StandInCall c) throws IOException {
        NXPStandInServer.User user = server.userForToken(c.token());
        if (user == null) {
            c.reply(200, map("errorCode", server.boltAuthNotValidCode, "errorText", "auth not valid", "errorDetail", c.path, "result", map()));
            return;
        }
        c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", map("termsAgree", server.termsAgree(user.guid))));
    }

    private void agree(StandInCall c, boolean reissueToken) throws IOException {
        String token = c.token();
        NXPStandInServer.User user = server.isExpired(token) ? null : server.userForToken(token);
        if (user == null) {
            int code = server.isExpired(token) ? server.boltTokenExpiredCode : server.boltAuthNotValidCode;
            c.reply(200, map("errorCode", code, "errorText", "auth not valid", "errorDetail", c.path, "result", map()));
            return;
        }
        Map<Integer, Integer> userAnswers = answers.computeIfAbsent(user.guid, k -> new ConcurrentHashMap<>());
        if (c.raw("termsAgree") instanceof List<?> terms) {
            for (Object term : terms) {
                if (term instanceof Map<?, ?> t && t.get("termID") instanceof Number id && t.get("isAgree") instanceof Number agree) {
                    userAnswers.put(id.intValue(), agree.intValue());
                }
            }
        }
        String npToken = reissueToken ? server.issueToken(user) : token;
        c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", map("npToken", npToken)));
    }
}
