/*
 * Stand-in for the lottery's results server, which can't be had here. Run with the JDK alone:
 *
 *     java stubs/ResultsServer.java <port> <draws file>
 *
 * The draws file holds one draw a line: its time in epoch milliseconds and its number. It is read
 * anew on each request, and the answer lists the draws whose time t has date1 <= t < date1 + date2
 * (both from the query), oldest first, as {"result":[{"date_time":"..","number":".."}, ..]}.
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ResultsServer {
    public static void main(String[] args) throws Exception {
        Path drawsFile = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            long from = Long.parseLong(query.get("date1"));
            long to = from + Long.parseLong(query.get("date2"));
            List<String[]> draws = new ArrayList<>();
            for (String line : Files.readAllLines(drawsFile)) {
                String[] draw = line.trim().split("\\s+");
                if (draw.length == 2 && from <= Long.parseLong(draw[0]) && Long.parseLong(draw[0]) < to) {
                    draws.add(draw);
                }
            }
            draws.sort(Comparator.comparingLong(draw -> Long.parseLong(draw[0])));
            StringJoiner result = new StringJoiner(",", "{\"result\":[", "]}");
            for (String[] draw : draws) {
                result.add("{\"date_time\":\"" + draw[0] + "\",\"number\":\"" + draw[1] + "\"}");
            }
            byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Results server on port " + args[0] + ", draws from " + drawsFile);
    }
}
