/*
 * Drives a personal-center screen bound to PersonContactWithNoGlod's view. It fetches the user
 * record, message count and sign-in status as strings and parses them here, and uploads an avatar
 * path. It also builds a flat menu list from a cached copy and then from the server. The menu is
 * cached under the key string "person_menu", the same string PersonPresenter uses, so both
 * presenters read and overwrite one shared cache entry. Every menu path ends in getMenuList before
 * mView.getPersonMenuList is called.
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
import com.privatra.dny01.ui.view.PersonContactWithNoGlod;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class  PersonPresenterWithNoGlod extends RxPresenter<PersonContactWithNoGlod.PersonView>
        implements PersonContactWithNoGlod.PersonPresenter<PersonContactWithNoGlod.PersonView> {

    public static final String SHARE_PERSON_MENU_REQUEST_KEY = "person_menu_request";
    /**
     * Same key string as PersonPresenter's constant, so the two presenters share this cached menu.
     */
    public static final String PERSON_MENU_LIST_FILENAME = "person_menu";

    public PersonPresenterWithNoGlod() {

    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {
       // The user record arrives as raw text and is parsed here. Any exception during parsing is
       // printed and the view is not called.
       addDisposable(RetrofitWithStringHelper.getService().checkUserCode().compose(RxUtil::toSimpleSingle).subscribe(new Consumer<String>() {
           @Override
           public void accept(@NonNull String json) {
               if (!TextUtils.isEmpty(json)) {
                   try {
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
        addDisposable(RetrofitWithStringHelper.getService().getUserMsgNum().compose(RxUtil::toSimpleSingle).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String json) {
                if (!TextUtils.isEmpty(json)) {
                    // object starts as null and stays null if parsing fails, and the view is still
                    // called afterwards, so getMessageNumber must accept a null entity.
                    UserMessageEntity object = null;
                    try {
                        object = new Gson().fromJson(json, new TypeToken<UserMessageEntity>() {}.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (mView != null) {
                        mView.getMessageNumber(object);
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
        // No device id means no request and no call to the view.
        if(MyApplication.mDeviceId == null){
            return;
        }
        addDisposable(RetrofitWithStringHelper.getService().newandroidrequest(MyApplication.mDeviceId)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String json) {
                        if (!TextUtils.isEmpty(json)) {
                            // Malformed JSON is logged here and the view receives no sign-in
                            // status.
                            try {
                                CheckPointEntity result = new Gson().fromJson(json, new TypeToken<CheckPointEntity>() {
                                }.getType());
                                if (mView != null) {
                                    mView.getUserSignInStatus(result);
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
     * 读取本地缓存的菜单
     */
    @Override
    public void readCachePersonMenu() {
        // Errors from reading the cache or from parsing inside getMenuList are caught and printed
        // here.
        try{
            String personMenuList  = ACache.get(MyApplication.getMyApplication()).getAsString(PERSON_MENU_LIST_FILENAME);
            getMenuList(personMenuList);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array of menu groups into the single list the view shows. A blank header entry
     * with item_id "header" and item_type "group" comes before each group's items, so one group of
     * 3 items becomes 4 entries. Empty text or a null parse result returns before the view is
     * called.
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

            for (int i1 = 0; i1 <menu.getSub().size() ; i1++) {
                // Each item is the parsed object, changed in place. Its red point is cleared and
                // its subtitle emptied, so only the rule below can give an item a subtitle.
                PersonMenuEntity menuItem = menu.getSub().get(i1);
                menuItem.setShowRedPoint(false);
                menuItem.setItem_subTitle("");
                menuItem.setShowRedPoint(false);
                // Any id containing "wdrw" gets a fixed literal subtitle rather than a string
                // resource, so that text does not follow the app's language.
                if(menuItem.getItem_id().contains("wdrw")){
                    menuItem.setItem_subTitle("做任务,赚银币");
                }
                showMenuList.add(menuItem);
            }
        }
        // The raw menu JSON is logged at error level on each successful build.
        Log.e("PersonPresenter",item);
        if (mView != null) {
            mView.getPersonMenuList(showMenuList);
        }
    }

    /**
     * 上传用户头像
     *
     * @param bitmap
     * @param path
     */
    @Override
    public void uploadUserIcon(Bitmap bitmap, String path, Uri uri) {
        // Only path goes to uploadUrl; the Gson service hands back a parsed UploadResult for
        // updateUserIcon.
        addDisposable(RetrofitWithGsonHelper.getService().uploadUrl(path).compose(RxUtil::toSimpleSingle).subscribe(new Consumer<UploadResult>() {
            @Override
            public void accept(@NonNull UploadResult result) {

                mView.updateUserIcon(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) {
                // The upload dialog is dismissed here only when the upload fails.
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
        // Shows a cached menu first when one exists, then queries the server whether or not a
        // cache existed. An exception here is only printed: the server is not retried and no
        // message count is requested.
        try {
            String jsonData = ACache.get(MyApplication.getMyApplication()).getAsString(PERSON_MENU_LIST_FILENAME);
            // Appending "" lets a missing cache value log as the text null.
            Log.e("个人中心菜", jsonData + "");
            if (!TextUtils.isEmpty(jsonData)) {
                    readCachePersonMenu();
            }
            System.out.println("个人中心菜单请求了");
            queryServerData(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询服务器数据
     * @param context
     */
    private void queryServerData(final Context context) {
        // Expects an object with an integer status and a data array for "usercenter". Status 0
        // returns and leaves the current menu in place. Missing fields raise a JSONException,
        // which is printed.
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
                                    // The list is shown before it is saved, so an IOException
                                    // while caching does not undo the view update. An empty array
                                    // changes neither the view nor the cache.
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
        // The entry lives for ACache.TIME_DAY. After that, getPersonMenuData has no cached menu to
        // show first.
        ACache.get(MyApplication.getMyApplication()).put(PERSON_MENU_LIST_FILENAME, menuList, ACache.TIME_DAY);
    }

    /**
     * Returns today's date as year-month-day text in the device's default time zone and locale.
     */
    public String formatCurrentTime() {
        String result;
        long ms = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = new Date(ms);
        result = format.format(dt);
        return result;
    }
}
