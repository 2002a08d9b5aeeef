/*
 * Stand-in for the SDK's banner and board web endpoints on the Bolt/toy server (ServerType.Bolt):
 * POST /sdk/getBannerList.nx {groupCode} -> {"bannerList":[..]}, POST /sdk/incrBannerClickCount.nx {groupCode, bannerSn,
 * clickType} (Bolt envelope), and the board pages that the SDK's web dialog opens: GET /web/{page}?bridge=<scheme url>
 * answers a plain HTML page whose script hands the page name to the SDK through that scheme (default
 * nxp://webviewclose). Banners are put in by POST /standin/banners {groupCode, sn, landType, landURL, landInfo}.
 * Eve pages (enter toy names this server as the Eve domain): GET /eve/{placementID}?characterID=..&pageID=.. answers a page
 * whose script hands the SDK's "Eve" JS interface a META link whose meta is "placementID/characterID/visit n".
 * Promotions: POST /standin/promotions {placementId, url} puts a placement's page in; POST /sdk/getPromotion.nx
 * {placementId} answers {placementId, url}, url empty for a placement with none.
 */
package stubs.server;

import static stubs.server.NXPStandInServer.map;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class WebHandlers {

    private static final int NOT_FOUND = 4004;

    private final NXPStandInServer server;
    /** Banners by group code, in the order they were put in. */
    private final Map<Long, List<Map<String, Object>>> banners = new ConcurrentHashMap<>();
    /** Promotion page URLs by placement id. */
    private final Map<String, String> promotions = new ConcurrentHashMap<>();
    /** Visits by page name. */
    private final Map<String, AtomicLong> pageVisits = new ConcurrentHashMap<>();

    WebHandlers(NXPStandInServer server) {
        this.server = server;
    }

    void register() {
        server.on("POST", "/standin/banners", this::putBanner);
        server.on(null, "/sdk/getBannerList\\.nx", this::bannerList);
        server.on(null, "/sdk/incrBannerClickCount\\.nx", this::incrClickCount);
        server.on("GET", "/web/([A-Za-z0-9_-]+)", this::page);
        server.on("GET", "/eve/([A-Za-z0-9_-]+)", this::evePage);
        server.on("POST", "/standin/promotions", c -> {
            promotions.put(c.str("placementId", ""), c.str("url", ""));
            ok(c, map("placementId", c.str("placementId", ""), "url", c.str("url", "")));
        });
        server.on(null, "/sdk/getPromotion\\.nx", c -> ok(c, map("placementId", c.str("placementId", ""),
                "url", promotions.getOrDefault(c.str("placementId", ""), ""))));
    }

    private static void ok(StandInCall c, Object result) throws IOException {
        c.reply(200, map("errorCode", 0, "errorText", "", "errorDetail", "", "result", result));
    }

    private void putBanner(StandInCall c) throws IOException {
        long groupCode = c.num("groupCode", 0);
        Map<String, Object> banner = map("sn", c.num("sn", 0), "landType", c.num("landType", 0),
                "landURL", c.str("landURL", ""), "landInfo", c.str("landInfo", ""),
                "imgLandType", c.num("imgLandType", 0), "imgLandURL", c.str("imgLandURL", ""),
                "imgClickCount", 0L, "btnClickCount", 0L);
        banners.computeIfAbsent(groupCode, g -> new CopyOnWriteArrayList<>()).add(banner);
        ok(c, banner);
    }

    private void bannerList(StandInCall c) throws IOException {
        List<Map<String, Object>> list = banners.getOrDefault(c.num("groupCode", 0), List.of());
        ok(c, map("groupCode", c.num("groupCode", 0), "bannerList", new ArrayList<>(list)));
    }

    private void incrClickCount(StandInCall c) throws IOException {
        long sn = c.num("bannerSn", -1);
        for (Map<String, Object> banner : banners.getOrDefault(c.num("groupCode", 0), List.of())) {
            if (((Long) banner.get("sn")) == sn) {
                String key = c.num("clickType", 0) == 0 ? "imgClickCount" : "btnClickCount";
                synchronized (banner) {
                    banner.put(key, (Long) banner.get(key) + 1);
                }
                ok(c, map("groupCode", c.num("groupCode", 0), "bannerSn", sn, key, banner.get(key)));
                return;
            }
        }
        c.reply(200, map("errorCode", NOT_FOUND, "errorText", "no banner " + sn, "errorDetail", c.path, "result", map()));
    }

    private void page(StandInCall c) throws IOException {
        String name = c.group(1);
        long visits = pageVisits.computeIfAbsent(name, n -> new AtomicLong()).incrementAndGet();
        String bridge = c.query.getOrDefault("bridge", "nxp://webviewclose");
        String target = bridge + "?page=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&visit=" + visits;
        c.replyHtml(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n"
                + "<body><h1>" + name + "</h1><p>visit " + visits + "</p>\n"
                + "<script>window.location.href = '" + target + "';</script>\n</body></html>\n");
    }

    private void evePage(StandInCall c) throws IOException {
        String placement = c.group(1);
        long visits = pageVisits.computeIfAbsent("eve/" + placement, n -> new AtomicLong()).incrementAndGet();
        String meta = placement + "/" + c.query.getOrDefault("characterID", "") + "/visit " + visits;
        String link = server.gson.toJson(map("linkType", 3, "meta", meta)).replace("'", "\\'");
        c.replyHtml(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>eve</title></head>\n"
                + "<body><h1>" + placement + "</h1>\n"
                + "<script>Eve.openLink('" + link + "');</script>\n</body></html>\n");
    }
}
