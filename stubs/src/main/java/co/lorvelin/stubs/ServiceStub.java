/*
 * Stand-in for the maker's REST services the program calls through ServiceUrlLocator (maintenance and
 * upgrade, licence and features, data sync, ESB with its OAuth token, channel service, WeChat and SMS
 * notices, camera registration, images), for the payment gateway of OnlinePaymentService, the camera
 * host of CamServiceImpl and the channel template site. The program is pointed here with
 * -Dpos.service.host=127.0.0.1:<port>. Licence-bound calls always refuse. The payment gateway answers
 * unpaid unless a test marks a pay code paid (markPaid). Everything else is kept in memory and answered
 * from what was sent; packages placed in the folder (client_update/, cam/, channel-template/index.html,
 * wechat-categories.json) are served from it.
 */
package co.lorvelin.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ServiceStub {

    private static ServiceStub shared;

    private final HttpServer server;
    private final File folder;
    private final ObjectMapper json = new ObjectMapper();
    private final XmlMapper xml = new XmlMapper();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> clientVersions = new ConcurrentHashMap<>();
    private final Map<String, String> instructions = new ConcurrentHashMap<>();
    private final Map<String, String> offeredUpgrades = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, List<JsonNode>> kept = new ConcurrentHashMap<>();
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    private final Map<String, String> channelConfigs = new ConcurrentHashMap<>();
    private final Map<String, Token> weChatTokens = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Set<String> paidCodes = ConcurrentHashMap.newKeySet();
    private final Map<String, BigDecimal> payments = new ConcurrentHashMap<>();
    private final Map<String, SyncDb> databases = new ConcurrentHashMap<>();

    private record Token(String realm, String value, long expires) {
    }

    /** One host database of the sync service: the rows uploaded by every licence, in upload order. */
    private static final class SyncDb {
        String state = "open";
        final List<ObjectNode> log = new ArrayList<>();
        final Map<String, Integer> committed = new HashMap<>();
        final Map<String, Set<Integer>> stamped = new HashMap<>();
        final Map<String, Integer> versions = new HashMap<>();
        final Set<String> outOfSync = new HashSet<>();
        final Map<String, ObjectNode> uploadResults = new HashMap<>();
    }

    public ServiceStub(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "service-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            try {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                handle(ex);
            } catch (Exception e) {
                try {
                    error(ex, 500, String.valueOf(e));
                } catch (IOException ignored) {
                    // the answer had already begun
                }
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** One stand-in per test JVM, on a free port, with pos.service.host pointing at it. */
    public static synchronized ServiceStub shared() throws IOException {
        if (shared == null) {
            shared = new ServiceStub(0, Files.createTempDirectory("service-stub").toFile());
            System.setProperty("pos.service.host", "127.0.0.1:" + shared.port());
        }
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received, as "METHOD uri". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** What was kept under a path such as "DB/customer" or "DB/wechat/order/topup". */
    public List<JsonNode> kept(String key) {
        return new ArrayList<>(kept.getOrDefault(key, List.of()));
    }

    /** Test-only: the next payment with this pay code is answered paid. */
    public void markPaid(String payCode) {
        paidCodes.add(payCode);
    }

    private void handle(HttpExchange ex) throws IOException {
        List<String> p = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) {
                p.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        int i;
        if ((i = p.indexOf("fbsync")) >= 0 && p.size() > i + 3) {
            sync(ex, p.get(i + 1), p.get(i + 2), p.get(i + 3), q);
        } else if ((i = p.indexOf("maintenance")) >= 0 && p.size() > i + 1) {
            maintenance(ex, p.subList(i + 1, p.size()), q);
        } else if (p.contains("feature")) {
            refuse(ex, "Features are not granted by this server");
        } else if (!p.isEmpty() && p.get(p.size() - 1).equals("upgrade")) {
            upgrade(ex, method, q);
        } else if (p.size() == 3 && p.get(1).equals("oauth") && p.get(2).equals("token")) {
            token(ex, p.get(0));
        } else if ((i = p.indexOf("customer")) >= 1 && p.get(0).startsWith("esb")) {
            customer(ex, p.get(0), p.get(i - 1));
        } else if ((i = p.indexOf("notify-session-order-paid")) >= 0) {
            error(ex, 404, "Session Id " + (p.size() > i + 1 ? p.get(i + 1) : "") + " unfound.");
        } else if ((i = p.indexOf("channel")) >= 0 && p.size() > i + 2) {
            channel(ex, p.get(i + 1) + "/" + p.get(i + 2), p.subList(i + 3, p.size()), q);
        } else if ((i = Math.max(p.indexOf("wechat"), p.indexOf("sms"))) >= 0 && p.size() > i + 2) {
            notice(ex, p.get(0), p.subList(i, p.size()));
        } else if ((i = p.indexOf("cam")) >= 0 && p.size() > i + 2 && p.get(i + 1).startsWith("register")) {
            register(ex, p.get(i + 1), p.get(i + 2), q);
        } else if ((i = p.indexOf("cam")) >= 0 && p.size() == i + 2 && p.get(i + 1).equals("play.html")) {
            play(ex, q);
        } else if (p.size() == 3 && p.get(0).equals("images")) {
            image(ex, p.get(1), p.get(2));
        } else if ((i = p.indexOf("paymentgateway")) >= 1 && p.size() == i + 2) {
            payment(ex, p.get(i - 1), p.get(i + 1));
        } else if (p.size() == 2 && (p.get(0).equals("client_update") || p.get(0).equals("cam"))) {
            file(ex, new File(new File(folder, p.get(0)), new File(p.get(1)).getName()));
        } else if (!p.isEmpty() && p.get(0).equals("channel-template")) {
            file(ex, new File(folder, "channel-template/index.html"));
        } else if (p.size() == 3 && p.get(0).equals("stub") && p.get(1).equals("sync") && method.equals("PUT")) {
            SyncDb db = db(p.get(2));
            synchronized (db) {
                db.state = body(ex).trim();
                db.outOfSync.clear();
                db.versions.clear();
            }
            send(ex, 200, "text/plain", db.state);
        } else {
            error(ex, 404, "No such service: " + ex.getRequestURI());
        }
    }

    // ----- maintenance, licence and upgrade -----

    private void maintenance(HttpExchange ex, List<String> p, Map<String, String> q) throws IOException {
        String key = p.size() > 2 ? p.get(1) + "/" + p.get(2) : "";
        switch (p.get(0)) {
            case "isAllowSync" -> sendJson(ex, 200, !"denied".equals(db(p.get(1)).state));
            case "checkUpgrade" -> send(ex, 200, "text/plain", latestPackage());
            case "stampClientVersion" -> {
                if (isBlank(q.get("version"))) {
                    error(ex, 400, "version missing");
                } else {
                    clientVersions.put(key, q.get("version"));
                    send(ex, 200, "text/plain", clientVersions.get(key));
                }
            }
            case "instruction" -> {
                String name = key + "/" + p.get(3);
                if (ex.getRequestMethod().equals("DELETE")) {
                    instructions.remove(name);
                } else {
                    instructions.put(name, q.getOrDefault("param", ""));
                }
                sendJson(ex, 200, true);
            }
            case "softwareLicense", "activateTo" -> refuse(ex, "This server holds no licence for " + key);
            case "prepareLocalDatabase", "getLocalDbDetail", "removeLocalDatabase" ->
                    refuse(ex, "No company database is prepared for licence " + q.get("licenseName"));
            default -> error(ex, 404, "No such maintenance call: " + p.get(0));
        }
    }

    private void refuse(HttpExchange ex, String message) throws IOException {
        error(ex, 403, message);
    }

    /** The highest version among the packages "<version>.7z" placed in client_update/, or "". */
    private String latestPackage() {
        String best = "";
        File[] files = new File(folder, "client_update").listFiles((d, n) -> n.matches("\\d+(\\.\\d+)*\\.7z"));
        for (File f : files == null ? new File[0] : files) {
            String v = f.getName().substring(0, f.getName().length() - 3);
            if (best.isEmpty() || compareVersions(v, best) > 0) {
                best = v;
            }
        }
        return best;
    }

    private static int compareVersions(String a, String b) {
        int[] x = Arrays.stream(a.split("\\.")).mapToInt(Integer::parseInt).toArray();
        int[] y = Arrays.stream(b.split("\\.")).mapToInt(Integer::parseInt).toArray();
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void upgrade(HttpExchange ex, String method, Map<String, String> q) throws IOException {
        if (method.equals("DELETE")) {
            String removed = offeredUpgrades.remove(q.getOrDefault("zipFileName", ""));
            send(ex, 200, "text/plain", removed == null ? "" : removed);
            return;
        }
        String from = q.getOrDefault("clientBuildNum", "0");
        String to = q.getOrDefault("upgradeToBuildNum", "");
        String name = to + ".7z";
        if (to.matches("\\d+(\\.\\d+)*") && from.matches("\\d+(\\.\\d+)*") && compareVersions(to, from) > 0
                && new File(folder, "client_update/" + name).isFile()) {
            offeredUpgrades.put(from, name);
            send(ex, 200, "text/plain", name);
        } else {
            send(ex, 200, "text/plain", "");
        }
    }

    // ----- data sync -----

    private SyncDb db(String name) {
        return databases.computeIfAbsent(name, n -> new SyncDb());
    }

    private void sync(HttpExchange ex, String op, String dbName, String licence, Map<String, String> q)
            throws IOException {
        SyncDb db = db(dbName);
        JsonNode entity = read(ex);
        synchronized (db) {
            ObjectNode result = json.createObjectNode();
            switch (op) {
                case "downloadPrep" -> {
                    int version = Integer.parseInt(q.getOrDefault("clientDbVersion", "0"));
                    Integer known = db.versions.get(licence);
                    if (known != null && version < known) {
                        db.outOfSync.add(licence);
                    } else {
                        db.versions.put(licence, version);
                    }
                    send(ex, 200, "text/plain", "");
                    return;
                }
                case "getDownloadEntity" -> {
                    ObjectNode detail = syncRefusal(db, dbName, licence);
                    if (detail != null) {
                        result.set("exceptionDetail", detail);
                    } else {
                        ArrayNode rows = result.putArray("downloadDataEntities");
                        Set<Integer> stamped = db.stamped.getOrDefault(licence, Set.of());
                        for (ObjectNode row : db.log) {
                            if (!row.get("licence").asText().equals(licence) && !stamped.contains(row.get("hostId").asInt())) {
                                rows.addObject().put("syncLogId", row.get("hostId").asInt())
                                        .put("sql", row.get("sql").asText()).set("base64Blobs", row.get("base64Blobs"));
                            }
                        }
                    }
                    result.put("lastUploadUpToCount", db.committed.getOrDefault(licence, 0));
                    result.put("uploadRowBatchSize", 500);
                    result.put("uploadBlobBatchSizeInMb", 5);
                }
                case "upload", "stampSLAOnly" -> {
                    for (JsonNode id : items(entity, "syncLogIdsToStamp")) {
                        db.stamped.computeIfAbsent(licence, l -> new HashSet<>()).add(id.asInt());
                    }
                    if (op.equals("upload")) {
                        ObjectNode detail = syncRefusal(db, dbName, licence);
                        if (detail != null) {
                            result.set("exceptionDetail", detail);
                        } else {
                            for (JsonNode row : items(entity, "uploadDataEntities")) {
                                String part = row.path("sqlPart").asText();
                                ObjectNode stored = json.createObjectNode().put("hostId", db.log.size() + 1).put("licence", licence)
                                        .put("sql", row.path("actionTypeId").asInt() == 3 ? "delete from " + part : part);
                                ArrayNode blobs = stored.putArray("base64Blobs");
                                items(row, "base64Blobs").forEach(b -> blobs.add(b.asText().isEmpty() ? null : b.asText()));
                                // XML drops a lone null blob: one value per $$BLOB$$ placeholder
                                while (blobs.size() < part.split("\\$\\$BLOB\\$\\$", -1).length - 1) {
                                    blobs.addNull();
                                }
                                db.log.add(stored);
                                db.committed.merge(licence, row.path("localSyncLogId").asInt(), Math::max);
                            }
                        }
                        result.put("lastSyncLogIdCommittedOnHost", db.committed.getOrDefault(licence, 0));
                        db.uploadResults.put(licence, result);
                    }
                    send(ex, 200, "text/plain", "");
                    return;
                }
                case "getUploadResult" -> {
                    ObjectNode stored = db.uploadResults.remove(licence);
                    result = stored != null ? stored : result.put("lastSyncLogIdCommittedOnHost", db.committed.getOrDefault(licence, 0));
                }
                case "cancelTask" -> {
                    send(ex, 200, "text/plain", "");
                    return;
                }
                default -> {
                    error(ex, 404, "No such sync call: " + op);
                    return;
                }
            }
            sendJson(ex, 200, result);
        }
    }

    /** 538 for a database set blocked, 534 for a licence whose database went back to an older version. */
    private ObjectNode syncRefusal(SyncDb db, String dbName, String licence) {
        if ("blocked".equals(db.state)) {
            return json.createObjectNode().put("code", 538).put("msg", "Database " + dbName + " is blocked");
        }
        if (db.outOfSync.contains(licence)) {
            return json.createObjectNode().put("code", 534).put("msg", "Database " + dbName + " of " + licence + " is out of sync");
        }
        return null;
    }

    // ----- ESB and OAuth tokens -----

    private void token(HttpExchange ex, String realm) throws IOException {
        Map<String, String> form = query(body(ex));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            sendJson(ex, 401, json.createObjectNode().put("error", "invalid_client"));
            return;
        }
        String grant = form.getOrDefault("grant_type", "");
        // A password grant succeeds for any non-blank username and password, and the Basic header
        // is checked only for its prefix. A real OAuth token endpoint validates both the client
        // and the user credentials.
        boolean ok = grant.equals("password") ? !isBlank(form.get("username")) && !isBlank(form.get("password"))
                : grant.equals("refresh_token") && realm.equals(refreshTokens.remove(form.getOrDefault("refresh_token", "")));
        if (!ok) {
            sendJson(ex, 400, json.createObjectNode().put("error", "invalid_grant"));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, new Token(realm, access, System.currentTimeMillis() + 3600_000));
        refreshTokens.put(refresh, realm);
        sendJson(ex, 200, json.createObjectNode().put("access_token", access).put("refresh_token", refresh)
                .put("token_type", "bearer").put("expires_in", 3600));
    }

    private boolean authorised(HttpExchange ex, String realm) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Token t = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        return t != null && t.realm().equals(realm) && t.expires() > System.currentTimeMillis();
    }

    private void customer(HttpExchange ex, String realm, String dbName) throws IOException {
        if (ex.getRequestMethod().equals("GET")) {
            sendJson(ex, 200, kept(dbName + "/customer"));
        } else if (!authorised(ex, realm)) {
            error(ex, 401, "Bearer token missing or not valid");
        } else {
            JsonNode customer = read(ex);
            keep(dbName + "/customer", customer);
            sendJson(ex, 200, customer);
        }
    }

    // ----- channel service -----

    private void channel(HttpExchange ex, String call, List<String> rest, Map<String, String> q) throws IOException {
        switch (call) {
            case "common/setConfig" -> {
                String key = String.join("/", rest);
                if (ex.getRequestMethod().equals("GET")) {
                    send(ex, channelConfigs.containsKey(key) ? 200 : 404, "application/json", channelConfigs.getOrDefault(key, ""));
                } else {
                    String config = body(ex);
                    json.readTree(config);
                    channelConfigs.put(key, config);
                    send(ex, 200, "text/plain", "");
                }
            }
            case "wechat/getToken" -> {
                if (isBlank(q.get("appId")) || isBlank(q.get("secret"))) {
                    error(ex, 400, "appId and secret are needed");
                    return;
                }
                String key = q.get("companyName") + "/" + q.get("appId");
                Token t = weChatTokens.get(key);
                if (t == null || t.expires() <= System.currentTimeMillis()) {
                    t = new Token(key, UUID.randomUUID().toString(), System.currentTimeMillis() + 7200_000);
                    weChatTokens.put(key, t);
                }
                sendJson(ex, 200, json.createObjectNode().put("token", t.value()).put("expireTime", t.expires()));
            }
            case "wechat/getSubCategory" -> {
                File f = new File(folder, "wechat-categories.json");
                JsonNode tree = f.isFile() ? json.readTree(f) : json.createObjectNode();
                JsonNode children = tree.get(q.getOrDefault("categoryId", ""));
                sendJson(ex, 200, children == null ? json.createArrayNode() : children);
            }
            default -> error(ex, 404, "No such channel call: " + call);
        }
    }

    // ----- WeChat and SMS notices -----

    /** p: wechat|sms, then order[/kind]/{db}, promotion/{db} or {order|promotion}/enable/{db}. */
    private void notice(HttpExchange ex, String realm, List<String> p) throws IOException {
        if (p.get(p.size() - 1).equals("enable")) {
            // a blank database name (a company made without a host) leaves the path ending in /enable/
            p = new ArrayList<>(p);
            p.add("");
        }
        String route = String.join("/", p.subList(0, p.size() - 1));
        String dbName = p.get(p.size() - 1);
        boolean sms = p.get(0).equals("sms");
        if (route.endsWith("/enable")) {
            if (ex.getRequestMethod().equals("GET")) {
                sendJson(ex, 200, flags.getOrDefault(route + "/" + dbName, false));
            } else {
                flags.put(route + "/" + dbName, Boolean.parseBoolean(body(ex).trim()));
                sendJson(ex, 200, flags.get(route + "/" + dbName));
            }
            return;
        }
        if (ex.getRequestMethod().equals("GET")) {
            sendJson(ex, 200, kept(dbName + "/" + route));
            return;
        }
        if (sms && !authorised(ex, realm)) {
            error(ex, 401, "Bearer token missing or not valid");
            return;
        }
        String flag = p.get(0) + "/" + p.get(1) + "/enable/" + dbName;
        if ((sms || p.get(1).equals("promotion")) && !flags.getOrDefault(flag, false)) {
            error(ex, 402, "402 No allowance left for " + route + " of " + dbName);
            return;
        }
        keep(dbName + "/" + route, read(ex));
        send(ex, 200, "text/plain", "");
    }

    // ----- camera registration and camera host -----

    private void register(HttpExchange ex, String kind, String dbName, Map<String, String> q) throws IOException {
        if (isBlank(q.get("deviceSerial")) || isBlank(q.get("validateCode"))) {
            error(ex, 400, "deviceSerial and validateCode are needed");
            return;
        }
        String owner = kind.equals("registerCam") ? q.get("licenseId") : q.get("branchId");
        devices.put(q.get("deviceSerial"), dbName + "/" + kind + "/" + owner);
        send(ex, 200, "text/plain", "");
    }

    private void play(HttpExchange ex, Map<String, String> q) throws IOException {
        String serial = q.getOrDefault("deviceSerial", "");
        String device = devices.get(serial);
        if (device == null || !device.contains("/registerCam/")) {
            send(ex, 404, "text/html", "<html><body>Camera " + html(serial) + " is not registered</body></html>");
        } else {
            send(ex, 200, "text/html", "<html><body><h1>Camera " + html(serial) + "</h1><p>" + html(q.get("from"))
                    + " - " + html(q.get("to")) + "</p></body></html>");
        }
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ----- images: thumbnails of the BLOB_STORAGE rows uploaded by the data sync -----

    private void image(HttpExchange ex, String dbName, String name) throws IOException {
        String id = name.replaceFirst("_thumbnail\\.jpg$", "");
        String blob = null;
        SyncDb db = db(dbName);
        synchronized (db) {
            for (ObjectNode row : db.log) {
                String sql = row.get("sql").asText();
                if (sql.startsWith("update or insert into BLOB_STORAGE ") && id.equals(columns(sql).get("BLOB_STORAGE_ID"))) {
                    for (JsonNode b : row.path("base64Blobs")) {
                        if (!b.isNull() && !b.asText().isEmpty()) {
                            blob = b.asText();
                            break;
                        }
                    }
                }
            }
        }
        BufferedImage image = blob == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(blob)));
        if (image == null) {
            error(ex, 404, "No image " + name);
            return;
        }
        int w = Math.min(120, image.getWidth());
        int h = Math.max(1, image.getHeight() * w / image.getWidth());
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    /** The columns and literal values of "update or insert into T (C1, C2) values (v1, 'v2')". */
    static Map<String, String> columns(String sql) {
        int open = sql.indexOf('(');
        int close = sql.indexOf(')', open);
        String[] names = sql.substring(open + 1, close).split(",\\s*");
        List<String> values = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = sql.indexOf('(', close) + 1; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                if (quoted && i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
                    cur.append(c);
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (!quoted && (c == ',' || c == ')')) {
                values.add(cur.toString().trim());
                cur.setLength(0);
                if (c == ')') {
                    break;
                }
            } else {
                cur.append(c);
            }
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < names.length && i < values.size(); i++) {
            map.put(names[i].trim().toUpperCase(), values.get(i));
        }
        return map;
    }

    // ----- payment gateway -----

    private void payment(HttpExchange ex, String dbName, String op) throws IOException {
        JsonNode request = read(ex);
        String transId = request.path("transId").asText();
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.path("amt").asText());
        } catch (NumberFormatException e) {
            paymentFailure(ex, "Amount missing for " + transId);
            return;
        }
        if (op.equals("pay")) {
            if (transId.isEmpty() || !paidCodes.remove(request.path("payCode").asText())) {
                paymentFailure(ex, "Payment " + transId + " is not paid");
                return;
            }
            payments.put(dbName + "/" + transId, amount);
        } else if (op.equals("refund")) {
            String sale = dbName + "/" + request.path("salesTransId").asText();
            BigDecimal left = payments.get(sale);
            if (left == null || left.compareTo(amount.abs()) < 0) {
                paymentFailure(ex, "Nothing to refund for " + request.path("salesTransId").asText());
                return;
            }
            payments.put(sale, left.subtract(amount.abs()));
        } else {
            error(ex, 404, "No such payment call: " + op);
            return;
        }
        sendJson(ex, 200, json.createObjectNode().put("transId", transId).put("amt", amount.toPlainString()).put("status", op));
    }

    private void paymentFailure(HttpExchange ex, String message) throws IOException {
        ObjectNode body = json.createObjectNode();
        body.putObject("PaymentProcessException").put("message", message).put("generateFailedTransactionPaymentRecord", false);
        sendJson(ex, 402, body);
    }

    // ----- files, with HEAD and single byte ranges -----

    private void file(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            error(ex, 404, "No file " + f.getName());
            return;
        }
        long length = f.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d*-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            start = r[0].isEmpty() ? Math.max(0, length - Long.parseLong(r[1])) : Long.parseLong(r[0]);
            end = r[0].isEmpty() || r[1].isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(r[1]));
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".html") ? "text/html" : "application/octet-stream");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, end - start + 1);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[64 * 1024];
            for (long left = end - start + 1; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                out.write(buf, 0, n);
                left -= n;
            }
        } catch (IOException closedByClient) {
            // a size probe reads the headers and closes
        }
    }

    // ----- helpers -----

    private void keep(String key, JsonNode node) {
        kept.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(node);
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    /** The request body as a tree, from JSON or from XML (the program's RestTemplates write XML). */
    private JsonNode read(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return json.createObjectNode();
        }
        return type.contains("xml") ? xml.readTree(body) : json.readTree(body);
    }

    /** The elements of an array property: a JSON array, or XML's wrapped repeated elements (one is not an array). */
    private static List<JsonNode> items(JsonNode parent, String name) {
        JsonNode node = parent.path(name);
        if (node.isObject() && node.size() == 1 && node.has(name)) {
            node = node.get(name);
        }
        List<JsonNode> list = new ArrayList<>();
        if (node.isArray()) {
            node.forEach(list::add);
        } else if (node.isObject() ? !node.isEmpty() : !node.isMissingNode() && !node.isNull() && !node.asText().isEmpty()) {
            list.add(node);
        }
        return list;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** An error answer whose body the program's error handlers read: a JSON exception with its message. */
    private void error(HttpExchange ex, int status, String message) throws IOException {
        sendJson(ex, status, json.createObjectNode().put("message", message));
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json", json.writeValueAsBytes(body));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=UTF-8"));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
