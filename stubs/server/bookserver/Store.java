// Stand-in for the book server that can't be had here: the books (from books.json), users, comments and counts it keeps.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * All state of one server: the data set and what requests have stored since it started. Not
 * thread-safe; BookServer serialises requests.
 */
final class Store {

    static final class Category {
        int id;
        String name;
        String sex;
    }

    static final class Gift {
        int id;
        String name;
        int price;
    }

    static final class Recharge {
        int amount;
        int coins;
        int bonus;
    }

    static final class Chapter {
        String title;
        int vip;
        List<String> text;
        transient int cid;
        transient int index;
        transient Book book;

        String body() {
            return "　　" + String.join("\n　　", text);
        }

        int chars() {
            return body().length();
        }
    }

    static final class Book {
        int bid;
        int authorid;
        int classid;
        int finish;
        int hit;
        int fav;
        int flower;
        int redticket;
        int sale;
        String title;
        String author;
        String sex;
        String posttime;
        String intro;
        List<String> tags;
        List<Chapter> chapters;
        /** The book's notices (公告), written by its author; null when it has none. */
        List<Comment> notices;

        int chars() {
            return chapters.stream().mapToInt(Chapter::chars).sum();
        }

        Chapter last() {
            return chapters.get(chapters.size() - 1);
        }

        boolean allFree() {
            return chapters.stream().noneMatch(c -> c.vip == 1);
        }
    }

    /** The newest release of the app: its version code, name, notes and whether it is forced. */
    static final class Version {
        int code;
        String name;
        String info;
        int force;
    }

    static final class Data {
        List<Category> categories;
        List<String> hotwords;
        Map<String, Map<String, String>> countries;
        List<Gift> gifts;
        List<Recharge> recharge;
        int price_per_kchar;
        int vip_price;
        int vip_downloads;
        Version version;
        List<Book> books;
    }

    static final class User {
        int uid;
        String code;
        String phone;
        String password;
        String nickname;
        String avatar = "";
        boolean guest;
        boolean vip;
        int money;
        int egold;
        int redticket;
        int downloads;
        String signDay = "";
        String readDay = "";
        int readSeconds;
        int readRewarded;
        final Set<Integer> shelf = new LinkedHashSet<>();
        final Set<Integer> bought = new HashSet<>();
        final Set<Integer> autoOrder = new HashSet<>();
        final Map<Integer, Integer> lastRead = new HashMap<>();
        final List<String> log = new ArrayList<>();
        byte[] avatarBytes;
    }

    static final class Reply {
        int uid;
        String nickname;
        String content;
        long time;
    }

    static final class Comment {
        int id;
        int bid;
        int chapterid;
        int uid;
        String nickname;
        String content;
        long time;
        final Set<Integer> zans = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Data data;
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final Map<Integer, Chapter> chapters = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> guests = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** The books' notices; their ids (from books.json) are apart from the comments' ids. */
    final List<Comment> notices = new ArrayList<>();
    final Map<Integer, List<String>> tipLines = new HashMap<>();
    final Map<Integer, List<String>> ticketLines = new HashMap<>();
    final Map<Integer, Map<Integer, Integer>> fans = new HashMap<>();
    final Map<String, Integer> popupCounts = new HashMap<>();
    final Map<String, String> pushSwitches = new HashMap<>();
    /** Usercodes of the pay orders made, in order (payid GP<uid>-<number>). */
    final List<String> payOrders = new ArrayList<>();
    private int nextUid = 10001;

    Store() {
        try (JsonReader reader = new JsonReader(new InputStreamReader(
                Store.class.getResourceAsStream("books.json"), StandardCharsets.UTF_8))) {
            reader.setLenient(true);
            data = new Gson().fromJson(reader, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("bookserver/books.json is missing or broken", e);
        }
        for (Book b : data.books) {
            books.put(b.bid, b);
            for (int i = 0; i < b.chapters.size(); i++) {
                Chapter c = b.chapters.get(i);
                c.index = i;
                c.cid = b.bid * 100 + i + 1;
                c.book = b;
                chapters.put(c.cid, c);
            }
            for (Comment n : b.notices == null ? new ArrayList<Comment>() : b.notices) {
                n.bid = b.bid;
                n.uid = b.authorid;
                n.nickname = b.author;
                notices.add(n);
            }
        }
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Price of a VIP chapter in coins: price_per_kchar per thousand characters, at least 1. */
    int price(Chapter c) {
        return c.vip == 0 ? 0 : Math.max(1, (c.chars() * data.price_per_kchar + 999) / 1000);
    }

    boolean owns(User u, Chapter c) {
        return c.vip == 0 || (u != null && u.bought.contains(c.cid));
    }

    /** VIP chapters of the book from the given one on that the user has not bought, at most max. */
    List<Chapter> unbought(User u, Chapter from, int max) {
        return from.book.chapters.subList(from.index, from.book.chapters.size()).stream()
                .filter(c -> !owns(u, c)).limit(max).collect(Collectors.toList());
    }

    /** Takes the price of the chapters from the balance; false (and nothing taken) when it is short. */
    boolean buy(User u, List<Chapter> list) {
        int total = list.stream().mapToInt(this::price).sum();
        if (list.isEmpty() || u.money < total) {
            return false;
        }
        u.money -= total;
        for (Chapter c : list) {
            u.bought.add(c.cid);
        }
        list.get(0).book.sale += list.size();
        u.log.add(today() + " 订阅《" + list.get(0).book.title + "》" + list.size() + "章，花费" + total + "书币");
        return true;
    }

    User newUser(String phone, String password, boolean guest) {
        User u = new User();
        u.uid = nextUid++;
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        u.code = sb.toString();
        u.phone = phone;
        u.password = password;
        u.guest = guest;
        u.nickname = guest ? "游客" + u.uid : "书友" + u.uid;
        users.put(u.code, u);
        if (phone != null) {
            byPhone.put(phone, u);
        }
        return u;
    }

    String newCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** Checks and uses up the code last sent to the phone. */
    boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    List<Book> booksOf(String sex) {
        return data.books.stream().filter(b -> sex == null || sex.isEmpty() || sex.equals(b.sex))
                .collect(Collectors.toList());
    }

    static List<Book> sorted(List<Book> list, Comparator<Book> order) {
        List<Book> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    Category category(int id) {
        return data.categories.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    List<Comment> commentsOf(int bid, int chapterid) {
        return comments.stream().filter(c -> c.bid == bid && (chapterid == 0 || c.chapterid == chapterid))
                .collect(Collectors.toList());
    }

    Comment comment(int id) {
        return Stream.concat(comments.stream(), notices.stream()).filter(c -> c.id == id).findFirst().orElse(null);
    }

    Comment addComment(User u, int bid, int chapterid, String content) {
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.bid = bid;
        c.chapterid = chapterid;
        c.uid = u.uid;
        c.nickname = u.nickname;
        c.content = content;
        c.time = now();
        comments.add(c);
        return c;
    }

    User userById(int uid) {
        return users.values().stream().filter(u -> u.uid == uid).findFirst().orElse(null);
    }
}
