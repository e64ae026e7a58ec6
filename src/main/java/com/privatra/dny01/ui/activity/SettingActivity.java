/*
 * Shows a settings screen where the user edits three reading options, picks a book or cartoon
 * default, switches between simplified and traditional Chinese, and receives app update results.
 * configViews must run first: it wires the views, fills them from ReadSettingManager in initData,
 * attaches the presenter, and creates mHandler. Each option opens an action-sheet dialog that is
 * built on first use, then reused; a pick updates the label and stores the value. Update results
 * reach getApkUpdateInfoResult and are posted to mHandler, then lead to an install prompt, a
 * background download, or a confirmation dialog before downloading.
 */
package com.privatra.dny01.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.InstallShowDialog;
import com.privatra.dny01.dialog.UpdateMessageDialog;
import com.privatra.dny01.entity.VersionEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.presenter.SettingActivityPresenter;
import com.privatra.dny01.ui.view.SettingActivityContact;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.privatra.dny01.utils.UpgradeHelper;

import java.io.File;
import java.util.Locale;

public class SettingActivity extends BaseActivity<SettingActivityPresenter> implements View.OnClickListener, SettingActivityContact.SettingView {

    /**
     * Set in initData and read by the dialog callbacks, which write the chosen values back through
     * it, so initData must run before any selector is opened.
     */
    private ReadSettingManager readSettingEntity;
    private TextView tvScrollTime;
    private TextView tvReadPreNum;
    private TextView tvCheckTime;
    private TextView tvCurrentLanguage;
    /**
     * Created in configViews; getApkUpdateInfoResult and the download thread post through it, so
     * an update result arriving before configViews would find it null.
     */
    private Handler mHandler;
    /**
     * The activity itself, kept so that anonymous listeners and the download thread can pass it as
     * a Context.
     */
    private Context mContext;
    private TextView book;
    private TextView cartoon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SettingActivityPresenter initPresenter() {
        return new SettingActivityPresenter();
    }

    @Override
    protected void initData() {
        readSettingEntity = ReadSettingManager.getInstance();
        // The check interval is in milliseconds, which formatTime turns into minutes or hours; the
        // other two values are shown as raw numbers with a unit suffix.
        int autoCheckBookUpdate = readSettingEntity.getAutoCheckBookUpdate();
        int autoDownLoadCount = readSettingEntity.getAutoDownLoadCount();
        int autoPlayTime = readSettingEntity.getAutoPlayTime();
        tvCheckTime.setText(formatTime(autoCheckBookUpdate));
        tvReadPreNum.setText( Tools.convertToCurrentLanguage(autoDownLoadCount + "个章节"));
        tvScrollTime.setText(Tools.convertToCurrentLanguage(autoPlayTime + "秒"));
    }

    /**
     * initView must come before initData, because initData writes into the TextViews that initView
     * looks up.
     */
    @Override
    protected void configViews() {
        mContext = this;
        // A failure to adjust the title bar for the immersive status bar is only logged, so the
        // rest of the screen still gets set up.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.title));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initData();
        mPresenter.attachView(this);
        tvCurrentLanguage = (TextView) getView(R.id.tv_current_language);
        // A language code of exactly "zh" is shown as simplified Chinese; any other value is shown
        // as traditional.
        if (Tools.getLanage().equals("zh")) {
            tvCurrentLanguage.setText(Tools.convertToCurrentLanguage(getString(R.string.simple_chinese)));

        } else {
            tvCurrentLanguage.setText(Tools.convertToCurrentLanguage(getString(R.string.tradition_chinese)));
        }
        // The callback returns false, so posted Runnables run and messages are not consumed here;
        // the handler uses the looper of the thread running configViews.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                return false;
            }
        });
        // Opens the phone-login page through Tools.openBroActivity with the PHONE_LOGIN constant.
        getView(R.id.person_change_account_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openBroActivity(mContext,Constant.PHONE_LOGIN);
            }
        });
        findViewById(R.id.rl_switch_language).setOnClickListener(this);
    }

    /**
     * Takes milliseconds: 1,800,000 gives 30 followed by the minute string, 7,200,000 gives 2
     * followed by the hour string, and 5,400,000 gives 1 hour because integer division truncates.
     */
    private String formatTime(long time) {
        // A negative value gets a fixed string instead of a duration.
        if (time < 0) {
            return getString(R.string.jinrushujia);
        } else if (time < 60 * 60 * 1000) {
            return time / (60 * 1000) + getString(R.string.min);
        } else {
            return time / (60 * 60 * 1000) + getString(R.string.hour);
        }
    }

    /**
     * Looks up every label and row, registers this activity as their click listener, and
     * highlights whichever of book or cartoon was stored last.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_nav_title)).setText(Tools.convertToCurrentLanguage(getResources().getString(R.string.setting_activity)));
        findViewById(R.id.rl_auto_scroll_time_setting).setOnClickListener(this);
        tvScrollTime = (TextView) findViewById(R.id.tv_scroll_time);
        findViewById(R.id.rl_read_pre_num).setOnClickListener(this);
        tvReadPreNum = (TextView) findViewById(R.id.tv_read_pre_num);
        findViewById(R.id.rl_check_update_time).setOnClickListener(this);
        tvCheckTime = (TextView) findViewById(R.id.tv_check_time);
        findViewById(R.id.rl_about_apk).setOnClickListener(this);
        tvCurrentLanguage = (TextView) findViewById(R.id.tv_current_language);
        findViewById(R.id.rl_switch_language).setOnClickListener(this);
        book = (TextView) findViewById(R.id.book);
        book.setOnClickListener(this);
        cartoon = (TextView) findViewById(R.id.cartoon);
        cartoon.setOnClickListener(this);
        // The stored value "one" selects book; any other stored value highlights cartoon.
        if (SharedPreferencesUtil.getOpen(this).equals("one")) {
            book.setTextColor(Color.parseColor("#e7161a"));
            cartoon.setTextColor(Color.parseColor("#666666"));
            book.setBackground(getResources().getDrawable(R.drawable.comment_select_left));
            cartoon.setBackground(getResources().getDrawable(R.drawable.comment_select_two));
        } else {
            cartoon.setTextColor(Color.parseColor("#e7161a"));
            book.setTextColor(Color.parseColor("#666666"));
            book.setBackground(getResources().getDrawable(R.drawable.comment_select_unsel));
            cartoon.setBackground(getResources().getDrawable(R.drawable.comment_two_select));
        }
        // The labels keep their layout text, converted into the current Chinese script.
        book.setText(Tools.convertToCurrentLanguage(book.getText().toString()));
        cartoon.setText(Tools.convertToCurrentLanguage(cartoon.getText().toString()));
    }

    /**
     * Each row opens its selector; the book and cartoon tabs restyle both tabs and store "one" or
     * "two", the value initView checks on the next launch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_about_apk:
                jumToAbout();
                break;
            case R.id.rl_auto_scroll_time_setting:
                showAutoScrollTimeSelector();
                break;
            case R.id.rl_check_update_time:
                showCheckUpdateTimeSelector();
                break;
            case R.id.rl_read_pre_num:
                showReadPreNumSelector();
                break;
            case R.id.rl_switch_language:
                showSwitchlanguageSelector();
                break;
            case R.id.book:
                cartoon.setBackground(getResources().getDrawable(R.drawable.select_two_new));
                cartoon.setTextColor(Color.parseColor("#666666"));
                book.setBackground(getResources().getDrawable(R.drawable.select_left_new));
                book.setTextColor(Color.parseColor("#e7161a"));
                SharedPreferencesUtil.setOpen("one", this);
                break;
            case R.id.cartoon:
                cartoon.setBackground(getResources().getDrawable(R.drawable.select_right_new));
                cartoon.setTextColor(Color.parseColor("#e7161a"));
                book.setBackground(getResources().getDrawable(R.drawable.select_one_new));
                book.setTextColor(Color.parseColor("#666666"));
                SharedPreferencesUtil.setOpen("two", this);
                break;
            default:
                break;
        }
    }

    /**
     * Built lazily on first use and kept for the activity's lifetime, so menus and the click
     * listener are created only once.
     */
    private ActionSheetDialog switchLanguageDialog;

    //切换语言
    private void showSwitchlanguageSelector() {
        if (switchLanguageDialog == null) {
            // Index 0 is simplified and index 1 is traditional; the checks below rely on this
            // order.
            final String[] menus = {getResources().getString(R.string.simple_chinese), getResources().getString(R.string.tradition_chinese)};

            switchLanguageDialog = new CommonActionSheetDialog(SettingActivity.this, menus, null);

            switchLanguageDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    switchLanguageDialog.dismiss();
                    // Choosing the script already in use, judged by the country of the current
                    // locale against the simplified-Chinese country, only shows a toast and
                    // changes nothing.
                    if (position == 0 && Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        ToastUtils.showShortToast(getApplicationContext(),getString(R.string.change_language_toast) );
                        return;
                    } else if (position == 1 && !Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        ToastUtils.showShortToast(getApplicationContext(), getString(R.string.change_language_toast));
                        return;
                    }
                    tvCurrentLanguage.setText(menus[position]);
                    // The new language is the opposite of the current "zh" check, so each accepted
                    // pick toggles between "zh" and "zh-hant".
                    if (Tools.getLanage().equals("zh")) {
                        Log.e("设置文字为简体", "这只蚊子就啊是第几啊冻死");
                        Tools.changeLanage("zh-hant");
                    } else {
                        Tools.changeLanage("zh");
                        Log.e("设置文字为fanasfi体", "这只蚊子就啊是第几啊冻死");
                    }
                    // After 500 ms the activity is recreated so its strings load in the new
                    // language, and HomeActivity is asked to remove its fragment.
                    AppUtils.runOnUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SettingActivity.this.recreate();
                            HomeActivity.getActivity().removeFragment();
                        }
                    }, 500);
                }
            });
        }
        // The isShowing check keeps a second tap from calling show on a dialog that is already
        // open.
        if (!switchLanguageDialog.isShowing()) {
            switchLanguageDialog.show();
            Log.e("展示扩大送卡萨的", "adsndsajsadi");
        }
    }

    private void jumToAbout() {
        startActivity(new Intent(this, About.class));
    }


    private ActionSheetDialog autoScrollTimeDialog;

    //自动阅读的时间设置
    private void showAutoScrollTimeSelector() {
        // The menu strings and the integer array are captured together by the listener, so a
        // position in the menu maps to the same index in scrollTimeArray.
        if (autoScrollTimeDialog == null) {
            final int[] scrollTimeArray = getResources().getIntArray(R.array.autoPlayTime_array);
            final String[] scrollTimeStringArrsy = new String[scrollTimeArray.length];
            for (int i = 0; i < scrollTimeArray.length; i++) {
                scrollTimeStringArrsy[i] = scrollTimeArray[i] + "秒";
            }
            autoScrollTimeDialog = new CommonActionSheetDialog(SettingActivity.this, scrollTimeStringArrsy, null);

            autoScrollTimeDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    autoScrollTimeDialog.dismiss();
                    tvScrollTime.setText(Tools.convertToCurrentLanguage(scrollTimeStringArrsy[position]));
                    // The number of seconds is stored, not the label text.
                    readSettingEntity.setAutoPlayTime(scrollTimeArray[position]);
                }
            });
        }
        autoScrollTimeDialog.title(Tools.convertToCurrentLanguage(getString(R.string.prompt)));
        autoScrollTimeDialog.cancelText(Tools.convertToCurrentLanguage(getString(R.string.cancel)));
        autoScrollTimeDialog.show();
    }

    private ActionSheetDialog readPreNumDialog;

    //预加载的设置
    private void showReadPreNumSelector() {
        if (readPreNumDialog == null) {
            final int[] readPreNumArray = getResources().getIntArray(R.array.read_pre_num_array);
            final String[] readPreNumStringArray = new String[readPreNumArray.length];
            for (int i = 0; i < readPreNumArray.length; i++) {
                // Each menu entry is the count followed by the chapter-unit string, for example 5
                // becomes "5" plus that string.
                readPreNumStringArray[i] = readPreNumArray[i] + getString(R.string.gezhangjie);
            }
            readPreNumDialog = new CommonActionSheetDialog(SettingActivity.this, readPreNumStringArray, null);

            readPreNumDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    readPreNumDialog.dismiss();
                    tvReadPreNum.setText( Tools.convertToCurrentLanguage(readPreNumStringArray[position]));
                    // The raw chapter count is stored; initData later rebuilds its label from this
                    // number.
                    readSettingEntity.setAutoDownLoadCount(readPreNumArray[position]);
                }
            });
        }
        readPreNumDialog.title(Tools.convertToCurrentLanguage(getString(R.string.prompt)));
        readPreNumDialog.cancelText(Tools.convertToCurrentLanguage(getString(R.string.cancel)));
        readPreNumDialog.show();
    }


    private ActionSheetDialog checkUpdateTimeDialog;

    //定时检测更新的时间
    private void showCheckUpdateTimeSelector() {
        if (checkUpdateTimeDialog == null) {
            final int[] checkUpdateTimeArray = getResources().getIntArray(R.array.check_update_time_array);
            final String[] checkUpdateTimeStringArray = new String[checkUpdateTimeArray.length];
            for (int i = 0; i < checkUpdateTimeArray.length; i++) {
                // Entries use formatTime, so the array values must be in milliseconds, the unit
                // initData reads back.
                checkUpdateTimeStringArray[i] = formatTime(checkUpdateTimeArray[i]);
            }
            checkUpdateTimeDialog = new CommonActionSheetDialog(SettingActivity.this, checkUpdateTimeStringArray, null);

            checkUpdateTimeDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    checkUpdateTimeDialog.dismiss();
                    tvCheckTime.setText(Tools.convertToCurrentLanguage(checkUpdateTimeStringArray[position]));
                    // The millisecond value is stored, keeping the menu label and the saved value
                    // on one index.
                    readSettingEntity.setAutoCheckBookUpdate(checkUpdateTimeArray[position]);

                }
            });
        }
        // Unlike the other two selectors, the title and cancel text here are set without script
        // conversion.
        checkUpdateTimeDialog.title(getString(R.string.prompt));
        checkUpdateTimeDialog.cancelText(getString(R.string.cancel));
        checkUpdateTimeDialog.show();
    }


    /**
     * Runs the result on mHandler so the dialogs and toasts below touch views from that handler's
     * looper.
     */
    @Override
    public void getApkUpdateInfoResult(final VersionEntity versionEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showContextView();
                // The content view is restored before the null check, so a failed lookup still
                // leaves the screen showing.
                if (versionEntity == null) {
                    return;
                }
                // Status 0 only shows the server message; any other status goes to the local-file
                // check.
                if (versionEntity.status == 0) {
                    Toast.makeText(mContext, versionEntity.message, Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("checkLocalApkFile");
                    checkLocalApkFile(mContext, versionEntity);
                }
            }
        });
    }


    /**
     * 检测本地更新文件
     */
    private void checkLocalApkFile(Context context, VersionEntity entity) {
        // The update APK always lives at PATH_DATA plus "updata.apk", where the downloaded file is
        // expected.
        File file = new File(Constant.PATH_DATA + "updata.apk");
        String apkPath = Constant.PATH_DATA + "updata.apk";
        // Returns null when no readable APK is at that path, so null means nothing usable has been
        // downloaded yet.
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        // With no local APK, only status 1 triggers a download; other statuses end here without
        // action.
        if (info == null) {
            if (entity.status == 1) {
                // On Wi-Fi the download starts at once after a toast; on another connection the
                // user must confirm first, and with no connection nothing happens.
                if (NetWorkUtils.isWifiConnected(context)) {
                    Toast.makeText(mContext, "正在后台下载最新版本", Toast.LENGTH_SHORT).show();
                    downloadUpdateApkInBackground(entity);
                } else if (NetWorkUtils.isNetworkConnected(context)) {
                    showUpdateInfoInNotWifi(entity);
                }
            }
            return;
        }
        // A local APK leads to an install prompt only if it has a higher versionCode than
        // mVesrionCode and the same package name as this app.
        String packageName = info.packageName;
        int currentVerCode = info.versionCode;
        //版本号对比
        if (MyApplication.getMyApplication().mVesrionCode < currentVerCode && packageName.equals(MyApplication.getMyApplication().getPackageName())) {
            alertInstall(file, entity);
        } else {
            //更新
            if (entity.status == 1) {
                // An older or foreign local APK is treated like a missing one, except that on
                // Wi-Fi the download starts without the toast.
                if (NetWorkUtils.isWifiConnected(context)) {
                    downloadUpdateApkInBackground(entity);
                } else if (NetWorkUtils.isNetworkConnected(context)) {
                    showUpdateInfoInNotWifi(entity);
                }
            }
        }
    }

    /**
     * 后台下载更新apk
     */
    private void downloadUpdateApkInBackground(final VersionEntity versionEntity) {
        // downLoadFile blocks, so it runs on a new thread and only the install prompt is posted
        // back through mHandler.
        new Thread() {
            @Override
            public void run() {
                //下载完成后生成对应的apk文件
                final File apkFile = UpgradeHelper.downLoadFile(mContext, versionEntity.url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A settings screen closed during the download shows no install dialog.
                        if (!isFinishing()) {
                            alertInstall(apkFile, versionEntity);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Used when the network is not Wi-Fi, where the download waits until the user confirms in the
     * dialog.
     */
    private void showUpdateInfoInNotWifi(final VersionEntity versionEntity) {
        final UpdateMessageDialog updateMessageDialog = new UpdateMessageDialog(mContext, R.style.dialog, versionEntity);
        updateMessageDialog.show();
        // Confirming dismisses the dialog, shows a toast and starts the same background download
        // used on Wi-Fi.
        updateMessageDialog.setOnDialogClickListener(new UpdateMessageDialog.OnDialogClickListener() {
            @Override
            public void onSureClickListener() {
                updateMessageDialog.dismiss();
                Toast.makeText(mContext, "正在后台下载", Toast.LENGTH_SHORT).show();
                downloadUpdateApkInBackground(versionEntity);
            }
        });
    }


    /**
     * Shows the version details and hands the file to UpgradeHelper.openFile only after the user
     * confirms.
     */
    private void alertInstall(final File file, final VersionEntity versionEntity) {
        final InstallShowDialog installShowDialog = new InstallShowDialog(mContext, R.style.dialog, versionEntity);
        installShowDialog.show();
        installShowDialog.setOnDialogClickListener(new InstallShowDialog.OnDialogClickListener() {
            @Override
            public void onSureClickListener() {
                installShowDialog.dismiss();
                // The APK is opened from this activity, using the same file that was checked or
                // just downloaded.
                UpgradeHelper.openFile(SettingActivity.this, file);
            }
        });
    }
}
