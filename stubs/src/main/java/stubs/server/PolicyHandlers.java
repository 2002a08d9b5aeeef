/*
 * Stand-in for the Bolt/toy server's user policy paths (ServerType.Bolt): the policy list and the e-mail and phone
 * number (ad text message) policies, get, put and delete. A policy is 1 agreed once a put stored its address, 2
 * (agreement required) after a delete or before any put. The funds settlement policy (type 3) is agreed once
 * putFundsSettlementPolicy stored a birth. Answers use the Bolt envelope of BoltHandlers.
 */
package stubs.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.server.BoltHandlers.error;
import static stubs.server.BoltHandlers.ok;
import static stubs.server.BoltHandlers.session;
import static stubs.server.NXPStandInServer.map;

final class PolicyHandlers {

    private static final int INVALID_PARAMETER = 4001;

    private final NXPStandInServer server;
    /** Registered e-mail address and phone number by npsn. */
    private final Map<Long, String> emails = new ConcurrentHashMap<>();
    private final Map<Long, String> phoneNumbers = new ConcurrentHashMap<>();

    PolicyHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on(null, "/sdk/getPolicyList\\.nx", this::getPolicyList);
        server.on(null, "/sdk/(get|put|delete)EmailPolicy\\.nx", c -> policy(c, 2, emails, "email"));
        server.on(null, "/sdk/(get|put|delete)PhoneNumberPolicy\\.nx", c -> policy(c, 1, phoneNumbers, "phoneNumber"));
    }

    private static Map<String, Object> policy(int type, String title, boolean agreed) {
        return map("type", type, "status", agreed ? 1 : 2, "title", title, "termsList", List.of(),
                "agreeToast", 1, "disagreeToast", 1);
    }

    private void getPolicyList(StandInCall c) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        ok(c, map("mcc", c.num("mcc", 0), "mnc", c.num("mnc", 0), "policyList", List.of(
                policy(1, "Advertisement text message", phoneNumbers.containsKey(user.npsn)),
                policy(2, "Advertisement e-mail", emails.containsKey(user.npsn)),
                policy(3, "Funds settlement age check", server.fundsBirths.containsKey(user.npsn)),
                policy(4, "Advertisement push", true),
                policy(5, "Night push", true),
                policy(6, "Open API data sharing", true))));
    }

    private void policy(StandInCall c, int type, Map<Long, String> store, String key) throws IOException {
        NXPStandInServer.User user = session(c);
        if (user == null) {
            return;
        }
        String value = c.str(key, "");
        switch (c.group(1)) {
            case "put" -> {
                if (value.isEmpty()) {
                    error(c, INVALID_PARAMETER, key + " is needed");
                    return;
                }
                store.put(user.npsn, value);
            }
            case "delete" -> {
                if (!value.isEmpty() && !value.equals(store.get(user.npsn))) {
                    error(c, INVALID_PARAMETER, key + " is not registered");
                    return;
                }
                store.remove(user.npsn);
            }
            default -> {
            }
        }
        String stored = store.get(user.npsn);
        ok(c, map("policy", policy(type, type == 1 ? "Advertisement text message" : "Advertisement e-mail", stored != null),
                key, stored == null ? "" : stored, "isSubscription", stored != null ? 1 : 0));
    }
}
