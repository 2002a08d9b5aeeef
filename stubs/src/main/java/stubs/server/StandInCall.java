/*
 * Stand-in servers' view of one request: path groups, the query (the SDK doesn't URL-encode it), headers, the body
 * (JSON, newline-delimited JSON, form fields, or AES-encrypted JSON when a key is known) and the reply.
 */
package stubs.server;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import javax.crypto.Cipher;

final class StandInCall {

    final NXPStandInServer server;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    /** The body's JSON object (the first one for newline-delimited JSON), or form fields; empty if none. */
    Map<String, Object> body = Collections.emptyMap();
    /** Each line of a newline-delimited JSON body, or the whole body text as one line. */
    final List<String> lines = new ArrayList<>();
    private final HttpExchange exchange;
    private final Matcher matcher;
    private byte[] replyKey;

    StandInCall(NXPStandInServer server, HttpExchange exchange, Matcher matcher) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.matcher = matcher;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            putPairs(rawQuery, query);
        }
        readBody(exchange.getRequestBody().readAllBytes());
    }

    String group(int index) {
        return matcher.group(index);
    }

    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    /** A body value, else a query value, as text (integral numbers without ".0"); null if absent. */
    String str(String key) {
        Object value = body.containsKey(key) ? body.get(key) : query.get(key);
        if (value instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
            return Long.toString(d.longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    String str(String key, String fallback) {
        String value = str(key);
        return value == null ? fallback : value;
    }

    long num(String key, long fallback) {
        try {
            String value = str(key);
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Object raw(String key) {
        return body.get(key);
    }

    /** The SDK token of the request: "Toy"/"Bearer" Authorization, auth-token, npToken or token, header or body. */
    String token() {
        String auth = header("Authorization");
        if (auth.startsWith("Toy ") || auth.startsWith("Bearer ")) {
            return auth.substring(auth.indexOf(' ') + 1).trim();
        }
        for (String name : new String[]{"auth-token", "npToken", "token"}) {
            if (!header(name).isEmpty()) {
                return header(name);
            }
            String value = str(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        String npparams = header("npparams");
        if (!npparams.isEmpty()) {
            for (String text : new String[]{npparams, decodeBase64(npparams)}) {
                try {
                    Map<?, ?> params = server.gson.fromJson(text, Map.class);
                    if (params != null && params.get("npToken") != null) {
                        return String.valueOf(params.get("npToken"));
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    // not this encoding
                }
            }
        }
        return "";
    }

    /** The user the token names, else the user of the guid header; null if neither is there. */
    NXPStandInServer.User user() {
        NXPStandInServer.User user = server.userForToken(token());
        if (user == null && !header("guid").isEmpty()) {
            user = server.userForGuid(header("guid"));
        }
        return user;
    }

    void reply(int status, Object json) throws IOException {
        byte[] bytes = server.gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        if (replyKey != null) {
            bytes = StandInCrypto.aes(replyKey, bytes, Cipher.ENCRYPT_MODE);
            type = "application/octet-stream";
        }
        send(status, type, bytes);
    }

    String remoteAddress() {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    void replyEmpty(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    void replyHtml(int status, String html) throws IOException {
        send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void send(int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private void readBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return;
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            String plain = decrypt(raw);
            if (plain != null) {
                text = plain.trim();
            } else if (text.contains("=") && text.chars().allMatch(c -> c >= 0x20 && c < 0x7f)) {
                Map<String, Object> form = new LinkedHashMap<>();
                putPairs(text, form);
                body = form;
                lines.add(text);
                return;
            }
        }
        try {
            Object parsed = server.gson.fromJson(text, Object.class);
            if (parsed instanceof Map) {
                body = (Map<String, Object>) parsed;
            }
            lines.add(text);
        } catch (JsonParseException e) {
            for (String line : text.split("\n")) {
                if (!line.isBlank()) {
                    lines.add(line.trim());
                }
            }
            if (!lines.isEmpty() && body.isEmpty()) {
                try {
                    Object first = server.gson.fromJson(lines.get(0), Object.class);
                    if (first instanceof Map) {
                        body = (Map<String, Object>) first;
                    }
                } catch (JsonParseException ignored) {
                    // a log line that isn't JSON stays as text
                }
            }
        }
    }

    /** Tries the COMMON key, then the npsn key of the request's user; the key that works encrypts the reply. */
    private String decrypt(byte[] raw) {
        List<byte[]> keys = new ArrayList<>();
        if (server.commonKey != null) {
            keys.add(server.commonKey);
        }
        NXPStandInServer.User user = user();
        if (user != null) {
            keys.add(StandInCrypto.npsnKey(user.npsn));
        }
        for (byte[] key : keys) {
            byte[] plain = StandInCrypto.aes(key, raw, Cipher.DECRYPT_MODE);
            if (plain != null) {
                String text = new String(plain, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    replyKey = key;
                    return text;
                }
            }
        }
        return null;
    }

    private static String decodeBase64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static void putPairs(String text, Map<String, ? super String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                into.put(pair, "");
            }
        }
    }
}
