/*
 * Stand-in of the kd.bos platform's OpenAPI host, an example that does the host's part: a JDK
 * HttpServer on port sbd.port (default 8080) serving POST /kapi/v2/sbd/{mapping} with the
 * controllers' @ApiPostMapping methods. The JSON body's keys bind to the method's parameters by name.
 */
package kd.bos.openapi.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import kd.bd.sbd.webapi.controller.BaseDataSearchController;
import kd.bd.sbd.webapi.controller.BaseDataVectorSearchController;
import kd.bd.sbd.webapi.controller.VDBVectorStoreController;
import kd.bd.sbd.webapi.controller.VectorController;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;

public class OpenApiHostExample {

    private static final String PREFIX = "/kapi/v2/sbd/";

    public static void main(String[] args) throws IOException {
        Map<String, Object[]> mappings = new HashMap<>();
        for (Object controller : new Object[] {new BaseDataSearchController(), new BaseDataVectorSearchController(),
            new VDBVectorStoreController(), new VectorController()}) {
            for (Method method : controller.getClass().getMethods()) {
                if (method.isAnnotationPresent(ApiPostMapping.class)) {
                    mappings.put(method.getAnnotation(ApiPostMapping.class).value(), new Object[] {controller, method});
                }
            }
        }
        int port = Integer.parseInt(System.getProperty("sbd.port", "8080"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(PREFIX, exchange -> {
            Object[] target = mappings.get(exchange.getRequestURI().getPath().substring(PREFIX.length()));
            if (target == null || !"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 404, "{}");
                return;
            }
            Object result;
            try {
                JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Method method = (Method) target[1];
                Parameter[] parameters = method.getParameters();
                Object[] arguments = new Object[parameters.length];
                for (int i = 0; i < arguments.length; i++) {
                    arguments[i] = body == null ? null : body.getObject(parameters[i].getName(), parameters[i].getParameterizedType());
                }
                result = method.invoke(target[0], arguments);
            } catch (InvocationTargetException e) {
                result = CustomApiResult.fail("", String.valueOf(e.getCause().getMessage()));
            } catch (Exception e) {
                result = CustomApiResult.fail("", String.valueOf(e.getMessage()));
            }
            answer(exchange, 200, JSON.toJSONString(result));
        });
        server.start();
        System.out.println("OpenAPI host example listening on http://localhost:" + port + PREFIX);
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
