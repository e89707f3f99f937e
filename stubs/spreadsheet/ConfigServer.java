// Stand-in for the spreadsheet query endpoint (Constant.CONFIG_BASE_URL) that SplashActivity reads
// its ad switches from, which can't be had here. It serves a CSV sheet on 127.0.0.1: each line is a
// row of four cells (Google banner, Google interstitial, Facebook banner, Facebook banner shape).
// Run alone: java stubs/spreadsheet/ConfigServer.java PORT SHEET.csv
package spreadsheet;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

public class ConfigServer {
    /** Serves the sheet at /tq, to GET and POST alike, and answers 404 elsewhere. */
    public static HttpServer start(int port, Path sheet) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tq", exchange -> {
            String rows = Files.readAllLines(sheet).stream()
                    .filter(line -> !line.isBlank())
                    .map(line -> Arrays.stream(line.split(","))
                            .map(cell -> "{\"v\":\"" + cell.trim().replace("\"", "\\\"") + "\"}")
                            .collect(Collectors.joining(",", "{\"c\":[", "]}")))
                    .collect(Collectors.joining(","));
            byte[] body = ("google.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\","
                    + "\"table\":{\"cols\":[{\"id\":\"A\",\"type\":\"string\"},{\"id\":\"B\",\"type\":\"string\"},"
                    + "{\"id\":\"C\",\"type\":\"string\"},{\"id\":\"D\",\"type\":\"string\"}],"
                    + "\"rows\":[" + rows + "]}});").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Sheet " + args[1] + " served at http://127.0.0.1:" + args[0] + "/tq");
    }
}
