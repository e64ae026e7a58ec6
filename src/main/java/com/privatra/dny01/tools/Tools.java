/*
 * Collects static helpers the app calls from many screens: routing in-app URLs to native
 * activities or the built-in browser, language and reader-gender preferences, device and
 * permission checks, and importing and downloading books. A downloaded book arrives as a zip and
 * is unpacked under Constant.PATH_DATA. saveChapterInTextFileString then splits the unpacked text
 * into chapters, writes each chapter body to a .sht file through saveChapterFile, and records
 * chapter rows and download progress through DbSeeionHelper. Bundled books take a parallel path:
 * importBook reads book and chapter JSON from the asset folder picked by the gender flag, copies
 * the chapter files, and hands the JSON to insertBookEntity and insertChapterEntity. Many steps
 * run on bare threads or Rx schedulers, so database writes from one import or download can still
 * be running after the starting method has returned.
 */
package com.privatra.dny01.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.browser.BrowserActivity;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.DownloadEntity;
import com.privatra.dny01.entity.LocalBookEntityJson;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.db.BookChapter;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.ui.activity.AllCommentActivity;
import com.privatra.dny01.ui.activity.AuthorActivity;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.CommentDetailActivity;
import com.privatra.dny01.ui.activity.GoCommentActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.LoginActivity;
import com.privatra.dny01.ui.activity.PayActivity;
import com.privatra.dny01.utils.Base64;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.FileUtils;
import com.privatra.dny01.utils.HttpUtils;
import com.privatra.dny01.utils.LanguageUtil;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.privatra.dny01.utils.SupportLanguageUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class Tools {

    /**
     * Property keys looked up in the system build.prop by CheckDeviceIsXiaoMi; finding any one of
     * the three counts as a match.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Set by importBook to the number of bundled book folders found, so other code can size its
     * import progress; it stays 1 until an import has listed its folders.
     */
    public static int mImportBookCount = 1;//导入书籍的数量
    /**
     * Public import flag: importBook sets it false on entry and back to true on every exit path,
     * including the early returns and the catch block.
     */
    public static boolean mIsImportBookFinished = true;

    /**
     * Storage permissions checked by lacksPermissions; holding only one of the two still counts as
     * lacking permissions.
     */
    public static String[] permissionsREAD = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Builds, but does not start, the intent for a link: null for a null or empty string, a native
     * book-detail intent when the URL contains "books/" plus digits, and a browser intent
     * otherwise.
     */
    public static Intent openWebIntent(Context paramContext, String paramString) {
        if ((paramString == null) || (paramString.length() == 0)) {
            return null;
        }
        // Relative paths are made absolute, e.g. "books/123.html" becomes Constant.API_BASE_URL +
        // "books/123.html", which then matches the book-detail pattern below.
        if (!paramString.contains(Constant.API_BASE_URL)) {
            paramString = Constant.API_BASE_URL + paramString;
        }
        //判断是否是书籍详情  是的话 用应用打开详情
        Pattern p = Pattern.compile("books/[0-9]+");
        Matcher m = p.matcher(paramString);
        boolean result = m.find();
        if (result) {
            Intent localIntent = new Intent(paramContext, BookDeatailActivity.class);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            localIntent.putExtra("book_detail_url", paramString);
            return localIntent;
        }

        Intent localIntent = new Intent(paramContext, BrowserActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Log.e("gotourl",paramString);
        //商城请求带上P30 参数
        if (!paramString.contains("P30")) {
            paramString = HttpUtils.buildP30(paramString);
        }
        localIntent.putExtra("go_url", paramString);

        return localIntent;
    }

    /**
     * 获取剪切板内容
     * @param context
     * @return
     */
    public static String getPasteString(Context context) {
        // Only the first clip item is read; an empty clip, a missing service or any exception all
        // give "". Text longer than 50 characters is dropped to "" before encoding, so only short
        // codes reach the caller, URL-encoded with the platform default charset.
        System.out.println("zzzzzzz");
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return "";
            }
            ClipData clipData = cmb.getPrimaryClip();

            if (clipData == null) {
                return "";
            } else {
                ClipData.Item item = clipData.getItemAt(0);
                if (item == null || item.getText() == null) {
                    return "";
                }
                String copyInfo = item.getText().toString();
                System.out.println("剪贴板信息+"+copyInfo);
                if(copyInfo.length() > 50){
                    copyInfo = "";
                }
                return URLEncoder.encode(copyInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 返回当前日期
     * @return
     */
    public static String formatCurrentDay(){
        // Formats with the device default locale and time zone, so the day can differ from the
        // server's day near midnight.
        long currTime=System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(new Date(currTime));
        return time;

    }





    /**
     * Returns true as soon as any permission in permissionsREAD is denied, and false only when
     * every one is granted.
     */
    public static boolean lacksPermissions(Context paramContext) {
        String[]v2 = Tools.permissionsREAD;
        for(String permission : v2) {
            if(Tools.lacksPermission(paramContext, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksPermission(Context mContext, String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Produces the uppercase hex MD5 of the string's default-charset bytes, two digits per byte.
     */
    public static String Md5(String str) {
        MessageDigest messageDigest = null;

        String outString=null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] byteArray = messageDigest.digest();
            StringBuffer md5StrBuff = new StringBuffer("");
            for (int i = 0; i < byteArray.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0..255 before hex
                // conversion: byte -1 becomes 255, giving "ff", while byte 10 gives "a" and
                // receives the leading "0" below to make "0a".
                int token = byteArray[i];
                if (token < 0) {
                    token += 256;
                }
                if (token < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(token));
                outString= md5StrBuff.toString();
            }


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return outString.toUpperCase();
    }

    /***
     * 判断设备是否由小米手机
     * @return
     */
    public static boolean CheckDeviceIsXiaoMi() {
        // Reads build.prop from the system root directory; an unreadable file counts as not Xiaomi
        // rather than an error.
        Properties props = new Properties();
        try {
            props.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            return props.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || props.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || props.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides only by Build.MANUFACTURER, compared case-insensitively with "xiaomi", and unlike
     * CheckDeviceIsXiaoMi it reads no system files.
     */
    public static boolean isMIUI() {
        boolean flag=false;
        try {
            String manufacturer = Build.MANUFACTURER;
            if("xiaomi".equalsIgnoreCase(manufacturer)){
                Log.e("system--?","是小米");
                return true;
            }
            Log.e("system--?","不是小米");
        }catch (Exception e){

        }
        return flag;
    }

    /**
     * 判断我们的APP是否在 前台
     * <p>
     * 1：前台 2：后台 3：未启动
     */
    public static int getAppSatus(Context context, String pageName) {

        // Returns 1 when the top task belongs to pageName, 2 when one of the other listed tasks
        // does, and 3 when none does. getRunningTasks is capped at 20 tasks, so a task further
        // down is reported as 3.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

        if (list.get(0).topActivity.getPackageName().equals(pageName)) {
            return 1;
        }

        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(pageName)) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * 转换成当前语言
     */
    public static String convertToCurrentLanguage(String originStr) {
        // Only the country part is compared, and Locale.SIMPLIFIED_CHINESE has country "CN": a
        // zh_CN locale converts text to simplified, while every other locale, including
        // non-Chinese ones, converts it to traditional.
        boolean isSimpleChinese = getCurrentLanguage(MyApplication.getMyApplication()).
                getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry());
        if (isSimpleChinese) {
            originStr = LanguageUtil.traditionalToSimple(originStr);
        } else {
            originStr = LanguageUtil.simpleToTraditional(originStr);
        }
        return originStr;
    }

    /**
     * 源码解析参照：android.content.res.Configuration
     *
     * @param context
     */
    public static Locale getCurrentLanguage(Context context) {
        // The literal string "null" is the default that means no language was chosen in the app,
        // in which case the system setting is used. Any stored value other than "zh" maps to
        // traditional Chinese.
        String localPrefLange = SharedPreferencesUtil.
                getInstance().
                getString("lanager", "null");
        if (localPrefLange.equals("null")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return SupportLanguageUtil.getSystemPreferredLanguage();
            } else {
                return context.getResources().getConfiguration().locale;
            }
        } else {
            if (localPrefLange.equals("zh")) {
                return Locale.SIMPLIFIED_CHINESE;
            } else {
                return Locale.TRADITIONAL_CHINESE;
            }
        }
    }


    public static void changeLanage(String lanage) {

        // Writes the same "lanager" key that getCurrentLanguage reads, so the change applies to
        // the next lookup; passing "zh" selects simplified and any other value selects
        // traditional.
        SharedPreferencesUtil.getInstance().putString("lanager", lanage);
    }

    public static String getLanage() {
        // Maps the current locale to the server's language code: country "CN" gives "zh" and
        // anything else gives "zh-hant", matching the rule in convertToCurrentLanguage.
        boolean languageIsChinese = getCurrentLanguage(MyApplication.getMyApplication())
                .getCountry()
                .equals(Locale.SIMPLIFIED_CHINESE.getCountry());

        return languageIsChinese ? "zh" : "zh-hant";
    }


    /**
     * 返回当前的性别
     */
    public static boolean isCurrentBoy(){
        // Only the exact flag "nan" counts as male; a null or any other value returns false.
        String sex = MyApplication.getMyApplication().getSexFlag(MyApplication.getMyApplication());
        if("nan".equals(sex)){
          return true;
        }
        return false;
    }

    /**
     * 获取选中的榜单id
     * @param context
     * @return
     */
    public static String getSelectClassid(Context context){
        // Reads a private preferences file; returns "" when no list id has been stored yet.
        SharedPreferences sharedPreferences = context.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE); // 私有数据
        return  sharedPreferences.getString("select_class_id", "");
    }


    /**
     * 返回bid
     * @param localUrl
     * @return
     */
    public static  String fromUrlGetBid(String localUrl){
        // Returns the text between "books/" and the first following dot, e.g. ".../books/123.html"
        // gives "123". It returns "" for null or empty input, when "books/" is missing, or when it
        // appears more than once, since the split then has three or more parts.
        if ((localUrl == null) || (localUrl.length() == 0)) {
            return "";
        }
        String[] urlarray = localUrl.split("books/");
        if(urlarray.length < 2){
            return "";
        }
        String bid = "";
        if (urlarray.length == 2){
            String[] bidArray = urlarray[1].split("\\.");
            if(bidArray.length <1){
                return "";
            }
            bid = bidArray[0];
        }
        System.out.println("匹配的bid"+bid);
        return bid;
    }

    public static void openBookDetailActivity(Context context,String bid){
        // The intent carries only the "bid" extra, unlike the URL-based routes, which pass
        // "book_detail_url".
        Intent localIntent = new Intent(context, BookDeatailActivity.class);
        localIntent.putExtra("bid", bid);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(localIntent);
    }



    /**
     * Routes a link to a native screen when it matches a known pattern and falls back to the
     * browser. The order of checks matters: "addcomment/" is tested before "comment/", because
     * "addcomment/5" also contains "comment/5" and would otherwise open the all-comments page.
     */
    public static void openBroActivity(Context context,String localUrl) {
        Pattern p = Pattern.compile("books/[0-9]+");
        Matcher m = p.matcher(localUrl);
        // The matcher was created on the original string, so the book pattern is tested against
        // the original case, while the later checks and every extracted id use this lowercased
        // copy.
        localUrl = localUrl.toLowerCase();
        //充值页面打开充值界面
        if(localUrl.equals(Constant.PAY_URL)||localUrl.contains("pays.do")||localUrl.contains("pay.do")){
            Intent localIntent = new Intent(context, PayActivity.class);
            context.startActivity(localIntent);
            return;
        }

        // A book link wins over every later pattern, so a URL containing both "books/12" and a
        // comment path opens book detail.
        if (m.find()) {
            Intent localIntent = new Intent(context, BookDeatailActivity.class);
            localIntent.putExtra("book_detail_url", localUrl);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(localIntent);
            return;
        }
        //写评论页面
        p= Pattern.compile("addcomment/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            Intent localIntent = new Intent(context, GoCommentActivity.class);
            localIntent.putExtra("bid", fromAddcommentUrlGetBid(localUrl));
            context.startActivity(localIntent);
            return;
        }

        //评论详情页
        p= Pattern.compile("commentdetail/[0-9]+/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            Intent localIntent = new Intent(context, CommentDetailActivity.class);
            localIntent.putExtra("bid", fromCommentDetailUrlGetBid(localUrl));
            localIntent.putExtra("comment_id",fromCommentDetailUrlGetCommentID(localUrl));
            context.startActivity(localIntent);
            return;
        }

        //全部评论页
        p= Pattern.compile("comment/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            Intent localIntent = new Intent(context, AllCommentActivity.class);
            localIntent.putExtra("bid", fromcommentUrlGetBid(localUrl));
            context.startActivity(localIntent);
            return;
        }

        //我的页面
        if(localUrl.contains("usercenter")){
            try {
                Intent localIntent = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 3);
                localIntent.putExtras(bundle);
                context.startActivity(localIntent);
            }catch (Exception e){

            }
            return;
        }

        //作者页
        //authorpage/13824
        p= Pattern.compile("authorpage/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            // The id after "authorpage/" is placed in the "bid" extra, e.g.
            // ".../authorpage/13824.html" gives "13824"; an empty result starts nothing.
            String bid = fromAuthorPageUrlGetBid(localUrl);
            if(TextUtils.isEmpty(bid)){
                return;
            }
            Intent localIntent = new Intent(context, AuthorActivity.class);

            localIntent.putExtra("bid", bid);
            context.startActivity(localIntent);
            return;
        }

        // A plain substring test, so any remaining URL containing "login" anywhere, including in a
        // query value, opens LoginActivity.
        if (localUrl.contains("login")) {
            try {
                Intent localIntent = new Intent(context, LoginActivity.class);
                context.startActivity(localIntent);
            }catch (Exception e){

            }
            return;
        }
        // Only links that reach the browser fallback are reported to EventTool, and they always
        // get the P30 parameter, unlike openWebIntent, which skips URLs already containing "P30".
        EventTool.submitClientActive(localUrl);
        Intent localIntent = new Intent(context, BrowserActivity.class);
        localIntent.putExtra("go_url", HttpUtils.buildP30(localUrl));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(localIntent);

    }

    /**
     * Follows the same routing as openBroActivity but without the payment, author-page and login
     * checks and without lowercasing. The browser fallback builds its URL with the given gender
     * through buildP30WithSex.
     */
    public static void openBroActivityWithSex(Context context,String localUrl,String sex) {
        Pattern p = Pattern.compile("books/[0-9]+");
        Matcher m = p.matcher(localUrl);
        if (m.find()) {
            Intent localIntent = new Intent(context, BookDeatailActivity.class);
            localIntent.putExtra("book_detail_url", localUrl);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(localIntent);
            return;
        }
        //写评论页面
        p= Pattern.compile("addcomment/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            Intent localIntent = new Intent(context, GoCommentActivity.class);
            localIntent.putExtra("bid", fromAddcommentUrlGetBid(localUrl));
            context.startActivity(localIntent);
            return;
        }

        //评论详情页
        p= Pattern.compile("commentdetail/[0-9]+/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            Intent localIntent = new Intent(context, CommentDetailActivity.class);
            localIntent.putExtra("bid", fromCommentDetailUrlGetBid(localUrl));
            localIntent.putExtra("comment_id",fromCommentDetailUrlGetCommentID(localUrl));
            context.startActivity(localIntent);
            return;
        }

        //全部评论页
        p= Pattern.compile("comment/[0-9]+");
        m =p.matcher(localUrl);
        if(m.find()){
            Intent localIntent = new Intent(context, AllCommentActivity.class);
            localIntent.putExtra("bid", fromcommentUrlGetBid(localUrl));
            context.startActivity(localIntent);
            return;
        }

        //我的页面
        if(localUrl.contains("usercenter")){
            try {
                Intent localIntent1 = new Intent(context, HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 3);
                localIntent1.putExtras(bundle);
                context.startActivity(localIntent1);
            }catch (Exception e){

            }

            return;
        }

        EventTool.submitClientActive(localUrl);
        Intent localIntent = new Intent(context, BrowserActivity.class);
        localIntent.putExtra("go_url", HttpUtils.buildP30WithSex(localUrl,sex));
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(localIntent);

    }

    /**
     * Flips the stored gender flag between "nan" and "nv" and then posts Event.Switch, so
     * subscribers read the new value; any flag other than "nan" switches to "nan".
     */
    public static void switchBoyGril() {
        boolean flag = Tools.isCurrentBoy();
        if (flag) {
            saveSexFlag(MyApplication.getMyApplication(), "nv");
        } else {
            saveSexFlag(MyApplication.getMyApplication(), "nan");
        }
        RxBus.getInstance().post(new Event.Switch());
    }


    public static void saveSexFlag(Context context, String flag) {

        // commit writes synchronously before returning, so a read right after this call, such as
        // in switchBoyGril before posting its event, sees the new flag only if it reads this same
        // file and key.
        SharedPreferences mySharePreferences = context.getSharedPreferences("sex_flag_name", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putString("sex_flag_key", flag);
        System.out.println("保存了频道"+flag);
        editor.commit();

    }


    public static void  LikeChange(String bid) {
        //发送通知
        Event.LikeChange likeChange = new Event.LikeChange();
        // Subscribers receive the book id through the event's string field; nothing is stored
        // here.
        likeChange.setString(bid);
        RxBus.getInstance().post(likeChange);
    }


    /**
     * 首次请求的时候自动注册
     */
    public static void autoRegister(){
        // Registration is skipped when a stored user already has a non-empty usercode, or when no
        // push client id is available yet, so calling this on every request sends at most one
        // request per call once a client id exists.
        if(MyApplication.getMyApplication()
                .getUserEntity(MyApplication.getMyApplication()) != null &&
                !TextUtils.isEmpty(MyApplication.getMyApplication()
                        .getUserEntity(MyApplication.getMyApplication()).usercode) ){
            Log.e("用户已经有数据",MyApplication.getMyApplication()
                    .getUserEntity(MyApplication.getMyApplication()).usercode);
            return;
        }
        if(TextUtils.isEmpty(MyApplication.mClientId)){
            return;
        }

        RetrofitWithStringHelper.getService()
                .autoRegister()
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(response -> {
                    Log.e("自动注册", response);
                    try {
                        // The raw string response is parsed here instead of by a Gson converter,
                        // so a malformed body is logged and dropped inside this callback instead
                        // of reaching the error handler.
                        RegisterResponse splashEntity = new Gson().fromJson(response, RegisterResponse.class);
                        Log.e("保存用户信息",splashEntity.toString());
                        MyApplication.getMyApplication().autoregisterSucess(splashEntity);

                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                }, error -> {
                    Log.e("获取世纪大厦", "哈杜莎读书");
                    error.printStackTrace();
                });
    }


    public static String fromAuthorPageUrlGetBid(String localUrl){
        try{
            if ((localUrl == null) || (localUrl.length() == 0)) {
                return "";
            }
            String[] urlarray = localUrl.split("authorpage/");
            if(urlarray.length < 2){
                return "";
            }
            String bid = "";
            if (urlarray.length == 2){
                String[] bidArray = urlarray[1].split("\\.");
                if(bidArray.length <1){
                    return "";
                }
                bid = bidArray[0];
            }
            System.out.println("匹配的bid"+bid);
            return bid;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * 获取书籍信息并插入书架
     *
     * @param bid
     */
    public void clientGetBookInfo(String bid) {
        // An instance method, unlike the rest of the class; the fetched entity is written to the
        // bookshelf on the Rx callback, and errors are only printed.
        RetrofitWithGsonHelper.getService()
                .getBookInfo(bid)
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        bookItemEntity -> {
                            DbSeeionHelper
                                    .getInstance()
                                    .insertBookShelfToDB(bookItemEntity);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    public static void startActivity(Intent i, Activity activity) {
        activity.startActivity(i);
        // Starts the activity and plays the slide-in from the right, with no exit animation for
        // the current screen.
        activity.overridePendingTransition(R.anim.slide_right_in, 0);

    }

    public static void finish(Activity activity) {
        // Sets only the exit transition and does not call Activity.finish itself.
        activity.overridePendingTransition(0, R.anim.anim_right_out);
    }

    /**
     * 下载 并且解压zip包
     * @param entity
     * @param isFree
     * @param chapterId
     */
    public static void downloadZip(BookEntity entity, boolean isFree, int chapterId){
        // Runs the download, unzip and chapter split on the calling thread as far as
        // saveChapterInTextFileString, which moves the rest to a background thread. Download
        // status is set to 0 at the start and 3 on failure; status 1 is set later when the last
        // chapter is saved.
        if (entity == null) {
            return;
        }
            //构建下载地址
        String zipUrl = "";
        int onlyFree = 0 ;
        try {
            // Three URL forms: free chapters use PROTOCOL_BUYFREE without the P30 parameter and
            // record onlyFree 1; chapterId 0 means the whole book through PROTOCOL_BUYALL; any
            // other id fills {chid} in PROTOCOL_REMAIN_DOWNLOAD. Every form gets "&batch=1".
            if (isFree) {

                zipUrl = Constant.PROTOCOL_BUYFREE.replace("{bid}", entity.getData().getSiteBookID());
                zipUrl = zipUrl + "&batch=1";
                onlyFree = 1;
            } else {
                if (chapterId == 0) {
                    zipUrl = Constant.PROTOCOL_BUYALL.replace("{bid}", entity.getData().getSiteBookID());
                    zipUrl = zipUrl + "&batch=1";
                    //p30
                    zipUrl = HttpUtils.buildP30(zipUrl);
                } else {
                    zipUrl = Constant.PROTOCOL_REMAIN_DOWNLOAD.replace("{bid}", entity.getData().getSiteBookID()).replace("{chid}", Integer.toString(chapterId));
                    zipUrl = zipUrl + "&batch=1";
                    //p30
                    zipUrl = HttpUtils.buildP30(zipUrl);
                }

                onlyFree = 0;
            }


            System.out.println("下载的连接"+zipUrl);
            // Creates the download record with a total of 1 and progress 0;
            // saveChapterInTextFileString later rewrites it with the real chapter count. A
            // non-numeric book id throws here and is swallowed by the outer catch.
            DbSeeionHelper.getInstance().setDownload(
                    Integer.parseInt(entity.getData().getSiteBookID()),
                    1,
                    0,
                    entity.getData().getName(), "", onlyFree
            );

            DbSeeionHelper.getInstance().setDownloadStatus(entity.getData().getSiteBookID(), 0);

            //下载ZIP
            File zip = downLoadFile(zipUrl);

            String zip_file = Constant.PATH_DATA + "/tmp.zip";
            // Success is judged by whether a file exists at this fixed path, not by the value
            // downLoadFile returned.
            zip = new File(zip_file);
            if(zip == null || (!zip.exists())) {

                DbSeeionHelper.getInstance().setDownloadStatus(entity.getData().getSiteBookID(), 3);
                return;
            }
                //下载文件为zip包
                try {
                    // The archive is expected to unpack to "<siteBookID>.txt" in PATH_DATA; the
                    // zip is deleted before that text is parsed.
                    ZipTool.upZipFile(zip, Constant.PATH_DATA);
                    if (zip.exists()) {
                        zip.delete();
                    }

                    String tmp_path = Constant.PATH_DATA + "/" + entity.getData().getSiteBookID() + ".txt";
                    File tmpFile = new File(tmp_path);
                    //通过解压的文件夹 收集到txt文本文件
                    saveChapterInTextFileString(entity, tmpFile);


                } catch (IOException e) {
                    DbSeeionHelper.getInstance().setDownloadStatus(entity.getData().getSiteBookID(), 3);
                    e.printStackTrace();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改alpha，保留原有RGB
     *
     * @param color
     * @param alpha 0-1
     * @return
     */
    public static int changeAlpha(int color, float alpha) {
        // Scales the existing alpha rather than replacing it: 0x80FF0000 with alpha 0.5 gives a =
        // (int)(128 * 0.5) = 64, so the result is 0x40FF0000. Alpha values above 1 are not
        // clamped.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a = Color.alpha(color);
        color = Color.argb((int) (a * alpha), r, g, b);
        return color;
    }

    public static int White2Black(int whiteInt) {
        // Builds an opaque gray with the same value in all three channels, e.g. 200 gives
        // 0xFFC8C8C8; the input is used as a single channel level, not as a color.
        int blackInt = Color.rgb(whiteInt, whiteInt, whiteInt);
        return blackInt;
    }

    public static String readTxtFile(File txtFile) {
        // Holds the class lock while reading, so two reads never overlap. Lines are joined without
        // separators, so the chapter JSON read later must not rely on line breaks. A null file or
        // a read error returns whatever was read so far, at most "".
        synchronized (Tools.class) {
            StringBuilder sb = new StringBuilder();
            if (txtFile != null) {
                try {
                    BufferedReader in = new BufferedReader(new FileReader(txtFile));
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
    }

    /**
     * 保存章节信息的到本地数据库
     *
     * @param txtFile
     */
    public static synchronized void saveChapterInTextFileString(BookEntity bookEntity,File txtFile){
        // The method's class lock covers only starting the thread, not the parsing and inserts it
        // runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = Tools.readTxtFile(txtFile);
                // Each chunk between the split markers must be one ChapterEntity JSON object; the
                // number of chunks becomes the book's chapter total in the download record.
                String[] array = content.split("<!!#chapter_split#!!>");
                Gson gson = new Gson();
                System.out.println(" 保存的章节数"+ array.length);
                //获取下载的是全集还是单章节
                DownloadEntity downloadEntity = DbSeeionHelper.getInstance().getDownLoadEntity(bookEntity.getData().getSiteBookID());
                // The free-only flag comes from the record downloadZip created; when no record
                // exists, 2 is stored instead of 0 or 1.
                int onlyFree = 0;
                if(null != downloadEntity){
                    onlyFree = downloadEntity.getOnlyfree();
                }
                 else{
                    onlyFree = 2;
                }


                for (int i = 0; i < array.length; i++) {
                    try {
                        ChapterEntity chapterEntity = gson.fromJson(array[i], new TypeToken<ChapterEntity>() {
                        }.getType());
                        int count = i + 1;
                        // A second parse of the same chunk; only its Chapter_ID is read below, for
                        // the last-chapter field of the download record.
                        ChapterEntity newCh = gson.fromJson(array[i], new TypeToken<ChapterEntity>() {
                        }.getType());

                        chapterEntity.ID = chapterEntity.Chapter_ID;

                        Tools.saveChapterFile(bookEntity, chapterEntity);

                        DbSeeionHelper.getInstance().insertChapter(chapterEntity);
                        // Progress is rewritten after every chunk: with 3 chunks the record reads
                        // 1/3, 2/3 and then 3/3.
                        DbSeeionHelper.getInstance().setDownload(Integer.parseInt(bookEntity.getData().getSiteBookID()), array.length, count, bookEntity.getData().getName(), "" + newCh.Chapter_ID, onlyFree);

                        // Status 1 and deletion of the text file happen only when the last chunk
                        // parses and saves; if it throws, the status stays as it was and the text
                        // file is kept, although the success event below is still posted.
                        if (count == array.length) {
                            //下载成功
                            DbSeeionHelper.getInstance().setDownloadStatus(bookEntity.getData().getSiteBookID(), 1);
                            if (txtFile.exists()) {
                                txtFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                }

                // Posted once the loop ends, whatever individual chunks did, so listeners cannot
                // tell a partial download from a full one through this event.
                Event.DownloadSucess downloadSucess = new Event.DownloadSucess();
                downloadSucess.setBid(bookEntity.getData().getSiteBookID());
                RxBus.getInstance().post(downloadSucess);
            }
        }).start();


    }


    /**
     * 将章节内容保存到一个文件，因章节内容大而影响章节数据查询性能
     *
     * @param data 书籍
     * @param item 章节
     * @return
     */
    public static File saveChapterFile(BookEntity data, ChapterEntity item) {
        // Writes under "book/<ID>" using the book's ID field, not its site book id, with one
        // "<chapter ID>.sht" file per chapter. A null book or chapter returns null without
        // writing.
        if (data != null && item != null) {
            String path = "book/" + data.getData().ID;
            String filename = item.ID + ".sht";
            FileUtils fu = new FileUtils();
            String savedFile = null;
            InputStream inputStream = null;
            //哈杜莎没有将错误经常放入到对应的Chapter_content中 ,在阅读器显示会有错误 现再此处进行拦截
            if (item.Content == null || item.Content.length() == 0) {
                byte[] mByteError = Html.fromHtml(MyApplication.getMyApplication().getString(R.string.reading_error_prompt_lostchapter_error)).toString().getBytes();
                inputStream = new ByteArrayInputStream(mByteError);
                savedFile = fu.WriteFile(path, filename, inputStream);
            } else {
                try {
                    // Chapter bodies arrive Base64-encoded and are stored decoded; if decoding
                    // throws the unsupported-encoding exception, the stream stays null and is
                    // still passed to WriteFile.
                    byte[] buffer = Base64.decode(item.Content);

                    inputStream = new ByteArrayInputStream(buffer);
                } catch (UnsupportedEncodingException ex) {
                }

                savedFile = fu.WriteFile(path, filename, inputStream);
            }
            return savedFile == null ? null : new File(savedFile);
        }
        return null;
    }

    /**
     * 下载文件
     *
     * @param Url
     * @return
     */
    public static File downLoadFile(String Url) {


        //URL
        File path = new File(Constant.PATH_DATA);
        // mkdir creates only the last directory level, so the parent of PATH_DATA must already
        // exist.
        if (!path.exists()) {
            path.mkdir();
        }
        // The previous tmp.zip is removed first, so a failed download leaves no stale archive at
        // this path.
        File file = new File(Constant.PATH_DATA + "tmp.zip");
        if (file.exists()) {
            file.delete();
        }
        try {

            URL url = new URL(Url);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                FileOutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[256];
                int ch = 0;

                int responseCode = 0;
                conn.connect();
                responseCode = conn.getResponseCode();
                // Any status of 400 or above returns null before the body is copied.
                if(responseCode >= 400){
                    return null;
                }
                // Copies the body in 256-byte reads until read returns 0 or -1; the file is
                // returned only after both streams are closed.
                while (is != null && (ch = is.read(buffer)) > 0) {
                    os.write(buffer, 0, ch);
                }

                //关闭连接
                conn.disconnect();
                os.close();
                is.close();
                return file;
            } catch (IOException e) {
                return null;
            }
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * 读取config.properties 文件
     *
     * @param property_key
     * @return
     */
    public static String getConfigProperties(String property_key) {
        Properties p = new Properties();
        String property_value = null;
        try {
            // Reads the key from the assets file config.properties and trims it; a missing key or
            // unreadable file makes the trim or load throw, and null is returned.
            p.load(FileUtils.openAssetFile(MyApplication.getMyApplication(), "config.properties"));
            property_value = p.getProperty(property_key).trim();
            return property_value;
        } catch (Exception ex) {

            return property_value;
        }
    }

    /**
     * 将assets Book同步到数据库中
     */
    public static int importBook(Context mContext, Handler handler) {
        // Imports the bundled books for the current gender. It returns the id of the last book
        // folder processed, or 0 when the gender flag is missing or unknown.
        AssetManager assetManager = MyApplication.getMyApplication().getAssets();
        InputStream inputStream = null;
        mIsImportBookFinished = false;
        MyApplication app = MyApplication.getMyApplication();
        app.getFavDATA(mContext);
        app.getMiscDATA(mContext);
        int nextBid = 0;
        String sexFlag = app.getSexFlag(MyApplication.getMyApplication());//男生女生
        // Only "nan" and "nv" pick an asset folder; any other flag, or none, ends the import with
        // the finished flag reset.
        if (sexFlag == null) {
            mIsImportBookFinished = true;
            return 0;
        }

        String dirBeginName = "";
        if (sexFlag.equals("nan")) {
            dirBeginName = "book/nan/";
        } else if (sexFlag.equals("nv")) {
            dirBeginName = "book/nv/";
        } else {
            mIsImportBookFinished = true;
            return 0;
        }

        ArrayList<String> importedBookJosnList = new ArrayList<>();
        ArrayList<String> importedChapterJosnList = new ArrayList<>();
        ArrayList<Integer> importedChaptersSize = new ArrayList<>();
        try {
            FileUtils fileUtils = new FileUtils();

            //遍历Book目录下的文件夹
            final String[] bookIds = assetManager.list(dirBeginName.substring(0, dirBeginName.length() - 1));
            System.out.println("....mmm-->" + bookIds.length);
            if (bookIds != null) {
                mImportBookCount =  bookIds.length;
                for (String tmpBid : bookIds) {
                    MyApplication.mImportEmbeddedBook = true;
                    String bookFolderName = dirBeginName + tmpBid;
                    String bookSaveName = "book/" + tmpBid;
                    nextBid = Integer.parseInt(tmpBid);
                    String[] files = assetManager.list(bookFolderName);
                    // 获取第一章ID
                    String endCid = "";
                    // Each book's .txt asset holds book JSON on its first line and the
                    // chapter-list JSON on its second; other lines are ignored.
                    for (String file : files) {
                        if (file.endsWith(".txt")) {
                            InputStream is = assetManager.open(bookFolderName + "/" + file);
                            InputStreamReader isr = new InputStreamReader(is);
                            BufferedReader br = new BufferedReader(isr);
                            // 读取书籍数据
                            String line = br.readLine();
                            if (line != null) {
                                importedBookJosnList.add(line);
                            }
                            // 读取章节数据
                            line = br.readLine();
                            if (line != null) {
                                final  int bookId =Integer.parseInt(tmpBid);
                                final  String line2 = line;
                                // The raw chapter list is stored as the book catalog on its own
                                // thread, so it can still be writing after importBook returns.
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("写入文件",""+line2);
                                        insertChapterList(mContext,bookId,line2);
                                    }
                                };
                                new Thread(task).start();
                                importedChapterJosnList.add(line);
                                // The chapter count for this book is recorded as the folder's file
                                // count minus 2, and insertChapterEntity later caps the chapters
                                // it inserts at that number.
                                importedChaptersSize.add(files.length - 2);
                                // 读取第一个Chapter_ID
                                String key = "\"Chapter_ID\":\"";
                                int index2 = line.indexOf(key);
                                if (index2 > 0 && line.length() > index2 + key.length()) {
                                    line = line.substring(index2 + key.length());
                                    index2 = line.indexOf("\"");
                                    if (index2 < line.length()) {
                                        endCid = line.substring(0, index2);
                                    }
                                }
                            }
                            br.close();
                        }
                    }

                    //如果没有获取到 则查找第一章ID
                    if (endCid.length() <= 0) {
                        // When no id was found in the text, the first chapter id falls back to
                        // findFirstChapterId.
                        endCid = Integer.toString(findFirstChapterId(mContext, Integer.parseInt(tmpBid)));
                    }
                    // 写入一个章节数据
                    inputStream = assetManager.open(bookFolderName + "/" + endCid + ".sht");
                    fileUtils.WriteFile(bookSaveName, endCid + ".sht", inputStream);
                    final String firstChpId = endCid;
                    final  AssetManager am = assetManager;
                    final String BOOK_DIR = bookFolderName;
                    final String BOOK_WRITE_DIR = bookSaveName;
                    Runnable charptersWritetask = new Runnable() {
                        @Override
                        public void run() {
                            FileUtils fileUtils = new FileUtils();
                            for (String file : files) {
                                // 跳过已写入的第一章
                                if (file.endsWith(".sht") && !file.equals(firstChpId + ".sht")) {
                                    try {
                                        // 拷贝一个章节数据
                                        InputStream inputStream = am.open(BOOK_DIR + "/" + file);
                                        fileUtils.WriteFile(BOOK_WRITE_DIR, file, inputStream);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };

                    new Thread(charptersWritetask).start();
                }
                inputStream.close();
            }
            Log.e("插入到本地数据库","插入到本地数据库");
            //书籍信息放入本地数据库
            insertBookEntity(importedBookJosnList);
            //章节插入到本地数据库
            insertChapterEntity(mContext, importedChapterJosnList, importedChaptersSize);

            // Records which bundled ids and which app version were imported, then saves them
            // through saveMiscDATA.
            List<String> list = Arrays.asList(bookIds);
            MyApplication.mLastEmbeddedBookid = new ArrayList<>(list);
            MyApplication.mLastVersionCode = app.mVesrionCode;
            MyApplication.mHasBookImportedToSDcard = true;

            app.saveMiscDATA(mContext);
            mIsImportBookFinished = true;
        } catch (Exception ex) {
            mIsImportBookFinished = true;
        }
        return nextBid;
    }




    /**
     * 插入books集合对象
     *
     * @param importedBooks
     */
    public static void insertBookEntity(ArrayList<String> importedBooks) {
        // Stored book by book from one JSON object each; the first entry that fails to parse stops
        // the loop, so later books are not inserted.
        if (importedBooks == null || importedBooks.size() < 1) {
            return;
        }
        Log.e("插入到本地数据库",importedBooks.toString());
        Gson gson = new Gson();

        for (String data : importedBooks) {
            LocalBookEntityJson entity = new LocalBookEntityJson();
            try {
                entity = gson.fromJson(data,
                        LocalBookEntityJson.class);
            } catch (Exception ex) {
                return;
            }
           DbSeeionHelper.getInstance().insertBookShelfToDB(entity);
        }
    }

    /**
     * 插入第一个Chapter集合对象
     */
    public static void insertChapterEntity(final Context context, ArrayList<String> importedChapters,
                                           ArrayList<Integer> importedChaptersSize) {
        // The two lists must be the same size because entry i of the chapter list is paired with
        // count i.
        if ((importedChapters == null) ||
                (importedChaptersSize == null) ||
                (importedChapters.size() < 1) ||
                (importedChapters.size() != importedChaptersSize.size())) {
            return;
        }

        Gson gson = new Gson();

        int index = 0;
        for (String data : importedChapters) {
            final List<ChapterEntity> listdata;
            try {
                //插入第一章  数组
                Type objectType = new TypeToken<List<ChapterEntity>>() {
                }.getType();
                // Each entry is a JSON array of chapters; a parse failure returns at once and
                // skips every later book.
                listdata = gson.fromJson(data,
                        objectType);
            } catch (Exception ex) {
                return;
            }
            // Only the first book's first chapter is inserted on the calling thread; the first
            // chapter of each other book is inserted on a new thread.
            if (index == 0) {
                ChapterEntity chapterEntity = listdata.get(0);
                chapterEntity.ID = chapterEntity.Chapter_ID;
                DbSeeionHelper.getInstance().insertChapter(chapterEntity);
            } else {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        ChapterEntity chapterEntity = listdata.get(0);
                        chapterEntity.ID = chapterEntity.Chapter_ID;
                        Tools.insertChapterEntityToDB(context, chapterEntity);
                    }
                };
                new Thread(task).start();
            }

            // Caps the insert at the smaller of the recorded count and the parsed list: a count of
            // 10 with 8 parsed chapters inserts indices 1 to 7 on the background thread, index 0
            // having been handled above.
            final int realSize = Math.min(importedChaptersSize.get(index), listdata.size());
            Runnable task2 = new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i < realSize; i++) {
                        ChapterEntity chapterEntity = listdata.get(i);
                        chapterEntity.ID = chapterEntity.Chapter_ID;
                        Tools.insertChapterEntityToDB(context, chapterEntity);
                    }
                }
            };
            new Thread(task2).start();

            index++;
        }
    }


    public static void insertChapterList(final Context context, int bookId, String catlog) {
        if (catlog != null) {
            // Stores the raw catalog JSON, keyed by the book id as a string; a null catalog stores
            // nothing.
            DbSeeionHelper.getInstance().addBookCatalog("" + bookId, catlog);
        }
    }


    /**
     * 插入章节数据
     *
     * @param chapterEntity
     */
    public static void insertChapterEntityToDB(Context context, ChapterEntity chapterEntity) {
        DbSeeionHelper.getInstance().insertChapter(chapterEntity);
    }

    /**
     * 从url 当中获取bid
     */
    private static String fromcommentUrlGetBid(String localUrl){
        // Returns the text between "comment/" and the next dot, e.g. ".../comment/77.html" gives
        // "77"; it returns "" when the marker is missing or appears more than once.
        String bid = "";
        String[] urlarray = localUrl.split("comment/");
        if(urlarray.length < 2){
            return "";
        }

        if (urlarray.length == 2){
            String[] bidArray = urlarray[1].split("\\.");
            if(bidArray.length <1){
                return "";
            }
            bid = bidArray[0];
        }
        System.out.println("匹配的bid"+bid);
        return bid;
    }

    /**
     * 从url 当中获取bid
     */
    private static String fromCommentDetailUrlGetBid(String localUrl){
        // For ".../commentdetail/12/34.html" the text after the marker splits on "/" into "12" and
        // "34.html"; the first part is the book id, and fewer than two parts give "".
        String bid = "";
        String[] urlarray = localUrl.split("commentdetail/");
        if(urlarray.length < 2){
            return "";
        }

        if (urlarray.length == 2){
            String[] bidArray = urlarray[1].split("/");
            if(bidArray.length <2){
                return "";
            }
            bid = bidArray[0];
        }
        System.out.println("匹配的bid"+bid);
        return bid;
    }

    /**
     * 从url 当中获取评论id
     */
    private static String fromCommentDetailUrlGetCommentID(String localUrl){
        // Takes the second path part of the same split and drops everything from its first dot, so
        // ".../commentdetail/12/34.html" gives "34".
        String bid = "";
        String[] urlarray = localUrl.split("commentdetail/");
        if(urlarray.length < 2){
            return "";
        }

        if (urlarray.length == 2){
            String[] bidArray = urlarray[1].split("/");
            if(bidArray.length <2){
                return "";
            }
            bid = bidArray[1];
        }

        String [] splitArray = bid.split("\\.");
        if(splitArray.length>1){
            bid = splitArray[0];
        }

        System.out.println("匹配的commentid"+bid);
        return bid;
    }

    /**
     * 从url 当中获取bid
     */
    private static String fromAddcommentUrlGetBid(String localUrl){
        // Same rule as fromcommentUrlGetBid but keyed on "addcomment/", e.g.
        // ".../addcomment/55.html" gives "55".
        String bid = "";
          String[] urlarray = localUrl.split("addcomment/");
        if(urlarray.length < 2){
            return "";
        }

        if (urlarray.length == 2){
            String[] bidArray = urlarray[1].split("\\.");
            if(bidArray.length <1){
                return "";
            }
            bid = bidArray[0];
        }
        System.out.println("匹配的bid"+bid);
        return bid;
    }


    public static boolean isNumeric(String s){

        // Null or empty input returns false even though the pattern allows zero digits. Only ASCII
        // digits pass: "123" is true, while "12a" and "-1" are false.
        if (!TextUtils.isEmpty(s)) {
            String regex = "[0-9]*";
            Pattern p;
            try {
                p = Pattern.compile(regex);
                Matcher m = p.matcher(s);
                if (m.matches()) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 清空剪切板
     */
    public static void clearPaste(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return ;
            }
            // Replaces the clip with empty text rather than removing it, so getPasteString then
            // returns "".
            cmb.setText("");
        } catch (Exception e) {
        }
    }


    /**
     * 获取指定书本的章节目录
     *
     */
    public static void downloadChpList(String bookId){
        // Fetches the book's catalog as a raw string and hands it to addToDb; the doOnSuccess
        // consumer does nothing, and errors are only printed.
        RetrofitWithStringHelper.getService()
                .getChapterList(bookId)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        response -> {
                            addToDb(bookId,response);
                        },
                        throwable -> throwable.printStackTrace()
                );
    }
    private static void addToDb(String bookId,String response){
        Log.e("addToDb","addToDb");
        DbSeeionHelper.getInstance().addBookCatalog(bookId,response);
        // A null parse result returns before the loop, and the raw catalog has already been stored
        // by then.
        List<ChapterEntity> listdata = new Gson().fromJson(response, new TypeToken<List<ChapterEntity>>() {
        }.getType());
        if (listdata == null) {
            return;
        }
        // Chapter_ID is copied into ID before the rows are built, since the BookChapter rows are
        // keyed by ID.
        for (ChapterEntity item : listdata) {
            item.ID = item.Chapter_ID;
        }
        List<BookChapter> bookChapterList=new ArrayList<>();
        if (listdata != null && listdata.size() > 0) {
            for (int i = 0; i < listdata.size(); i++) {
                ChapterEntity data=listdata.get(i);
                BookChapter chapter=new BookChapter(data.ID,data.ChapterName,data.BookID,data.IsVipChapter,data.Category_ID,data.PreviousChapterId,data.NextChapterId,data.ChapterCategoryName,data.IsOrder);
                bookChapterList.add(chapter);
            }
                 // The save runs asynchronously, so the chapter rows may not be visible yet when
                 // this method returns.
                 DbSeeionHelper.getInstance().saveBookChaptersWithAsync(bookChapterList);
        }
    }



    /**
     * 书籍加入云书架
     */
    public static void cloudAddBook(String bookId){
        // A request that adds the book to the cloud bookshelf; the response is ignored and errors
        // are only printed, so callers get no feedback.
        RetrofitWithStringHelper.getService()
                .addbookbshelf(""+bookId)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        response -> {
                        },
                        throwable -> throwable.printStackTrace()
                );
    }


    /**
     * 推送封包上报
     */
    public static void pushUserBehavior(String bid,String type,String client_id){
        if(client_id == null||type == null){
            return;
        }
        if(client_id.length()==0||type.length()==0){
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if(bid != null){
            if(bid.length()==0){
                //bid为空时压根不带进去
            }else{
                params.add(new BasicNameValuePair("bid", bid));
            }
        }
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("client_id", client_id));
    }


    public static void goFinalActivity(Context context, String url,Boolean isCollection,String bk,Boolean isFinished){

        // The browser opens the URL with the P30 parameter and receives the bookshelf state, book
        // id and completion state as extras for that page to read.
        Intent localIntent = new Intent(context, BrowserActivity.class);
        localIntent.putExtra("go_url", HttpUtils.buildP30(url));
        localIntent.putExtra("collection",isCollection);
        localIntent.putExtra("bid",bk);
        localIntent.putExtra("isFinished",isFinished);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(localIntent);

    }



    public  static void  setBookUpdateSwitch(String bookid,String switchFlag,String cliendId){

        // A null or empty argument (no push client id yet) skips the request.
        if(TextUtils.isEmpty(bookid)||TextUtils.isEmpty(switchFlag)|| TextUtils.isEmpty(cliendId)){
            return;
        }
        // The service takes the client id before the switch flag, the reverse of this method's own
        // parameter order.
        RetrofitWithStringHelper.getService()
                .bookPushSwitch(bookid, cliendId, switchFlag)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        response -> {
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    public static int findFirstChapterId(Context context,final int bookId){
        return 0;
    }

}
