// Stand-in for the book server that can't be had here: store modules, book info, menus, zips, images and the web pages.
package bookserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import bookserver.BookServer.Req;
import bookserver.BookServer.Resp;
import bookserver.Store.Book;
import bookserver.Store.Chapter;
import bookserver.Store.User;

import static bookserver.BookServer.o;

/** The answers that are more than a few lines: listmodules, book info, menu, zips and pages. */
final class Pages {

    private final BookServer server;
    private final Store store;
    private final List<String> feedback = new ArrayList<>();

    Pages(BookServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---------------------------------------------------------------- listmodules

    private Map<String, Object> module(int id, String name, String base, List<Book> books) {
        return o("m_id", id, "m_name", name, "linkmore", "", "last_flushtime", Store.now(), "remaintime", 0,
                "is_show_redticket", 0, "content", books.stream().map(b -> server.content(base, b)).collect(Collectors.toList()));
    }

    private static List<Book> top(List<Book> books, ToIntFunction<Book> count, int n) {
        return Store.sorted(books, Comparator.comparingInt(count).reversed()).stream().limit(n).collect(Collectors.toList());
    }

    private List<Map<String, Object>> categoryModules(String base, List<Book> books, String sex, int firstId, int n) {
        List<Map<String, Object>> list = new ArrayList<>();
        store.data.categories.stream().filter(c -> sex.isEmpty() || sex.equals(c.sex)).limit(n).forEach(c ->
                list.add(module(firstId + list.size(), c.name, base,
                        books.stream().filter(b -> b.classid == c.id).collect(Collectors.toList()))));
        return list;
    }

    /** POST /listmodules: the modules of a store page, built from the books of the channel. */
    Object modules(Req r) {
        String base = r.base;
        String sex = r.sex();
        List<Book> books = store.booksOf(sex);
        List<Object> data = new ArrayList<>();
        switch (r.s("pageconfig")) {
            case "index": {
                List<Object> menu = new ArrayList<>();
                String[][] items = {{"分类", "category.do", "1"}, {"排行", "ranklists.do", "1"}, {"免费", "free.do", "1"},
                        {"完本", "finishbook.do", "0"}, {"精品", "jingpin.do", "1"}, {"新书", "newbooks.do", "1"}};
                // the boy channel's menu (MHMenuNanAdapter) has no newbooks.do entry
                for (int i = 0; i < items.length - ("nan".equals(sex) ? 1 : 0); i++) {
                    menu.add(o("m_name", items[i][0], "title", items[i][0], "linkmore", items[i][1],
                            "doclient", "1".equals(items[i][2]), "imgurl", base + "img/menu" + i + ".png"));
                }
                data.add(o("m_id", 12, "m_name", "", "content", menu));
                data.add(module(1, "主编力荐", base, top(books, b -> b.fav, 3)));
                data.add(module(2, "热门推荐", base, top(books, b -> b.hit, 6)));
                data.add(module(7, "新书上架", base, Store.sorted(books, Comparator.comparing((Book b) -> b.posttime).reversed())));
                Map<String, Object> rank = module(9, "人气榜", base, top(books, b -> b.hit, 10));
                rank.put("linkmore", "ranklists.do");
                data.add(rank);
                data.addAll(categoryModules(base, books, sex, 13, 2));
                break;
            }
            case "ranklists": {
                String[] names = {"人气榜", "收藏榜", "鲜花榜", "红票榜", "畅销榜", "完本榜"};
                List<ToIntFunction<Book>> counts = Arrays.asList(b -> b.hit, b -> b.fav, b -> b.flower, b -> b.redticket,
                        b -> b.sale, b -> b.finish * b.hit);
                for (int i = 0; i < names.length; i++) {
                    List<Book> list = top(books, counts.get(i), 10);
                    if (i == 5) {
                        list.removeIf(b -> b.finish == 0);
                    }
                    Map<String, Object> m = module(i + 1, names[i], base, list);
                    if (i == 3) {
                        m.put("is_show_redticket", 1);
                        m.put("bottom_button", java.util.Collections.singletonList(
                                o("button_name", "投红票", "linkmore", base + "redticket.do")));
                    }
                    data.add(m);
                }
                break;
            }
            case "category":
                data.add(o("m_id", 6, "m_name", "分类", "content", store.data.categories.stream()
                        .filter(c -> sex.isEmpty() || sex.equals(c.sex)).map(c -> o("classid", c.id, "title", c.name,
                                "catename", c.name, "imgurl", base + "img/class" + c.id + ".png", "cover", base + "img/class" + c.id + ".png",
                                "booknum", "" + store.data.books.stream().filter(b -> b.classid == c.id).count(),
                                "link", base + "newsearch.do?classid=" + c.id)).collect(Collectors.toList())));
                break;
            case "wanben": {
                List<Book> done = books.stream().filter(b -> b.finish == 1).collect(Collectors.toList());
                data.add(module(1, "完本精选", base, top(done, b -> b.fav, 10)));
                data.add(module(2, "完本热读", base, top(done, b -> b.hit, 10)));
                break;
            }
            case "jingpin":
                data.add(module(4, "重磅推荐", base, top(books, b -> b.fav, 6)));
                data.add(module(5, "潜力新书", base, Store.sorted(books, Comparator.comparing((Book b) -> b.posttime).reversed())));
                data.addAll(categoryModules(base, books, sex, 13, 2));
                break;
            case "newbooks": {
                List<Book> fresh = Store.sorted(books, Comparator.comparing((Book b) -> b.posttime).reversed());
                data.add(module(4, "新书速递", base, fresh));
                data.add(module(5, "新书热读", base, top(fresh, b -> b.hit, 6)));
                data.addAll(categoryModules(base, fresh, sex, 13, 2));
                break;
            }
            case "freebang":
                data.add(module(0, "全本免费", base, books.stream().filter(Book::allFree).collect(Collectors.toList())));
                data.add(module(1, "免费试读", base, books.stream().filter(b -> !b.allFree()).collect(Collectors.toList())));
                break;
            case "bookshelf": {
                User u = r.user();
                List<Object> tips = new ArrayList<>();
                if (u != null && !Store.today().equals(u.signDay)) {
                    tips.add(o("title", "今日还未签到，签到领红票", "link", base + "usersign.do"));
                }
                Store.sorted(books, Comparator.comparing((Book b) -> b.posttime).reversed()).stream().limit(2)
                        .forEach(b -> tips.add(o("title", "新书上架：《" + b.title + "》", "link", server.link(base, b))));
                data.add(o("m_id", 0, "m_name", "", "content", tips));
                break;
            }
            default:
                return o("status", 0, "message", "没有这个页面", "data", data);
        }
        return o("status", 1, "message", "", "now_time", Store.now(), "cache_remain_time", 0,
                "cachekey", r.s("pageconfig"), "data", data);
    }

    // ---------------------------------------------------------------- book info

    /** POST /clientGetBookInfo: ClientBookInfo of the book. */
    Object bookInfo(Req r) {
        Book b = r.book();
        if (b == null) {
            return BookServer.fail("图书不存在");
        }
        String base = r.base;
        String cover = BookServer.cover(base, b);
        String cls = server.className(b);
        Chapter last = b.last();
        Chapter lastVip = b.chapters.stream().filter(c -> c.vip == 1).reduce((x, y) -> y).orElse(null);
        Map<Integer, Integer> fans = store.fans.getOrDefault(b.bid, new HashMap<>());
        User topFan = fans.entrySet().stream().max(Map.Entry.comparingByValue())
                .map(e -> store.userById(e.getKey())).orElse(null);
        int comments = store.commentsOf(b.bid, 0).size();
        String updated = "" + BookServer.updated(b);
        return o("status", 1, "bid", "" + b.bid, "catename", b.title, "author", b.author, "authorid", "" + b.authorid,
                "intro", b.intro, "note", b.intro, "classid", "" + b.classid, "classid2", "" + b.classid,
                "classname", cls, "smallclassname", cls, "subclassname", cls, "smallsubclassname", cls,
                "cover", cover, "bigbookface", cover, "midbookface", cover, "smabookface", cover,
                "charnum", "" + b.chars(), "tags", String.join(" ", b.tags), "tagsary", b.tags,
                "lzinfo", "" + b.finish, "publishstatus", "" + b.finish, "sex_flag", b.sex,
                "isvip", lastVip == null ? 0 : 1, "isqianyue", 1, "posttime", updated,
                "last_updatechptitle", last.title, "last_updatechpid", "" + last.cid, "last_updatetime", updated,
                "last_vipupdatechptitle", lastVip == null ? "" : lastVip.title,
                "last_vipupdatechpid", lastVip == null ? "" : "" + lastVip.cid,
                "last_vipupdatetime", lastVip == null ? "" : updated, "chpid", "" + b.chapters.get(0).cid,
                "total_hit", "" + b.hit, "week_hit", "" + b.hit, "month_hit", "" + b.hit, "total_fav", "" + b.fav,
                "total_flower", "" + b.flower, "redticket", "" + b.redticket, "total_redticket", "" + b.redticket,
                "salenum", "" + b.sale, "total_comment", "" + comments, "total_fensi", fans.size(), "share_times", 0,
                "top_fensinickname", topFan == null ? "" : topFan.nickname,
                "top_fensifaceurl", topFan == null ? "" : BookServer.avatar(base, topFan.uid),
                "top_fensigroupname", topFan == null ? "" : "头号粉丝",
                "show_section", Arrays.asList(
                        o("flag", "click", "title", "点击", "title_first", "", "number", b.hit, "color", "#ff6600"),
                        o("flag", "comment", "title", "评论", "title_first", "", "number", comments, "color", "#3399ff"),
                        o("flag", "fans", "title", "粉丝", "title_first", "", "number", fans.size(), "color", "#2e8b57"),
                        o("flag", "zan", "title", "点赞", "title_first", "", "number", b.flower, "color", "#e0457b")),
                "action_section", Arrays.asList(
                        o("flag", "dashang", "title", "打赏", "icon", base + "img/dashang.png", "action", "window", "target", ""),
                        o("flag", "voteredticket", "title", "投红票", "icon", base + "img/redticket.png", "action", "window", "target", ""),
                        o("flag", "sendzan", "title", "点赞", "icon", base + "img/zan.png", "action", "window", "target", ""),
                        o("flag", "share", "title", "分享", "icon", base + "img/share.png", "action", "window", "target", ""),
                        o("flag", "download", "title", "下载", "icon", base + "img/download.png", "action", "download", "target", "")));
    }

    // ---------------------------------------------------------------- menu

    /** POST /getmenuconfig.do: the user-centre menu (ids as PersonFragment dispatches them). */
    Object menu(Req r) {
        String base = r.base;
        String[][][] groups = {
                {{"wdph", "阅读偏好", ""}, {"wdxx", "我的消息", "mymsg.do"}, {"wdhp", "我的红票", "myredticket.do"}, {"xfjl", "消费记录", "egoldlog.do"},
                        {"wdzl", "个人资料", "myprofile.do"}, {"yfsj", "云端书架", "usershelf.do"}},
                {{"yyqh", "语言切换", ""}, {"bzfk", "帮助与反馈", "helpfeedback.do"}, {"sz", "设置", ""}, {"gy", "关于我们", ""}}};
        List<Object> data = new ArrayList<>();
        for (String[][] g : groups) {
            List<Object> sub = new ArrayList<>();
            for (String[] item : g) {
                sub.add(o("item_id", item[0], "item_title", item[1], "item_type", "item", "item_icon", "person_icon_" + item[0],
                        "item_target", item[2].isEmpty() ? "" : base + item[2]));
            }
            data.add(o("item_id", "group" + data.size(), "item_title", "", "item_type", "group", "item_icon", "",
                    "item_target", "", "sub", sub));
        }
        return o("status", 1, "data", data);
    }

    // ---------------------------------------------------------------- zip download

    /**
     * GET /Bookajax/downloadzip.do?bid=&type=free|all|remain[&chid=]: a zip holding bid.txt, the
     * chapters as ChapterEntity JSON split by "<!!#chapter_split#!!>". Only chapters the user may
     * read go in; "all" needs a VIP membership download left.
     */
    Object zip(Req r) throws Exception {
        Book b = r.book();
        User u = r.user();
        if (b == null) {
            return null;
        }
        String type = r.s("type");
        List<Chapter> list = b.chapters.stream().filter(c -> store.owns(u, c)).collect(Collectors.toList());
        if ("free".equals(type)) {
            list.removeIf(c -> c.vip == 1);
        } else if ("remain".equals(type)) {
            Chapter from = store.chapters.get(r.i("chid"));
            list.removeIf(c -> from != null && c.index < from.index);
        } else if ("all".equals(type)) {
            if (u == null || !u.vip || u.downloads <= 0) {
                return new Resp(403, "text/plain", "没有全本下载额度".getBytes(StandardCharsets.UTF_8));
            }
            u.downloads--;
        }
        if (list.isEmpty()) {
            return null;
        }
        String text = list.stream().map(c -> BookServer.GSON.toJson(server.chapter(c, u, true)))
                .collect(Collectors.joining("<!!#chapter_split#!!>"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(b.bid + ".txt"));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Resp(200, "application/zip", bytes.toByteArray());
    }

    // ---------------------------------------------------------------- images and pages

    private static final Pattern BOOK_PAGE = Pattern.compile("/books/(\\d+)\\.html");
    private static final Pattern CATALOGUE = Pattern.compile("/bookreader/(\\d+)\\.do");
    private static final Pattern AVATAR = Pattern.compile("/avatar/(\\d+)\\.png");

    /** Paths without an API route: images, avatars, book pages, web pages and the pay endpoints. */
    Object handle(Req r) throws Exception {
        String path = r.path.toLowerCase();
        String base = r.base;
        Matcher m = AVATAR.matcher(path);
        if (m.matches()) {
            User u = store.userById(Store.toInt(m.group(1)));
            return u != null && u.avatarBytes != null ? new Resp(200, "image/jpeg", u.avatarBytes) : png(path);
        }
        if (path.startsWith("/img/") || path.startsWith("/jifenimage/")) {
            return png(path);
        }
        if (path.startsWith("/sdk/") && path.endsWith(".do")) {
            return BookServer.fail("没有可用的支付渠道，未付款");
        }
        m = BOOK_PAGE.matcher(path);
        if (m.matches()) {
            Book b = store.books.get(Store.toInt(m.group(1)));
            return b == null ? null : page(b.title, "<p>" + esc(b.author) + " · " + esc(server.className(b)) + " · "
                    + (b.finish == 1 ? "完本" : "连载") + "</p><p>" + esc(b.intro) + "</p><ol>" + b.chapters.stream()
                    .map(c -> "<li>" + chapterTitle(c) + "</li>")
                    .collect(Collectors.joining()) + "</ol>");
        }
        m = CATALOGUE.matcher(path);
        if (m.matches()) { // each chapter asks the app's JS bridge (JSHandler, onlineRead) to open the reader there
            Book b = store.books.get(Store.toInt(m.group(1)));
            return b == null ? null : page("《" + b.title + "》目录", "<ol>" + b.chapters.stream().map(c -> "<li><a href='#' onclick='"
                    + esc("android.do_command(" + BookServer.GSON.toJson(BookServer.GSON.toJson(o("Action", "onlineRead",
                    "Chpid", c.cid, "Data", o("SiteBookID", "" + b.bid, "Name", b.title, "Author", b.author,
                    "ChapterCount", b.chapters.size(), "DftCover", BookServer.cover(base, b))))) + ")") + "'>" + chapterTitle(c)
                    + "</a></li>").collect(Collectors.joining()) + "</ol>");
        }
        User u = r.user();
        Book book = r.book();
        switch (path) {
            case "/pay.do":
                return page("充值", "<p>这里没有支付渠道，无法付款。</p><ul>" + store.data.recharge.stream()
                        .map(x -> "<li>" + x.amount + "元 = " + x.coins + "书币</li>").collect(Collectors.joining()) + "</ul>");
            case "/phonelogin.do":
            case "/userlogin.do":
                return page("登录", "<p>请在应用的登录页用手机号和密码登录。</p>");
            case "/feedback.do":
            case "/helpfeedback.do":
                if (!r.s("content").isEmpty()) {
                    feedback.add(r.s("content"));
                    return page("帮助与反馈", "<p>感谢反馈，我们已收到。</p>");
                }
                return page("帮助与反馈", "<p>常见问题：VIP章节需要订阅后阅读；书币只能充值获得；元宝和红票可通过阅读和签到获得。</p>"
                        + "<form method='post'><textarea name='content'></textarea><button>提交</button></form>");
            case "/privacypolicy.do":
                return page("隐私政策", "<p>我们只保存你的手机号、密码摘要、书架、订阅和评论，用于提供阅读服务。</p>");
            case "/useragreement.do":
                return page("用户协议", "<p>使用本服务即表示你同意遵守社区规范，不发布违法或侵权内容。</p>");
            case "/egoldquestion.do":
                return page("元宝说明", "<p>元宝来自阅读奖励和签到，可用于活动，不能用于订阅章节。</p>");
            case "/egoldlog.do":
                return u == null ? login() : page("消费记录", list(u.log));
            case "/mymsg.do":
                return u == null ? login() : page("我的消息", list(store.comments.stream().filter(c -> c.uid == u.uid)
                        .flatMap(c -> c.replies.stream()).filter(x -> x.uid != u.uid)
                        .map(x -> x.nickname + "：" + x.content).collect(Collectors.toList())));
            case "/myredticket.do":
                return u == null ? login() : page("我的红票", "<p>你还有" + u.redticket + "张红票。</p>");
            case "/mobind.do":
                return u == null ? login() : page("绑定手机", u.phone == null
                        ? "<p>游客账号尚未绑定手机，请在应用内注册。</p>" : "<p>已绑定：" + esc(u.phone) + "</p>");
            case "/myprofile.do":
                return u == null ? login() : page("个人资料", "<p>昵称：" + esc(u.nickname) + "<br>ID：" + u.uid
                        + "<br>书币：" + u.money + "<br>元宝：" + u.egold + "<br>红票：" + u.redticket
                        + "<br>VIP：" + (u.vip ? "是，剩余全本下载" + u.downloads + "次" : "否") + "</p>");
            case "/usersign.do":
                if (u == null) {
                    return login();
                }
                if (Store.today().equals(u.signDay)) {
                    return page("签到", "<p>今天已经签到过了，明天再来吧。</p>");
                }
                u.signDay = Store.today();
                u.redticket += 1;
                u.egold += 5;
                return page("签到", "<p>签到成功，获得1张红票和5元宝。</p>");
            case "/usershelf.do":
                return u == null ? login() : page("云端书架", books(base, u.shelf.stream().map(store.books::get)
                        .collect(Collectors.toList())));
            case "/sendmoney.do":
                return page("打赏", "<ul>" + store.data.gifts.stream().map(g -> "<li>" + esc(g.name) + "：" + g.price + "书币</li>")
                        .collect(Collectors.joining()) + "</ul><p>在书籍详情页点打赏即可赠送。</p>");
            case "/redticket.do":
                return page("红票榜", books(base, Store.sorted(store.data.books, Comparator.comparingInt((Book b) -> -b.redticket))));
            case "/bookfans.do": {
                if (book == null) {
                    return null;
                }
                List<String> lines = store.fans.getOrDefault(book.bid, new HashMap<>()).entrySet().stream()
                        .sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed())
                        .map(e -> store.userById(e.getKey()).nickname + "：" + e.getValue() + "书币").collect(Collectors.toList());
                return page("《" + book.title + "》粉丝榜", lines.isEmpty() ? "<p>还没有人打赏。</p>" : list(lines));
            }
            case "/recommendfinal.do":
                return book == null ? null : page("读完《" + book.title + "》，还可以看", books(base, store.data.books.stream()
                        .filter(b -> b != book && b.sex.equals(book.sex)).collect(Collectors.toList())));
            case "/newsearch.do": {
                Store.Category c = store.category(r.i("classid"));
                return c == null ? null : page(c.name, books(base, store.data.books.stream().filter(b -> b.classid == c.id)
                        .collect(Collectors.toList())));
            }
            case "/search.do": {
                String k = r.s("keyword");
                return page("搜索：" + k, books(base, store.data.books.stream().filter(b -> !k.isEmpty()
                        && (b.title.contains(k) || b.author.contains(k) || b.tags.contains(k))).collect(Collectors.toList())));
            }
            default:
                return null;
        }
    }

    private Resp login() {
        return page("请先登录", "<p>请先在应用内登录。</p>");
    }

    private static String list(List<String> lines) {
        return lines.isEmpty() ? "<p>暂无记录。</p>"
                : "<ul>" + lines.stream().map(s -> "<li>" + esc(s) + "</li>").collect(Collectors.joining()) + "</ul>";
    }

    private String books(String base, List<Book> list) {
        return list.isEmpty() ? "<p>没有找到书籍。</p>" : "<ul>" + list.stream().map(b -> "<li><a href='"
                + server.link(base, b) + "'>" + esc(b.title) + "</a> " + esc(b.author) + "</li>").collect(Collectors.joining()) + "</ul>";
    }

    private static Resp page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A chapter's title as the book pages list it, with its price when it is a VIP chapter. */
    private String chapterTitle(Chapter c) {
        return esc(c.title) + (c.vip == 1 ? "（VIP " + store.price(c) + "书币）" : "");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** A plain 120x160 image whose colour comes from the path, for covers, banners and icons. */
    private static Resp png(String path) throws Exception {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 120, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }
}
