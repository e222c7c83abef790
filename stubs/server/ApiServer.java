package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavizo.app.network.request.BaseMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's API server, which cannot be had. It answers the {@code api} names the
 * app form-POSTs to {@code ApiConfig.getApiUrl()} from the data file {@code server/api-data.json}
 * on the class path, in the app's envelope {@code {state, msg, data}}: success carries
 * {@link BaseMessage#SUCCESS_FLAG}, a failure another state and a message. State (logins, likes,
 * reservations) lives for the run of one server.
 * <p>
 * Adding an api: write a method {@code Object name(Map<String, String> p) throws Failure} that
 * returns the {@code data} payload (a JsonElement or any object Gson can write) and register it
 * in the constructor's handler map. Use {@link #user} where the api needs a logged-in user,
 * {@link #page} for paged lists, {@link #intParam} for numbers, {@link #fail} for failures.
 */
public class ApiServer {

    public static final int PAGE_SIZE = 12;
    public static final String FAIL_STATE = "error";
    /** The state the app's ApiObserver reads as "log in again". */
    public static final String NO_LOGIN_STATE = "no_login";

    public interface Api {
        Object answer(Map<String, String> p) throws Failure;
    }

    public static class Failure extends Exception {
        final String state;

        Failure(String state, String message) {
            super(message);
            this.state = state;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Api> apis = new HashMap<>();
    /** The data file, changed in place as the run goes on (counts). */
    private final JsonObject data;
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> reserves = new HashMap<>();
    private HttpServer http;

    private ApiServer() {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("server/api-data.json", e);
        }
        apis.put("login", this::login);
        apis.put("user_info", p -> userData(user(p), p.get("token")));
        apis.put("get_find_lunbo", p -> data.get("banners"));
        apis.put("gamelist", this::gameList);
        apis.put("comment_game_anli", this::gameWall);
        apis.put("comment_like", this::like);
        apis.put("reserve_gamelist", this::reserveGameList);
        apis.put("my_reserve", this::myReserve);
        apis.put("reserve", this::reserve);
        apis.put("main_page", p -> extraGame("main_pages", p));
        apis.put("game_album", p -> extraGame("game_albums", p));
    }

    /** Starts a server on the loopback address; port 0 takes a free port. */
    public static ApiServer start(int port) {
        ApiServer server = new ApiServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port, e);
        }
        server.http.createContext("/api", server::handle);
        server.http.start();
        return server;
    }

    /** The api URL to put into the {@code api.url} system property. */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    // ---- transport and envelope ----

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Map<String, String> p = params(exchange);
            Api api = apis.get(p.get("api"));
            if (api == null) {
                throw fail("未知接口：" + p.get("api"));
            }
            JsonElement payload = gson.toJsonTree(api.answer(p));
            answer.addProperty("state", BaseMessage.SUCCESS_FLAG);
            answer.addProperty("msg", "");
            answer.add("data", payload);
        } catch (Failure f) {
            answer.addProperty("state", f.state);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("state", FAIL_STATE);
            answer.addProperty("msg", "服务器错误：" + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The form body's params, and the query string's (for trying the server by hand). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String form : new String[]{query, body.toString("UTF-8")}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    // ---- shared helpers ----

    static Failure fail(String message) {
        return new Failure(FAIL_STATE, message);
    }

    static int intParam(Map<String, String> p, String key, int fallback) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw fail("参数错误：" + key);
        }
    }

    /** The page named by the {@code page} param (1-based, {@value #PAGE_SIZE} a page). */
    static <T> List<T> page(List<T> all, Map<String, String> p) throws Failure {
        int from = (Math.max(intParam(p, "page", 1), 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    /** The user whose {@code uid} and {@code token} the request sends; fails when they don't match a login. */
    JsonObject user(Map<String, String> p) throws Failure {
        Integer uid = tokens.get(p.get("token"));
        if (uid == null || !uid.toString().equals(p.get("uid"))) {
            throw new Failure(NO_LOGIN_STATE, "请先登录");
        }
        return find("users", "uid", uid);
    }

    /** The logged-in user when the request sends a token, else null. */
    JsonObject userIfSent(Map<String, String> p) throws Failure {
        return p.containsKey("token") ? user(p) : null;
    }

    List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String name, String key, int id) {
        for (JsonObject o : objects(name)) {
            if (o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    static int uid(JsonObject user) {
        return user == null ? 0 : user.get("uid").getAsInt();
    }

    // ---- users ----

    private Object login(Map<String, String> p) throws Failure {
        for (JsonObject user : objects("users")) {
            if (user.get("username").getAsString().equals(p.get("username"))) {
                if (!user.get("password").getAsString().equals(p.get("password"))) {
                    throw fail("密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, uid(user));
                return userData(user, token);
            }
        }
        throw fail("用户不存在");
    }

    /** The user as the app's UserInfoVo.DataBean reads it: the record without its password, plus the token. */
    private static JsonObject userData(JsonObject user, String token) {
        JsonObject bean = user.deepCopy();
        bean.remove("password");
        bean.addProperty("token", token);
        return bean;
    }

    // ---- games ----

    private Object gameList(Map<String, String> p) throws Failure {
        int type = intParam(p, "game_type", 0);
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : objects("games")) {
            JsonObject reserve = find("reserve_games", "gameid", game.get("gameid").getAsInt());
            boolean online = reserve == null || onlineDate(reserve) <= startSeconds;
            if (online && (type == 0 || game.get("game_type").getAsInt() == type)) {
                games.add(game);
            }
        }
        if ("ranking".equals(p.get("order"))) {
            games.sort((a, b) -> b.get("play_count").getAsInt() - a.get("play_count").getAsInt());
        }
        return page(games, p);
    }

    // ---- game wall (安利墙) ----

    private Object gameWall(Map<String, String> p) throws Failure {
        int me = uid(userIfSent(p));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : page(objects("comments"), p)) {
            JsonObject game = find("games", "gameid", comment.get("gameid").getAsInt());
            JsonObject author = find("users", "uid", comment.get("uid").getAsInt());
            JsonObject item = comment.deepCopy();
            item.remove("uid");
            item.add("type", game.get("game_type"));
            item.add("gamename", game.get("gamename"));
            item.add("gameicon", game.get("gameicon"));
            item.add("genre_str", game.get("genre_str"));
            JsonObject userInfo = new JsonObject();
            userInfo.add("uid", author.get("uid"));
            userInfo.add("user_name", author.get("user_nickname"));
            userInfo.add("head_icon", author.get("user_icon"));
            item.add("user_info", userInfo);
            item.addProperty("me_like", likers(comment).contains(me) ? 1 : 0);
            items.add(item);
        }
        return items;
    }

    private Set<Integer> likers(JsonObject comment) {
        return likes.computeIfAbsent(comment.get("cid").getAsInt(), k -> new HashSet<>());
    }

    /** The app sends the comment id under an empty key. */
    private Object like(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        JsonObject comment = find("comments", "cid", intParam(p, "", 0));
        if (comment == null) throw fail("点评不存在");
        if (!likers(comment).add(me)) throw fail("已经赞过了");
        comment.addProperty("like_count", comment.get("like_count").getAsInt() + 1);
        return null;
    }

    // ---- reservations (预约) ----

    private long onlineDate(JsonObject reserve) {
        return startSeconds + reserve.get("online_in_days").getAsLong() * 86400;
    }

    private Set<Integer> reserved(int uid) {
        return reserves.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** A SubGameListData.SubGameItem: the reserve record joined with its game, the status for this user. */
    private JsonObject subItem(JsonObject reserve, int uid) {
        JsonObject game = find("games", "gameid", reserve.get("gameid").getAsInt());
        long online = onlineDate(reserve);
        JsonObject item = reserve.deepCopy();
        item.remove("online_in_days");
        item.add("type", game.get("game_type"));
        item.add("name", game.get("gamename"));
        item.add("gameicon", game.get("gameicon"));
        item.add("genre_str", game.get("genre_str"));
        item.addProperty("online_date", String.valueOf(online));
        item.addProperty("online_time", new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(online * 1000)));
        item.addProperty("status", online <= startSeconds ? 10 : reserved(uid).contains(game.get("gameid").getAsInt()) ? 1 : 0);
        return item;
    }

    private Object reserveGameList(Map<String, String> p) throws Failure {
        int me = uid(userIfSent(p));
        List<JsonObject> list = new ArrayList<>();
        JsonArray onlineList = new JsonArray();
        for (JsonObject reserve : objects("reserve_games")) {
            JsonObject item = subItem(reserve, me);
            list.add(item);
            if (item.get("status").getAsInt() == 10) onlineList.add(item);
        }
        JsonObject listData = new JsonObject();
        listData.add("list", gson.toJsonTree(page(list, p)));
        listData.add("online_list", onlineList);
        listData.addProperty("position", onlineList.size() > 0 ? 1 : 0);
        return listData;
    }

    private Object myReserve(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        List<JsonObject> list = new ArrayList<>();
        for (int gameid : reserved(me)) {
            list.add(subItem(find("reserve_games", "gameid", gameid), me));
        }
        return page(list, p);
    }

    /** Toggles the user's reservation: answers op "reserve" or "cancel" and moves the count. */
    private Object reserve(Map<String, String> p) throws Failure {
        int me = uid(user(p));
        int gameid = intParam(p, "gameid", 0);
        JsonObject reserve = find("reserve_games", "gameid", gameid);
        if (reserve == null) throw fail("该游戏不可预约");
        if (onlineDate(reserve) <= startSeconds) throw fail("游戏已上线");
        boolean cancel = !reserved(me).add(gameid);
        if (cancel) reserved(me).remove(gameid);
        reserve.addProperty("reserve_count", reserve.get("reserve_count").getAsInt() + (cancel ? -1 : 1));
        JsonObject subData = new JsonObject();
        subData.addProperty("op", cancel ? "cancel" : "reserve");
        return subData;
    }

    // ---- main pages and game albums (首页、游戏合集) ----

    /** An ExtraGame: the page's title and its games (as MainPageMoreData rows). */
    private Object extraGame(String name, Map<String, String> p) throws Failure {
        for (JsonObject page : objects(name)) {
            if (page.get("id").getAsString().equals(p.get("id"))) {
                JsonArray list = new JsonArray();
                for (JsonElement gameid : page.getAsJsonArray("gameids")) {
                    list.add(find("games", "gameid", gameid.getAsInt()));
                }
                JsonObject extraGame = new JsonObject();
                extraGame.add("title", page.get("title"));
                extraGame.add("list", list);
                return extraGame;
            }
        }
        throw fail("页面不存在");
    }
}
