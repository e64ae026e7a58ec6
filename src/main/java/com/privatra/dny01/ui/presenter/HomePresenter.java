/*
 * Presents the home screen's server data: it fetches money status, popup configuration, popup
 * content, version updates and logout data through Retrofit services, then hands the parsed
 * results to the attached view. Each request is wrapped by an RxUtil transformer and registered
 * with addDisposable, and errors are printed or swallowed. Popup display is driven by stored
 * state: getPopWindowConfig writes per-type settings to the database and global limits to the
 * pop_config_file preferences. getPopWindoInfo later reads these, together with the day's shown
 * count and the last popup time, to decide whether to show a popup. The types field carries the
 * due popup types from that method's setup into its response callback.
 */
package com.privatra.dny01.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.Advertises;
import com.privatra.dny01.entity.MoneyStatus;
import com.privatra.dny01.entity.VersionEntity;
import com.privatra.dny01.entity.db.PopWindow;
import com.privatra.dny01.entity.popupWindowEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.HomeView;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.TimeUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends RxPresenter<HomeView.View> implements HomeView.Presenter {
    /**
     * Comma-terminated list of popup types found due by getPopWindoInfo, for example "a,b,". It is
     * reset to empty at the start of each call and read again inside that call's response
     * callback, where an empty list suppresses the popup.
     */
    String types="";

    public void getMoneyStatus() {
        // The Gson-backed service returns a parsed MoneyStatus that goes straight to the view;
        // failures are only printed.
        addDisposable(RetrofitWithGsonHelper.getService().getMoneyStatus()
                .doOnSuccess(new Consumer<MoneyStatus>() {
                    @Override
                    public void accept(MoneyStatus information) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(status -> mView.getMoneyStatusSuccess(status), e -> e.printStackTrace())
        );
    }

    @Override
    public void getPopWindowConfig() {
        // The response is raw text parsed by hand below. An empty body, a status of 0 or an empty
        // data array stops before anything is stored or the view is told.
        addDisposable(RetrofitWithStringHelper.getService().getpopupconfig()
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String information) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    if (s==null||s.length()==0){
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject(s);
                        int status=result.getInt("status");
                        if (status==0){
                            return;
                        }
                        JSONArray jsonArray=result.getJSONArray("data");
                        if (jsonArray==null||jsonArray.length()==0){
                            return;
                        }

                        //: 保存窗口配置信息
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.e("保存弹窗数据","保存弹窗数据");
                            JSONObject jobj=(JSONObject) jsonArray.get(i);
                            String type= jobj.getString("type"); //弹窗类型
                            // getPopupWindow answers an empty entity for a type not stored yet, so
                            // every type is saved; a stored last shown time is kept.
                            popupWindowEntity entity=DbSeeionHelper.getInstance().getPopupWindow(type);
                                if (entity!=null){
                                    // Carry the stored last shown time forward so that refreshing
                                    // the config does not reset a type's cycle. A missing one
                                    // becomes an empty string, which popWindowTimeJudge treats as
                                    // never shown.
                                    String last_time="";
                                    if (entity.lasttime!=null){
                                        last_time=entity.lasttime;
                                    }
                                    String title= jobj.getString("title"); //弹窗类型名称
                                    int cycle= jobj.getInt("cycle");//该类型弹窗展示时间间隔 （s）
                                    DbSeeionHelper.getInstance().setPoupConfig(type,title,cycle,last_time);
                                }
                        }

                        // The view is told before the global config is saved, so anything it reads
                        // from pop_config_file at this point still holds the previous PER_DAY and
                        // INTERVAL values.
                        if (mView!=null){
                            mView.getPopConfigSucess();
                        }

                        // A missing config object throws JSONException here and is caught below.
                        // The per-type rows are already stored, and the global limits keep their
                        // earlier values.
                        JSONObject jsonObject =result.getJSONObject("config");
                        //: 保存弹窗全局配置
                        savePopConfig(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace())
        );
    }
    /**
     * Stores the ONLINE flag and KEEP_TIME in collect_config_file. Both keys are read before any
     * write, so a missing or mistyped key leaves both values untouched.
     */
    private void saveClientActive(JSONObject jsonObject){
        if (jsonObject==null){
            return;
        }
        try {
            boolean onlineflag=jsonObject.getBoolean("ONLINE");
            int keeptime=jsonObject.getInt("KEEP_TIME");

            SharedPreferences isFirstInstallSharedPreferences =  MyApplication.getMyApplication().getSharedPreferences("collect_config_file", Context.MODE_PRIVATE);
            isFirstInstallSharedPreferences.edit().putBoolean("online", onlineflag).apply();
            isFirstInstallSharedPreferences.edit().putInt("keep_time", keeptime).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores PER_DAY, compared against today's shown count, and INTERVAL, compared against the gap
     * in seconds, as preday and intervaday. Both are read before writing, so a bad key leaves both
     * untouched.
     */
    private void savePopConfig(JSONObject jsonObject){
        if (jsonObject==null){
            return;
        }
        try {
            int preDay=jsonObject.getInt("PER_DAY");
            int intervaDay=jsonObject.getInt("INTERVAL");
            SharedPreferences popConfigPreferences =  MyApplication.getMyApplication().getSharedPreferences("pop_config_file", Context.MODE_PRIVATE);
            popConfigPreferences.edit().putInt("preday", preDay).apply();
            popConfigPreferences.edit().putInt("intervaday", intervaDay).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Daily popup limit; it is 1 until a config has been saved.
     */
    private int getPreDayInConfg(){
        SharedPreferences popConfigPreferences =  MyApplication.getMyApplication().getSharedPreferences("pop_config_file", Context.MODE_PRIVATE);
        int count=popConfigPreferences.getInt("preday",1);
        return count;
    }

    /**
     * Minimum gap in seconds between popups that have no id; it is 3600 (60*60) until a config has
     * been saved.
     */
    private int getIntervaDayInConfig(){
        SharedPreferences popConfigPreferences =  MyApplication.getMyApplication().getSharedPreferences("pop_config_file", Context.MODE_PRIVATE);
        int daycount=popConfigPreferences.getInt("intervaday",60*60);
        return daycount;
    }

    /**
     * Time of the last popup from its own preferences file, treated as milliseconds by the
     * caller's divide by 1000. It is 0 when never written, which makes the computed gap huge, so
     * the interval check passes.
     */
    private Long getLastPopWindowTime(Context context){
        SharedPreferences isFirstInstallSharedPreferences = context.getSharedPreferences("last_pop_window_time_file", Context.MODE_PRIVATE);
        Long lastTimr=isFirstInstallSharedPreferences.getLong("last_pop_window_time",0);
        return lastTimr;
    }

    @Override
    public void getPopWindoInfo(String parmid) {
        // The count and the gap are taken now, before the request, and the response callback below
        // captures them as they are.
        int count=DbSeeionHelper.getInstance().getPopWindowNumbers(Tools.formatCurrentDay());//：获取当天已经展示了几次弹窗

        System.out.println("已经显示了几次弹窗"+count+",,,--->"+getPreDayInConfg());
        long currenttime=System.currentTimeMillis();
        //获取上次弹出窗口时间
        long diffvalue=(currenttime-getLastPopWindowTime(MyApplication.getMyApplication()))/1000;
        System.out.println("当前时间-->"+System.currentTimeMillis());
        System.out.println("当前时间得得-->"+diffvalue);
        System.out.println("当前时间配置-->"+getIntervaDayInConfig());

        List<PopWindow>list=DbSeeionHelper.getInstance().getPopConfigList();
        types="";
        Log.e("获取",list.size()+"----333333333");
        for (int i = 0; i < list.size(); i++) {
            PopWindow popWindow=list.get(i);
            if (popWindow.getCycle()==0){
                if (popWindow.getLasttime().length()==0){
                    if (popWindowTimeJudge(popWindow)){
                        types+=popWindow.getType()+",";
                    }
                }
            }else{//：如果cycle不为0 根据时间来判断存不存在
                // Nonzero cycles go through popWindowTimeJudge on every call, so a type becomes
                // due again once its cycle date has come.
                if (popWindowTimeJudge(popWindow)){
                    types+=popWindow.getType()+",";
                }

            }
        }
        // parmid also changes the gating below: when it is non-empty, the interval check is
        // skipped.
        addDisposable(RetrofitWithStringHelper.getService().getpopup(types,parmid)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String informations) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    if (s==null||s.length()==0){
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        int status=jsonObject.getInt("status");
                        if (status==0){
                            return;
                        }
                        // The button object goes to the view with the caller's id before any limit
                        // is checked, so it is delivered even when the popup itself is held back.
                        // If it is missing, the JSONException skips everything after it.
                        JSONObject openAdjsonobj=jsonObject.getJSONObject("button");
                        if (mView!=null){
                            mView.getPopInfoSucess(parmid,openAdjsonobj);
                        }
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        if (jsonArray==null||jsonArray.length()==0){
                            return;
                        }
                        // Worked case: with interval 3600, a gap of 1800 and an empty parmid, the
                        // method stops here; the same gap with a parmid passes on.
                        if (diffvalue<=getIntervaDayInConfig()&&TextUtils.isEmpty(parmid)){
                            return;
                        }
                        JSONObject obj=(JSONObject) jsonArray.get(0);
                        // Only the first data entry is used, and only while today's count is below
                        // the daily limit. For example, count 1 with the default limit 1 stops
                        // here.
                        if (count>=getPreDayInConfg()){
                            return;
                        }
                        // Reads the field as it stands when the response arrives; no due types
                        // means no popup.
                        if(types.length()==0) return;
                        if (mView!=null){
                            // Passed with an empty id, unlike the button delivery above, which
                            // carries parmid.
                            mView.getPopInfoSucess("",obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> e.printStackTrace())
        );
    }

    public void commonWindowStatistic(String type, String pid) {
        // Reports a popup event for the given type and id and ignores the reply. Either argument
        // being empty skips the request, and a null argument throws on length().
        if(type.length()==0||pid.length()==0) return;
        addDisposable(RetrofitWithStringHelper.getService().counttanchuang(type,pid)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String informations) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {}, e -> e.printStackTrace())
        );
    }


    @Override
    public void requestVersionUpdate() {
        MyApplication application= MyApplication.getMyApplication();
        // Sends the action name, device id, device model, package name, a fixed channel string and
        // the current version code as text.
        addDisposable(RetrofitWithStringHelper.getService().getversion("getver",MyApplication.mDeviceId, android.os.Build.MODEL,application.getPackageName(),"wwwxingreadcn",Integer.toString(application.mVesrionCode))
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String information) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                    System.out.println("请求版本更新--->"+s);
                    if (s==null||s.length()==0) return;
                    Type type = new TypeToken<VersionEntity>() {
                    }.getType();
                    try {
                        Gson gson = new Gson();
                        VersionEntity entity = gson.fromJson(s, type);
                        // A null result from Gson makes this read throw, and the empty catch drops
                        // it, as it does any parse error. Status 0 returns without telling the
                        // view.
                        if (entity.status==0) return;
                        if (entity!=null&&mView!=null) {
                            mView.requestVersionUpdateSucess(entity);
                        }
                    }catch (Exception e){

                    }
                }, e -> e.printStackTrace())
        );
    }

    @Override
    public void getadvertises() {

    }

    @Override
    public void requestExitData() {

        addDisposable(RetrofitWithStringHelper.getService().clientloginout()
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String information) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {

                    try {
                        // There is no empty check here: an empty or non-JSON body throws and is
                        // printed, so the view gets nothing.
                        JSONObject info = new JSONObject(s);
                        if (mView!=null){
                            mView.exitData(info);
                        }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }

                }, e -> e.printStackTrace())
        );

    }
    public  void gdtAdActivate(final String deviceId){
        // Defaults to true, so the activation is attempted on each call until a non-empty reply
        // has been received once.
        boolean gdt_first_install= MyApplication.getMyApplication().getSharedPreferences("gdt_first_install_file", Context.MODE_PRIVATE).getBoolean("gdt_first_install",true);
        if (!gdt_first_install) return;
        if(TextUtils.isEmpty(deviceId)) return;
        // The device id is hashed with MD5 and lowercased before sending, and the same seconds
        // timestamp fills both time fields.
        String imei=Tools.Md5(deviceId).toLowerCase();
        long cudate=System.currentTimeMillis()/1000;
        // The sign input order is hashed id, platform name, the timestamp twice, then a fixed key;
        // changing the order or the values changes the signature.
        String sign=Tools.Md5(imei+"android"+cudate+cudate+"YOUR_SIGN_SECRET");
        // The channel comes from the analytics config, with a fixed default when it is null.
        addDisposable(RetrofitWithStringHelper.getService().gdtAdActivate(imei,String.valueOf(cudate),String.valueOf(cudate),AnalyticsConfig.getChannel( MyApplication.getMyApplication())==null?"xingreadcn":AnalyticsConfig.getChannel( MyApplication.getMyApplication()),sign)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String information) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                    if (s==null) return;
                    try {
                        if (s.length()==0) return;
                        // Any non-empty reply clears the flag with commit, which writes
                        // synchronously, so later calls stop at the flag check. Errors and empty
                        // replies leave the flag set, so the next call sends again.
                        MyApplication.getMyApplication().getSharedPreferences("gdt_first_install_file", Context.MODE_PRIVATE).edit().putBoolean("gdt_first_install",false).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, e -> e.printStackTrace())
        );
    }

    /**
     * Returns true when the popup has never been shown, or when lasttime plus cycle falls on
     * today's date or before it. Because the comparison is by date only, a next time later today
     * also counts. Any parse failure returns false.
     */
    private boolean popWindowTimeJudge(PopWindow popWindow){
        try {
            // A cycle of 0 is never due by time.
            if (popWindow.getCycle()==0){
                return  false;
            }
            String currentDate=  TimeUtils.timeStamp2Date(String.valueOf(System.currentTimeMillis()/1000),"yyyy-MM-dd");
            if (popWindow.getLasttime()==null||popWindow.getLasttime().length()==0){
                return true;
            }
            // lasttime is parsed as seconds and must fit an int. A non-numeric value throws, and
            // the method ends in false.
            int ltime=Integer.valueOf(popWindow.getLasttime());
            int ntime=ltime+popWindow.getCycle();
            String nextDate=  TimeUtils.timeStamp2Date(ntime+"","yyyy-MM-dd");
            System.out.println("上次时间戳:"+ltime+",下次时间戳:"+ntime+",当前日期:"+currentDate+",展示日期:"+nextDate);
            // yyyy-MM-dd strings are fixed width and zero padded, so text order equals date order.
            // For example, a last time plus an 86400 second cycle lands on the next day, and the
            // popup is due from that date on.
            if (currentDate.compareTo(nextDate)>=0){
                //到了或过了展示日期就返回true
            return true;
            }
        }catch (Exception e){ }
        return false;
    }

    public void saveAdData(Advertises advertises) {

    }
}
