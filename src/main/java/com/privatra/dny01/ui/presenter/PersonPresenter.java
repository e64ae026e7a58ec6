/*
 * Drives the personal-center screen. It fetches the user record, the message count and the sign-in
 * status as raw strings, parses them here, and hands each result to mView. It uploads an avatar
 * through the Gson-based service. It also builds the screen's menu from two sources that share one
 * ACache entry: getPersonMenuData shows any cached copy first, then queryServerData fetches a
 * fresh copy, shows it and writes it back. Both menu paths end in getMenuList, which flattens the
 * grouped JSON into the single list the view takes.
 */
package com.privatra.dny01.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.CheckPointEntity;
import com.privatra.dny01.entity.PersonMenuEntity;
import com.privatra.dny01.entity.PersonMenuGroupEntity;
import com.privatra.dny01.entity.UploadResult;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.entity.UserMessageEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.PersonContact;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonPresenter extends RxPresenter<PersonContact.PersonView>
        implements PersonContact.PersonPresenter<PersonContact.PersonView> {

    public static final String SHARE_PERSON_MENU_REQUEST_KEY = "person_menu_request";
    /**
     * Key of the ACache entry that holds the raw menu JSON array. readCachePersonMenu,
     * getPersonMenuData and savePersonMenu all use it, so changing it leaves any copy cached under
     * the old key unread.
     */
    public static final String PERSON_MENU_LIST_FILENAME = "person_menu";

    public PersonPresenter() {

    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {
       // The body is requested as plain text and parsed inside this consumer, so a parse failure
       // is caught here rather than reaching the error consumer.
       addDisposable(RetrofitWithStringHelper.getService().checkUserCode().compose(RxUtil::toSimpleSingle).subscribe(new Consumer<String>() {
           @Override
           public void accept(@NonNull String json) {
               if (!TextUtils.isEmpty(json)) {
                   try {
                       // Pretty printing and disabled HTML escaping only affect how Gson writes
                       // JSON, so parsing behaves as with a plain Gson. Any exception, not just a
                       // syntax error, is printed, and the view then gets nothing.
                       UserEntity object = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().fromJson(json, new TypeToken<UserEntity>() {
                       }.getType());
                       if (mView != null) {
                           mView.getUserInfo(object);
                       }
                   } catch (Exception e) {
                       System.out.println("PersonPresenter个人中心数据解析异常" + e.toString());
                   }
               }
           }
       }, new Consumer<Throwable>() {
           @Override
           public void accept(@NonNull Throwable throwable) {
               throwable.printStackTrace();
           }
       }));
    }

    /**
     * 获取消息数量
     */
    @Override
    public void getUserMessage() {
        // Only JsonSyntaxException is caught; on a malformed body the view receives no count.
        addDisposable(RetrofitWithStringHelper.getService().getUserMsgNum().compose(RxUtil::toSimpleSingle).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        UserMessageEntity object = new Gson().fromJson(json, new TypeToken<UserMessageEntity>() {}.getType());
                        if (mView != null) {
                            mView.getMessageNumber(object);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * 获取当前用户的签到状态
     */
    @Override
    public void getUserSignInStatus() {
        // Without a device id no request is made and the view is not called.
        if(MyApplication.mDeviceId == null){
            return;
        }
        addDisposable(RetrofitWithStringHelper.getService().newandroidrequest(MyApplication.mDeviceId)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String json) {
                        if (!TextUtils.isEmpty(json)) {
                            // Malformed JSON is caught here, and the view then receives nothing.
                            CheckPointEntity result;
                            try {
                                result = new Gson().fromJson(json, new TypeToken<CheckPointEntity>() {
                                }.getType());
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                return;
                            }
                            if (mView != null) {
                                mView.getUserSignInStatus(result);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 读取本地缓存的菜单
     */
    @Override
    public void readCachePersonMenu() {
        // Failures while reading the cache or inside getMenuList, such as a Gson parse error, are
        // caught here and leave the view as it was.
        try{
            String personMenuList  = ACache.get(MyApplication.getMyApplication()).getAsString(PERSON_MENU_LIST_FILENAME);
            getMenuList(personMenuList);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Flattens a JSON array of groups, each with a sub list, into one list for the view. Each
     * group contributes a blank header entry (item_id "header", item_type "group", all text empty)
     * followed by its items in order, so groups of 2 and 3 items give 7 entries: header, a, b,
     * header, c, d, e. Empty input or a null parse result returns before the view is called.
     */
    private  void getMenuList(String item){
        if(TextUtils.isEmpty(item)) return;
        Type type = new TypeToken<List<PersonMenuGroupEntity>>(){}.getType();
        List<PersonMenuGroupEntity>menuList  = new Gson().fromJson(item,type);
        List<PersonMenuEntity> showMenuList = new ArrayList<>();
        if(menuList==null)
            return;
        for (int i = 0; i < menuList.size(); i++) {
            PersonMenuGroupEntity menu = menuList.get(i);
            PersonMenuEntity menuGroup = new PersonMenuEntity();
            menuGroup.setItem_title("");
            menuGroup.setItem_subTitle("");
            menuGroup.setShowRedPoint(false);
            menuGroup.setItem_id("header");
            menuGroup.setItem_target("");
            menuGroup.setItem_icon("");
            menuGroup.setItem_type("group");
            showMenuList.add(menuGroup);

            // Items are the parsed objects, changed in place. The red point is cleared and the
            // subtitle emptied before the id checks below, so any subtitle in the JSON is
            // discarded.
            for (int i1 = 0; i1 <menu.getSub().size() ; i1++) {
                PersonMenuEntity menuItem = menu.getSub().get(i1);
                menuItem.setShowRedPoint(false);
                menuItem.setItem_subTitle("");
                menuItem.setShowRedPoint(false);
                // contains matches "wdrw" anywhere in the id, while the check below needs an exact
                // "yyqh".
                if(menuItem.getItem_id().contains("wdrw")){
                   menuItem.setItem_subTitle(MyApplication.getMyApplication().getResources().getString(R.string.zryycsyb));
                }
                if(menuItem.getItem_id().equals("yyqh")){
                    // A country equal to that of Locale.SIMPLIFIED_CHINESE picks simple_chinese;
                    // any other country, including an empty one, picks tradition_chinese.
                    if(Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        menuItem.setItem_subTitle(MyApplication.getMyApplication().getResources().getString(R.string.simple_chinese));
                    }
                    else {
                        menuItem.setItem_subTitle(MyApplication.getMyApplication().getResources().getString(R.string.tradition_chinese));
                    }
                }
                showMenuList.add(menuItem);
            }
        }
        if (mView != null)
            mView.getPersonMenuList(showMenuList);
    }

    /**
     * 上传用户头像
     *
     * @param bitmap
     * @param path
     */
    @Override
    public void uploadUserIcon(Bitmap bitmap, String path, Uri uri) {
        // Only path is sent to uploadUrl. The Gson service returns a parsed UploadResult, which
        // goes straight to updateUserIcon.
        addDisposable(RetrofitWithGsonHelper.getService().uploadUrl(path).compose(RxUtil::toSimpleSingle).subscribe(new Consumer<UploadResult>() {
            @Override
            public void accept(@NonNull UploadResult result) {

                mView.updateUserIcon(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                // The upload dialog is dismissed from here only on failure.
                mView.dismissUploadDialog();
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * 获取个人中心数据
     *
     */
    public void getPersonMenuData(final Context context) {
        // A cached menu, if present, is shown first. The server is then queried whether or not a
        // cache existed, and the message count is refreshed too. If anything above throws, only
        // the server query runs again, without the message count.
        try {
            String jsonData = ACache.get(MyApplication.getMyApplication()).getAsString(PERSON_MENU_LIST_FILENAME);
            // Appending "" turns a missing cache value into the text null for the log call.
            Log.e("个人中心菜", jsonData + "");
            if (!TextUtils.isEmpty(jsonData)) {
                System.out.println("个人中心菜单当天已经请求了");
                readCachePersonMenu();
            }
            System.out.println("个人中心菜单请求了");
            queryServerData(context);
            getUserMessage();
        } catch (Exception e) {
            e.printStackTrace();
            queryServerData(context);
        }
    }

    /**
     * 查询服务器数据
     * @param context
     */
    private void queryServerData(final Context context) {
        // Expects an object with an integer status and a data array for "usercenter". Status 0
        // returns and keeps whatever menu the view already shows. A missing field raises a
        // JSONException, which is caught and printed.
        addDisposable( RetrofitWithStringHelper.getService().getmenuconfig("usercenter")
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject object = new JSONObject(s);
                                int status = object.getInt("status");
                                if(status ==0 ) return;
                               JSONArray menuList = object.getJSONArray("data");
                                System.out.println(menuList.toString());
                                if (menuList != null && menuList.length() > 0) {
                                    // The list is shown before it is saved, so an IOException from
                                    // savePersonMenu still leaves the view updated. Only a
                                    // non-empty array replaces the cache.
                                    getMenuList(menuList.toString());
                                    savePersonMenu(menuList.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void savePersonMenu(String menuList) throws IOException {
        // ACache.TIME_DAY is the entry's lifetime. Once it passes, getPersonMenuData has no cached
        // menu to show before the server answers.
        ACache.get(MyApplication.getMyApplication()).put(PERSON_MENU_LIST_FILENAME, menuList, ACache.TIME_DAY);
    }


    /**
     * Returns today's date as year-month-day text, using the device's default time zone and
     * locale.
     */
    public String formatCurrentTime() {
        String result;
        long ms = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = new Date(ms);
        result = format.format(dt);
        return result;
    }

    public void getBookInfo(String item, String chapterNumber) {
    }
}
