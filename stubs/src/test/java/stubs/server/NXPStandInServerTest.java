/*
 * Test of the stand-in for the SDK's servers (not of the SDK): a stateful pair over HTTP, the Open API policy put
 * then got through the Bolt paths.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class NXPStandInServerTest {

    private static String post(NXPStandInServer server, String path, String token, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setRequestProperty("Authorization", "Toy " + token);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void policyPutThenGet() throws IOException {
        try (NXPStandInServer server = NXPStandInServer.start()) {
            assertTrue(server.baseUrl().startsWith("http://127.0.0.1:"));
            String token = server.issueToken("guid-test");

            assertEquals("{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"state\":0}}",
                    post(server, "/sdk/getNxOpenApiPolicy.nx", token, "{}"));
            post(server, "/sdk/putNxOpenApiPolicy.nx", token, "{\"state\":1}");
            assertEquals("{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{\"state\":1}}",
                    post(server, "/sdk/getNxOpenApiPolicy.nx", token, "{}"));

            String refused = post(server, "/sdk/getNxOpenApiPolicy.nx", "unknown-token", "{}");
            assertTrue(refused, refused.contains("\"errorCode\":" + server.boltAuthNotValidCode));
        }
    }
}
