package com.privatra.dny01.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privatra.dny01.BuildConfig;
import com.privatra.dny01.db.DaoDbHelper;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.entity.db.BookShelf;
import com.umeng.analytics.AnalyticsConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The application: holds the logged-in user (saved in SharedPreferences), the open activities,
 * device/version data and a few values shared between screens.
 */
public class MyApplication extends Application {

    private static final String USER_FILE = "user_data";
    private static final String USER_KEY = "user";
    private static final String MISC_FILE = "misc_data";
    // Written by Tools.saveSexFlag.
    private static final String SEX_FILE = "sex_flag_name";
    private static final String SEX_KEY = "sex_flag_key";

    /**
     * Null until onCreate runs; Constant.dataDir and DaoDbHelper read it through getMyApplication.
     */
    private static MyApplication myApplication;

    public int mVesrionCode;
    public String mVersionName;
    public String IMEI;

    /**
     * Device id made once and kept; sent as uuid.
     */
    public static String mDeviceId;
    /**
     * Set by the push service when it gets its client id.
     */
    public static String pushClientID;
    public static String mClientId;
    public static String mChannel;

    // Misc data (getMiscDATA/saveMiscDATA)
    public static String mFirstRunDate = "";
    public static int mRunTimes;
    public static ArrayList<String> mLastEmbeddedBookid = new ArrayList<>();
    public static int mLastVersionCode;
    public static boolean mHasBookImportedToSDcard;
    public static boolean mImportEmbeddedBook;
    // Fav data (getFavDATA)
    public static String mFavGenderStr;

    private String P33;
    private ArrayList<BookShelf> oldBookShelf;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because DaoDbHelper below and anything that loads Constant read it through
        // getMyApplication.
        myApplication = this;
        mVesrionCode = BuildConfig.VERSION_CODE;
        mVersionName = BuildConfig.VERSION_NAME;
        mChannel = AnalyticsConfig.getChannel(this);
        mDeviceId = loadDeviceId();
        // IMEI holds the same stored random id as mDeviceId.
        IMEI = mDeviceId;

        // 首次使用日期和使用次数
        getMiscDATA(this);
        // The first-run date is written only once. Later starts keep the stored value.
        if (TextUtils.isEmpty(mFirstRunDate)) {
            mFirstRunDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        // Counts application process starts, not screen openings. It is saved again at once, so a
        // crash later in this start still counts.
        mRunTimes++;
        saveMiscDATA(this);

        // The image loader must be set up before any screen asks it for images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Opens the database (and runs any upgrade) before the first screen uses it.
        DaoDbHelper.getInstance();
    }

    /**
     * Makes a random UUID on the first start and keeps it in misc_data under "device_id". Clearing
     * the app data produces a new one. saveMiscDATA writes only its own keys, so it never
     * overwrites this one.
     */
    private String loadDeviceId() {
        SharedPreferences sp = getSharedPreferences(MISC_FILE, MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    // ---------- user ----------

    /**
     * The saved user, or null when none has been saved.
     */
    public UserEntity getUserEntity(Context context) {
        // Parses a new object on every call. Changes to it are kept only after passing it to
        // saveDATA.
        String json = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).getString(USER_KEY, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, UserEntity.class);
    }

    /**
     * Replaces the whole stored user. apply writes to disk in the background, but a following
     * getUserEntity already sees the new value.
     */
    public void saveDATA(Context context, UserEntity userEntity) {
        context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit()
                .putString(USER_KEY, new Gson().toJson(userEntity)).apply();
    }

    /**
     * Saves the user of a successful registration (guest or third-party login). A failed response
     * (status other than 1) keeps the saved user.
     */
    public void autoregisterSucess(RegisterResponse response) {
        // Status 1 is the only success value. Anything else, or a null response, writes nothing.
        if (response == null || response.getStatus() != 1) {
            return;
        }
        UserEntity userEntity = new UserEntity();
        userEntity.uid = toInt(response.getUid());
        userEntity.username = response.getUsername();
        userEntity.nickname = response.getNickname();
        userEntity.usercode = response.getUsercode();
        userEntity.P30 = response.getUsercode();
        userEntity.viplevel = toInt(response.getViplevel());
        userEntity.groupid = toInt(response.getGroupid());
        userEntity.groupname = response.getGroupname();
        userEntity.avatar = response.getAvatar();
        // A null isauthor leaves the UserEntity default.
        Integer isauthor = response.getIsauthor();
        if (isauthor != null) {
            userEntity.isauthor = isauthor;
        }
        userEntity.money = response.getMoney();
        userEntity.egold = response.getEgold();
        userEntity.status = response.getStatus();
        userEntity.url = response.getUrl();
        userEntity.isyouke = response.getIsyouke();
        // Fields not copied above, such as redticket, start at their UserEntity defaults and so
        // replace the old user's values.
        saveDATA(this, userEntity);
    }

    /**
     * Null or empty gives 0. Any other non-numeric text throws NumberFormatException.
     */
    private static int toInt(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public void saveTicket(Context context, int redticket) {
        // With no saved user, the value is dropped rather than saved into a new user.
        UserEntity userEntity = getUserEntity(context);
        if (userEntity != null) {
            userEntity.redticket = redticket;
            saveDATA(context, userEntity);
        }
    }

    public void saveUserMoney(Context context, int money) {
        UserEntity userEntity = getUserEntity(context);
        if (userEntity != null) {
            userEntity.money = money;
            saveDATA(context, userEntity);
        }
    }

    public int getUserRedTicket(Context context) {
        UserEntity userEntity = getUserEntity(context);
        // 0 when no user is saved.
        return userEntity == null ? 0 : userEntity.redticket;
    }

    // ---------- preferences ----------

    /**
     * "nan" (boy) or "nv" (girl, the default).
     */
    public String getSexFlag(Context context) {
        return context.getSharedPreferences(SEX_FILE, Context.MODE_PRIVATE).getString(SEX_KEY, "nv");
    }

    public void getFavDATA(Context context) {
        mFavGenderStr = getSexFlag(context);
    }

    /**
     * Overwrites every loaded static field. Missing keys give "", 0, false and an empty list. A
     * stored JSON "null" also gives an empty list.
     */
    public void getMiscDATA(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MISC_FILE, Context.MODE_PRIVATE);
        mFirstRunDate = sp.getString("first_run_date", "");
        mRunTimes = sp.getInt("run_times", 0);
        mLastVersionCode = sp.getInt("last_version_code", 0);
        mHasBookImportedToSDcard = sp.getBoolean("has_book_imported", false);
        ArrayList<String> ids = new Gson().fromJson(sp.getString("last_embedded_bookid", "[]"),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        mLastEmbeddedBookid = ids == null ? new ArrayList<String>() : ids;
    }

    /**
     * Writes all five values in one edit, so a load after it sees them together.
     */
    public void saveMiscDATA(Context context) {
        context.getSharedPreferences(MISC_FILE, Context.MODE_PRIVATE).edit()
                .putString("first_run_date", mFirstRunDate)
                .putInt("run_times", mRunTimes)
                .putInt("last_version_code", mLastVersionCode)
                .putBoolean("has_book_imported", mHasBookImportedToSDcard)
                .putString("last_embedded_bookid", new Gson().toJson(mLastEmbeddedBookid))
                .apply();
    }

    // ---------- shared values ----------

    /**
     * Clipboard code sent with requests; null until first read.
     */
    public String getP33() {
        return P33;
    }

    public void setP33(String p33) {
        P33 = p33;
    }

    /**
     * Shelf rows read from the legacy table during a database upgrade.
     */
    public ArrayList<BookShelf> getOldBookShelf() {
        return oldBookShelf;
    }

    public void setOldBookShelf(ArrayList<BookShelf> oldBookShelf) {
        this.oldBookShelf = oldBookShelf;
    }

    // ---------- activities ----------

    public void insertActivity(Activity activity) {
        // An activity is listed once, however often it registers.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Rebuilds every open activity, so a new language takes effect.
     */
    public void resetActivity() {
        // Walks a copy, so activities that add or remove themselves while recreating don't change
        // the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.recreate();
        }
    }
}
