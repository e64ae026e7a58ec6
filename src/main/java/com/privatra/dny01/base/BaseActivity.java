/*
 * Builds the shared base screen that every page activity extends. onCreate inflates a background
 * layout, puts the subclass layout inside it, creates and attaches the presenter, then calls
 * configViews and initData in that order. One SparseArray caches the content view and each
 * inflated ViewStub overlay, such as loading, error or no-network. Each showView call hides every
 * cached view and then shows one. Photo picking goes through the PhotoUtils singleton: a listener
 * is registered, runtime permissions are checked or requested, and the grant comes back through
 * onRequestPermissionsResult before the album or camera opens. Activity results are then forwarded
 * to PhotoUtils.
 */
package com.privatra.dny01.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.photo.PhotoUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.CipherUtils;
import com.privatra.dny01.utils.LanguageUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.privatra.dny01.utils.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * <p>类说明: 基类Activity</p>
 */
public abstract class BaseActivity<T1 extends BaseContract.BasePresenter> extends AppCompatActivity {

    /**
     * Set by initPresenter in onCreate, attached to this activity there and detached in onDestroy;
     * it may be null, so both steps check for null.
     */
    protected T1 mPresenter;

    /**
     * Distinct request codes let onRequestPermissionsResult tell the camera permission request
     * apart from the storage one.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 0x1001;
    private static final int REQUEST_STORAGE_PERMISSION_CODE = 0x1002;
    private static final int REQUEST_CAMERA_CODE = 0x1003;
    private static final int REQUEST_GALLERY_CODE = 0x1004;
    private static final int REQUEST_CUT_IMAGE_CODE = 0x1005;

    /**
     * Set by pickOnAlbum and pickOnCamera from their isCrop argument.
     */
    private boolean mPickPhotoWithCut = false;//是否裁剪图片
    //照片存储路径
    private static final String PHOTO_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + CipherUtils.md5
            (System.currentTimeMillis() + "");


    static {
        //create dir if it doesn't exists
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath());
        // Runs once when the class loads, so the DCIM folder that holds PHOTO_PATH exists before
        // any photo is taken.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private PhotoUtils.OnSelectListener mPickPhotoListener;

    private static String CROP_PATH;
    private Uri imageUri;
    private Uri cropImageUri;

    /**
     * 适配国际化语言
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Any language other than "zh" gets the "zh-hant" locale wrapped around the context, and
        // "zh" keeps "zh". For example, "en" gives "zh-hant". This must happen before resources
        // are loaded, which is why it is done in attachBaseContext.
        if (!Tools.getLanage().equals("zh")) {
            Log.e("设置文字为", "简体");
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, "zh-hant"));
        } else {
            Log.e("设置文字为", "繁体");
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, "zh"));
        }
    }

    /**
     * Stores the listener and registers it with PhotoUtils before asking for permission, because
     * the album may open either here or later from onRequestPermissionsResult.
     */
    public void pickOnAlbum(boolean isCrop, PhotoUtils.OnSelectListener listener) {
        mPickPhotoListener = listener;
        mPickPhotoWithCut = isCrop;
        setSelectListener(mPickPhotoListener);

        requestAlbumPermisson(); // 相册选择权限申请

    }

    /**
     * Same flow as pickOnAlbum, but it needs both the camera and storage-read permissions before
     * openCamera runs.
     */
    public void pickOnCamera(boolean isCrop, PhotoUtils.OnSelectListener listener) {

        mPickPhotoListener = listener;
        mPickPhotoWithCut = isCrop;
        setSelectListener(mPickPhotoListener);

        requestCameraPermisson(); // 拍照权限申请


    }

    private void requestCameraPermisson() {

        // Runtime permissions only exist from Android 6.0 (M), so older devices open the camera
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission
                    .READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                openCamera();
            }
            else
            {
                // A rationale toast is shown for each permission the user has already denied once;
                // the request is still made either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .CAMERA))
                {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您已经拒绝过一次相机权限请求！");
                }

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .READ_EXTERNAL_STORAGE))
                {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您已经拒绝过一次sd卡读写请求！");
                }

                // Asks for both permissions in one request; the answer arrives in
                // onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION_CODE.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission
                        .READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION_CODE);
            }

        }
        else
        {
            openCamera();
        }
    }


    private void openCamera() {
        try
        {

            // If Tools.lacksPermissions reports this activity as lacking permissions, a storage
            // message is shown and nothing is launched.
            if (Tools.lacksPermissions(this)) {
                Toast.makeText(this, getString(R.string.storage_permission), Toast.LENGTH_SHORT).show();
                return;
            }

            // PHOTO_PATH is static, so every capture in the same process uses the same file name.
            imageUri = Uri.fromFile(new File(PHOTO_PATH));

            //android7.0开始需要用FileProvider 封装一下才可以访问
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this,
                        "cn.xingread.free.fileprovider", new File(PHOTO_PATH));
            }

            //因为要在fragment中调用，所以这里直接使用这个
            PhotoUtils.getInstance().takePhoto();

        }
        catch (Exception e)
        {
            // Any failure while preparing the camera is only printed, and the caller gets no
            // callback.
            e.printStackTrace();
        }
    }

    private void requestAlbumPermisson() {

        // Only the storage-read permission is needed for the album; if it is missing, the request
        // result later calls openAlbum.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE);
        } else {
            openAlbum();

        }
    }

    private void openAlbum() {
        PhotoUtils.getInstance().selectPhoto();  //通过framgent打开相册

    }

    /**
     * Initialises the PhotoUtils singleton with this activity and the listener. This must run
     * before takePhoto or selectPhoto, because those calls go through the same singleton.
     */
    public void setSelectListener(PhotoUtils.OnSelectListener listener)
    {
        this.selectListener = listener;
        //先初始化一下
        PhotoUtils.getInstance().init(this, true, listener);
    }

    private PhotoUtils.OnSelectListener selectListener;

    @Override
    protected void onCreate(Bundle bundle) {
        // The whole setup sits in one try block, so an exception at any step stops the later
        // steps, such as setContentView and initData, and is only printed.
        super.onCreate(bundle);
        try {

            //这个是整个应用的背景view
            View view_layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.base_view, null, false);

            //这个view是真正存放每个activity的layout的
            contentView = getLayoutInflater().inflate(getLayoutId(), null, false);
            // The content view is cached under the layout id, so showContextView, through
            // showView(getLayoutId()), finds it directly and never treats it as a ViewStub.
            sparseArray.put(getLayoutId(), contentView);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(layoutparams);

            //把activity的view放到根view的FrameLayout中去
            FrameLayout FrameLayout_contentView = (FrameLayout) view_layout.findViewById(R.id
                    .base_contentView);
            FrameLayout_contentView.addView(contentView);
            // The presenter is created after the views are inflated but before setContentView, and
            // it is attached to this activity below.
            mPresenter = initPresenter();
            //初始化布局
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(this)
                        .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
                        .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                        .navigationBarEnable(false) // 是否可以修改导航栏颜色，默认为true
                        .init();

            } else {
                ImmersionBar.with(this).statusBarColor(R.color.gray)
                        .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
                        .statusBarDarkFont(true) //  不写默认为亮色
                        .navigationBarEnable(false) // 是否可以修改导航栏颜色，默认为true
                        .init();
            }
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
            // configViews runs before initData, so subclasses can find their views in configViews
            // and fill them in initData.
            setContentView(view_layout);
            configViews();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过load显示网络数据，类别控制不同的正在加载
     * <p>
     * 一、数据是横向加载，整个页面显示-也就是baseview_layout是viewstub显示旋转的-使用type=0参数
     * <p>
     * 二、数据是纵向加载，某块显示，当前布局为recycleview的某一行显示
     * --暂定type=1，显示当前contentview的layout，然后加层在底部为加载更多进度条
     */
    public void showLoadView(int type) {
        // Type 0 centres the spinner over the page; type 1 places it near the top, 50dp down, as
        // described in showView(int, int).
        showView(R.id.base_loading_viewstub, type);
    }

    /**
     * 显示加载错误时的视图,错误点击刷新
     */
    public void showloadErrorView(String ErrorMessage) {
        showView(R.id.base_loading_error_viewstub, ErrorMessage);
    }

    /**
     * 显示加载无网络
     */
    public void showloadNoNetView() {
        showView(R.id.base_nonet_viewstub);
    }

    /**
     * 显示加载网络错误时的视图，点击刷新
     */
    public void showNetErrorView() {
        showView(R.id.base_network_error_viewstub);
    }

    /**
     * 显示正常
     */
    public void showContextView() {
        showView(getLayoutId());
    }

    /**
     * Maps each layout or ViewStub id to its inflated view, including the content view under
     * getLayoutId(). It is only touched inside runOnUI blocks.
     */
    SparseArray<View> sparseArray = new SparseArray<>();


    /**
     * 根据不同的view ID 来显示
     *
     * @param viewId
     */
    public void showView(final int viewId) {
        // The work is posted through AppUtils.runOnUI so that presenters calling from other
        // threads can switch overlays.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sparseArray.size(); i++) {
                    sparseArray.get(sparseArray.keyAt(i)).setVisibility(View.GONE);
                }

                View view = sparseArray.get(viewId);
                if (view == null) {
                    // The first request for an id finds the ViewStub in the layout and inflates
                    // it. Once inflated, the stub leaves the hierarchy and cannot be inflated
                    // again, which is why the result is cached.
                    view = ((ViewStub) (getView(viewId))).inflate();
                    sparseArray.put(viewId, view);

                    // The retry listener is added only at first inflation; a tap calls initData
                    // again.
                    if (viewId == R.id.base_loading_error_viewstub || viewId == R.id
                            .base_network_error_viewstub) {
                        View view_error = view.findViewById(R.id.error_page);
                        if (view_error != null) {
                            view_error.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //在这里再次执行initdata
                                    initData();
                                }
                            });
                        }
                    }
                    // The spinner image is loaded only once, when the loading stub is first
                    // inflated.
                    if (viewId == R.id.base_loading_viewstub) {
                        ImageView loading = (ImageView) view.findViewById(R.id.loading);
                        GlideUtils.getInstance().loadImage(R.drawable.xing_loading, loading);
                        //加载正在加载的旋转图标

                    }
                }
                view.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking: each onResume start here is paired with an end in onPause.
        MobclickAgent.onResume(this);

        System.out.println("页面统计activity显示2" + getClass().getSimpleName());

        TCAgent.onPageStart(this, getClass().getSimpleName());


        // Registers this activity with the application; the matching removeActivity call is in
        // onDestroy.
        MyApplication.getMyApplication().insertActivity(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        System.out.println("页面统计activity隐藏2" + getClass().getSimpleName());
        TCAgent.onPageEnd(this, getClass().getSimpleName());
    }

    /**
     * 根据不同的view ID 来显示
     *
     * @param viewId
     * @param message
     */
    public void showView(final int viewId, final String message) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sparseArray.size(); i++) {
                    sparseArray.get(sparseArray.keyAt(i)).setVisibility(View.GONE);
                }

                View view = sparseArray.get(viewId);
                if (view == null) {
                    view = ((ViewStub) (getView(viewId))).inflate();
                    sparseArray.put(viewId, view);

                    if (viewId == R.id.base_loading_error_viewstub || viewId == R.id
                            .base_network_error_viewstub) {
                        View view_error = view.findViewById(R.id.error_page);
                        TextView errror_describe = (TextView) view.findViewById(R.id
                                .errror_describe);
                        // The message is set only when the stub is first inflated; later calls
                        // reuse the cached view with its earlier text.
                        errror_describe.setText(message);
                        if (view_error != null) {
                            view_error.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //在这里再次执行initdata
                                    initData();
                                }
                            });
                        }
                    }
                    if (viewId == R.id.base_loading_viewstub) {
                        ImageView loading = (ImageView) view.findViewById(R.id.loading);
                        GlideUtils.getInstance().loadImage(R.drawable.xing_loading, loading);
                        //加载正在加载的旋转图标

                    }
                }
                view.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 根据不同的view ID 来显示
     *
     * @param viewId
     * @param type
     */
    public void showView(final int viewId, final int type) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sparseArray.size(); i++) {
                    sparseArray.get(sparseArray.keyAt(i)).setVisibility(View.GONE);
                }

                View view = sparseArray.get(viewId);
                if (view == null) {
                    view = ((ViewStub) (getView(viewId))).inflate();
                    sparseArray.put(viewId, view);

                    if (viewId == R.id.base_loading_error_viewstub || viewId == R.id
                            .base_network_error_viewstub) {
                        // In this variant the retry listener goes on loading_again_btn rather than
                        // on error_page.
                        View view_error = view.findViewById(R.id.loading_again_btn);
                        if (view_error != null) {
                            view_error.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //在这里再次执行initdata
                                    initData();
                                }
                            });
                        }
                    }
                    if (viewId == R.id.base_loading_viewstub) {
                        ImageView loading = (ImageView) view.findViewById(R.id.loading);
                        GlideUtils.getInstance().loadImage(R.drawable.xing_loading, loading);
                        //加载正在加载的旋转图标

                    }
                }

                // For the loading stub, the content layout is made visible again after the hide
                // loop, so the spinner is laid over the page instead of replacing it. Type values
                // other than 0 or 1 keep whatever gravity and margins were set before.
                if (viewId == R.id.base_loading_viewstub) {

                    Log.e("当前显示的是加油", "当前现实加油");
                    sparseArray.get(getLayoutId()).setVisibility(View.VISIBLE);
                    LinearLayout loading_linLayout = (LinearLayout) view.findViewById(R.id.loadingview);
                    if (type == 0)
                    { //中间显示
                        //设置gravity
                        loading_linLayout.setGravity(Gravity.CENTER);
                    }
                    else if (type == 1)
                    {//上边显示
                        ImageView loading = (ImageView) view.findViewById(R.id.loading);

                        loading_linLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loading.getLayoutParams();
                        // A 50dp top margin, converted to pixels for the device density, pushes
                        // the spinner down from the top when type is 1.
                        int pixelTop = Utils.dip2px(MyApplication.getMyApplication(), 50);
                        layoutParams.setMargins(0,pixelTop,0,0);
                        loading.setLayoutParams(layoutParams);
                    }

                }
                view.setVisibility(View.VISIBLE);


            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION_CODE:
                // Only the first result is checked, which here is CAMERA, the first entry of the
                // camera request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "请允许打开相机！！");
                }
                break;
            case REQUEST_STORAGE_PERMISSION_CODE:
                // The storage request holds a single permission, so index 0 is that permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.storage_permission));
                }
                break;
        }
    }


    /**
     * 设置根视图的layout
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局文件
     */
    protected abstract void configViews();

    /**
     * 初始化视图的方法：获取控件、绑定监听器
     */
    protected abstract void initData();

    /**
     * 初始化presenter
     */
    protected abstract T1 initPresenter();

    /**
     * 全局启用
     */
    protected boolean isImmersionBarEnabled() {
        // The base class always returns true; subclasses may override it.
        return true;
    }

    /**
     * 以下代码是需要手动调用findviewbyID
     */

    private View contentView;

    /**
     * The unchecked generic cast lets callers assign the result to any View subtype without
     * writing a cast.
     */
    @SuppressWarnings("unchecked")
    protected final <E extends View> E getView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }


    protected void VISIBLE(View... view) {
        // Each argument must be non-null; a null element throws as soon as it is reached.
        for (View v : view) v.setVisibility(View.VISIBLE);
    }

    protected void GONE(View... view) {
        for (View v : view) v.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // The presenter is detached so it no longer refers to this destroyed activity.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        MyApplication.getMyApplication().removeActivity(this);
        imm = null;
        // Releases the ImmersionBar state held for this activity.
        ImmersionBar.with(this).destroy();//必须调用该方法，防止内存泄漏

    }

    /**
     * 获得当前应用程序的宽度
     */
    protected int getScreenW(Context context) {
        // The values come from the given context's resources, so they reflect its current display.
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 获得当前应用程序的高度
     */
    protected int getScreenH(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // A configuration change, such as rotation, can reset bar styling, so ImmersionBar is
        // applied again.
        super.onConfigurationChanged(config);
        //在这里应该重新init()，当配置改变时
        ImmersionBar.with(this).init();
    }

    @Override
    public void finish() {
        // The keyboard is hidden after finish while the window still has focus, so it does not
        // stay open on the next screen.
        super.finish();
        hideSoftKeyBoard();
    }

    private InputMethodManager imm;

    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (imm == null) {
            // The input manager is fetched lazily and kept; onDestroy clears it.
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Without a focused view there is no window token, and nothing is hidden.
        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including camera and album returns, is handed to PhotoUtils, which matches
        // it against its own request codes.
        PhotoUtils.getInstance().bindForResult(requestCode, resultCode, data);
    }

}
