package com.privatra.dny01.base;

import android.content.Context;

import com.privatra.dny01.application.MyApplication;

import java.io.File;

/**
 * Server addresses, web page URLs and local file paths.
 * <p>
 * The server's base address is the system property {@value #SERVER_PROPERTY} (default
 * {@value #DEFAULT_SERVER}); it is read once, when this class is first used, so a test must set
 * the property before it touches Constant. Every URL below is built from it.
 */
public class Constant {

    /**
     * Read by System.getProperty at class load, not from Android settings.
     */
    public static final String SERVER_PROPERTY = "dny01.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * Base of every request and page; always ends with "/".
     */
    public static final String API_BASE_URL = withSlash(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
    /**
     * HOST is the same string as API_BASE_URL, trailing slash included.
     */
    public static final String HOST = API_BASE_URL;

    // 网页
    public static final String PAY_URL = HOST + "pay.do";
    public static final String PHONE_LOGIN = HOST + "phonelogin.do";
    public static final String USER_LOGIN = HOST + "userlogin.do";
    public static final String FEEDBACK = HOST + "feedback.do";
    public static final String HELP_ADN_FEEDBACK = HOST + "helpfeedback.do";
    public static final String PRIVACY_POLICY = HOST + "privacypolicy.do";
    public static final String USER_AGREEMENT = HOST + "useragreement.do";
    public static final String EGOLD_QUestion = HOST + "egoldquestion.do";
    public static final String EGOLD_LOG_URL = HOST + "egoldlog.do";
    public static final String MY_RED_TICKET_URL = HOST + "myredticket.do";
    public static final String MOBIND_PHONE = HOST + "mobind.do";
    public static final String MY_PROFILE = HOST + "myprofile.do";
    public static final String USER_SIGN = HOST + "usersign.do";
    public static final String USER_SHELF = HOST + "usershelf.do";
    public static final String SEND_MONEY = HOST + "sendmoney.do";
    public static final String RED_TICKET = HOST + "redticket.do";
    /**
     * Image path; callers append "/money/.../qrcode/.../reward_type/...".
     */
    public static final String JIFEN_IMAGE = HOST + "jifenimage";
    /**
     * Templates: callers replace {bid}, {classid}, {#keyword}.
     */
    public static final String FANS_URL = HOST + "bookfans.do?bid={bid}";
    /**
     * Placeholders are literal text; callers must replace each one before loading the URL.
     */
    public static final String RECOMMEDN_FINAL = HOST + "recommendfinal.do?bid={bid}";
    public static final String NEW_SEARCH_CATEGORY = HOST + "newsearch.do?classid={classid}";
    public static final String Search = HOST + "search.do?keyword={#keyword}";

    // 接口
    public static final String checkgooglepay = HOST + "Sdk/checkgooglepay.do";
    /**
     * One chapter: callers replace {bid}, {cid}, {download}, then "##" with "&".
     */
    public static final String downloadchapterlist = HOST
            + "Bookajax/downloadchapter.do?bid={bid}##chpid={cid}##isdownload={download}";
    /**
     * Whole-book zip downloads; callers replace {bid} (and {chid}) and append "&batch=1".
     */
    public static final String PROTOCOL_BUYFREE = HOST + "Bookajax/downloadzip.do?bid={bid}&type=free";
    /**
     * The remain type also needs {chid} replaced; free and all need only {bid}.
     */
    public static final String PROTOCOL_BUYALL = HOST + "Bookajax/downloadzip.do?bid={bid}&type=all";
    public static final String PROTOCOL_REMAIN_DOWNLOAD = HOST + "Bookajax/downloadzip.do?bid={bid}&type=remain&chid={chid}";

    /**
     * Values of the "hs_status" response header of a chapter request: 1 the chapter must be
     * bought, 3 the user must log in, 4 the book does not exist, 5 the chapter is wrong.
     */
    public static final String HS_STATUS_1 = "1";
    /**
     * Compared as strings, matching the header value exactly.
     */
    public static final String HS_STATUS_3 = "3";
    public static final String HS_STATUS_4 = "4";
    public static final String HS_STATUS_5 = "5";

    // 文件
    /**
     * The app's data folder (external files dir, else internal files dir); ends with "/".
     */
    public static final String PATH_DATA = dataDir();
    /**
     * Chapter files: BOOK_FILE_DIR + "/" + bid + "/" + cid + ".sht".
     */
    public static final String BOOK_FILE_DIR = PATH_DATA + "book";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Runs once during class load. If Constant is first touched before MyApplication.onCreate, the
     * tmpdir path stays for the whole process.
     */
    private static String dataDir() {
        Context app = MyApplication.getMyApplication();
        // Only a JVM test that reads Constant before the application exists gets here.
        if (app == null) {
            return System.getProperty("java.io.tmpdir") + File.separator + "dny01" + File.separator;
        }
        // Null when external storage isn't available; the internal files dir is used instead.
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        // For example, bid 12 and cid 34 give PATH_DATA + "book/12/34.sht".
        return dir.getAbsolutePath() + File.separator;
    }
}
