/*
 * Stand-in for the Bolt server's SNS-member links used by the Kakao social features: which Kakao player id
 * (memID) is linked to which account (NPSN). Same envelope as BoltHandlers.
 */
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.NXPStandInServer.map;

final class KakaoHandlers {

    /** The SDK's NXToyErrorCode.INVALID_NPSN: the member id is linked to another account, or to none. */
    private static final int INVALID_NPSN = 5003;

    private final NXPStandInServer server;
    /** NPSN by memType|memID. */
    private final Map<String, Long> links = new ConcurrentHashMap<>();
    /** memID by memType|memberKey. */
    private final Map<String, String> memIdsByKey = new ConcurrentHashMap<>();

    KakaoHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/validateLinkMemIDtoNPSN\\.nx", c -> validate(c, false));
        server.on(null, "/sdk/validateNPSNtoLinkMemID\\.nx", c -> validate(c, true));
        server.on(null, "/sdk/linkKakaoIDtoNPSN\\.nx", this::link);
        server.on(null, "/sdk/unlinkMemIDtoNPSN\\.nx", this::unlink);
        server.on(null, "/sdk/getNPSNs\\.nx", this::npsns);
    }

    private static String key(StandInCall c, String value) {
        return c.str("memType", "") + "|" + value;
    }

    private NXPStandInServer.User session(StandInCall c) throws IOException {
        NXPStandInServer.User user = c.user();
        if (user == null) {
            reply(c, server.boltAuthNotValidCode, "auth not valid", map());
        }
        return user;
    }

    private static void reply(StandInCall c, int code, String text, Object result) throws IOException {
        c.reply(200, map("errorCode", code, "errorText", text, "errorDetail", code == 0 ? "" : text + " (" + c.path + ")",
                "result", result));
    }

    /** linkedToMe: the member id must be linked to the caller; else it must not be linked to anyone else. */
    private void validate(StandInCall c, boolean linkedToMe) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        Long npsn = links.get(key(c, c.str("memID", "")));
        boolean ok = linkedToMe ? npsn != null && npsn == user.npsn : npsn == null || npsn == user.npsn;
        reply(c, ok ? 0 : INVALID_NPSN, ok ? "" : "memID linked to another account", map("npSN", npsn));
    }

    private void link(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String memId = c.str("memID", "");
        links.put(key(c, memId), user.npsn);
        memIdsByKey.put(key(c, c.str("memberKey", "")), memId);
        reply(c, 0, "", map("npSN", user.npsn, "memID", memId));
    }

    private void unlink(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String memId = memIdsByKey.get(key(c, c.str("memberKey", "")));
        if (memId == null || !links.remove(key(c, memId), user.npsn)) {
            reply(c, INVALID_NPSN, "no link for this member key", map());
            return;
        }
        memIdsByKey.remove(key(c, c.str("memberKey", "")));
        reply(c, 0, "", map("memID", memId));
    }

    /** One NPSN per member id sent (0 when unlinked), and the linked ones by member id. */
    private void npsns(StandInCall c) throws IOException {
        if (session(c) == null) {
            return;
        }
        List<Long> npsns = new ArrayList<>();
        Map<String, List<Long>> linkWithSns = new LinkedHashMap<>();
        if (c.raw("memIDs") instanceof List<?> memIds) {
            for (Object memId : memIds) {
                Long npsn = links.get(key(c, String.valueOf(memId)));
                npsns.add(npsn == null ? 0L : npsn);
                if (npsn != null) {
                    linkWithSns.put(String.valueOf(memId), List.of(npsn));
                }
            }
        }
        reply(c, 0, "", map("npSNs", npsns, "linkWithSNS", linkWithSns));
    }
}
