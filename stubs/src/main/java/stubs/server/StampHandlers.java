/*
 * Stand-in for the SDK's stamp (purchase receipt) server (ServerType.GameStamp): /v1/enter, issue, purchase, finish,
 * stamp/status, restore/mp, histories, market products, product info, check/country and subscriptions. Fields are
 * snake_case (camelCase too where the response class isn't in the code yet); errors are 4xx with
 * {"error_code":..,"error":..,"error_description":..}. A stamp only becomes paid through the client's own purchase call.
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.server.NXPStandInServer.map;

final class StampHandlers {

    private static final int ISSUED = 10;
    private static final int VERIFIED = 40;
    private static final int FINISHED = 50;
    private static final int STOCK_PER_PRODUCT = 10;

    private final NXPStandInServer server;
    private final Map<String, Map<String, Object>> stamps = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    StampHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("GET", "/v1/enter", this::enter);
        server.on("POST", "/v1/check/country", c -> c.reply(200, map("is_purchasable", !c.str("item_code", "").isEmpty(),
                "client_id", c.str("client_id", ""), "user_id", c.str("user_id", ""))));
        server.on("POST", "/v1/issue", this::issue);
        server.on("POST", "/v1/purchase", this::purchase);
        server.on("POST", "/v1/finish", this::finish);
        server.on("POST", "/v1/stamp/status", this::status);
        server.on("POST", "/v1/restore/mp", this::restore);
        server.on("GET", "/v1/histories", this::histories);
        server.on("POST", "/v1/market/([^/]+)/products", this::marketProducts);
        server.on("GET", "/v1/(?!cart/)([^/]+)/product/([^/]+)", this::productInfo);
        server.on("POST", "/v1/subscription/issue", this::subscriptionIssue);
        server.on("POST", "/v1/subscription/link", this::subscriptionLink);
        server.on("GET", "/v1/subscriptions", this::subscriptionList);
    }

    private static void error(StandInCall c, int status, int code, String error, String description) throws IOException {
        c.reply(status, map("error_code", code, "error", error, "error_description", description));
    }

    private boolean missing(StandInCall c, String... keys) throws IOException {
        for (String key : keys) {
            if (c.str(key, "").isEmpty()) {
                error(c, 400, 40001, "invalid_request", key + " is needed");
                return true;
            }
        }
        return false;
    }

    private void enter(StandInCall c) throws IOException {
        if (missing(c, "market_type", "client_id", "package_name")) {
            return;
        }
        c.reply(200, map("client_id", c.str("client_id"), "market_type", c.str("market_type"),
                "package_name", c.str("package_name"), "delivery_v2", true));
    }

    private void issue(StandInCall c) throws IOException {
        if (missing(c, "client_id", "user_id", "market_type", "product_id")) {
            return;
        }
        String stampId = "stamp-" + nextId.getAndIncrement();
        Map<String, Object> stamp = new ConcurrentHashMap<>(map("stamp_id", stampId, "user_id", c.str("user_id"),
                "market_type", c.str("market_type"), "product_id", c.str("product_id"),
                "quantity", (int) c.num("quantity", 1), "service_payload", c.str("service_payload", ""),
                "stamp_payload", c.str("stamp_payload", ""), "tx_status", ISSUED));
        stamps.put(stampId, stamp);
        c.reply(200, map("stamp_id", stampId, "enc_user_id", base64(c.str("user_id")), "payload", c.str("stamp_payload", "")));
    }

    private void purchase(StandInCall c) throws IOException {
        if (missing(c, "stamp_id", "purchase_data")) {
            return;
        }
        Map<String, Object> stamp = stamps.get(c.str("stamp_id"));
        if (stamp == null) {
            error(c, 404, 40401, "not_found", "no stamp " + c.str("stamp_id"));
            return;
        }
        if (!stamp.get("tx_status").equals(ISSUED)) {
            error(c, 409, 40901, "invalid_status", "stamp status is " + stamp.get("tx_status"));
            return;
        }
        String token = "stoken-" + UUID.randomUUID();
        stamp.put("stamp_token", token);
        stamp.put("purchase_data", c.str("purchase_data"));
        stamp.put("delivery_type", c.str("delivery_type", "NORMAL"));
        stamp.put("tx_status", VERIFIED);
        c.reply(200, map("stamp_id", stamp.get("stamp_id"), "stamp_token", token, "stampToken", token, "tx_status", VERIFIED));
    }

    private void finish(StandInCall c) throws IOException {
        if (missing(c, "stamp_token")) {
            return;
        }
        for (Map<String, Object> stamp : stamps.values()) {
            if (c.str("stamp_token").equals(stamp.get("stamp_token"))) {
                stamp.put("tx_status", FINISHED);
                c.reply(200, map("stamp_token", stamp.get("stamp_token"), "finish_type", c.str("finish_type", "")));
                return;
            }
        }
        error(c, 404, 40402, "not_found", "no stamp for the token");
    }

    private void status(StandInCall c) throws IOException {
        Map<String, Object> stamp = stamps.get(c.str("stamp_id", ""));
        if (stamp == null) {
            error(c, 404, 40401, "not_found", "no stamp " + c.str("stamp_id", ""));
            return;
        }
        c.reply(200, map("stamp_id", stamp.get("stamp_id"), "tx_status", stamp.get("tx_status")));
    }

    /** Paid but unfinished stamps of the user. */
    private void restore(StandInCall c) throws IOException {
        if (missing(c, "user_id", "market_type")) {
            return;
        }
        List<Object> restored = new ArrayList<>();
        for (Map<String, Object> stamp : stamps.values()) {
            if (c.str("user_id").equals(stamp.get("user_id")) && stamp.get("tx_status").equals(VERIFIED)) {
                restored.add(map("products", List.of(map("product_id", stamp.get("product_id"), "quantity", stamp.get("quantity"))),
                        "tx_status", VERIFIED, "stamp_id", stamp.get("stamp_id"), "stamp_token", stamp.get("stamp_token"),
                        "service_payload", stamp.get("service_payload"), "stamp_payload", stamp.get("stamp_payload")));
            }
        }
        c.reply(200, map("restore_stamps", restored));
    }

    private void histories(StandInCall c) throws IOException {
        String user = c.str("npsn", "");
        List<Object> histories = new ArrayList<>();
        for (Map<String, Object> stamp : stamps.values()) {
            if (user.equals(stamp.get("user_id")) && ((Integer) stamp.get("tx_status")) >= VERIFIED) {
                histories.add(map("stamp_id", stamp.get("stamp_id"), "product_id", stamp.get("product_id"),
                        "productId", stamp.get("product_id"), "tx_status", stamp.get("tx_status")));
            }
        }
        c.reply(200, map("histories", histories));
    }

    /** pids is a base64 JSON array; every id is a product of the market. */
    private void marketProducts(StandInCall c) throws IOException {
        List<?> pids;
        try {
            pids = server.gson.fromJson(new String(Base64.getDecoder().decode(c.str("pids", "")), StandardCharsets.UTF_8), List.class);
        } catch (RuntimeException e) {
            pids = null;
        }
        if (pids == null) {
            error(c, 400, 40001, "invalid_request", "pids must be a base64 JSON array");
            return;
        }
        c.reply(200, map("market_type", c.group(1), "pids", pids));
    }

    private void productInfo(StandInCall c) throws IOException {
        String productId = c.group(2);
        int sold = 0;
        for (Map<String, Object> stamp : stamps.values()) {
            if (productId.equals(stamp.get("product_id")) && ((Integer) stamp.get("tx_status")) >= VERIFIED) {
                sold += (Integer) stamp.get("quantity");
            }
        }
        int available = Math.max(0, STOCK_PER_PRODUCT - sold);
        c.reply(200, map("market_type", c.group(1), "product_id", productId,
                "available_quantity", available, "availableQuantity", available,
                "multi_quantity_enabled", true, "multiQuantityEnabled", true, "restricted", available == 0));
    }

    private void subscriptionIssue(StandInCall c) throws IOException {
        if (missing(c, "client_id", "user_id", "product_id")) {
            return;
        }
        String id = "sub-" + nextId.getAndIncrement();
        subscriptions.put(id, new ConcurrentHashMap<>(map("subscription_key", id, "product_id", c.str("product_id"),
                "user_id", c.str("user_id"), "state", "ISSUED", "service_payload", c.str("service_payload", ""),
                "purchase_date_ms", "", "expire_date_ms", "", "cancel_date_ms", 0)));
        c.reply(200, map("subscription_id", id, "enc_user_id", base64(c.str("user_id")),
                "payload", c.str("subscription_payload", "")));
    }

    private void subscriptionLink(StandInCall c) throws IOException {
        Map<String, Object> subscription = subscriptions.get(c.str("subscription_id", ""));
        if (subscription == null || c.str("purchase_data", "").isEmpty()) {
            error(c, 404, 40403, "not_found", "no subscription " + c.str("subscription_id", ""));
            return;
        }
        long now = System.currentTimeMillis();
        subscription.put("state", "ACTIVE");
        subscription.put("purchase_date_ms", Long.toString(now));
        subscription.put("expire_date_ms", Long.toString(now + 30L * 24 * 3600 * 1000));
        c.reply(200, map("subscription_id", c.str("subscription_id"), "user_id", subscription.get("user_id")));
    }

    private void subscriptionList(StandInCall c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> subscription : subscriptions.values()) {
            if (c.str("user_id", "").equals(subscription.get("user_id")) && "ACTIVE".equals(subscription.get("state"))) {
                list.add(new LinkedHashMap<>(subscription));
            }
        }
        c.reply(200, map("subscriptions", list));
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
