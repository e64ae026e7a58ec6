/*
 * Runs the user's profile page: a list view whose inflated header holds the avatar, nickname,
 * three balance figures and their tap targets, plus a sign-in button and a menu list. The fragment
 * asks PersonPresenter for user info, sign-in status, message counts and menu data, and the
 * presenter answers through the PersonView callbacks, most of which post their view updates
 * through mHandler. Most taps go through openNewWebPage, which sends users with no stored usercode
 * to a login page first. An avatar change runs from the photo picker to onFinish, which decodes
 * and encodes on a worker thread, then to the presenter upload and back to updateUserIcon, with a
 * blocking loading dialog shown for the whole upload.
 */
package com.privatra.dny01.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.base.NeedPermissions;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.PersonPopWindow;
import com.privatra.dny01.entity.CheckPointEntity;
import com.privatra.dny01.entity.PersonMenuEntity;
import com.privatra.dny01.entity.PersonMenuGroupEntity;
import com.privatra.dny01.entity.RefreshUserInfoMessage;
import com.privatra.dny01.entity.UploadResult;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.entity.UserMessageEntity;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.guide.BaseGuide;
import com.privatra.dny01.photo.PhotoUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.About;
import com.privatra.dny01.ui.activity.LikeActivity;
import com.privatra.dny01.ui.activity.SettingActivity;
import com.privatra.dny01.ui.adapter.PersonAdapter;
import com.privatra.dny01.ui.presenter.PersonPresenter;
import com.privatra.dny01.ui.view.PersonContact;
import com.privatra.dny01.ui.widght.MarqueeView;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.BitmapUtil;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PhotoUtils.OnSelectListener so the camera or album result from the picker comes back
 * to onFinish.
 */
public class PersonFragment  extends BaseLazyFragment<PersonPresenter> implements PersonContact.PersonView, PhotoUtils.OnSelectListener{
    private Context mContext;
    //标签
    private TextView mcdn_tv;
    //标题栏
    private ImageView setting;

    private TextView moneyTextView;
    private TextView egodTextView;
    private TextView redTicketTextView;
    /**
     * Set to true whenever a picker option is chosen, and cleared again by onResume after the
     * first one, by onVisible and by initData.
     */
    private boolean isPickPhoto = false;
    private Button signBtn;
    private ListView personListView;
    private PersonAdapter personAdapter;
    /**
     * Created in initData, which runs at the end of initView; presenter callbacks post their view
     * work through it so it runs on the thread that created the handler.
     */
    private Handler mHandler;
    private PersonPopWindow homeCommonWindow;
    private MarqueeView marqueeView;
    private CommonActionSheetDialog shelfSheetDialog;
    //头像
    private CircleImageView circleImageView;
    private TextView usernameTextView;
    /**
     * Any broadcast with the action "android.intent.action.showSelectPhoto" opens the photo source
     * picker. It is registered in initView and unregistered in onDestroyView on the same context.
     */
    private BroadcastReceiver showSelectPhoto = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPhotoSelect();
        }
    };
    /**
     * Stays false until the first onResume finishes, so that first resume skips a second user-info
     * request; initData has already sent one.
     */
    private boolean first = false;

    @Override
    protected PersonPresenter initPresenter() {
        return new PersonPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(showSelectPhoto!=null) {
            // Pairs with the registerReceiver call in initView. The field is assigned at
            // construction and never reassigned here, so the check passes whenever this runs.
            mContext.unregisterReceiver(showSelectPhoto);
        }
        // Any exception from unregistering is swallowed, so teardown goes on either way.
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
            // The message count is requested on every resume, including the first.
            mPresenter.getUserMessage();
        // From the second resume on, user info is fetched again, so balances changed on other
        // screens appear when the user returns.
        if(first){
            getUserData();
            if (isPickPhoto) {
                isPickPhoto = false;
            }
        }
        first = true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refreshes messages, user info and sign-in status every time the lazy-fragment base
        // reports the page as visible.
        mPresenter.getUserMessage();
        mPresenter.getUserInfo();
        mPresenter.getUserSignInStatus();
        if (isPickPhoto) {
            isPickPhoto = false;
        }
    }

    private void getUserData() {
        mPresenter.getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfoMessage event){
        mPresenter.getUserInfo();
    }


    @Override
    public void onStart() {
        super.onStart();


    }
    private List<PersonMenuGroupEntity> personMenuEntities =null;
    private BaseGuide baseGuide;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    protected void initData() {
        super.initData();
        String permissions[] = {NeedPermissions.STORAGE[0],NeedPermissions.STORAGE[1]};
        // mContext is replaced with the host activity here, after initView set it from
        // getContext().
        mContext = getActivity();
        // The handler must exist before the requests below, because their callbacks post through
        // it.
        mHandler = new Handler();
        mPresenter.getUserInfo();
        mPresenter.getUserSignInStatus();
        // The menu reply arrives in getPersonMenuList, which fills the adapter and may show the
        // guide.
        mPresenter.getPersonMenuData(getContext());

        if (isPickPhoto) {
            isPickPhoto = false;
        }


    }

    @Override
    protected void initView() {
        mContext = getContext();
        // Needed for refreshUserInfo to receive events; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        mcdn_tv = (TextView) getView(R.id.mcdn_tv);
        //判断环境链接
        if ((Constant.API_BASE_URL).contains("mcdn")){
            mcdn_tv.setText("我的 mcdn环境");
        }
        try {
            // A failure to fit the title bar under the status bar is only logged, and the page
            // still builds.
            ImmersionBar.setTitleBar(getActivity(), getView(R.id.line));
        }catch (Exception e){
            e.printStackTrace();
        }
        mContext.registerReceiver(showSelectPhoto, new IntentFilter("android.intent.action.showSelectPhoto"));
        personListView = (ListView) getView(R.id.person_listview);
        personAdapter = new PersonAdapter(mContext);
        personAdapter.setPersonMenuItemClickListener(new PersonMenuClickListener());
        //头布局
        personHeader = LayoutInflater.from(mContext).inflate(R.layout.person_header_view, null);
        // The header is added before setAdapter further down, which older ListView versions
        // require.
        personListView.addHeaderView(personHeader);
        //初始化标签
        mcdn_tv = (TextView) getView(R.id.mcdn_tv);
        //判断环境链接
        if ((Constant.API_BASE_URL).contains("mcdn")){
            mcdn_tv.setText("我的 mcdn环境");
        }

        //初始化标题栏按钮
        setting = (ImageView)getView(R.id.setting);
        //点击事件，跳转到设置页面
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("person_setting","person_setting");
                EventTool.pointCount("person_setting");
                Intent intent = new Intent(mContext,SettingActivity.class);
                startActivity(intent);
            }
        });

        //金币跳转
        LinearLayout moneyLayout = (LinearLayout)personHeader.findViewById(R.id.person_header_money);
        // Every header control and the sign-in button share PersonViewClick, which chooses the
        // action from the clicked view's id.
        moneyLayout.setOnClickListener(new PersonViewClick());
        //元宝
        LinearLayout egoldLayout = (LinearLayout)personHeader.findViewById(R.id.person_header_egold);
        egoldLayout.setOnClickListener(new PersonViewClick());
        //抵用券
        LinearLayout redTicketLayout = (LinearLayout)personHeader.findViewById(R.id.person_header_red_ticket);
        redTicketLayout.setOnClickListener(new PersonViewClick());
        //充值
        TextView payButton = (TextView)personHeader.findViewById(R.id.person_header_pay_btn);
        payButton.setOnClickListener(new PersonViewClick());
        //头像
        circleImageView = (CircleImageView)personHeader.findViewById(R.id.person_upload_icon);
        circleImageView.setOnClickListener(new PersonViewClick());
        //用户名
        LinearLayout usernameLayout = (LinearLayout)personHeader.findViewById(R.id.person_username);
        usernameLayout.setOnClickListener(new PersonViewClick());
        //初始化头部内容
        usernameTextView = (TextView)personHeader.findViewById(R.id.person_username_tv);
        moneyTextView = (TextView)personHeader.findViewById(R.id.person_header_money_tv);
        egodTextView = (TextView)personHeader.findViewById(R.id.person_header_egold_tv);
        redTicketTextView = (TextView)personHeader.findViewById(R.id.person_header_red_ticket_tv);
        //签到
        signBtn = (Button)getView(R.id.person_signin_btn);
        signBtn.setOnClickListener(new PersonViewClick());
        // The adapter reports menu taps through its own PersonMenuClickListener rather than the
        // list's item click.
        personListView.setAdapter(personAdapter);
        // Called last, so every view the callbacks touch is already looked up before any data
        // request goes out.
        initData();
        //新版分析
        System.out.println("页面统计显示2"+getClass().getSimpleName());
        TCAgent.onPageStart(getContext(),getClass().getSimpleName());

    }

    private ActionSheetDialog switchLanguageDialog;

    /**
     * 加载dilalog版本切换
     */
    private void showSwitchlanguageSelector() {
        if (switchLanguageDialog == null){
            String[] idiom = {getResources().getString(R.string.simple_chinese),getResources().getString(R.string.tradition_chinese)};
            switchLanguageDialog = new CommonActionSheetDialog(getContext(),idiom,null);
            switchLanguageDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switchLanguageDialog.dismiss();
                    // Choosing the option for the language already in use only shows a toast. For
                    // example, with the current country equal to the simplified-Chinese locale's
                    // country, position 0 toasts and returns, while position 1 goes on to switch.
                    switch (position){
                        case 0:
                            if (!Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())){//没有变更语言不进行操作
                            }else {
                                ToastUtils.showShortToast(MyApplication.getMyApplication(),getString(R.string.change_language_toast));
                                return;
                            }
                            break;
                        case 1:
                            if (Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())){//没有变更语言不进行操作
                            }else {
                                ToastUtils.showShortToast(MyApplication.getMyApplication(),getString(R.string.change_language_toast));
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // The new language comes from flipping the stored one: "zh" becomes "zh-hant",
                    // and anything else becomes "zh".
                    if(Tools.getLanage().equals("zh")){
                        Log.e("设置文字为简体","这只蚊子就啊是第几啊冻死");
                        Tools.changeLanage("zh-hant");
                    }else{
                        Tools.changeLanage("zh");
                        Log.e("设置文字为fanasfi体","这只蚊子就啊是第几啊冻死");
                    }
                    // After 500 ms the application resets its activities, so the screens are
                    // rebuilt in the new language.
                    AppUtils.runOnUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getMyApplication().resetActivity();
                        }
                    },500);

                }
            });
        }
        if (!switchLanguageDialog.isShowing()){
            switchLanguageDialog.show();
        }
    }

    /**
     * 加载dialog版本
     */
    private Dialog mLoadingDialog;
    public void showUploadDialog() {
        // Created lazily on first use and reused for every later upload.
        if(mLoadingDialog == null){
            mLoadingDialog = new Dialog(getContext(), R.style.loading_dialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading,null);
            // Back presses and outside taps cannot close it; it stays up until dismissUploadDialog
            // runs.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(view);
            Window window = mLoadingDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The window is centred and only lightly dimmed behind the spinner layout.
            window.setDimAmount(0.1f);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissUploadDialog() {
        // Does nothing when the dialog was never created or is already hidden, so both the upload
        // reply and the decode-failure path can call it.
        if (mLoadingDialog != null){
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onFinish(File outputFile, final Uri outputUri) {
        // A null result URI, for example from a cancelled pick, leaves the dialog closed and does
        // nothing.
        if (outputUri == null)return;

        showUploadDialog();
        // Decoding and Base64 encoding run on a new thread so the main thread is not blocked while
        // the dialog shows.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap;
                try {
                    bitmap = BitmapUtil.getBitmapFormUri(getActivity(), outputUri);
                    // The bitmap is encoded with the argument 500 before upload; the presenter
                    // receives the bitmap, the string and the URI.
                    String base64 = BitmapUtil.Bitmap2StrByBase64(bitmap, 500);
                    // On success the presenter's reply reaches updateUserIcon, which closes the
                    // dialog.
                    mPresenter.uploadUserIcon(bitmap,base64,outputUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read failure the dismiss is posted back through mHandler, because this
                    // code runs on the worker thread and the dialog would otherwise stay up.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissUploadDialog();
                        }
                    });
                }
            }
        }.start();

    }
    /**
     * 照片选择
     */
    private ActionSheetDialog photoSelectDialog;
    /**
     * Position 0 starts a camera capture and position 1 an album pick, both through the base class
     * with this fragment as listener, so results land in onFinish.
     */
    public void showPhotoSelect() {
        try {
            if (photoSelectDialog == null){
                photoSelectDialog = new CommonActionSheetDialog(getActivity(),new String[]{getString(R.string.pick_photo_from_camera),
                        getString(R.string.pick_photo_from_album)},null);
                photoSelectDialog.setTitle(R.string.selec_photo_resource);
                photoSelectDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            case 0:
                                pickOnCamera(true,PersonFragment.this);
                                break;
                            case 1:
                                pickOnAlbum(true,PersonFragment.this);
                                break;
                        }
                        // The flag is set for either choice before the sheet closes.
                        isPickPhoto = true;
                        photoSelectDialog.dismiss();
                    }
                });

            }
            // Any exception while building or showing the sheet is swallowed, and then no picker
            // appears.
            photoSelectDialog.show();
        }catch (Exception e){

        }
    }
    /**
     * 打开一个新的webview界面
     *
     * @param url
     */
    private void openNewWebPage(String url) {
        // The user counts as logged in only when a stored user exists and its usercode is non-null
        // and non-empty; otherwise the phone login page opens instead of the url.
        MyApplication application = MyApplication.getMyApplication();
        if (application.getUserEntity(MyApplication.getMyApplication()) == null || application.getUserEntity(MyApplication.getMyApplication()).usercode == null || application.getUserEntity(MyApplication.getMyApplication()).usercode.length() == 0) {
            Tools.openBroActivity(mContext, Constant.PHONE_LOGIN);
            return;
        }
        Tools.openBroActivity(mContext, url);
    }

    @Override
    public void getPersonMenuList(final List<PersonMenuEntity> personMenuEntities) {
        // A null list leaves the adapter's current data as it is.
        if (personMenuEntities==null){
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                personAdapter.setData(personMenuEntities);
                // Each item whose id equals "wdph" triggers showGuide with that item's index;
                // exceptions from the guide are swallowed so the list still shows.
                for (int j=0;j<personMenuEntities.size();j++){
                    if (personMenuEntities.get(j).getItem_id().equals("wdph")){
                        Log.e("书架代价啊多少","adsndjasidjaiads");
                        try {
                            showGuide(j);
                        }catch (Exception e){

                        }

                    }
                }
            }
        });
    }

    private void showGuide(int j) {
        // Once the "person_guide" flag is stored as shown, the guide never appears again.
        if(SharedPreferencesUtil.getGuide("person_guide",getContext())){
            return;
        }
        if(baseGuide == null){
            // Built once with the matched index and the header's current height, so later menu
            // replies reuse the first index.
            baseGuide = new BaseGuide(getContext(),R.layout.guide_person,j,personHeader.getHeight());
        }
        // Only opened when not already showing, anchored below the R.id.line1 view.
        if(!baseGuide.isShowing()){
            baseGuide.showAsDropDown(getView(R.id.line1));
        }
    }

    @Override
    public void updateUserIcon(UploadResult uploadResult) {
        // The non-cancelable loading dialog closes on every result; any status other than 1 then
        // keeps the old avatar.
        dismissUploadDialog();
        if(uploadResult.getStatus()!=1)return;
        // The uploaded URL is stored under "avaimage", so from now on getUserInfo loads this URL
        // instead of the server's avatar field.
        SharedPreferencesUtil.getInstance().putString("avaimage",uploadResult.getUrl());
        GlideUtils.getInstance().loadAvaImage(uploadResult.getUrl(),circleImageView);
    }


    /**
     * 获取用户信息
     *
     * @param userEntity
     */
    @Override
    public void getUserInfo(final UserEntity userEntity) {
        // A null entity or one with status 0 changes nothing on screen or in storage.
        if (userEntity == null) return;
        if (userEntity.status == 0) {
            return;
        }


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                usernameTextView.setText(userEntity.nickname);
                // The numeric balances are turned into strings by concatenation before being set.
                moneyTextView.setText(userEntity.money + "");
                egodTextView.setText(userEntity.egold + "");
                redTicketTextView.setText(userEntity.redticket + "");
                MyApplication application = MyApplication.getMyApplication();
                // The fresh entity keeps the stored usercode before it is saved; without this the
                // saved user would lose its login code. With no user stored yet there is none to keep.
                UserEntity userEntity1 = application.getUserEntity(MyApplication.getMyApplication());
                if (userEntity1 != null) {
                    userEntity.usercode = userEntity1.usercode;
                }
                application.saveDATA(MyApplication.getMyApplication(),userEntity);
                // The avatar is taken from the locally stored "avaimage" URL when one exists, and
                // from the entity's avatar field only when that stored string is empty.
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("avaimage",""))){
                    GlideUtils.getInstance().loadAvaImage(userEntity.avatar,circleImageView);
                }else{
                    GlideUtils.getInstance().loadAvaImage(SharedPreferencesUtil.getInstance().getString("avaimage",""),circleImageView);
                }
            }
        });
    }
    private View personHeader;
    //签到
    @Override
    public void getUserSignInStatus(final CheckPointEntity checkPointEntity) {
        // A null entity leaves the button in its current state.
        if (checkPointEntity == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A b1 of 1 or more shows the R.string.sing text in the theme colour on the
                    // active shape; any lower value shows R.string.singed in grey on the signed
                    // shape.
                    if (checkPointEntity.b1>=1){
                        signBtn.setText(getResources().getString(R.string.sing));
                        signBtn.setTextColor(getResources().getColor(R.color.yqk_theme_color));
                        signBtn.setBackground(personGetResource(R.drawable.person_signin_btn_shape));
                    }else {
                        signBtn.setText(getResources().getString(R.string.singed));
                        signBtn.setTextColor(Color.parseColor("#aaaaaa"));
                        signBtn.setBackground(personGetResource(R.drawable.person_signed_shape));
                    }
                }catch (Exception e ){

                }

            }
        });
    }
    private Drawable personGetResource(int resId){
        // Resolves a drawable through the fragment's current context, so it needs the fragment to
        // be attached.
        return getContext().getResources().getDrawable(resId);
    }

    private boolean isShow = false;
    @Override
    public void getMessageNumber(final UserMessageEntity userMessageEntity) {
        // A null entity is ignored; otherwise the adapter gets the counts and redraws its rows.
        if (userMessageEntity == null) return;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                personAdapter.setUserMessageEntity(userMessageEntity);
            }
        });
    }
    /**
     * The money, gold, red-ticket, pay and sign-in targets each log a count and then go through
     * openNewWebPage, which applies the login check.
     */
    class PersonViewClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //充值中心(金币)
                case R.id.person_header_money:
                    EventTool.pointCount("person_money");
                    openNewWebPage(Constant.PAY_URL);
                    break;
                //元宝
                case R.id.person_header_egold:
                    EventTool.pointCount("person_egold");
                    openNewWebPage(Constant.EGOLD_LOG_URL);
                    break;
                //抵用券
                case R.id.person_header_red_ticket:
                    EventTool.pointCount("person_redticket");
                    openNewWebPage(Constant.MY_RED_TICKET_URL);
                    break;
                //点击进入充值页面
                case R.id.person_header_pay_btn:
                    EventTool.pointCount("person_pay");
                    openNewWebPage(Constant.PAY_URL);
                    break;
                // 签到
                case R.id.person_signin_btn:
                    EventTool.pointCount("person_sign");
                    openNewWebPage(Constant.USER_SIGN);
                    break;
                //头像
                case R.id.person_upload_icon:
                    MyApplication application = MyApplication.getMyApplication();
                    // Without a stored user and a non-empty usercode, an avatar tap does nothing
                    // at all, and no login page opens.
                    if (application.getUserEntity(application) == null || application.getUserEntity(application).usercode == null || application.getUserEntity(application).usercode.length() == 0) {
                        break;
                    }
                    showPhotoSelect();

                    break;
                //用户名
                case R.id.person_username:
                    /**
                     * 修改成个人资料网页
                     */
                    openNewWebPage(Constant.MY_PROFILE);
                    break;
            }
        }
    }

    /**
     * Checks the item id in a fixed order, mostly by substring match, and the first branch that
     * returns wins; ids that match no early branch fall through to opening the item's target.
     */
    class PersonMenuClickListener implements PersonAdapter.PersonMenuItemClickListener {
        @Override
        public void clickPersonMenu(PersonMenuEntity entity) {
            Log.e("点击进入",entity.getItem_id());
            EventTool.pointCount(entity.getItem_id());
            // The red point is cleared and the list redrawn before dispatch, so it disappears even
            // for items that then do nothing.
            entity.setShowRedPoint(false);
            personAdapter.notifyDataSetChanged();
            if (entity.getItem_id().contains("gy")){
                Intent intent = new Intent(mContext,About.class);
                startActivity(intent);
                return;
            }
            if (entity.getItem_id().contains("yyqh")){
                showSwitchlanguageSelector();
                return;
            }
            if (entity.getItem_id().contains("sz")){
                Intent intent = new Intent(mContext,SettingActivity.class);
                startActivity(intent);
                return;
            }
            if(entity.getItem_id().contains("yqhyzxj")){
                // Clears the "jifen_function_alert" flag, then carries on to the later checks and
                // the generic target handling.
                mContext.getSharedPreferences("jifen_new_function", Context.MODE_PRIVATE).edit().putBoolean("jifen_function_alert", false).commit();
            }
            // An exact "wdysj" match only adds analytics events and then carries on to the generic
            // target handling.
            if(entity.getItem_id().equals("wdysj")){
                MobclickAgent.onEvent(getContext(),"wdysj");
                TCAgent.onEvent(getContext(),"wdysj");
            }
            // Ids containing "ydjl" stop here after the count and red-point update.
            if(entity.getItem_id().contains("ydjl")){
                return;
            }
            if (entity.getItem_id().equals("wdph")){
                MobclickAgent.onEvent(getContext(),"wdph");
                TCAgent.onEvent(getContext(),"wdph");
                Intent intent =new Intent(mContext,LikeActivity.class);
                startActivity(intent);
                return;
            }
            // 需要登录，未登录时跳转到登录页
            if (entity.getItem_id().contains("zddy")) {
                MyApplication application = MyApplication.getMyApplication();
                if (application.getUserEntity(application) == null || application.getUserEntity(application).usercode == null || application.getUserEntity(application).usercode.length() == 0) {
                    Tools.openBroActivity(mContext, Constant.USER_LOGIN);
                    return;
                }
                String target = entity.getItem_target();
                if (target.length() == 0) {
                    return;
                }
                Tools.openBroActivity(mContext, target);
                return;
            }
            String target = entity.getItem_target();
            // An empty target ends the tap quietly; any other target goes through openNewWebPage
            // and its login check.
            if (target.length() == 0) {
                return;
            }
            openNewWebPage(target);

        }
    }


    @Override
    protected int setLayoutId() {
        // Supplies the layout that the base class inflates, which holds the list view, the title
        // bar views and the sign-in button.
        return R.layout.fragment_person;
    }
    public boolean canShow() {
        // Reports the isShow field; nothing in this class sets it after its initial false value.
        return this.isShow;
    }
}
