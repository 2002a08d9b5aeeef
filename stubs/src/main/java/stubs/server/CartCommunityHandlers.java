/*
 * Stand-in for the SDK's incart server (ServerType.Incart: POST /v1/cart/init, items, count; errors 4xx with
 * {"error_code":..,"error_message":..,"error_name":..}) and community API server (ServerType.Community: GET
 * /api/v1/community, /api/v1/{board|thread}/{id}/communityInfo, /api/v1/board/{id}/threads; errors 4xx with
 * {"errorCode":..,"error":..,"errorDescription":..}).
 */
package stubs.server;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static stubs.server.NXPStandInServer.map;

/**
 * Answers the cart and community routes from in-memory maps. initCart gives one cart id per owner
 * and shop, where the owner is the user's guid when the token resolves to a user and the raw token
 * otherwise. addItems and count then find that cart by the cart_id parameter, and both need the
 * api-key and token headers. The community routes build a fixed home of three threads, plus pages
 * drawn from thirty threads per board. Cart ids and community ids share one counter that starts at
 * 7001.
 */
final class CartCommunityHandlers {

    private static final int THREADS_PER_BOARD = 30;

    private final NXPStandInServer server;
    /** cart id -> items added; carts by owner (token) and shop. */
    private final Map<String, List<Map<String, Object>>> cartItems = new ConcurrentHashMap<>();
    private final Map<String, String> cartIds = new ConcurrentHashMap<>();
    private final Map<String, Long> communityIds = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(7001);

    CartCommunityHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("POST", "/v1/cart/init", this::initCart);
        server.on("POST", "/v1/cart/items", this::addItems);
        server.on("POST", "/v1/cart/count", this::count);
        server.on("GET", "/api/v1/community", c -> community(c, null, null));
        server.on("GET", "/api/v1/(board|thread)/(\\d+)/communityInfo", c -> community(c, c.group(1), c.group(2)));
        server.on("GET", "/api/v1/board/(\\d+)/threads", this::threads);
    }

    private static void cartError(StandInCall c, int status, String name, String message) throws IOException {
        c.reply(status, map("error_code", status * 100 + 1, "error_message", message, "error_name", name));
    }

    private boolean cartAuthFails(StandInCall c) throws IOException {
        if (c.header("x-inface-api-key").isEmpty() || c.header("token").isEmpty()) {
            cartError(c, 401, "UNAUTHORIZED", "x-inface-api-key and token are needed");
            return true;
        }
        return false;
    }

    private void initCart(StandInCall c) throws IOException {
        if (cartAuthFails(c)) {
            return;
        }
        if (c.header("shop_id").isEmpty()) {
            cartError(c, 400, "INVALID_PARAMETER", "shop_id header is needed");
            return;
        }
        NXPStandInServer.User user = server.userForToken(c.header("token"));
        String owner = (user != null ? user.guid : c.header("token")) + "|" + c.header("shop_id");
        String cartId = cartIds.computeIfAbsent(owner, o -> {
            String id = "cart-" + nextId.getAndIncrement();
            cartItems.put(id, new CopyOnWriteArrayList<>());
            return id;
        });
        c.reply(200, map("cart_id", cartId, "status", "ACTIVE", "shop_id", c.header("shop_id")));
    }

    /** The items of the request's cart; null after replying the auth error or CART_NOT_FOUND. */
    private List<Map<String, Object>> cart(StandInCall c) throws IOException {
        if (cartAuthFails(c)) {
            return null;
        }
        List<Map<String, Object>> items = cartItems.get(c.str("cart_id", ""));
        if (items == null) {
            cartError(c, 404, "CART_NOT_FOUND", "no cart " + c.str("cart_id", ""));
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private void addItems(StandInCall c) throws IOException {
        List<Map<String, Object>> items = cart(c);
        if (items == null) {
            return;
        }
        if (!(c.raw("products") instanceof List<?> products) || products.isEmpty()) {
            cartError(c, 400, "INVALID_PARAMETER", "products is needed");
            return;
        }
        for (Object product : products) {
            items.add((Map<String, Object>) product);
        }
        c.reply(200, map("cart_id", c.str("cart_id"), "count", count(items), "add_path", c.str("add_path", "")));
    }

    private void count(StandInCall c) throws IOException {
        List<Map<String, Object>> items = cart(c);
        if (items == null) {
            return;
        }
        c.reply(200, map("cart_id", c.str("cart_id"), "count", count(items)));
    }

    /** Products in the cart, a product's quantity counted when it gives one. */
    private static int count(List<Map<String, Object>> items) {
        int count = 0;
        for (Map<String, Object> item : items) {
            count += item.get("quantity") instanceof Number n ? n.intValue() : 1;
        }
        return count;
    }

    private static void communityError(StandInCall c, int status, String error, String description) throws IOException {
        c.reply(status, map("errorCode", status, "error", error, "errorDescription", description));
    }

    private void community(StandInCall c, String kind, String id) throws IOException {
        String clientId = c.str("clientId", "");
        String countryCode = c.str("countryCode", "");
        if (clientId.isEmpty()) {
            communityError(c, 400, "invalid_request", "clientId is needed");
            return;
        }
        long communityId = communityIds.computeIfAbsent(clientId, k -> nextId.getAndIncrement());
        long boardId = "board".equals(kind) ? Long.parseLong(id) : 1;
        List<Object> threads = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            threads.add(thread(communityId, boardId, i));
        }
        c.reply(200, map("communityId", communityId, "userTitle", clientId, "languageCode", c.header("locale"),
                "countryCodes", countryCode.isEmpty() ? List.of() : List.of(countryCode), "alias", clientId,
                "moveId", c.num("moveId", 0), "moveTo", kind == null ? "" : kind + "/" + id,
                "communityHome", map("communityId", communityId, "communityHomeType", "TYPE1",
                        "place1", map("banners", List.of(boardBanner(communityId, boardId)), "threads", threads)),
                "regionChangeList", List.of()));
    }

    /** Pages of a board's threads: pageNo (from 1) or after lastKey, pageSize each. */
    private void threads(StandInCall c) throws IOException {
        long boardId = Long.parseLong(c.group(1));
        long pageSize = c.num("pageSize", 25);
        if (pageSize <= 0) {
            communityError(c, 400, "invalid_request", "pageSize must be positive");
            return;
        }
        long first = c.query.containsKey("pageNo") ? (c.num("pageNo", 1) - 1) * pageSize + 1 : 1;
        List<Object> threads = new ArrayList<>();
        for (long n = first; n < first + pageSize && n <= THREADS_PER_BOARD; n++) {
            threads.add(thread(0, boardId, n));
        }
        c.reply(200, map("threads", threads, "totalElements", THREADS_PER_BOARD,
                "totalPages", (THREADS_PER_BOARD + pageSize - 1) / pageSize, "numberOfElements", threads.size(),
                "boardTitle", "Board " + boardId));
    }

    /** The banner that leads to the community's board. */
    private static Map<String, Object> boardBanner(long communityId, long boardId) {
        String date = Instant.ofEpochSecond(1_700_000_000L).toString();
        return map("title", "Board " + boardId, "verticalImageUrl", "", "horizontalImageUrl", "", "webImageUrl", "",
                "linkType", "BOARD", "linkValue", String.valueOf(boardId), "bannerId", communityId * 100 + boardId,
                "exposureType", "ALWAYS", "startDate", date, "endDate", date, "osType", "AOS");
    }

    private static Map<String, Object> thread(long communityId, long boardId, long n) {
        String date = Instant.ofEpochSecond(1_700_000_000L + n * 3600).toString();
        return map("threadId", boardId * 1000 + n, "communityId", communityId, "boardId", boardId, "headlineId", 0,
                "boardTitle", "Board " + boardId, "userId", 1, "threadType", "NORMAL", "title", "Thread " + n,
                "content", "", "tags", List.of(), "summary", "Thread " + n + " of board " + boardId,
                "isSticky", false, "isDelete", false, "isComment", true, "isAdopt", false, "isCommentArea", true,
                "pictureCount", 0, "videoCount", 0, "readCount", 0, "likeCount", 0, "reportCount", 0,
                "commentCount", 0, "surveyStartDate", 0, "surveyEndDate", 0, "responseCount", 0,
                "createDate", date, "modifyDate", date, "threadModifyDate", date, "externalLink", "");
    }
}
