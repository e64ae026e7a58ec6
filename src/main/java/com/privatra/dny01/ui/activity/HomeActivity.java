/*
 * Runs the app's main screen: four bottom tabs, each backed by a fragment created on first use and
 * then hidden or shown, plus a floating icon and a popup dialog configured per page through the
 * presenter. Start-up work in initData runs only while isRequested is true. It picks the opening
 * tab from a stored preference, asks for a version check, copies old shelf data into the database,
 * and schedules ad activation and push registration on mHandler. Presenter callbacks such as
 * getPopInfoSucess and requestVersionUpdateSucess are moved onto mHandler or the UI thread, and
 * canShowDialog with the three *_showed flags keeps the popup, update and install dialogs from
 * overlapping. The activity also turns clipboard links into screens, handles back-press exit, and
 * at start consumes pending Google Play purchases, storing each one locally and posting it to a
 * server, which can clear it again.
 */
package com.privatra.dny01.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.ExitDialog;
import com.privatra.dny01.dialog.HomeDialog;
import com.privatra.dny01.dialog.InstallShowDialog;
import com.privatra.dny01.dialog.UpdateMessageDialog;
import com.privatra.dny01.entity.MoneyStatus;
import com.privatra.dny01.entity.PressBackMessage;
import com.privatra.dny01.entity.VersionEntity;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.pay.googlepay.util.IabHelper;
import com.privatra.dny01.pay.googlepay.util.IabResult;
import com.privatra.dny01.pay.googlepay.util.Inventory;
import com.privatra.dny01.pay.googlepay.util.Purchase;
import com.privatra.dny01.push.PushIntentService;
import com.privatra.dny01.push.PushService;
import com.privatra.dny01.service.CheckPayService;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.fragment.BookShelfFragment;
import com.privatra.dny01.ui.fragment.FindFragment;
import com.privatra.dny01.ui.fragment.HomeFragment;
import com.privatra.dny01.ui.fragment.PersonFragment;
import com.privatra.dny01.ui.presenter.HomePresenter;
import com.privatra.dny01.ui.view.HomeView;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.HttpUtils;
import com.privatra.dny01.utils.MyNetworkReceiver;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.privatra.dny01.utils.UpgradeHelper;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter reports results back through the HomeView.View methods. The activity is also the
 * click listener for the four tab containers.
 */
public class HomeActivity extends BaseActivity<HomePresenter> implements HomeView.View, View.OnClickListener {
    /**
     * Set to the current instance in configViews, so getActivity returns whichever instance ran
     * configViews last. It is not cleared in onDestroy here.
     */
    private static HomeActivity homeActivity;
    /**
     * Status bar height read in configViews through ImmersionBar. It stays at its previous value
     * (0 at first) if that call throws.
     */
    public static int scHeight;

    /**
     * Exit dialog, built on the first back press when canOpen is false and reused on later
     * presses. initData resets it to null, so a rerun of initData builds a new one.
     */
    private ExitDialog dialog;

    public static HomeActivity getActivity() {
        return homeActivity;
    }


    //fragmentManager集合
    private FragmentManager fragmentManager;

    /**
     * Clears the tab fragment references and recreates the activity. Recreation goes through
     * onSaveInstanceState and onRestoreInstanceState, so the saved currentTab comes back and the
     * start-up requests in initData are skipped.
     */
    public void removeFragment() {
        fragmentManager = getSupportFragmentManager();
        removeFragments(fragmentManager.beginTransaction());
        recreate();
    }

    /**
     * Removes each fragment that exists and nulls its field, so the next selectTabbarIndex for
     * that tab builds a new instance instead of showing the old one.
     */
    private void removeFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.remove(homeFragment);
            homeFragment = null;
        }
        if (bookShelfFragment != null) {
            fragmentTransaction.remove(bookShelfFragment);
            bookShelfFragment = null;
        }
        if (findFragment != null) {
            fragmentTransaction.remove(findFragment);
            findFragment = null;
        }
        if (personFragment != null) {
            fragmentTransaction.remove(personFragment);
            personFragment = null;
        }
    }


    //书城
    private HomeFragment homeFragment;
    //书架
    private BookShelfFragment bookShelfFragment;
    //发现
    private FindFragment findFragment;
    //个人中心
    private PersonFragment personFragment;
    /**
     * Clickable containers for the bottom tabs. selectTabbarIndex sets the selected state on all
     * four together, so after a switch to tabs 0 to 3 exactly one of them is selected.
     */
    private RelativeLayout homeBtn, shelfBtn, findBtn, personBtn;

    private ImageView homeImage, bookCaseImage, findImage, userImage;
    /**
     * Request code passed to ActivityCompat.requestPermissions. onRequestPermissionsResult only
     * forwards to super, so the code is not checked here.
     */
    private static final int REQUEST_PERMISSION = 0x1400;


    /**
     * True during the two seconds after the first back press. A second press while it is true
     * finishes the activity. Because it is static, its value is shared by every instance of this
     * activity.
     */
    private static boolean isExit = false;
    /**
     * The what value of the delayed message that ends the double-back window, handled in the
     * callback built in configViews.
     */
    private static final int DELAY_EXIT = 0;
    /**
     * Created in configViews. It runs the delayed start-up tasks, the back-press reset, and the
     * work that presenter and download callbacks hand back to the UI thread.
     */
    private Handler mHandler;

    private ImageView flooat;
    private long firstTime = 0;//记录第一次返回键点击的时间
    private int onkeyNumber = 0;

    private JSONObject exitData;
    private boolean isCount = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Last tab asked for through selectTabbarIndex, including repeated taps. It is saved in
     * onSaveInstanceState and defaults to 1, the shelf.
     */
    private int currentTab = 1;

    /**
     * True on a fresh start. onRestoreInstanceState sets it to false, so after a recreation the
     * runnable in initData only reselects the saved tab and does not repeat the version check, ad
     * call, shelf copy or push registration.
     */
    private boolean isRequested = true;

    private TextView text_mine;


    @Override
    protected void initData() {
        // Deferred with View.post so it runs on the UI thread after the current pass rather than
        // inside initData. The check of isRequested and currentTab therefore happens when the
        // runnable executes.
        homeImage.post(new Runnable() {
            @Override
            public void run() {

                if (isRequested) {
                    // The stored open preference picks the first tab: "one" opens the store (0),
                    // anything else opens the shelf (1). The exit dialog's listener writes this
                    // preference.
                    if (SharedPreferencesUtil.getOpen(HomeActivity.this).equals("one")) {
                        EventTool.pointCount("open_bookstore");
                        selectTabbarIndex(0);

                    } else {
                        EventTool.pointCount("open_bookshelf");
                        selectTabbarIndex(1);
                    }
                    // Registration and the version request are fired here. The version answer
                    // returns later through requestVersionUpdateSucess.
                    Tools.autoRegister();
                    mPresenter.requestVersionUpdate();

                    // Ad activation waits four seconds and then sends the IMEI held by the
                    // application object at that moment.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.gdtAdActivate(MyApplication.getMyApplication().IMEI);
                        }
                    }, 4000);

                    //先给一个书架的数据
                    if (MyApplication.getMyApplication().getOldBookShelf() != null) {
                        DbSeeionHelper.getInstance().insertBookShelfsToDB(MyApplication.getMyApplication().getOldBookShelf());

                    }

                    // Push registration runs two seconds later. It may open the permission dialog
                    // instead of starting the push service.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            registerPush();
                        }
                    }, 2 * 1000);
                    // Cleared after the first run, so later runs of this runnable skip the whole
                    // block above.
                    isRequested = false;
                }

                // Re-selects the saved tab. On a fresh start with the preference "one", the call
                // above already set currentTab and currentTabbarIndex to 0, so
                // selectTabbarIndex(0) only logs "tabbar_index0" and returns early. After a
                // restore it shows the saved tab.
                selectTabbarIndex(currentTab);

            }
        });

        // Forces showExitDialog to build a fresh dialog for this run.
        dialog = null;

        //获取剪切板的内容
        try {
            // The clipboard is only checked here when the activity was launched by an intent that
            // carries a URI scheme. Any exception, including one from decoding the clipboard text,
            // is ignored.
            Intent m = getIntent();

            if (m != null && m.getScheme() != null) {
                checkPasteString(URLDecoder.decode(Tools.getPasteString(HomeActivity.this)));
            }
        } catch (Exception e) {
        }

        // Starts CheckPayService on every run of initData, then re-checks pending Google Play
        // purchases.
        startReportPayOrderService();
        checkGooglePay();//检查googlePay；

    }

    /**
     * On each return from the stopped state, the current clipboard text is handed to the
     * application object through setP33. Failures are ignored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            MyApplication.getMyApplication().setP33(Tools.getPasteString(MyApplication.getMyApplication()));
        } catch (Exception e) {
        }
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void configViews() {
        // Publishes this instance before anything else, so code calling getActivity during setup
        // already sees it.
        homeActivity = this;
        try {
            HomeActivity.scHeight = ImmersionBar.getStatusBarHeight(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listens for connectivity changes until onDestroy unregisters it. A failed registration
        // is only logged.
        receiver = new MyNetworkReceiver();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Floating icon over the tab content. switchFloatButton and ShowFloat fill it from the
        // per-page config in floatBotton.
        flooat = getView(R.id.flooat);


        homeBtn = findViewById(R.id.home_relative);
        shelfBtn = findViewById(R.id.shelf_relative);
        personBtn = findViewById(R.id.person_relative);
        findBtn = findViewById(R.id.find_relative);
        homeBtn.setOnClickListener(this);
        shelfBtn.setOnClickListener(this);
        personBtn.setOnClickListener(this);
        findBtn.setOnClickListener(this);
        homeImage = findViewById(R.id.homeImage);
        bookCaseImage = findViewById(R.id.shelfImage);
        findImage = findViewById(R.id.findImage);
        userImage = findViewById(R.id.person_img);
        text_mine = getView(R.id.text_mine);

        // The callback handles only DELAY_EXIT. It clears isExit to end the double-back window and
        // resets showDialog. It returns false, so the message is also passed on to the Handler's
        // own handleMessage.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == DELAY_EXIT) {
                    isExit = false;
                    showDialog = true;

                }
                return false;
            }
        });
    }

    /**
     * Records the requested tab and logs an event even when that tab is already shown, then
     * returns early in that case. Otherwise it hides every fragment, updates the selected states
     * and icons, adds the target fragment on first use or shows it, commits, and refreshes the
     * floating icon. An index outside 0 to 3 hides all fragments, shows none, and still becomes
     * currentTabbarIndex.
     */
    private void selectTabbarIndex(int selIndex) {
        Log.e("打开第几个", "" + selIndex);
        currentTab = selIndex;
        EventTool.pointCount("tabbar_index" + selIndex);
        if (currentTabbarIndex == selIndex) {
            return;
        }
        // fragmentManager can be null on the first call, or set by removeFragment, so it is
        // fetched on demand.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden in the same transaction, so only the one shown or
        // added below is visible after the commit.
        hideFragments(fragmentTransaction);

        if (selIndex == 0) {
            homeBtn.setSelected(true);

            shelfBtn.setSelected(false);
            findBtn.setSelected(false);
            personBtn.setSelected(false);
            showHomeTabbImage(true);

            showBookCaseTabbImage(false);
            showFindTabbImage(false);
            showUserTabbImage(false);
            // The first visit adds a new fragment to home_content. Later visits show the existing
            // instance, which keeps its state and scroll position because the fragment is hidden
            // rather than removed.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                fragmentTransaction.add(R.id.home_content, homeFragment);
            } else {
                fragmentTransaction.show(homeFragment);
            }
        } else if (selIndex == 1) {
            homeBtn.setSelected(false);
            shelfBtn.setSelected(true);
            findBtn.setSelected(false);
            personBtn.setSelected(false);
            showHomeTabbImage(false);
            showBookCaseTabbImage(true);
            showFindTabbImage(false);
            showUserTabbImage(false);
            if (bookShelfFragment == null) {
                bookShelfFragment = new BookShelfFragment();
                fragmentTransaction.add(R.id.home_content, bookShelfFragment);
            } else {
                fragmentTransaction.show(bookShelfFragment);
            }
        } else if (selIndex == 2) {
            homeBtn.setSelected(false);
            shelfBtn.setSelected(false);
            findBtn.setSelected(true);
            personBtn.setSelected(false);
            showHomeTabbImage(false);
            showBookCaseTabbImage(false);
            showFindTabbImage(true);
            showUserTabbImage(false);
            if (findFragment == null) {
                findFragment = new FindFragment();

                fragmentTransaction.add(R.id.home_content, findFragment);
            } else {
                fragmentTransaction.show(findFragment);
            }
        } else if (selIndex == 3) {
            homeBtn.setSelected(false);
            shelfBtn.setSelected(false);
            findBtn.setSelected(false);
            personBtn.setSelected(true);

            showHomeTabbImage(false);
            showBookCaseTabbImage(false);
            showFindTabbImage(false);
            showUserTabbImage(true);
            if (personFragment == null) {
                personFragment = new PersonFragment();
                fragmentTransaction.add(R.id.home_content, personFragment);
            } else {
                fragmentTransaction.show(personFragment);
            }
        }
        // Updated before the commit, so the early-return check at the top and the float and popup
        // logic see the new tab even if the commit throws.
        currentTabbarIndex = selIndex;
        // Any exception from commit is ignored. Fragment transactions throw, for example, when
        // committed after the state has been saved.
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
        //切换悬浮icon
        switchFloatButton(selIndex);

    }

    /**
     * Looks up the cached float config for the page name of the tab. It shows the icon only when
     * that config has a non-empty "img", and wires a click that opens "link". Whether or not a
     * config is cached, it then asks the presenter for this page's popup info, which may refresh
     * the cache through getPopInfoSucess.
     */
    private void switchFloatButton(int selIndex) {

        // floatBotton is filled only by getPopInfoSucess with a non-empty name. Until that answer
        // arrives for a page, the icon for that page stays hidden.
        JSONObject jsonObject = floatBotton.get(currentShowPageName(selIndex));
        if (jsonObject != null) {

            try {

                flooat.setVisibility(View.VISIBLE);

                // getString throws JSONException when "img" is absent. The catch below then hides
                // the icon, just as an empty value does here.
                if (TextUtils.isEmpty(jsonObject.getString("img"))) {
                    flooat.setVisibility(View.GONE);
                    return;

                }
                GlideUtils.getInstance().loadImageWithGif(jsonObject.getString("img"), flooat);
                // The listener reads currentTabbarIndex at click time. Only tabs 1 and 0 log a
                // click event; other tabs still open the link.
                flooat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("currentTabbarIndexdas", "" + currentTabbarIndex);

                        try {
                            if (currentTabbarIndex == 1) {

                                System.out.println("shelf_float_btn");
                                //书架
                                EventTool.pointCount("shelf_float_btn");
                            } else if (currentTabbarIndex == 0) {
                                //书城
                                EventTool.pointCount("store_float_btn");
                            }

                            // An empty link makes the click do nothing beyond the event logged
                            // above.
                            if (TextUtils.isEmpty(jsonObject.getString("link"))) {
                                return;
                            }
                            Tools.openBroActivity(HomeActivity.this, jsonObject.getString("link"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                flooat.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            flooat.setVisibility(View.GONE);

        }
        // Runs on every tab switch, including the case where the icon was hidden.
        mPresenter.getPopWindoInfo(currentShowPageName(selIndex));
    }

    //隐藏所有的fragment
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {//书城
            fragmentTransaction.hide(homeFragment);
        }
        if (bookShelfFragment != null) {//书架
            fragmentTransaction.hide(bookShelfFragment);
        }
        if (findFragment != null) {//发现
            fragmentTransaction.hide(findFragment);
        }
        if (personFragment != null) {//个人中心
            fragmentTransaction.hide(personFragment);
        }

    }


    /**
     * The presenter can call this, but the activity ignores the result.
     */
    @Override
    public void getMoneyStatusSuccess(MoneyStatus moneyStatus) {

    }

    //底部导航栏切换
    @Override
    public void onClick(View v) {
        // Each branch switches the tab first and then logs the event. A tap on the current tab
        // still logs both the tabbar_index event and this one.
        switch (v.getId()) {
            case R.id.home_relative: //书城
                selectTabbarIndex(0);
                EventTool.pointCount("bookstore");
                break;
            case R.id.shelf_relative: //书架
                selectTabbarIndex(1);
                EventTool.pointCount("bookshelf");
                break;
            case R.id.find_relative://发现
                selectTabbarIndex(2);
                EventTool.pointCount("bookfind");
                break;
            case R.id.person_relative://我的
                selectTabbarIndex(3);
                EventTool.pointCount("person");
                break;
        }
    }


    /**
     * True from onPause until onResume. While it is true, getPopConfigSucess skips its popup
     * request so nothing is fetched while the screen is in the background.
     */
    private boolean isDialogShow = false;

    /**
     * The listener dismisses the dialog, stores the string it receives as the open preference that
     * initData uses to pick the first tab, and finishes the activity.
     */
    private void showExitDialog() {

        if (dialog == null) {

            dialog = new ExitDialog(HomeActivity.this, R.style.dialog1, new ExitDialog.exitListener() {
                @Override
                public void exit(String m) {

                    dialog.dismiss();
                    SharedPreferencesUtil.setOpen(m, HomeActivity.this);
                    finish();

                }
            });
        }
        dialog.show();
    }


    /**
     * The presenter can call this, but the activity ignores the result.
     */
    @Override
    public void exitData(JSONObject data) {
    }


    /**
     * For the back key, super is not called, so the default back handling is skipped. The activity
     * then closes only through the exit dialog or the double press in exit().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When canOpen is false, the exit dialog is shown. Otherwise the double-press rule in
            // exit() applies.
            if (!SharedPreferencesUtil.canOpen(MyApplication.getMyApplication())) {
                showExitDialog();
            } else {
                exit(); // 调用双击退出函数
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the shelf is in edit mode, the back press is posted as a PressBackMessage and nothing
     * else happens. Otherwise the first press shows a toast and starts a 2000 ms window, and a
     * second press inside that window finishes the activity. For example, presses at 0 s and 1.5 s
     * finish; presses at 0 s and 2.5 s show the toast again.
     */
    private void exit() {
        if (BookShelfFragment.editModel) {
            EventBus.getDefault().post(new PressBackMessage());
            return;
        }
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), R.string.exit_tips,
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(DELAY_EXIT, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab index is saved. The fragments themselves are restored by the fragment
        // manager and picked up again in onAttachFragment.
        outState.putInt("currentTab", currentTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab that the runnable in initData will reselect. Clearing isRequested keeps
        // the start-up requests from running a second time after recreation.
        currentTab = savedInstanceState.getInt("currentTab");
        isRequested = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the registration from configViews. A receiver that was never registered
            // throws here, and that exception is only logged.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startReportPayOrderService() {
        // A start request is sent on every run of initData. Whether a second service instance is
        // created depends on the service framework, not on this code.
        Intent payIntent = new Intent(HomeActivity.this, CheckPayService.class);
        startService(payIntent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without extras are ignored. An int "tab" switches to that tab. A "name" of
        // "openPhoto" opens the person tab and then asks the fragment to show photo selection.
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        if (bundle.containsKey("tab")) {
            selectTabbarIndex(bundle.getInt("tab"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {

            if (intent.getStringExtra("name").equals("openPhoto")) {
                selectTabbarIndex(3);

                // selectTabbarIndex(3) just above creates personFragment if needed, or it already
                // exists because tab 3 was current, so the field is non-null here.
                personFragment.showPhotoSelect();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("home---4>" + System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // Marks the screen as in the background so getPopConfigSucess does not start a popup
        // request.
        isDialogShow = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isDialogShow = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    //根据configure获取
    @Override
    public void getPopConfigSucess() {


        //读取后开始更新
        mHandler.post(new Runnable() {
            // Posted to mHandler so it runs on the UI thread after the presenter reports the
            // config loaded. It is skipped while paused; otherwise it requests popup info for the
            // current tab's page name, which returns through getPopInfoSucess.
            @Override
            public void run() {

                if (isDialogShow) {
                    return;
                }
                mPresenter.getPopWindoInfo(currentShowPageName(currentTabbarIndex));
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Every start reloads the popup config, which leads to getPopConfigSucess. Clipboard
            // text is then URL-decoded and checked for an app link. A missing or empty clipboard,
            // or a decode failure, ends up in the empty catch.
            mPresenter.getPopWindowConfig();

            if (checkPasteString(URLDecoder.decode(Tools.getPasteString(this)))) {
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies a float config that has just been cached. It runs on the UI thread and only acts
     * when name is the page of the current tab, so a late answer for another tab does not
     * overwrite the icon. For example, a "bookshelf" config arriving while tab 0 is shown is
     * cached but not displayed until the shelf tab is selected.
     */
    private void ShowFloat(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = floatBotton.get(name);

                if (jsonObject != null) {

                    try {
                        Log.e("currentTabbarIndexdas", "" + currentTabbarIndex);
                        // Page names come from currentShowPageName, so the comparison is against
                        // "home", "bookshelf", "searchbook" or "moneytask".
                        if (!currentShowPageName(currentTabbarIndex).equals(name)) {
                            return;
                        }
                        flooat.setVisibility(View.VISIBLE);

                        // A missing "img" throws and is caught below, which hides the icon just as
                        // an empty value does.
                        if (TextUtils.isEmpty(jsonObject.getString("img"))) {
                            flooat.setVisibility(View.GONE);
                            return;

                        }
                        GlideUtils.getInstance().loadImageWithGif(jsonObject.getString("img"), flooat);
                        flooat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    if (currentTabbarIndex == 1) {
                                        //书架
                                        EventTool.pointCount("shelf_float_btn");
                                    } else if (currentTabbarIndex == 0) {
                                        //书城
                                        EventTool.pointCount("store_float_btn");
                                    }

                                    if (TextUtils.isEmpty(jsonObject.getString("link"))) {
                                        return;
                                    }
                                    Tools.openBroActivity(HomeActivity.this, jsonObject.getString("link"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        flooat.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    flooat.setVisibility(View.GONE);

                }
            }
        });

    }

    @Override
    public void getPopInfoSucess(final String name, final JSONObject jsonObject) {
        if (!TextUtils.isEmpty(name)) {
            if (jsonObject == null) {
                return;
            }
            Log.e("what", name);

            // Replaces any earlier config for the page, so the newest answer wins for both
            // switchFloatButton and ShowFloat.
            floatBotton.put(name, jsonObject);

            ShowFloat(name);
            //已经获取成功
        } else {
            if (jsonObject == null) {
                return;
            }
            // The values are copied into final locals so the runnable and the Glide listener can
            // capture them. A missing key leaves the matching value as "".
            final String img;
            final String types;
            String tmpImg = "";
            String tmpTypes = "";
            try {
                tmpImg = jsonObject.getString("img");
                tmpTypes = jsonObject.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            img = tmpImg;
            types = tmpTypes;

            // Without an image there is no popup, because the dialog is only shown once its image
            // has loaded.
            if (img.length() == 0 || img == null) {
                return;
            }


            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // A new dialog replaces the field each time this runs. The old instance is not
                    // dismissed here.
                    homeDialog = new HomeDialog(HomeActivity.this, R.style.dialog1, jsonObject);
                    // Glide.with rejects an activity that has been destroyed, so no load is
                    // started then. Any other exception from starting the load is logged.
                    if (!isDestroyed()) {
                        try {
                            Glide.with(HomeActivity.this).load(img).listener(new RequestListener<String, GlideDrawable>() {
                                @Override

                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    //判断是否显示弹框
                                    if (canShowDialog()) {

                                        // The dialog is shown only on tabs 0, 1 and 3, and only
                                        // when that tab's guide flag returns true. Each show logs
                                        // an "open" statistic, adds to the day's popup counter,
                                        // stores the last popup time in milliseconds in
                                        // preferences, and stores the time per type in seconds in
                                        // the database.
                                        if (homeDialog != null && !homeDialog.isShowing()) {
                                            switch (currentTabbarIndex) {
                                                case 0://书城
                                                    if (SharedPreferencesUtil.getGuide("home_store_guide", HomeActivity.this)) {
                                                        homeDialog.show();
                                                        homeDialog_showed = true;
                                                        mPresenter.commonWindowStatistic("open", types);

                                                        //当前的天数+1;
                                                        DbSeeionHelper.getInstance().savePopWindowNumbers(Tools.formatCurrentDay());

                                                        saveLastPopWindowTime(MyApplication.getMyApplication());
                                                        // Milliseconds are divided down to whole seconds, so
                                                        // 1700000000123 ms is stored as "1700000000".
                                                        long sTime = System.currentTimeMillis() / 1000;
                                                        DbSeeionHelper.getInstance().setLastPopuptime(types, "" + sTime);
                                                    }
                                                    break;
                                                case 1://书架
                                                    if (SharedPreferencesUtil.getGuide("home_shelf_guide", HomeActivity.this)) {
                                                        homeDialog.show();
                                                        homeDialog_showed = true;
                                                        mPresenter.commonWindowStatistic("open", types);

                                                        //当前的天数+1;
                                                        DbSeeionHelper.getInstance().savePopWindowNumbers(Tools.formatCurrentDay());

                                                        saveLastPopWindowTime(MyApplication.getMyApplication());
                                                        long sTime = System.currentTimeMillis() / 1000;
                                                        DbSeeionHelper.getInstance().setLastPopuptime(types, "" + sTime);
                                                    }
                                                    break;
                                                case 3:
                                                    if (SharedPreferencesUtil.getGuide("person_guide", HomeActivity.this)) {
                                                        homeDialog.show();
                                                        homeDialog_showed = true;
                                                        mPresenter.commonWindowStatistic("open", types);

                                                        //当前的天数+1;
                                                        DbSeeionHelper.getInstance().savePopWindowNumbers(Tools.formatCurrentDay());

                                                        saveLastPopWindowTime(MyApplication.getMyApplication());
                                                        long sTime = System.currentTimeMillis() / 1000;
                                                        DbSeeionHelper.getInstance().setLastPopuptime(types, "" + sTime);
                                                    }
                                                    break;
                                            }

                                        }
                                        // The dismiss listener is attached whenever canShowDialog
                                        // passed, even if the dialog was not shown. Clearing the
                                        // flag on dismiss lets canShowDialog allow the next
                                        // dialog.
                                        homeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                homeDialog_showed = false;
                                            }
                                        });
                                    }

                                    // Returning false lets Glide put the loaded image into the
                                    // dialog's ImageView as usual.
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false on a failed load lets Glide apply its
                                    // default handling. The dialog is not shown because
                                    // onResourceReady never runs.
                                    return false;
                                }
                            }).into(homeDialog.getImageView());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });
        }
    }

    @Override
    public void requestVersionUpdateSucess(final VersionEntity versionEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null result or status 0 means no update step is taken. Any other status goes
                // on to checkLocalApkFile on the UI thread.
                if (versionEntity == null) {
                    return;
                }
                if (versionEntity.status == 0) {
                    return;
                }

                System.out.println("checkLocalApkFile");
                checkLocalApkFile(HomeActivity.this, versionEntity);
            }
        });

    }

    private void saveLastPopWindowTime(Context context) {
        // Stores the time of the last shown popup, in milliseconds, in its own preferences file.
        SharedPreferences upgradeSP = context.getSharedPreferences("last_pop_window_time_file", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = upgradeSP.edit();
        long currentTime = System.currentTimeMillis();
        editor.putLong("last_pop_window_time", currentTime).apply();
    }

    private void checkLocalApkFile(Context context, VersionEntity versionEntity) {
        File apkFile = new File(Constant.PATH_DATA + "updata" + ".apk");
        String apkPath = Constant.PATH_DATA + "updata" + ".apk";
        // Reads package info from the APK at the fixed download path. A null result means the file
        // is missing or cannot be parsed as a package.
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        // With no usable APK, only status 1 leads to an automatic step: download with a toast on
        // Wi-Fi, or a prompt on any other connection. Nothing happens when offline.
        if (info == null) {
            if (versionEntity.status == 1) {
                if (NetWorkUtils.isWifiConnected(context)) {
                    Toast.makeText(getApplicationContext(), "正在后台下载最新版本", Toast.LENGTH_SHORT).show();
                    downloadUpdateApkInBackground(versionEntity);
                } else if (NetWorkUtils.isNetworkConnected(context)) {
                    System.out.println("非wifi---->");
                    showUpdateInfoInNotWifi(versionEntity);
                }
            }
            return;
        }
        //检查文件完整性
        String packageName = info.packageName;
        int versionCode = info.versionCode;
        // The file counts as complete only when it is for this app and has a higher version code.
        // For example, with 10 installed, an APK with version 12 gets the install prompt, while an
        // APK with version 10 falls through to a new download if status is 1.
        if (MyApplication.getMyApplication().mVesrionCode < versionCode &&
                packageName.equals(MyApplication.getMyApplication().getPackageName())) {
            alertInstall(apkFile, versionEntity);
        } else {
            //文件不完整，重新下载
            if (versionEntity.status == 1) {
                if (NetWorkUtils.isWifiConnected(context)) {
                    downloadUpdateApkInBackground(versionEntity);
                } else if (NetWorkUtils.isNetworkConnected(context)) {
                    showUpdateInfoInNotWifi(versionEntity);
                }
            }
        }
    }

    private void downloadUpdateApkInBackground(final VersionEntity versionEntity) {
        // The download runs on a GeekThread, and the result goes back through mHandler to show the
        // install prompt. alertInstall is reached with whatever UpgradeHelper.downLoadFile
        // returned.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                Context context = MyApplication.getMyApplication();
                final File file = UpgradeHelper.downLoadFile(context, versionEntity.url);
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            alertInstall(file, versionEntity);
                        }
                    });
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    private void showUpdateInfoInNotWifi(final VersionEntity versionEntity) {
        // The prompt is only shown when canShowDialog allows it. Confirming dismisses it, shows a
        // toast and starts the background download. Dismissing clears updateMessageDialog_showed.
        try {
            if (canShowDialog()) {
                updateMessageDialog = new UpdateMessageDialog(HomeActivity.this, R.style.dialog, versionEntity);
                updateMessageDialog.show();
                updateMessageDialog_showed = true;
                updateMessageDialog.setOnDialogClickListener(new UpdateMessageDialog.OnDialogClickListener() {
                    @Override
                    public void onSureClickListener() {
                        updateMessageDialog.dismiss();
                        Toast.makeText(MyApplication.getMyApplication(), "正在后台下载", Toast.LENGTH_SHORT).show();
                        downloadUpdateApkInBackground(versionEntity);
                    }
                });
                updateMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateMessageDialog_showed = false;
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    private void alertInstall(final File file, final VersionEntity versionEntity) {
        try {
            // The dialog is created even when canShowDialog blocks showing it. In that case no
            // listeners are attached and nothing is displayed.
            installShowDialog = new InstallShowDialog(HomeActivity.this, R.style.dialog, versionEntity);
            if (canShowDialog()) {
                installShowDialog.show();
                installShowDialog_showed = true;
                installShowDialog.setOnDialogClickListener(new InstallShowDialog.OnDialogClickListener() {
                    @Override
                    public void onSureClickListener() {
                        installShowDialog.dismiss();
                        // Hands the downloaded file to UpgradeHelper.openFile after the user
                        // confirms.
                        UpgradeHelper.openFile(HomeActivity.this, file);
                    }
                });
                installShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        installShowDialog_showed = false;
                    }
                });
            }
        } catch (Exception e) {

        }

    }


    /**
     * 判断当前是否可以弹出弹框
     *
     * @return
     */

    public boolean canShowDialog() {
        // Blocks a new dialog when the person fragment's canShow returns true, or while any of the
        // popup, update or install dialogs is marked as showing. Each of those flags is set when
        // its dialog is shown and cleared by its dismiss listener.
        boolean canShow = true;
        if (personFragment != null && personFragment.canShow()) {
            canShow = false;
        }
        //判断和其他的弹框互斥
        if (updateMessageDialog_showed || installShowDialog_showed || homeDialog_showed) {
            canShow = false;
        }
        return canShow;
    }

    private Boolean showDialog = true;
    private HomeDialog homeDialog;
    private UpdateMessageDialog updateMessageDialog;
    private InstallShowDialog installShowDialog;


    //推送sdk的处理
    private void registerPush() {
        PackageManager packageManager = this.getPackageManager();
        // Both permissions are checked through PackageManager for this package name.
        boolean permission_stat = (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.getPackageName()));
        boolean p2 = (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

        // Because && binds tighter than ||, the request is made when phone-state permission is
        // missing on any API level, or when storage permission is missing on API 23 and up.
        // Otherwise the push service is initialized directly.
        if (Build.VERSION.SDK_INT >= 23 && !permission_stat || !p2) {
            //如果没有权限
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        }

        // The intent service is registered whichever branch ran above.
        PushManager.getInstance().registerPushIntentService(getApplication(), PushIntentService.class);



        // Only logs whether that native library is present in the app's native library directory.
        File file = new File(this.getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        Log.e("homeactivity", "libgetuiext2.so exist = " + file.exists());
    }


    private void requestPermission() {
        // Builds the request from whichever of the two permissions is missing. When both are
        // granted, nothing is requested.
        boolean write_stst = selfPermissionGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean read_stst = selfPermissionGranted(this, Manifest.permission.READ_PHONE_STATE);
        if (!write_stst && !read_stst) {
            requestPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE});
        } else if (!write_stst && read_stst) {
            requestPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (write_stst && !read_stst) {
            requestPermission(new String[]{android.Manifest.permission.READ_PHONE_STATE});
        }
    }

    private void requestPermission(final String[] permissions) {

        // A dialog that cannot be cancelled explains the request. Only its positive button goes on
        // to the system permission prompt, using REQUEST_PERMISSION.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.remind))
                .setMessage(getString(R.string.request_permission))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(HomeActivity.this, permissions, REQUEST_PERMISSION);
                    }
                })
                .show();
    }

    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        // Before API 23 the result stays true. On newer systems, the method used depends on the
        // app's targetSdkVersion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    private static int getTargetSdkVersion(@NonNull Context context) {
        // Stays 0 if the package lookup fails. selfPermissionGranted then takes the
        // PermissionChecker branch.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info;
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    //检查剪贴板的内容

    /**
     * 处理跳转问题
     *
     * @param urlString
     */
    private boolean checkPasteString(String urlString) {
        System.out.println("剪贴板信息" + urlString);
        try {
            if (urlString.length() == 0) {
                return false;
            }
            if (!urlString.contains("csreaderdny01")) {
                return false;
            }
            String s = "csreaderdny01";
            String s2 = urlString.substring(s.length() + 3);


            String[] params = s2.split("/");
            String type = "";
            if (params.length > 0) {
                type = params[0];
            }


            if (type.equals("reader")) {
                // A reader link needs exactly three segments with numeric book and chapter ids;
                // otherwise it is rejected and the clipboard is left as it is.
                if (params.length != 3) {
                    return false;
                }
                String bookid = params[1];
                String chapaterid = params[2];

                if (!Tools.isNumeric(bookid) || !Tools.isNumeric(chapaterid)) {
                    System.out.println("非数字");
                    return false;
                }

                // The clipboard is cleared before navigating, so the same text does not trigger
                // again on the next onStart.
                Tools.clearPaste(this);
                // The last flag passed to ReadActivity is true when the book already has a shelf
                // entry in the database.
                if (DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bookid)).size() > 0) {
                    ReadActivity.startActivity(this, "" + bookid, "" + chapaterid, true);
                } else {
                    ReadActivity.startActivity(this, "" + bookid, "" + chapaterid, false);
                }
                return true;
            } else {
                Tools.clearPaste(this);
                Tools.openBroActivity(this, s2);
                return false;
            }

        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Created once in checkGooglePay. Later calls see it as non-null and do not set up billing
     * again.
     */
    private IabHelper iabHelper;
    /**
     * Page name to float config, written by getPopInfoSucess and read by switchFloatButton and
     * ShowFloat.
     */
    Map<String, JSONObject> floatBotton = new HashMap<>();

    /**
     * Starts at -1 so the first selectTabbarIndex call never matches it and returns early.
     */
    private int currentTabbarIndex = -1;


    /**
     * These flags are set when a dialog is shown and cleared when it is dismissed. canShowDialog
     * reads them to keep the dialogs from overlapping.
     */
    private boolean installShowDialog_showed = false;
    private boolean homeDialog_showed = false;
    private boolean updateMessageDialog_showed = false;
    private MyNetworkReceiver receiver;

    private void gdtFirstOpen() {

        try {
            // A one-time step controlled by the "home_gdt" preference. While it is "0", the shelf
            // entry for book id 263 is looked up. With no entry the step is just marked done;
            // otherwise the reader opens that book at its saved chapter and the step is marked
            // done.
            SharedPreferences upgradeSP = getSharedPreferences("home_gdt_file", MODE_PRIVATE);

            String has = upgradeSP.getString("home_gdt", "0");
            if (has.equals("0")) {
                //在本地数据库中找到263


                List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(263);
                if (bookShelf == null || bookShelf.size() == 0) {
                    SharedPreferences upgradeSP2 = getSharedPreferences("home_gdt_file", MODE_PRIVATE);

                    // commit writes synchronously, so the flag is on disk before the method
                    // returns.
                    upgradeSP2.edit().putString("home_gdt", "1").commit();
                    return;
                }

                BookShelf bookShelf1 = bookShelf.get(0);
                if (bookShelf1 != null) {
                    ReadActivity.startActivity(this, bookShelf1.getBookid() + "", bookShelf1.getChapterid() + "", true);
                    SharedPreferences upgradeSP2 = getSharedPreferences("home_gdt_file", MODE_PRIVATE);
                    upgradeSP2.edit().putString("home_gdt", "1").commit();
                }

            }
        } catch (Exception e) {
        }
    }


    private void showHomeTabbImage(boolean ret) {
        // An inactive tab gets its static normal icon. An active tab gets a two-frame, one-shot
        // animation from normal to active.
        if (!ret) {
            homeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tabbar_bookcity_normal));
            return;
        }

        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_bookcity_normal), ANIMATION_TIME);
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_bookcity_active), ANIMATION_TIME);

        // One-shot playback stops on the last frame, so the icon stays on the active image. With
        // ANIMATION_TIME at 0, both frames last 0 ms.
        anim.setOneShot(true);
        anim.start();
        homeImage.setImageDrawable(anim);
        anim.start();
    }


    private void showBookCaseTabbImage(boolean ret) {

        if (!ret) {
            bookCaseImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tabbar_bookcase_normal));
            return;
        }

        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_bookcase_normal), ANIMATION_TIME);
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_bookcase_active), ANIMATION_TIME);

        anim.setOneShot(true);
        anim.start();
        bookCaseImage.setImageDrawable(anim);
        anim.start();
    }

    private void showFindTabbImage(boolean ret) {
        if (!ret) {
            findImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tabbar_found_normal));
            return;
        }

        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_found_normal), ANIMATION_TIME);
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_found_active), ANIMATION_TIME);

        anim.setOneShot(true);
        anim.start();
        findImage.setImageDrawable(anim);
        anim.start();
    }

    /**
     * Duration of each tab icon frame in milliseconds. At 0 the switch to the active image is
     * immediate.
     */
    private int ANIMATION_TIME = 0;

    private void showUserTabbImage(boolean ret) {
        if (!ret) {
            userImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tabbar_user_normal));
            return;
        }

        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_user_normal), ANIMATION_TIME);
        anim.addFrame(getResources().getDrawable(R.drawable.ic_tabbar_user_active), ANIMATION_TIME);

        anim.setOneShot(true);
        anim.start();
        userImage.setImageDrawable(anim);
        anim.start();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // When the system restores fragments after a recreation, they attach before the tabs are
        // selected. Picking them up here lets selectTabbarIndex show them instead of adding
        // duplicates. Only a field that is still null is filled.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (bookShelfFragment == null && fragment instanceof BookShelfFragment) {
            bookShelfFragment = (BookShelfFragment) fragment;
        } else if (findFragment == null && fragment instanceof FindFragment) {
            findFragment = (FindFragment) fragment;
        }

        // Checked on its own, so a PersonFragment is picked up even when another branch above
        // already matched.
        if ( personFragment == null && fragment instanceof PersonFragment ){
            personFragment = (PersonFragment) fragment;
        }
    }


    private void checkGooglePay() {
        try {

            if (iabHelper == null) {
                String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
                iabHelper = new IabHelper(this, LICENSE_KEY);
                // Billing setup is asynchronous. After a successful setup, the inventory is
                // queried and each owned purchase is consumed. When a consume finishes, the order
                // is written to the database and then sent to the server for verification. A
                // failed setup or query stops the flow silently.
                iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isFailure()) {
                            return;
                        }
                        try {
                            iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                    System.out.println("google_pay检查未消耗-->" + result.toString());
                                    if (result.isFailure()) {
                                        return;
                                    }
                                    List<Purchase> purchases = inventory.getAllPurchases();
                                    System.out.println("google_pay未消耗的订单数据" + purchases.size());
                                    if (purchases == null) {
                                        return;
                                    }

                                    if (purchases.size() == 0) {
                                        return;
                                    }
                                    for (int i = 0; i < purchases.size(); i++) {
                                        final Purchase purchase = purchases.get(i);
                                        // A null entry ends the loop, so purchases after it are
                                        // not processed in this run.
                                        if (purchase == null) {
                                            break;
                                        }

                                        //进行消耗操作需要完成操作，不然没有任何效果（主要是没有回调）。
                                        try {
                                            // Each consume starts its own asynchronous call.
                                            // IabAsyncInProgressException is thrown when the
                                            // helper already has an operation running, and is only
                                            // logged.
                                            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                                @Override
                                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                    addGoolepayOrderEntityToDB(purchase.getDeveloperPayload(), purchase.getToken(),
                                                            purchase.getSku(), HomeActivity.this.getPackageName(),
                                                            purchase.getOrderId());
                                                    //消耗成功处理订单
                                                    verifyGooglePayment(purchase.getDeveloperPayload(), purchase.getToken(),
                                                            purchase.getSku(), HomeActivity.this.getPackageName(),
                                                            purchase.getOrderId());

                                                }
                                            });
                                        } catch (IabHelper.IabAsyncInProgressException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            System.out.println("homecheck-->" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves the order so it survives a failed verification. payid holds the developer payload,
     * which verifyPaymentResult later uses as the key to delete the record.
     */
    private void addGoolepayOrderEntityToDB(String payid, String recp, String productid, String packageName, String orderid) {
        Log.e("payid", payid + "aaa");
        GoogleOrderEntity entity = new GoogleOrderEntity();
        entity.setPayid(payid);
        entity.setRecp(recp);
        entity.setOrderid(orderid);
        entity.setProductid(productid);
        entity.setPackageName(packageName);
        try {
            DbSeeionHelper.getInstance().saveGoogleOrderData(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void verifyGooglePayment(final String payid, final String recp, final String productid, final String packageName, final String orderid) {
        // synchronized only covers queueing the task. The HTTP call runs on a GeekThread, posts
        // the order fields with action "check", type "rsync" and env "live" to
        // Constant.checkgooglepay, and blocks that thread until the response arrives. The body is
        // then handed to verifyPaymentResult on the same thread.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();

                FormBody.Builder builder = new FormBody.Builder();

                builder.add("recp", recp);//参数1是发送给服务器的key，参数2是对应的值，以此类推
                builder.add("payid", payid);
                builder.add("packageName", packageName);
                builder.add("productid", productid);
                builder.add("orderid", orderid);
                builder.add("orderid", orderid);


                builder.add("action", "check");
                builder.add("type", "rsync");
                builder.add("env", "live");

                final Request request = new Request.Builder()
                        .url(Constant.checkgooglepay)  //网址
                        .post(builder.build())    //post是请求方式，括号里面传一个实体类
                        .build();

                Call call = HttpUtils.getOkhttpClick().newCall(request);

                try {
                    // Network errors, and errors from reading the body, are only logged, so the
                    // local order record remains.
                    Response response = call.execute();


                    Log.e("resonese", response.toString());
                    String data = "";
                    data = response.body().string();

                    verifyPaymentResult(data, payid);
                    Log.e("resonesedasdas", data);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * 验证支付结果
     *
     * @param data 订单数据
     */
    private void verifyPaymentResult(String data, String payid) {

        // Empty data or payid leaves the order untouched. Status 2 deletes the stored order for
        // payid. Any other status keeps it. Missing or non-JSON data throws JSONException, which
        // is only logged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (TextUtils.isEmpty(payid)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);

            if (jsonObject.getInt("status") == 2) {
                System.out.println("google_pay充值成功" + payid);
                //删除订单数据
                DbSeeionHelper.getInstance().deleteGoogleOrderEntity(payid);//删除当前订单
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取是哪个页面。
    private String currentShowPageName(int index) {

        // Maps tabs 0 to 3 to the page names used as keys in floatBotton and passed to the
        // presenter. Any other index, including the initial -1, maps to "home".
        if (index == 0) {

            return "home";
        } else if (index == 1) {
            return "bookshelf";
        } else if (index == 2) {
            return "searchbook";
        } else if (index == 3) {
            return "moneytask";
        }
        return "home";
    }
}
