/*
 * A stand-in for the app's backend: it serves the endpoints that com.elridor.apis.AdminAPI calls
 * (under /api/) and the uploaded files (under /userfiles/), keeping all its data in memory.
 * It starts from stubs/backend/seed.json (system property standin.seed overrides that path).
 * Every API answer is JSON with HTTP 200; a bad request gets {"status":false,"message":...}.
 * Only a test's own call to failWith makes a route answer with an HTTP error or drop the connection.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /** Every field of a user object, in the order it is sent. All are strings. */
    private static final String[] USER_JSON = {
            "user_id", "id", "firstname", "lastname", "email", "contact_no", "gender", "status", "dob",
            "height", "weight", "address", "country_id", "state_id", "city_id", "samaj_id",
            "profile_image", "biodata", "kundali", "coutry", "state", "city", "samaj",
            "father_name", "mother_name", "total_members", "has_brothers", "has_sisters",
            "education", "occupation", "view_count"};
    /** Fields computed when sending (from the id and the reference data), never stored. */
    private static final List<String> DERIVED = Arrays.asList("user_id", "coutry", "state", "city", "samaj");
    /** Text parts of register / updateDetails. */
    private static final String[] TEXT_PARTS = {
            "firstname", "lastname", "email", "gender", "dob", "height", "weight", "contact_no",
            "address", "country_id", "state_id", "city_id", "samaj_id", "father_name", "mother_name",
            "total_members", "has_brothers", "has_sisters", "education", "occupation", "status"};
    /** File part name (= user field) to its folder under /userfiles/. */
    private static final Map<String, String> FILE_DIRS = new LinkedHashMap<String, String>();

    static {
        FILE_DIRS.put("profile_image", "ProfileImgs");
        FILE_DIRS.put("biodata", "Biodatas");
        FILE_DIRS.put("kundali", "Kundalies");
    }

    private static final DateTimeFormatter DOB =
            DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final HttpServer server;
    private final ExecutorService pool;
    private final Path uploads;

    // Reference data: id -> name, plus child -> parent ids. Seed order is kept.
    private final Map<String, String> samaj = new LinkedHashMap<String, String>();
    private final Map<String, String> countries = new LinkedHashMap<String, String>();
    private final Map<String, String> states = new LinkedHashMap<String, String>();
    private final Map<String, String> cities = new LinkedHashMap<String, String>();
    private final Map<String, String> stateCountry = new HashMap<String, String>();
    private final Map<String, String> cityState = new HashMap<String, String>();
    private JsonArray smallAds = new JsonArray();
    private JsonArray fullscreenAds = new JsonArray();

    // Mutable state, guarded by this.
    private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();
    private final Map<String, String> otps = new HashMap<String, String>();
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    private int nextId = 1;

    private interface Endpoint {
        JsonObject call(Request request) throws Exception;
    }

    /** A request's fields (query string, form body or multipart text parts) and file parts. */
    private static final class Request {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        final Map<String, FileItem> files = new LinkedHashMap<String, FileItem>();
        String host;

        /** The trimmed field, "" when absent. */
        String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value.trim();
        }

        String need(String name) {
            String value = get(name);
            if (value.isEmpty()) {
                throw new Failure(name + " is required");
            }
            return value;
        }
    }

    /** A bad request: answered with status false and this message. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Failure(String message) {
            super(message);
        }
    }

    // ---- lifecycle ----

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    private Backend(int port) throws IOException {
        loadSeed();
        uploads = Files.createTempDirectory("standin-uploads");
        for (String dir : FILE_DIRS.values()) {
            Files.createDirectories(uploads.resolve(dir));
        }
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-backend");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);

        routes.put("user/sendOTP", this::sendOtp);
        routes.put("user/verifyOTP", this::verifyOtp);
        routes.put("user/register", this::register);
        routes.put("user/updateDetails", this::updateDetails);
        routes.put("user/getHomeScreenMatches", this::matches);
        routes.put("user/getUserDetails", this::userDetails);
        routes.put("user/AddToFavorites", this::addFavorite);
        routes.put("user/RemoveFromFavorites", this::removeFavorite);
        routes.put("user/getFavorites", this::getFavorites);
        routes.put("samaj/getAllSamaj", r -> withData(ok("All samaj"), namedList(samaj, null, null, "samaj")));
        routes.put("area/getCountries", r -> withData(ok("All countries"),
                namedList(countries, null, null, "country_name")));
        routes.put("area/getStateByCountry", r -> children(r, "country_id", countries, states, stateCountry, "state_name"));
        routes.put("area/getCitiesByState", r -> children(r, "state_id", states, cities, cityState, "city_name"));
        routes.put("ads/AllSmallAds", r -> withData(ok("Small ads"), ads(smallAds, r.get("filter"), r.host)));
        routes.put("ads/getFullscreenAds", r -> withData(ok("Full screen ads"), ads(fullscreenAds, "", r.host)));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public synchronized String lastOtp(String mobile) {
        return mobile == null ? null : otps.get(mobile.trim());
    }

    /** From now until reset, route answers with this HTTP status, or with none (connection dropped) for 0. */
    public synchronized void failWith(String route, int code) {
        failures.put(route, code);
    }

    /** Back to the seed: users, favourites, view counts and OTPs; uploaded files and failures are dropped. */
    public synchronized void reset() {
        failures.clear();
        try {
            loadSeed();
            for (String dir : FILE_DIRS.values()) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(uploads.resolve(dir))) {
                    for (Path file : files) {
                        Files.deleteIfExists(file);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        deleteTree(uploads.toFile());
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join(); // until killed
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) {
        Request request = null;
        try {
            String path = exchange.getRequestURI().getPath();
            String route = path.startsWith("/api/") ? path.substring("/api/".length()) : null;
            Endpoint endpoint = route == null ? null : routes.get(route);
            Integer told = endpoint == null ? null : failing(route);
            if (path.startsWith("/userfiles/")) {
                serveFile(exchange, path.substring("/userfiles/".length()));
            } else if (endpoint == null) {
                sendJson(exchange, 404, failure("Unknown path " + path));
            } else if (told != null) {
                if (told > 0) {
                    sendJson(exchange, told, failure("Failing as told"));
                }
            } else {
                JsonObject answer;
                try {
                    request = read(exchange);
                    synchronized (this) {
                        answer = endpoint.call(request);
                    }
                } catch (Failure e) {
                    answer = failure(e.getMessage());
                } catch (Exception e) {
                    answer = failure("Bad request: " + e);
                }
                sendJson(exchange, 200, answer);
            }
        } catch (Exception e) {
            System.err.println("standin: " + exchange.getRequestURI() + " failed: " + e);
        } finally {
            if (request != null) {
                for (FileItem item : request.files.values()) {
                    item.delete();
                }
            }
            exchange.close();
        }
    }

    private synchronized Integer failing(String route) {
        return failures.get(route);
    }

    private Request read(HttpExchange exchange) throws Exception {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null || host.trim().isEmpty() ? "127.0.0.1:" + port() : host.trim();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), request.form);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            Multipart body = Multipart.parse(exchange, uploads.toFile());
            request.form.putAll(body.fields);
            request.files.putAll(body.files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.form);
        }
        return request;
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private void serveFile(HttpExchange exchange, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String dir = slash < 0 ? "" : rest.substring(0, slash);
        String name = slash < 0 ? "" : rest.substring(slash + 1);
        Path file = FILE_DIRS.containsValue(dir) && isPlainName(name) ? uploads.resolve(dir).resolve(name) : null;
        if (file == null || !Files.isRegularFile(file)) {
            sendJson(exchange, 404, failure("No such file: " + rest));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    // ---- endpoints ----

    private JsonObject sendOtp(Request r) {
        String mobile = r.need("mobile_no");
        if (!mobile.matches("\\+?[0-9]{6,15}")) {
            throw new Failure("Invalid mobile number " + mobile);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return ok("OTP sent to " + mobile);
    }

    private JsonObject verifyOtp(Request r) {
        String mobile = r.get("mobile_no");
        String code = otps.get(mobile);
        boolean right = code != null && code.equals(r.get("otp"));
        Map<String, String> user = right ? userByContact(mobile) : null;
        JsonObject answer = right ? ok(user != null ? "OTP verified" : "OTP verified, please register")
                : failure("Invalid OTP");
        answer.addProperty("is_registered", user != null ? 1 : 0);
        answer.add("data", user != null ? single(user, null) : new JsonArray());
        return answer;
    }

    private JsonObject register(Request r) throws Exception {
        r.need("firstname");
        String contact = r.need("contact_no");
        if (userByContact(contact) != null) {
            throw new Failure("Mobile number " + contact + " is already registered");
        }
        Map<String, String> user = new LinkedHashMap<String, String>();
        user.put("id", String.valueOf(nextId));
        user.put("view_count", "0");
        applyParts(user, r);
        users.put(user.get("id"), user);
        nextId++;
        return withData(ok("Registration successful"), single(user, null));
    }

    private JsonObject updateDetails(Request r) throws Exception {
        Map<String, String> user = user(r.need("user_id"));
        if (r.form.containsKey("contact_no")) {
            String contact = r.need("contact_no");
            Map<String, String> owner = userByContact(contact);
            if (owner != null && owner != user) {
                throw new Failure("Mobile number " + contact + " belongs to another user");
            }
        }
        applyParts(user, r);
        return withData(ok("Details updated"), single(user, null));
    }

    /** Copies the text parts that came, then stores each file part that came. */
    private void applyParts(Map<String, String> user, Request r) throws Exception {
        if (!r.get("dob").isEmpty() && age(r.get("dob")) < 0) {
            throw new Failure("dob must be a past date like 5-3-1995, not " + r.get("dob"));
        }
        for (String part : TEXT_PARTS) {
            if (r.form.containsKey(part)) {
                String value = r.get(part);
                if (part.equals("gender") && (value.equalsIgnoreCase("male") || value.equalsIgnoreCase("female"))) {
                    value = value.substring(0, 1).toUpperCase(Locale.ROOT) + value.substring(1).toLowerCase(Locale.ROOT);
                }
                user.put(part, value);
            }
        }
        for (Map.Entry<String, String> kind : FILE_DIRS.entrySet()) {
            FileItem item = r.files.get(kind.getKey());
            if (item != null) {
                String name = item.getName().substring(Math.max(item.getName().lastIndexOf('/'),
                        item.getName().lastIndexOf('\\')) + 1);
                if (!isPlainName(name)) {
                    throw new Failure("Bad file name " + item.getName());
                }
                File target = uploads.resolve(kind.getValue()).resolve(name).toFile();
                Files.deleteIfExists(target.toPath()); // FileItem.write will not overwrite
                item.write(target);
                user.put(kind.getKey(), name);
            }
        }
    }

    private JsonObject matches(Request r) {
        String me = r.get("user_id");
        String gender = r.get("gender");
        String samajId = r.get("samaj_id");
        String keyword = r.get("filter").toLowerCase(Locale.ROOT);
        int from = whole(r.get("start_age"), "start_age", 0);
        int to = whole(r.get("end_age"), "end_age", Integer.MAX_VALUE);
        boolean byAge = !r.get("start_age").isEmpty() || !r.get("end_age").isEmpty();
        JsonArray data = new JsonArray();
        for (Map<String, String> user : users.values()) {
            int age = age(value(user, "dob"));
            if (user.get("id").equals(me)
                    || !gender.isEmpty() && !gender.equalsIgnoreCase(value(user, "gender"))
                    || !samajId.isEmpty() && !samajId.equals(value(user, "samaj_id"))
                    || byAge && (age < 0 || age < from || age > to)
                    || !keyword.isEmpty() && !hasKeyword(user, keyword)) {
                continue;
            }
            data.add(userJson(user, me));
        }
        JsonObject answer = withData(ok(data.size() + " matches found"), data);
        answer.add("ads", ads(smallAds, "", r.host));
        return answer;
    }

    private boolean hasKeyword(Map<String, String> user, String keyword) {
        for (String field : new String[] {"firstname", "lastname", "city", "samaj", "education", "occupation"}) {
            if (field(user, field).toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject userDetails(Request r) {
        Map<String, String> user = user(r.need("user_id"));
        user.put("view_count", String.valueOf(whole(value(user, "view_count"), "view_count", 0) + 1));
        return withData(ok("User details"), single(user, null));
    }

    private JsonObject addFavorite(Request r) {
        String me = user(r.need("user_id")).get("id");
        String other = user(r.need("favorite_id")).get("id");
        if (me.equals(other)) {
            throw new Failure("You can't add yourself to favourites");
        }
        favoritesOf(me).add(other);
        return ok("Added to favourites");
    }

    private JsonObject removeFavorite(Request r) {
        String me = user(r.need("user_id")).get("id");
        String other = user(r.need("favorite_id")).get("id");
        return ok(favoritesOf(me).remove(other) ? "Removed from favourites" : "Was not in favourites");
    }

    private JsonObject getFavorites(Request r) {
        String me = user(r.need("user_id")).get("id");
        JsonArray data = new JsonArray();
        for (String id : favoritesOf(me)) {
            if (users.containsKey(id)) {
                data.add(userJson(users.get(id), me));
            }
        }
        return withData(ok(data.size() + " favourites"), data);
    }

    /** Children of a country / state: [{id, <nameKey>}]; an unknown parent is a failure. */
    private JsonObject children(Request r, String param, Map<String, String> parents,
                                Map<String, String> names, Map<String, String> parentOf, String nameKey) {
        String parent = r.need(param);
        if (!parents.containsKey(parent)) {
            throw new Failure("No data found for " + param + " " + parent);
        }
        return withData(ok("Found for " + param + " " + parent), namedList(names, parentOf, parent, nameKey));
    }

    private static JsonArray namedList(Map<String, String> names, Map<String, String> parentOf, String parent,
                                       String nameKey) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> entry : names.entrySet()) {
            if (parentOf == null || parent.equals(parentOf.get(entry.getKey()))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", entry.getKey());
                item.addProperty(nameKey, entry.getValue());
                list.add(item);
            }
        }
        return list;
    }

    /** Ads with an absolute image URL on this server; filter narrows by title (case-insensitive). */
    private static JsonArray ads(JsonArray source, String filter, String host) {
        JsonArray list = new JsonArray();
        for (JsonElement element : source) {
            JsonObject ad = element.getAsJsonObject();
            String title = text(ad, "title");
            if (title.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))) {
                JsonObject item = new JsonObject();
                item.addProperty("image", "http://" + host + "/userfiles/Ads/" + text(ad, "image"));
                item.addProperty("title", title);
                item.addProperty("description", text(ad, "description"));
                item.addProperty("link", text(ad, "link"));
                list.add(item);
            }
        }
        return list;
    }

    // ---- users ----

    private Map<String, String> user(String id) {
        Map<String, String> user = users.get(id);
        if (user == null) {
            throw new Failure("No user with id " + id);
        }
        return user;
    }

    private Map<String, String> userByContact(String contact) {
        for (Map<String, String> user : users.values()) {
            if (contact.equals(value(user, "contact_no"))) {
                return user;
            }
        }
        return null;
    }

    private Set<String> favoritesOf(String id) {
        Set<String> set = favorites.get(id);
        if (set == null) {
            set = new LinkedHashSet<String>();
            favorites.put(id, set);
        }
        return set;
    }

    private JsonArray single(Map<String, String> user, String viewer) {
        JsonArray list = new JsonArray();
        list.add(userJson(user, viewer));
        return list;
    }

    /** The full user object; is_favorite is 1 when viewer has this user among its favourites. */
    private JsonObject userJson(Map<String, String> user, String viewer) {
        JsonObject json = new JsonObject();
        for (String field : USER_JSON) {
            json.addProperty(field, field(user, field));
        }
        Set<String> mine = viewer == null ? null : favorites.get(viewer);
        json.addProperty("is_favorite", mine != null && mine.contains(user.get("id")) ? 1 : 0);
        return json;
    }

    private String field(Map<String, String> user, String field) {
        switch (field) {
            case "user_id": return value(user, "id");
            case "coutry": return value(countries, value(user, "country_id"));
            case "state": return value(states, value(user, "state_id"));
            case "city": return value(cities, value(user, "city_id"));
            case "samaj": return value(samaj, value(user, "samaj_id"));
            default: return value(user, field);
        }
    }

    private static String value(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /** Whole years since a d-M-yyyy date, or -1 when it is not such a date or lies in the future. */
    private static int age(String dob) {
        try {
            return Math.max(-1, Period.between(LocalDate.parse(dob.trim(), DOB), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private static int whole(String text, String name, int otherwise) {
        try {
            return text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Failure(name + " must be a whole number, not " + text);
        }
    }

    // ---- seed and helpers ----

    private synchronized void loadSeed() throws IOException {
        Path file = Paths.get(System.getProperty("standin.seed", "stubs/backend/seed.json"));
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        } catch (JsonParseException e) {
            throw new IOException("Bad seed file " + file.toAbsolutePath() + ": " + e.getMessage(), e);
        }
        if (seed == null) {
            throw new IOException("Empty seed file " + file.toAbsolutePath());
        }
        for (Map<?, ?> map : Arrays.asList(samaj, countries, states, cities, stateCountry, cityState,
                users, favorites, otps)) {
            map.clear();
        }
        nextId = 1;
        for (JsonElement s : array(seed, "samaj")) {
            samaj.put(text(s.getAsJsonObject(), "id"), text(s.getAsJsonObject(), "samaj"));
        }
        for (JsonElement c : array(seed, "countries")) {
            JsonObject country = c.getAsJsonObject();
            countries.put(text(country, "id"), text(country, "country_name"));
            for (JsonElement s : array(country, "states")) {
                JsonObject state = s.getAsJsonObject();
                states.put(text(state, "id"), text(state, "state_name"));
                stateCountry.put(text(state, "id"), text(country, "id"));
                for (JsonElement t : array(state, "cities")) {
                    cities.put(text(t.getAsJsonObject(), "id"), text(t.getAsJsonObject(), "city_name"));
                    cityState.put(text(t.getAsJsonObject(), "id"), text(state, "id"));
                }
            }
        }
        for (JsonElement u : array(seed, "users")) {
            Map<String, String> user = new LinkedHashMap<String, String>();
            for (String field : USER_JSON) {
                if (!DERIVED.contains(field)) {
                    user.put(field, text(u.getAsJsonObject(), field));
                }
            }
            users.put(user.get("id"), user);
            nextId = Math.max(nextId, whole(user.get("id"), "seed user id", 0) + 1);
        }
        JsonObject favs = seed.has("favorites") ? seed.getAsJsonObject("favorites") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : favs.entrySet()) {
            for (JsonElement id : entry.getValue().getAsJsonArray()) {
                favoritesOf(entry.getKey()).add(id.getAsString());
            }
        }
        smallAds = array(seed, "small_ads");
        fullscreenAds = array(seed, "fullscreen_ads");
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || !element.isJsonArray() ? new JsonArray() : element.getAsJsonArray();
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static boolean isPlainName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    private static JsonObject ok(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", true);
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject failure(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", false);
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject withData(JsonObject answer, JsonArray data) {
        answer.add("data", data);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
