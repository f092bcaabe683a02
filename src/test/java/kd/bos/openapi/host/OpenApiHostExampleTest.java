/*
 * Starts the example OpenAPI host on a free port and drives it over real HTTP. It runs a full init
 * of bd_customer, then a customer search, then a call to a path with no mapping.
 */
package kd.bos.openapi.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class OpenApiHostExampleTest {

    @Test
    void readmeExampleServesFullInitThenSearchCustomer() throws Exception {
        // Port 0 makes the OS pick a free port. The socket closes before main binds that port, and
        // main reads it back from sbd.port.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("sbd.port", String.valueOf(socket.getLocalPort()));
        }
        OpenApiHostExample.main(new String[0]);
        String base = "http://localhost:" + System.getProperty("sbd.port") + "/kapi/v2/sbd/";
        HttpClient client = HttpClient.newHttpClient();
        // Each body wraps the request under key param, because the host binds JSON keys to the
        // controller method's parameters by name.
        String[][] calls = {{"vector/fullInit", "{\"param\": {\"entityName\": \"bd_customer\", \"clearAll\": true}}"},
            {"basedata/searchCustomer", "{\"param\": {\"query\": \"广州南方电子\"}}"}, {"nope", "{}"}};
        HttpResponse<String>[] answers = new HttpResponse[calls.length];
        for (int i = 0; i < calls.length; i++) {
            answers[i] = client.send(HttpRequest.newBuilder(URI.create(base + calls[i][0]))
                .POST(HttpRequest.BodyPublishers.ofString(calls[i][1])).build(), HttpResponse.BodyHandlers.ofString());
        }
        assertTrue(answers[0].body().contains("\"finished\":true"), answers[0].body());
        assertTrue(answers[1].body().startsWith("{\"data\":[{\"id\":203,"), answers[1].body());
        // nope matches no @ApiPostMapping value, so the host answers 404 with an empty JSON
        // object.
        assertEquals(404, answers[2].statusCode());
    }
}
