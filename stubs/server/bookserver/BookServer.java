// Stand-in for the book server that can't be had here: a small HTTP server on a loopback port that answers the app's requests from books.json.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import bookserver.Store.Book;
import bookserver.Store.Chapter;
import bookserver.Store.Comment;
import bookserver.Store.User;

/**
 * The book server the app talks to, rebuilt small: every answer is computed from books.json and
 * from what earlier requests stored. The user is the one whose usercode comes as P30 (query, form
 * field, header or cookie). Start it with {@link #start(int)} or {@link #main(String[])}.
 */
public final class BookServer {

    /** Salt of the reading-reward sign (ReadPresenter.submitReadTime). */
    static final String READ_SALT = "SIGN_SALT_PLACEHOLDER";
    /** Secret of the install-activation sign (HomePresenter.gdtAdActivate). */
    static final String GDT_SECRET = "YOUR_SIGN_SECRET";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Pages pages = new Pages(this);

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw answer: status code, content type, body and extra headers. */
    static final class Resp {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its path, its parameters (query then form, names lower-cased) and the base URL. */
    final class Req {
        final String path;
        final String base;
        final Map<String, String> p = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (!p.containsKey("p30") && cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equalsIgnoreCase("P30")) {
                        p.put("p30", kv[1]);
                    }
                }
            }
            String header = ex.getRequestHeaders().getFirst("P30");
            if (!p.containsKey("p30") && header != null) {
                p.put("p30", header);
            }
        }

        private void parse(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            Map<String, String> seen = new HashMap<>();
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                String k = URLDecoder.decode(kv[0], "UTF-8").toLowerCase();
                if (!seen.containsKey(k)) {
                    seen.put(k, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            p.putAll(seen);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        User user() {
            return store.users.get(s("p30").toLowerCase());
        }

        String sex() {
            String sex = s("sex_flag").isEmpty() ? s("sex") : s("sex_flag");
            return "nan".equals(sex) || "nv".equals(sex) ? sex : "";
        }

        Book book() {
            return store.books.get(i("bid"));
        }
    }

    private BookServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        routes();
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static BookServer start(int port) {
        try {
            last = new BookServer(port);
            return last;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address to give the app as system property dny01.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BookServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("book server stand-in at " + server.baseUrl());
    }

    /** The server started last, which the test methods below act on. */
    private static BookServer last;

    private User user(String usercode) {
        User u = store.users.get(usercode.toLowerCase());
        if (u == null) {
            throw new IllegalArgumentException("no user " + usercode);
        }
        return u;
    }

    /** For tests only: adds coins to a user's balance on the server started last. */
    public static void credit(String usercode, int amount) {
        synchronized (last.store) {
            last.user(usercode).money += amount;
        }
    }

    /** For tests only: the code last sent to the phone (as the app sent it) and not used yet. */
    public static String lastCode(String phone) {
        synchronized (last.store) {
            return last.store.codes.get(phone);
        }
    }

    /** For tests only: a user's coin balance on the server started last. */
    public static int balance(String usercode) {
        synchronized (last.store) {
            return last.user(usercode).money;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.path.toLowerCase());
            synchronized (store) {
                out = h != null ? h.handle(r) : pages.handle(r);
            }
        } catch (Exception e) {
            out = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Resp resp;
        if (out instanceof Resp) {
            resp = (Resp) out;
        } else if (out == null) {
            resp = new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            resp = new Resp(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String message) {
        return o("status", 1, "message", message);
    }

    static Map<String, Object> fail(String message) {
        return o("status", 0, "message", message);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String cover(String base, Book b) {
        return base + "img/cover" + b.bid + ".png";
    }

    static String link(String base, Book b) {
        return base + "books/" + b.bid + ".html";
    }

    String className(Book b) {
        Store.Category c = store.category(b.classid);
        return c == null ? "" : c.name;
    }

    /** Seconds since 1970 of the book's last update (its posttime, at noon UTC). */
    static long updated(Book b) {
        return java.time.LocalDate.parse(b.posttime).atTime(12, 0).toEpochSecond(java.time.ZoneOffset.UTC);
    }

    /** A book as listmodules modules show it. */
    Map<String, Object> content(String base, Book b) {
        String cls = className(b);
        return o("bid", "" + b.bid, "title", b.title, "catename", b.title, "author", b.author,
                "cover", cover(base, b), "imgurl", cover(base, b), "link", link(base, b), "linkmore", link(base, b),
                "intro", b.intro, "desc", b.intro, "classid", b.classid, "classname", cls, "smallclassname", cls,
                "subclassname", cls, "smallsubclassname", cls, "charnum", "" + b.chars(), "tags", b.tags,
                "redTicket", "" + b.redticket, "smalltitle", b.finish == 1 ? "完本" : "连载");
    }

    /** A book as search results and recommendations show it. */
    Map<String, Object> row(String base, Book b) {
        String cover = cover(base, b);
        return o("bid", "" + b.bid, "catename", b.title, "authorname", b.author, "authorid", "" + b.authorid,
                "sex_flag", b.sex, "finish", b.finish, "lzinfo", "" + b.finish, "charnum", "" + b.chars(),
                "updatetime", "" + updated(b), "total_hit", "" + b.hit, "month_hit", "" + b.hit,
                "total_fav", "" + b.fav, "total_flower", "" + b.flower, "redticket", "" + b.redticket,
                "salenum", "" + b.sale, "classid", "" + b.classid, "classname", className(b), "intro", b.intro,
                "bookface", cover, "bigbookface", cover, "midbookface", cover, "smabookface", cover,
                "last_update_title", b.last().title, "chapterid", "" + b.last().cid, "tag", b.tags,
                "url", link(base, b));
    }

    Map<String, Object> userJson(User u, String message) {
        return o("status", 1, "message", message, "uid", "" + u.uid, "username", u.phone == null ? u.nickname : u.phone,
                "nickname", u.nickname, "usercode", u.code, "P30", u.code, "viplevel", u.vip ? 1 : 0, "is_vip", u.vip ? 1 : 0,
                "groupid", u.guest ? 0 : 1, "groupname", u.guest ? "游客" : "会员", "avatar", u.avatar, "isauthor", 0,
                "money", u.money, "egold", u.egold, "redticket", u.redticket, "url", "", "isyouke", u.guest ? 1 : 0);
    }

    private void on(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // store
        on("/listmodules", r -> pages.modules(r));
        on("/clientbanner", r -> {
            String base = r.base;
            List<Object> data = Store.sorted(store.booksOf(r.sex()), Comparator.comparingInt((Book b) -> -b.fav)).stream()
                    .limit(r.s("type").isEmpty() ? 3 : 1)
                    .map(b -> o("imgurl", base + "img/banner" + b.bid + ".png", "clickurl", link(base, b)))
                    .collect(Collectors.toList());
            return o("status", 1, "data", data);
        });
        on("/jifenshopmsg", r -> {
            List<String> lines = new ArrayList<>();
            store.tipLines.values().forEach(lines::addAll);
            store.ticketLines.values().forEach(lines::addAll);
            if (lines.isEmpty()) {
                Store.sorted(store.booksOf(r.sex()), Comparator.comparingInt((Book b) -> -b.hit))
                        .forEach(b -> lines.add("《" + b.title + "》已有" + b.hit + "人在读"));
            }
            return o("status", 1, "data", lines);
        });
        on("/getInformationFlowBooks", r -> {
            String sex = "2".equals(r.s("classid")) ? "nv" : "0".equals(r.s("classid")) ? "nan" : r.sex();
            List<String> liked = java.util.Arrays.asList(r.s("classid2").split(","));
            List<Book> list = Store.sorted(store.booksOf(sex), Comparator
                    .comparingInt((Book b) -> liked.contains("" + b.classid) ? 0 : 1).thenComparingInt(b -> -b.hit));
            int page = Math.max(0, r.i("init"));
            List<Object> content = list.stream().skip(page * 10L).limit(10).map(b -> o("bid", "" + b.bid,
                    "catename", b.title, "intro", b.intro, "faceurl", cover(r.base, b), "total_fav", "" + b.fav,
                    "charnum", "" + b.chars(), "pool_title", b.finish == 1 ? "完本" : "热读",
                    "poolnamecolor", b.finish == 1 ? "2e8b57" : "ff6600", "tags", String.join(",", b.tags)))
                    .collect(Collectors.toList());
            return o("status", 1, "data", o("content", content));
        });
        on("/gethotwordslist", r -> {
            List<String> words = new ArrayList<>(store.data.hotwords);
            words.sort(Comparator.comparingInt(w -> -store.searches.getOrDefault(w, 0)));
            int n = r.i("number") > 0 ? r.i("number") : words.size();
            return o("status", 1, "data", words.stream().limit(n)
                    .map(w -> o("id", "", "name", w, "is_cartoon", "0", "related_page", "")).collect(Collectors.toList()));
        });
        on("/gethotwordsnewlist", r -> o("status", 1, "data",
                Store.sorted(store.booksOf(r.sex()), Comparator.comparingInt((Book b) -> -b.hit)).stream()
                        .map(b -> o("id", "" + b.bid, "name", b.title, "is_cartoon", "0", "related_page", "books/" + b.bid + ".html"))
                        .collect(Collectors.toList())));
        on("/clickhotword", r -> ok(""));
        on("/channelajax/searchapi", r -> {
            String k = r.s("keyword");
            List<Book> list = store.booksOf(r.sex()).stream().filter(b -> !k.isEmpty()
                    && (b.title.contains(k) || b.author.contains(k))).collect(Collectors.toList());
            return o("books", list.stream().filter(b -> b.title.contains(k)).map(b -> b.title).collect(Collectors.toList()),
                    "authors", list.stream().filter(b -> b.author.contains(k)).map(b -> b.author).distinct()
                            .collect(Collectors.toList()));
        });
        on("/getbooks", this::search);

        // book
        on("/clientGetBookInfo", r -> pages.bookInfo(r));
        on("/startread.do", r -> {
            Book b = r.book();
            if (b == null) {
                return fail("图书不存在");
            }
            User u = r.user();
            int chpid = u != null && u.lastRead.containsKey(b.bid) ? u.lastRead.get(b.bid) : b.chapters.get(0).cid;
            return o("status", 1, "data", o("SiteBookID", "" + b.bid, "Name", b.title, "Author", b.author,
                    "Information", "<p>" + b.intro + "</p>", "CategoryID", "" + b.classid, "CategoryName", className(b),
                    "IsFinished", "" + b.finish, "ImageUrl", cover(r.base, b), "ChapterCount", "" + b.chapters.size(),
                    "chpid", "" + chpid));
        });
        on("/clientGetRecommendBook", r -> {
            Book b = r.book();
            List<Book> list = Store.sorted(store.booksOf(b == null ? r.sex() : b.sex), Comparator
                    .comparingInt((Book x) -> b != null && x.classid == b.classid ? 0 : 1).thenComparingInt(x -> -x.hit));
            list.remove(b);
            int n = r.i("pagesize") > 0 ? r.i("pagesize") : 6;
            return o("status", 1, "message", "", "data", list.stream().limit(n).map(x -> row(r.base, x))
                    .collect(Collectors.toList()));
        });
        on("/clientGetBookStatus", r -> {
            Book b = r.book();
            if (b == null) {
                return fail("图书不存在");
            }
            return o("iswholesale", 0, "total_hit", b.hit, "total_comment", "" + store.commentsOf(b.bid, 0).size(),
                    "total_fensi", store.fans.getOrDefault(b.bid, new HashMap<>()).size(), "total_flower", b.flower,
                    "lzinfo", "" + b.finish, "lastupdatechptitle", b.last().title, "lastupdatetime", "" + updated(b),
                    "isFree", false, "end", 0);
        });
        on("/clientGetAuthorOtherBook", r -> {
            Book b = r.book();
            return o("data", b == null ? new ArrayList<>() : store.data.books.stream()
                    .filter(x -> x.authorid == b.authorid && x != b).map(x -> row(r.base, x)).collect(Collectors.toList()));
        });
        on("/clientGetAuthorInfoAndOtherBook", r -> {
            Book b = r.book();
            if (b == null) {
                return fail("图书不存在");
            }
            List<Book> list = store.data.books.stream().filter(x -> x.authorid == b.authorid).collect(Collectors.toList());
            int size = r.i("pagesize") > 0 ? r.i("pagesize") : 10;
            int page = Math.max(1, r.i("pagenum"));
            return o("status", 1, "totalbook", list.size(), "authordata", o("author", b.author,
                    "authorfaceurl", r.base + "img/author" + b.authorid + ".png", "isqianyuestr", "签约作者"),
                    "bookdata", list.stream().skip((page - 1L) * size).limit(size).map(x -> o("bid", "" + x.bid,
                            "catename", x.title, "intro", x.intro, "classname", className(x), "charnum", "" + x.chars(),
                            "total_hit", "" + x.hit, "bookfaceurl", cover(r.base, x))).collect(Collectors.toList()));
        });
        on("/clientSendFlower", r -> {
            Book b = r.book();
            if (r.user() == null || b == null) {
                return fail("请先登录");
            }
            b.flower += Math.max(1, r.i("num"));
            return o("status", 1, "message", "点赞成功", "flowernum", "" + b.flower);
        });
        on("/clientGetDaShangPrize", r -> o("status", 1, "data", store.data.gifts.stream().map(g -> o("id", "" + g.id,
                "name", g.name, "price", g.price, "integral", "" + g.price / 10, "realimg", r.base + "img/gift" + g.id + ".png"))
                .collect(Collectors.toList())));
        on("/clientDaShang", this::tip);
        on("/clientSendRedTicket", r -> {
            User u = r.user();
            Book b = r.book();
            int n = r.i("num");
            if (u == null || b == null) {
                return fail("请先登录");
            }
            if (n <= 0 || u.redticket < n) {
                return fail("红票不足");
            }
            u.redticket -= n;
            b.redticket += n;
            store.ticketLines.computeIfAbsent(b.bid, k -> new ArrayList<>()).add(0, u.nickname + " 投了" + n + "张红票");
            return ok("投票成功，感谢支持");
        });
        on("/clientGetBookDaShang", r -> o("status", 1, "data", ("dashang".equals(r.s("type")) ? store.tipLines
                : store.ticketLines).getOrDefault(r.i("bid"), new ArrayList<>())));
        on("/clientGetRedTicketInfo", r -> {
            Book b = r.book();
            User u = r.user();
            return b == null ? fail("图书不存在") : o("status", 1, "data", "本书已获得" + b.redticket + "张红票"
                    + (u == null ? "" : "，你还有" + u.redticket + "张") + "。每日签到可得红票。");
        });
        on("/Bookajax/getOrderInfo.do", r -> {
            Book b = r.book();
            User u = r.user();
            if (b == null) {
                return fail("图书不存在");
            }
            int need = store.unbought(u, b.chapters.get(0), Integer.MAX_VALUE).stream().mapToInt(store::price).sum();
            return o("is_vip", u != null && u.vip ? 1 : 0,
                    "free_chapter_count", (int) b.chapters.stream().filter(c -> c.vip == 0).count(),
                    "have_download_num", u == null ? 0 : u.downloads, "total_download_num", store.data.vip_downloads,
                    "need_total_money", need, "free", need == 0, "insufficient", u == null || u.money < need);
        });
        on("/userajax/insertfav.do", this::addShelf);
        on("/addbookbshelf.do", this::addShelf);
        on("/Bookajax/getversion.do", r -> {
            // an update when the data's release is newer than the version code the app sends
            Store.Version v = store.data.version;
            if (r.i("curver") >= v.code) {
                return fail("已是最新版本");
            }
            return o("status", 1, "message", v.info, "version", v.name, "VersionCode", v.code, "versioninside", v.code,
                    "VersionInfo", v.info, "forceupdate", v.force, "url", r.base + "apk/dny01-" + v.code + ".apk");
        });
        // the file that getversion.do announces; no build of the release can be had here, so it holds its name and notes
        on("/apk/dny01-" + store.data.version.code + ".apk", r -> new Resp(200, "application/vnd.android.package-archive",
                (store.data.version.name + "\n" + store.data.version.info).getBytes(StandardCharsets.UTF_8)));
        on("/Bookajax/getchapternum.do", r -> o("list", java.util.Arrays.stream(r.s("bids").split("~"))
                .map(s -> store.books.get(Store.toInt(s))).filter(b -> b != null)
                .map(b -> o("SiteBookID", b.bid, "ChapterCount", b.chapters.size())).collect(Collectors.toList())));
        on("/restsajax/getfenxiang", r -> {
            Book b = r.book();
            if (b == null) {
                return o("stauts", 0, "status", 0, "message", "图书不存在");
            }
            return o("stauts", 1, "status", 1, "message", "", "catename", b.title, "desc", b.intro,
                    "imgurl", cover(r.base, b), "url", link(r.base, b));
        });

        // reading
        on("/Bookajax/downloadchapterlist.do", r -> {
            Book b = r.book();
            User u = r.user();
            return b == null ? new ArrayList<>() : b.chapters.stream().map(c -> chapter(c, u, false)).collect(Collectors.toList());
        });
        on("/Bookajax/downloadchapter.do", this::downloadChapter);
        on("/counttip.do", r -> {
            Book b = r.book();
            if (b != null) {
                b.hit++;
            }
            return ok("");
        });
        on("/topnums.do", r -> {
            Book b = r.book();
            return b == null ? fail("图书不存在") : o("status", 1, "data", o("commentnums",
                    store.commentsOf(b.bid, r.i("cid")).size(), "redtickets", b.redticket));
        });
        on("/Pushajax/syncPushBooks.do", r -> {
            store.pushSwitches.put(r.s("client_id") + "/" + r.s("bid") + "/" + r.s("type"), "sync");
            return ok("");
        });
        on("/Pushajax/bookPushSwitch.do", r -> {
            store.pushSwitches.put(r.s("handle") + "/" + r.s("bid"), r.s("clientid"));
            return ok("");
        });
        on("/clientDingYue.do", this::dingyue);
        on("/Chapterajax/orderChapter.do", this::orderChapter);
        on("/vipRecharge", r -> {
            User u = r.user();
            if (u == null) {
                return o("status", 0, "message", "请先登录", "url", "usercenter");
            }
            if (u.money < store.data.vip_price) {
                return o("status", 0, "message", "余额不足，开通VIP需要" + store.data.vip_price + "书币", "url", "usercenter");
            }
            u.money -= store.data.vip_price;
            u.vip = true;
            u.downloads = store.data.vip_downloads;
            u.log.add(Store.today() + " 开通VIP，花费" + store.data.vip_price + "书币");
            return ok("开通成功");
        });
        on("/jifenreadreward", this::readReward);
        on("/Bookajax/downloadzip.do", r -> pages.zip(r));

        // comments
        on("/getcomment.do", this::comments);
        on("/clientGetBookComment", r -> {
            List<Object> list = store.commentsOf(r.i("bid"), 0).stream().sorted(Comparator.comparingLong((Comment c) -> -c.time))
                    .limit(3).map(c -> commentJson(r.base, c)).collect(Collectors.toList());
            List<Object> notices = store.notices.stream().filter(n -> n.bid == r.i("bid")).map(n -> {
                Map<String, Object> m = commentJson(r.base, n);
                m.put("comment_type", "0");
                m.put("active_id", "");
                return m;
            }).collect(Collectors.toList());
            return o("commentList", list, "gonggaoList", notices);
        });
        on("/addComment", r -> {
            User u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (r.book() == null || r.s("content").isEmpty()) {
                return fail("评论内容不能为空");
            }
            store.addComment(u, r.i("bid"), r.i("chapterid"), r.s("content"));
            return ok("发表成功");
        });
        on("/getreply.do", r -> {
            Comment c = store.comment(r.i("comment_id"));
            if (c == null) {
                return fail("评论不存在");
            }
            int size = r.i("pagesize") > 0 ? r.i("pagesize") : 10;
            int page = Math.max(1, r.i("pagenum"));
            Map<String, Object> top = commentJson(r.base, c);
            Chapter ch = store.chapters.get(c.chapterid);
            top.put("comment_type", ch == null ? "0" : "1");
            top.put("chaptername", ch == null ? "" : ch.title);
            for (String k : new String[]{"procontent", "proname", "pro_num", "propic", "active_title", "theme", "end_time"}) {
                top.put(k, "");
            }
            return o("status", 1, "message", "", "pagenum", page,
                    "totalpage", Math.max(1, (c.replies.size() + size - 1) / size), "totalnum", "" + c.replies.size(),
                    "zhutieinfo", top, "list", c.replies.stream().skip((page - 1L) * size).limit(size).map(x -> o(
                            "uid", "" + x.uid, "nickname", x.nickname, "avatar", avatar(r.base, x.uid), "content", x.content,
                            "creation_date", "" + x.time, "highlight_flag", "0", "isauthor", false))
                            .collect(Collectors.toList()));
        });
        on("/addreply.do", r -> {
            User u = r.user();
            Comment c = store.comment(r.i("comment_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (c == null || r.s("content").isEmpty()) {
                return fail("回复内容不能为空");
            }
            Store.Reply x = new Store.Reply();
            x.uid = u.uid;
            x.nickname = u.nickname;
            x.content = r.s("content");
            x.time = Store.now();
            c.replies.add(x);
            return ok("回复成功");
        });
        on("/Bookajax/sendZan", r -> {
            User u = r.user();
            Comment c = store.comment(r.i("comment_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (c == null) {
                return fail("评论不存在");
            }
            if (!c.zans.add(u.uid)) {
                return o("status", 0, "message", "已经赞过了", "zan_amount", "" + c.zans.size());
            }
            return o("status", 1, "message", "点赞成功", "zan_amount", "" + c.zans.size());
        });

        // account
        on("/Userajax/checkusercode", r -> {
            User u = r.user();
            return u == null ? fail("未登录") : userJson(u, "");
        });
        on("/Userajax/autoregister", r -> {
            String device = r.s("p28");
            User u = device.isEmpty() ? null : store.guests.get(device);
            if (u == null) {
                u = store.newUser(null, null, true);
                if (!device.isEmpty()) {
                    store.guests.put(device, u);
                }
            }
            return userJson(u, "");
        });
        on("/countrycode.do", r -> o("status", 1, "message", "", "data", store.data.countries));
        on("/sendmobcode.do", r -> {
            String phone = r.s("mobileid");
            boolean known = store.byPhone.containsKey(phone);
            if (phone.replaceAll("[^0-9]", "").length() < 8) {
                return fail("手机号码不正确");
            }
            if ("register".equals(r.s("type")) && known) {
                return fail("该手机号已注册，请直接登录");
            }
            if (!"register".equals(r.s("type")) && !known) {
                return fail("该手机号尚未注册");
            }
            System.out.println("book server stand-in, text message to " + phone + ": " + store.newCode(phone));
            return ok("验证码已发送");
        });
        on("/registermob.do", r -> {
            String phone = r.s("mobileid");
            String password = r.s("userpassword");
            if (store.byPhone.containsKey(phone) || password.length() < 6 || !store.useCode(phone, r.s("password"))) {
                return fail("注册失败");
            }
            return userJson(store.newUser(phone, md5(password), false), "注册成功");
        });
        on("/mobfindpwd.do", r -> {
            String phone = r.s("mobileid");
            User u = store.byPhone.get(phone);
            String password = r.s("userpassword");
            if (u == null || password.length() < 6 || !store.useCode(phone, r.s("password"))) {
                return fail("修改失败");
            }
            u.password = md5(password);
            return userJson(u, "密码已修改");
        });
        on("/moblogin.do", r -> {
            User u = store.byPhone.get(r.s("username"));
            if (u == null || !u.password.equals(md5(r.s("password")))) {
                return fail("手机号或密码错误");
            }
            return userJson(u, "登录成功");
        });
        on("/Sdk/getfacebookUserinfo", r -> fail("无法验证 Facebook 登录"));
        on("/Sdk/getlineUserinfo", r -> fail("无法验证 LINE 登录"));
        on("/Sdk/getWechatUserinfo.do", r -> fail("无法验证微信登录"));
        on("/facebookbind", r -> fail("无法验证 Facebook 登录"));
        on("/Androidajax/newandroidrequest", r -> {
            User u = r.user();
            return o("status", 1, "b1", u != null && Store.today().equals(u.signDay) ? 0 : 1);
        });
        on("/Bookajax/getUserMsgNum.do", r -> {
            User u = r.user();
            if (u == null) {
                return fail("未登录");
            }
            int replies = (int) store.comments.stream().filter(c -> c.uid == u.uid)
                    .flatMap(c -> c.replies.stream()).filter(x -> x.uid != u.uid).count();
            return o("status", 1, "message", "", "url", "", "recomstr", "", "msgnum", replies, "mymsgnum", replies,
                    "specmsgnum", 0, "redticket", u.redticket, "has_point", Store.today().equals(u.signDay) ? 0 : 1);
        });
        on("/getmenuconfig.do", r -> pages.menu(r));
        on("/uploadavatar.do", r -> {
            User u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            try {
                u.avatarBytes = Base64.getMimeDecoder().decode(r.s("pic").replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException e) {
                return fail("图片格式不正确");
            }
            u.avatar = avatar(r.base, u.uid);
            return o("status", 1, "url", u.avatar);
        });

        // pay: nothing can be paid here
        on("/getRechargeInfo", r -> o("status", 1,
                "pay_sort", java.util.Collections.singletonList(o("title", "Google Play", "third", "googlepay",
                        "logo", "googlepay.png")),
                "pay_money", store.data.recharge.stream().map(x -> o("money", x.amount + "元", "real_money", "" + x.amount,
                        "getemoney", "" + x.coins, "zsmoney", x.bonus == 0 ? "" : "" + x.bonus, "conf", "",
                        "isshouchong", "0")).collect(Collectors.toList())));
        on("/Sdk/googlepay.do", r -> {
            // an order to pay in Google Play (its product and payid); only checkgooglepay could credit it
            User u = r.user();
            Store.Recharge x = store.data.recharge.stream().filter(c -> r.s("amount").equals("" + c.amount))
                    .findFirst().orElse(null);
            if (u == null || x == null) {
                return fail("下单失败");
            }
            store.payOrders.add(u.code);
            return o("status", 1, "payid", "GP" + u.uid + "-" + store.payOrders.size(), "productid", "coins" + x.coins);
        });
        on("/Sdk/checkgooglepay.do", r -> fail("无法核实这笔支付，未到账"));

        // popups and statistics
        on("/ajax/getpopupconfig.do", r -> o("status", 1, "data", java.util.Collections.singletonList(
                o("type", "newbook", "title", "新书推荐", "cycle", 86400)), "config", o("PER_DAY", 1, "INTERVAL", 3600)));
        on("/ajax/getpopup.do", r -> {
            Book b = Store.sorted(store.booksOf(r.sex()), Comparator.comparing((Book x) -> x.posttime).reversed()).get(0);
            List<Object> data = new ArrayList<>();
            if (r.s("types").contains("newbook")) {
                data.add(o("type", "newbook", "img", r.base + "img/banner" + b.bid + ".png", "link", link(r.base, b),
                        "newlink", link(r.base, b)));
            }
            return o("status", 1, "button", o("img", "", "link", "", "type", ""), "data", data);
        });
        on("/counttanchuang", r -> {
            store.popupCounts.merge(r.s("type") + "/" + r.s("action"), 1, Integer::sum);
            return ok("");
        });
        on("/gdtAdActivate.do", r -> {
            String sign = md5(r.s("muid") + "android" + r.s("action_time") + r.s("time") + GDT_SECRET);
            if (r.s("muid").isEmpty() || !sign.equalsIgnoreCase(r.s("sign"))) {
                Resp resp = new Resp(403, "application/json; charset=utf-8",
                        GSON.toJson(fail("签名错误")).getBytes(StandardCharsets.UTF_8));
                return resp;
            }
            store.popupCounts.merge("activate/" + r.s("channel_flag"), 1, Integer::sum);
            return ok("激活成功");
        });
    }

    // ---------------------------------------------------------------- larger endpoints

    private Object search(Req r) {
        String k = r.s("keyword");
        if (!k.isEmpty()) {
            store.searches.merge(k, 1, Integer::sum);
        }
        List<String> classes = java.util.Arrays.stream(r.s("classids").split(",")).filter(s -> !s.isEmpty())
                .collect(Collectors.toList());
        String finish = r.s("finish");
        String charnum = r.s("charnum");
        List<Book> list = store.booksOf(r.sex()).stream()
                .filter(b -> k.isEmpty() || b.title.contains(k) || b.author.contains(k) || b.tags.contains(k))
                .filter(b -> classes.isEmpty() || classes.contains("" + b.classid))
                .filter(b -> finish.isEmpty() || ("1".equals(finish) ? b.finish == 1 : b.finish == 0))
                .filter(b -> charnum.isEmpty() || charnum.equals("" + charBand(b.chars())))
                .sorted(Comparator.comparingInt((Book b) -> -b.hit)).collect(Collectors.toList());
        int size = r.i("pagesize") > 0 ? r.i("pagesize") : 10;
        int page = Math.max(1, r.i("pagenum"));
        if (list.isEmpty()) {
            // Nothing matches: a failed status with totalcount 0, which the app answers with hot
            // words and recommended books (SearchResultActivity.getData).
            return o("status", 0, "message", "没有找到相关书籍", "pagenum", page, "pagecount", 0, "totalcount", 0,
                    "bookinfo", new ArrayList<>());
        }
        return o("status", 1, "pagenum", page, "pagecount", Math.max(1, (list.size() + size - 1) / size),
                "totalcount", list.size(), "bookinfo", list.stream().skip((page - 1L) * size).limit(size)
                        .map(b -> row(r.base, b)).collect(Collectors.toList()));
    }

    /** The search filter's word-count bands: 1 under 100k, 2 100k-500k, 3 500k-1M, 4 above. */
    static int charBand(int chars) {
        return chars < 100000 ? 1 : chars < 500000 ? 2 : chars < 1000000 ? 3 : 4;
    }

    private Object addShelf(Req r) {
        User u = r.user();
        Book b = r.book();
        if (u == null) {
            return fail("请先登录");
        }
        if (b == null) {
            return fail("图书不存在");
        }
        if (u.shelf.add(b.bid)) {
            b.fav++;
        }
        return ok("已加入书架");
    }

    private Object tip(Req r) {
        User u = r.user();
        Book b = r.book();
        Store.Gift g = store.data.gifts.stream().filter(x -> x.id == r.i("pid")).findFirst().orElse(null);
        int n = r.i("num");
        if (u == null || b == null) {
            return fail("请先登录");
        }
        if (g == null || n <= 0) {
            return fail("礼物不存在");
        }
        if (u.money < g.price * n) {
            return fail("余额不足，请先充值");
        }
        u.money -= g.price * n;
        u.log.add(Store.today() + " 打赏《" + b.title + "》" + n + "个" + g.name + "，花费" + g.price * n + "书币");
        store.fans.computeIfAbsent(b.bid, k -> new HashMap<>()).merge(u.uid, g.price * n, Integer::sum);
        store.tipLines.computeIfAbsent(b.bid, k -> new ArrayList<>()).add(0, u.nickname + " 打赏了" + n + "个" + g.name);
        return o("status", 1, "message", "打赏成功，感谢支持", "moneyinfo", o("lastmoney", u.money));
    }

    /** One chapter as ChapterEntity; Content only when asked for. */
    Map<String, Object> chapter(Chapter c, User u, boolean content) {
        List<Chapter> all = c.book.chapters;
        Map<String, Object> m = o("Chapter_ID", c.cid, "BookID", c.book.bid, "ChapterName", c.title,
                "IsVipChapter", c.vip, "Category_ID", c.book.classid,
                "PreviousChapterId", c.index == 0 ? "firstpage" : "" + all.get(c.index - 1).cid,
                "NextChapterId", c.index == all.size() - 1 ? "lastpage" : "" + all.get(c.index + 1).cid,
                "ChapterCategoryName", "正文", "IsOrder", c.vip == 1 && store.owns(u, c) ? 1 : 0);
        if (content) {
            m.put("Content", b64(c.body()));
        }
        return m;
    }

    private static Resp refuse(int code, String hsStatus) {
        Resp resp = new Resp(code, "text/plain", new byte[0]);
        resp.headers.put("hs_status", hsStatus);
        return resp;
    }

    private Object downloadChapter(Req r) {
        Book b = r.book();
        if (b == null) {
            return refuse(404, "4");
        }
        Chapter c = r.i("chpid") == 0 ? b.chapters.get(0) : store.chapters.get(r.i("chpid"));
        if (c == null || c.book != b) {
            return refuse(404, "5");
        }
        User u = r.user();
        if (c.vip == 1 && u == null) {
            return refuse(401, "3");
        }
        if (!store.owns(u, c) && !(u.autoOrder.contains(b.bid) && store.buy(u, java.util.Collections.singletonList(c)))) {
            return refuse(402, "1");
        }
        if (u != null) {
            u.lastRead.put(b.bid, c.cid);
        }
        return chapter(c, u, true);
    }

    private Object dingyue(Req r) {
        Book b = r.book();
        Chapter c = store.chapters.get(r.i("chpid"));
        User u = r.user();
        if (b == null || c == null || c.book != b) {
            return fail("章节不存在");
        }
        if (u == null) {
            return o("status", 1, "message", "请先登录", "url", r.base + "userlogin.do");
        }
        List<Chapter> list = store.unbought(u, c, r.s("pl_num").isEmpty() ? 1 : Math.max(1, r.i("pl_num")));
        if (list.isEmpty()) {
            return o("status", 2, "message", "已订阅");
        }
        int need = list.stream().mapToInt(store::price).sum();
        // A price quote: status 1 with no url (ReadActivity reads 0 as a refusal to toast, 1 with
        // a url as a page to open, 2 as already bought).
        return o("status", 1, "message", "", "url", "", "need_charge", u.money < need, "need_money", need + "书币",
                "chapter_count", list.size(), "userinfo", o("money", u.money, "egold", u.egold),
                "chapterinfo", o("BookID", b.bid, "Chapter_ID", "" + c.cid, "ChapterName", c.title,
                        "Content", b64("　　" + c.text.get(0))));
    }

    private Object orderChapter(Req r) {
        Book b = r.book();
        Chapter c = store.chapters.get(r.i("chpid"));
        User u = r.user();
        if (u == null) {
            return fail("请先登录");
        }
        if (b == null || c == null || c.book != b) {
            return fail("章节不存在");
        }
        List<Chapter> list = store.unbought(u, c, r.s("pl_num").isEmpty() ? 1 : Math.max(1, r.i("pl_num")));
        if (list.isEmpty()) {
            return ok("已订阅");
        }
        if (!store.buy(u, list)) {
            return fail("余额不足，请先充值");
        }
        if ("Y".equalsIgnoreCase(r.s("autoorder"))) {
            u.autoOrder.add(b.bid);
        } else {
            u.autoOrder.remove(b.bid);
        }
        return o("status", 1, "message", "订阅成功", "money", u.money);
    }

    /**
     * The reading-time reward. The sign is md5 of the sorted "k=v&" list of every field sent but
     * sign, followed by the salt, as ReadPresenter computes it; 10 egold per full 5 minutes read a
     * day, at most 100.
     */
    private Object readReward(Req r) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (String k : new String[]{"read_type", "bid", "chapterid", "read_time", "is_auto", "divisor", "channelname", "pagenum"}) {
            if (r.p.containsKey(k)) {
                fields.put(k, r.p.get(k));
            }
        }
        StringBuilder signed = new StringBuilder();
        fields.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        if (!md5(signed + READ_SALT).equalsIgnoreCase(r.s("sign"))) {
            return fail("签名错误");
        }
        User u = r.user();
        if (u == null) {
            return fail("请先登录");
        }
        if (!Store.today().equals(u.readDay)) {
            u.readDay = Store.today();
            u.readSeconds = 0;
            u.readRewarded = 0;
        }
        u.readSeconds += Math.max(0, Math.min(300, r.i("read_time")));
        int due = Math.min(100, u.readSeconds / 300 * 10) - u.readRewarded;
        if (due <= 0) {
            return o("status", 1, "message", "", "data", o("num", "", "type", "元宝"));
        }
        u.readRewarded += due;
        u.egold += due;
        return o("status", 1, "message", "阅读奖励", "data", o("num", "" + due, "type", "元宝"));
    }

    private Object comments(Req r) {
        int size = 10;
        int page = Math.max(1, r.i("pagenum"));
        List<Comment> list = new ArrayList<>(store.commentsOf(r.i("bid"), r.i("chapterid")));
        list.sort("zan_amount".equals(r.s("order")) ? Comparator.comparingInt((Comment c) -> -c.zans.size())
                : Comparator.comparingLong((Comment c) -> -c.time));
        int pages = Math.max(1, (list.size() + size - 1) / size);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Map<String, Object> m = commentJson(r.base, list.get(i));
            Chapter ch = store.chapters.get(list.get(i).chapterid);
            m.put("comment_type", ch == null ? "0" : "1");
            m.put("chapterid", ch == null ? "" : "" + ch.cid);
            m.put("chaptername", ch == null ? "" : ch.title);
            m.put("lou", list.size() - i);
            m.put("time", "" + list.get(i).time);
            rows.add(m);
        }
        return o("status", 1, "pagenum", page, "nextpagenum", page < pages ? page + 1 : page,
                "totalnum", "" + list.size(), "totalpage", pages, "list", rows);
    }

    static String avatar(String base, int uid) {
        return base + "avatar/" + uid + ".png";
    }

    Map<String, Object> commentJson(String base, Comment c) {
        return o("comment_id", "" + c.id, "bid", "" + c.bid, "uid", "" + c.uid, "nickname", c.nickname,
                "username", c.nickname, "avatar", avatar(base, c.uid), "content", c.content,
                "zan_amount", "" + c.zans.size(), "reply_amount", "" + c.replies.size(),
                "creation_date", "" + c.time, "highlight_flag", "0", "isauthor", false, "level", 1);
    }
}
