/*
 * Starts a JDK HTTP server on the loopback address with a free port and points RetrofitClient at
 * it through the photomakeover.baseUrl system property. It then checks that a relative @GET path
 * resolves under the base URL's path and that the JSON body is read into SuccessResponse.
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;

/**
 * The web client against a server on this machine's loopback address; no request leaves the machine.
 */
public class RetrofitClientTest {

    interface StatusService {
        @GET("status")
        Call<SuccessResponse> status();
    }

    @Test
    public void serviceCallsTheBaseUrlPathAndReadsSuccess() throws Exception {
        // A one-element array lets the anonymous handler hand the requested path back to the test.
        final String[] path = new String[1];
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                path[0] = exchange.getRequestURI().getPath();
                byte[] body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            // The base URL must end in a slash, which Retrofit requires, so "status" resolves to
            // /service/v1/status; it is set before createService builds the client.
            System.setProperty("photomakeover.baseUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/service/v1/");
            Response<SuccessResponse> response = RetrofitClient.createService(StatusService.class).status().execute();
            assertEquals("/service/v1/status", path[0]);
            assertEquals(1, response.body().getSuccess());
        } finally {
            // Stops at once, waiting for no open exchange.
            server.stop(0);
        }
    }
}
