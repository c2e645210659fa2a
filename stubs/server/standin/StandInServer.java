/* Stand-in server (stubs/server): the app's own server and its chatbot can't be had here. This
 * small HTTP server answers the endpoints the app calls, computed from the request and data.json,
 * on a free port of this machine. Runs and tests start it and point the "serverUrl", "chatbotUrl"
 * and "sampleReportUrl" settings at url(). */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

    private final HttpServer server;
    private final JSONObject data;
    /** The last profile each user sent, by userID. */
    public final Map<String, JSONObject> profiles = new HashMap<>();
    /** Each request's path and query, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The chatbot behind /bot/session and /bot/response. */
    public final ChatBot chatBot;

    private StandInServer() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        chatBot = new ChatBot(data.getJSONObject("chat"));
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start() throws Exception {
        return new StandInServer();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        synchronized (requests) {
            requests.add(exchange.getRequestURI().toString());
        }
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/zodiac/fetchallhoroscopesfordate":
                    send(exchange, 200, "application/json", horoscopes(query).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/user/profile":
                    JSONObject profile = new JSONObject(body);
                    synchronized (profiles) {
                        profiles.put(profile.optString("userID"), profile);
                    }
                    send(exchange, 200, "application/json", "{\"saved\":true}".getBytes(StandardCharsets.UTF_8));
                    break;
                case "/quotes/today":
                    send(exchange, 200, "application/json", quotes(query).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/news/articles":
                    send(exchange, 200, "application/json", news(query, exchange).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/news/image":
                    try (InputStream in = StandInServer.class.getResourceAsStream("news.png")) {
                        send(exchange, 200, "image/png", in.readAllBytes());
                    }
                    break;
                case "/bot/session":
                    send(exchange, 200, "text/plain", chatBot.session(new JSONObject(body)).getBytes(StandardCharsets.UTF_8));
                    break;
                case "/bot/response":
                    send(exchange, 200, "application/json", chatBot.response(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8));
                    break;
                case "/uc":
                    // the sample reports: the PDF stored beside this class under the asked id
                    try (InputStream in = StandInServer.class.getResourceAsStream(query.get("id") + ".pdf")) {
                        if (in == null) {
                            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        } else {
                            send(exchange, 200, "application/pdf", in.readAllBytes());
                        }
                    }
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every sign's text for the asked day (month from 0), under that day's "MM/dd/yy" key. */
    private JSONArray horoscopes(Map<String, String> query) throws Exception {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Integer.parseInt(query.get("year")), Integer.parseInt(query.get("month")), Integer.parseInt(query.get("day")));
        String key = new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH).format(day.getTime());
        JSONObject texts = data.getJSONObject("horoscopes").getJSONObject(query.get("lang"));
        JSONArray signs = new JSONArray();
        for (Iterator<String> names = texts.keys(); names.hasNext(); ) {
            String sign = names.next();
            signs.put(new JSONObject().put("name", sign)
                    .put("horoscopes", new JSONObject().put(key, texts.getString(sign)).toString()));
        }
        return signs;
    }

    /** The language's quotes as {"quotes":[{"storedQuotes":[{"quote":{...}}, ...]}]}; none: []. */
    private JSONObject quotes(Map<String, String> query) throws Exception {
        JSONArray quotes = new JSONArray();
        JSONArray stored = data.getJSONObject("quotes").optJSONArray(query.get("lang"));
        if (stored != null) {
            JSONArray wrapped = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                wrapped.put(new JSONObject().put("quote", stored.getJSONObject(i)));
            }
            quotes.put(new JSONObject().put("storedQuotes", wrapped));
        }
        return new JSONObject().put("quotes", quotes);
    }

    /** The articles of the asked categories, newest first, from offset, at most count. */
    private JSONArray news(Map<String, String> query, HttpExchange exchange) throws Exception {
        List<String> categories = List.of(query.get("categories").split(","));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "10"));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<JSONObject> matching = new ArrayList<>();
        JSONArray articles = data.getJSONArray("news");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (categories.contains(article.getString("category"))) {
                matching.add(article);
            }
        }
        matching.sort((a, b) -> Integer.compare(a.optInt("ageMinutes"), b.optInt("ageMinutes")));
        JSONArray page = new JSONArray();
        for (int i = offset; i < matching.size() && page.length() < count; i++) {
            JSONObject article = new JSONObject(matching.get(i).toString());
            String id = article.getString("id");
            article.put("publish_time", System.currentTimeMillis() - 60000L * (Integer) article.remove("ageMinutes"));
            article.put("imageUrl", base + "/news/image?id=" + id);
            article.put("articleUrl", base + "/news/article?id=" + id);
            page.put(article);
        }
        return page;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
