package com.privatra.dny01.browser;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.ShareWindow;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.LocalBookEntityJson;
import com.privatra.dny01.entity.OnLineReadBean;
import com.privatra.dny01.entity.RefreshUserInfoMessage;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.otherapp.HSShareTool;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.LikeActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.Base64;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.HttpUtils;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JSHandler {

    private static boolean mwxCodeReceiverRegistered = false;

    private Context mContext;

    private static Type mChapterEntityType = new TypeToken<ChapterEntity>() {
    }.getType();

    private static Type mBookEntityType = new TypeToken<BookEntity>() {
    }.getType();

    private static final int MSG_ONLINEREAD = 256;

    private static final int MSG_DOWNLOAD = 257;

    private static final int MSG_DOWNLOAD_NEXT = 258;

    private static final int MSG_SAVEP30 = 259;

    private static final int MSG_SALESOK = 260;

    private static final int MSG_TOAST = 261;

    private static final int MSG_SENDSMS = 262;

    private static final int MSG_PRELOADNEXTCHPATER = 273;

    private static final int MSG_SHOWNETWORKERR = 272;

    private static final String JSON_KEY_ACTION = "Action";

    private static final String JSON_KEY_CHPID = "Chpid";

    private static final String JSON_KEY_DATA = "Data";

    private static final String JSON_ACTIAON_DOWNLOAD = "download";

    private static final String JSON_ACTION_SHARE = "share";

    private static final String JSON_ACTION_TASK_SHARE = "doclientshare";

    private static final String JSON_ACTION_SHOW_LIKE = "showLike";

    private static final String JSON_ACTION_BOOKS_IN = "booksin";

    private static final String JSON_ACTION_ISINSHELF = "isInShelf";

    private static final String JSON_ACTION_MYSHELF = "myshelf";

    private static final String JSON_ACTION_PERSON = "person";

    private static final String JSON_ACTION_TO_BOOKSTORE = "bookstore";

    private static final String JSON_ACTION_WECHAT_INVITE = "jifenbao";

    private static final String JSON_ACTION_WECHAT_INVITE_YINBI = "jifenbao_yinbi";

    private static final String JSON_ACTIAON_SAVEP30 = "saveP30";

    private static final String JSON_ACTIAON_SALESOK = "salesOk";

    private static final String JSON_ACTIAON_ONLINEREAD = "onlineRead";

    private static final String JSON_ACTIAON_WECHATLOGIN = "wechatlogin";

    private static final String JSON_ACTIAON_TOAST = "Toast";
    private static final String JSON_ACTIAON_GETPARAMS = "getParams";

    private static final String JSON_ACTIAON_GETSHELFPARAMS = "getShelfParams";

    private static final String JSON_ACTIAON_SETSEXFLAG = "setsexflag";

    private static final String JSON_ACTIAON_SENDSMS = "sendsms";

    private static final String JSON_ACTIAON_COLLECTION = "collection";

    private static final String JSON_ACTIAON_PAYWECHATSDK = "paywechatsdk";

    private static final String JSON_ACTIAON_PAYALIPAYSDK = "payalipaysdk";
    private static final String JSON_ACTIAON_PAYQXHXX = "payxxxxxxxxxxxxxx";

    private static final String JSON_ACTIAON_PAYSFYJ = "paysfyj";

    private static final String JSON_ACTIAON_ROUTE = "open";

    private static final String JSON_ACTIAON_OPENCHILD = "open_child_webview";

    private static final String JSON_ACTIAON_CLIENTBACK = "clientBack";

    private static final String JSON_ACTIAON_CLOSECHILD = "close_child_webview";

    private static final String JSON_ACTIAON_NEWWEBVIEW = "newwebview";

    private static final String JSON_ACTIAON_LOGINDIALOG = "loginDialog";

    private static final int MSG_NEED_PURSUE = 304;

    private static final int MSG_NEED_PAY = 305;

    private static final int MSG_NEED_LOGIN = 306;

    //本地无此书
    private static final int MSG_BOOK_NO_EXIST = 307;

    //本地无此章节
    private static final int MSG_CHAPTER_NO_EXIST = 308;

    private static final int MSG_GETFROMWEBERROR = 274;

    private static final int MSG_SHOW_NO_DISK_SPACE = 276;

    private static final int MSG_SHOWOPENFILEFAILED = 275;

    private static final int MSG_SHOWPROGRESS = 277;

    private static final int MSG_DISMISSPROGRESS = 278;//隐藏自定义进度条

    private static final int MSG_SHOW_SAVEFILEERROR = 279;

    private static final int MSG_SHOW_NEWWEBVIEW = 280;//显示自定义的新webview

    private static final int MSG_WECHATLOGIN = 322;

    private static final int MSG_COLLECTION_DONE = 324;

    private static final int MSG_PAYALIPAYSDK = 320;

    private static final int MSG_PAYWECHATSDK = 321;

    private static final int MSG_SETSEXFLAG = 323;

    private static final int MSG_WECHATLOGIN_SEC = 325;

    private static final int MSG_OPEN_CHILD_VIEW = 326;

    private static final int SHARE_WINDOW_SHOW = 327;

    private static final int MSG_MYSHELF = 336;

    private static final int GETBOOKINFO = 337;

    private static final int MSG_SHARE_IMAGE_ERROR = 338;

    private static final int MSG_SHARE_IMAGE_SUCESS = 339;

    private static final String Book_PATH = "book/";

    private static Gson mGson;

    private static GsonBuilder mGsonBuilder;

    private HandlerThread mHandlerThread;

    private MyHandler mHandler;

    private JSONObject mJsonObj;

    private String mAction;

    private ChapterEntity mChapterEntity;

    private ProgressDialog mProgressDialog;

    private MyApplication mGlobalDATA;

    private AgentWeb mAgentWeb;

    private OnLineReadBean onLineReadBean;

    private static final int OPENNEWWEB = 345;

    private int mChpId = 0;

    private Dialog mLoadingDialog;

    static {
        mGsonBuilder = new GsonBuilder();

        mGson = mGsonBuilder.create();
    }

    private String WX_CODE_ACTION = "android.intent.action.WX_CODE";

    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");

            Message message = mHandler.obtainMessage();
            message.what = MSG_WECHATLOGIN_SEC;
            message.obj = code;
            mHandler.sendMessage(message);
        }
    };

    public JSHandler(Context context, AgentWeb agentWeb) {
        mContext = context;
        mHandlerThread = new HandlerThread("JSHanler");
        mHandlerThread.start();

        mHandler = new MyHandler(mHandlerThread.getLooper());

        mGlobalDATA = MyApplication.getMyApplication();

        this.mAgentWeb = agentWeb;

        synchronized (this) {
            if (!mwxCodeReceiverRegistered) {
                System.out.println("zhixinglelelellelel");
                mGlobalDATA.registerReceiver(wxCodeReceiver, new IntentFilter(WX_CODE_ACTION));
                mwxCodeReceiverRegistered = true;
            }
        }
    }

    @JavascriptInterface
    public void showDescription(String str) {
        Event.OrderTitle state = new Event.OrderTitle();
        state.str = str;
        RxBus.getInstance().post(state);
        System.out.println("部分代码html=" + str);
    }

    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_WECHATLOGIN:
                    weChatLoginNative(mContext);
                    break;

                case MSG_WECHATLOGIN_SEC: {
                    System.out.println("wechat auth");
                    String code = (String) msg.obj;

                    String clipData = "";

                    ClipboardManager clipboardManager = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
                    ClipData pasteData = clipboardManager.getPrimaryClip();
                    if (pasteData != null) {
                        try {

                            String paste = pasteData.getItemAt(0).getText().toString();

                            if (paste.length() > 30) {
                                clipData = "";
                            } else {
                                clipData = paste;
                            }
                        } catch (Exception e) {
                            clipData = "";
                        }
                        System.out.println("剪切板内容" + clipData);
                    }

                    RetrofitWithStringHelper.getService()
                            .getWechatUserinfo(code, clipData)
                            .compose(RxUtil::toSimpleSingle)
                            .subscribe(s -> {
                                UserEntity entity = new Gson().fromJson(s, UserEntity.class);
                                if (entity.status == 0) {
                                    ToastUtils.showShortToast(MyApplication.getMyApplication(), entity.message);
                                    return;
                                }
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_SAVEP30;
                                message.obj = entity;
                                mHandler.sendMessage(message);
                            }, throwable -> {
                            });
                }
                break;

                case MSG_GETFROMWEBERROR:
                    Toast.makeText(mContext,
                            mContext.getResources()
                                    .getString(R.string.reading_error_prompt_check_network),
                            Toast.LENGTH_SHORT)
                            .show();
                    break;

                case MSG_SAVEP30: {
                    MyApplication application = MyApplication.getMyApplication();
                    UserEntity uu = application.getUserEntity(mContext);
                    if (uu == null) {
                        uu = new UserEntity();
                    }

                    if (msg.obj instanceof Bundle) {
                        Bundle bundle = (Bundle) msg.obj;
                        uu.uid = bundle.getInt("uid");
                        uu.nickname = bundle.getString("nickname");
                        uu.username = bundle.getString("username");
                        uu.usercode = bundle.getString("usercode");
                        uu.viplevel = bundle.getInt("viplevel");
                        uu.groupid = bundle.getInt("groupid");
                        uu.groupname = bundle.getString("groupname");
                        uu.avatar = bundle.getString("avatar");
                        uu.isauthor = bundle.getInt("isauthor");
                        uu.money = bundle.getInt("money");
                        application.saveDATA(mContext, uu);

                    } else if (msg.obj instanceof UserEntity) {
                        UserEntity user = (UserEntity) msg.obj;
                        String okMessage = mContext.getResources().getString(R.string.errcode_success);

                        if (user.status != 0) {

                            if (TextUtils.isEmpty(user.usercode))
                                user.usercode = user.P30;

                            uu = (UserEntity) msg.obj;

                            application.saveDATA(mContext, user);

                            ((Activity) mContext).finish();

                        } else {
                            String failMessage = mContext.getResources().getString(R.string.errcode_error);
                        }
                    }

                    RxBus.getInstance().post(new RefreshUserInfoMessage());
                    EventBus.getDefault().post(new RefreshUserInfoMessage());
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.intent.action.REFRESH_ONLINESECOND");
                    mContext.sendBroadcast(mIntent);

                    System.out.println("uuuid--->" + uu.uid);
                }
                    break;

                case SHARE_WINDOW_SHOW: {
                    MobclickAgent.onEvent(mContext, "task_share");//友盟统计分享任务
                    EventTool.submiteventId("share_renwu");
                    TCAgent.onEvent(mContext, "task_share");//talkingdata统计分享任务
                    final OnLineReadBean shareBook = (OnLineReadBean) msg.obj;
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BrowserActivity activity = (BrowserActivity) mContext;
                            ShareWindow shareWindow = new ShareWindow(mContext, 2048, "" + shareBook.getSiteBookID());
                            shareWindow.showShareWindow(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    shareWindow.dissmissShareWindow();
                                }
                            });
                        }
                    });
                }
                break;

                case OPENNEWWEB: {
                    String url = (String) msg.obj;
                    Tools.openBroActivity(mContext, url);
                }
                break;

            }
        }
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mContext, R.style.loading_dialog);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View contentView = inflater.inflate(R.layout.dialog_loading, null);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(contentView);
            Window window = mLoadingDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.1f);
        }

        mLoadingDialog.show();
    }


    public void dismissLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            mLoadingDialog = null;
        }
    }

    public static void weChatLoginNative(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";

        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    private boolean isInShare = false;

    /**
     * 处理网页通过 JS 发来的命令
     *
     * @param command JSON 格式的命令
     * @return 部分命令的返回结果，其余为 null
     */
    @JavascriptInterface
    public String do_command(final String command) {

        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                Log.e("adsjiadsjidas", "    wangye----:" + mAgentWeb.getWebCreator().getWebView().getUrl());

            }
        });

        try {
            mJsonObj = new JSONObject(command);
            mAction = mJsonObj.getString(JSON_KEY_ACTION);
        } catch (JSONException e1) {
            return null;
        }

        if (JSON_ACTIAON_ONLINEREAD.equalsIgnoreCase(mAction)
                || JSON_ACTIAON_SALESOK.equalsIgnoreCase(mAction)) {
            try {

                onLineReadBean = mGson.fromJson(
                        mJsonObj.getString(JSON_KEY_DATA),
                        OnLineReadBean.class);
            } catch (JSONException e1) {
                mHandler.sendEmptyMessage(MSG_GETFROMWEBERROR);
                return null;
            }

            try {
                onLineReadBean = mGson.fromJson(
                        mJsonObj.getString(JSON_KEY_DATA),
                        OnLineReadBean.class);

            } catch (JSONException e1) {
                mHandler.sendEmptyMessage(MSG_GETFROMWEBERROR);
                return null;
            }

            try {
                mChpId = mJsonObj.getInt(JSON_KEY_CHPID);

                if (DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(onLineReadBean.getSiteBookID())).size() > 0) {
                    ReadActivity.startActivity(mContext, onLineReadBean.getSiteBookID(), onLineReadBean.getName(), onLineReadBean.getAuthor(), "" + mChpId, true, onLineReadBean.getDftCover(), onLineReadBean.getSource());
                } else {
                    ReadActivity.startActivity(mContext, onLineReadBean.getSiteBookID(), onLineReadBean.getName(), onLineReadBean.getAuthor(), "" + mChpId, false, onLineReadBean.getDftCover(), onLineReadBean.getSource());

                }

            } catch (Exception e) {
                e.printStackTrace();
                if (DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(onLineReadBean.getSiteBookID())).size() > 0) {
                    ReadActivity.startActivity(mContext, onLineReadBean.getSiteBookID(), onLineReadBean.getName(), onLineReadBean.getAuthor(), "" + mChpId, true, onLineReadBean.getDftCover(), onLineReadBean.getSource());
                } else {
                    ReadActivity.startActivity(mContext, onLineReadBean.getSiteBookID(), onLineReadBean.getName(), onLineReadBean.getAuthor(), "" + mChpId, false, onLineReadBean.getDftCover(), onLineReadBean.getSource());

                }

            }
        } else if (mAction != null && mAction.startsWith(JSON_ACTIAON_ROUTE)) {
            String[] strs = mAction.split("open//");
            String route = "";
            if (strs.length == 2) {
                route = strs[1];
            }

            if (route.contains("userlogin")) {
                Tools.openBroActivity(mContext, Constant.PHONE_LOGIN);
                return null;
            }

            if (route.equals("Choujiang/Person.do?")) {
                mContext.startActivity(new Intent(mContext, HomeActivity.class));
                return null;
            } else if (route.equals("signin.do?")) {
                route = "zhuanpan.do?";
            } else if (route.equals("changeaccount.do?")) {
                route = "userlogin.do?";
            } else if (route.contains("usercenter.do?")) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("name", "openPhoto");
                mContext.startActivity(intent);
                return null;
            } else if (route.startsWith("myshelf.do?")) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle extras = new Bundle();
                extras.putInt("tab", 1);
                intent.putExtras(extras);
                mContext.startActivity(intent);
                return null;
            }
            String url = Constant.HOST + route;
            if (mAction.startsWith("open//books/")) {
                if (mAction.endsWith("type=dashang")) {
                    Log.e("JSHandler", "打开打赏");
                    return null;
                } else if (mAction.endsWith("type=redticket")) {
                    Log.e("JSHandler", "打开投红票");
                    return null;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("book_detail_url", url);
                    Intent intent = new Intent(mContext, BookDeatailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    return null;
                }
            } else {
                Message message = new Message();
                message.what = OPENNEWWEB;
                message.obj = url;
                mHandler.sendMessage(message);
            }

        } else if (JSON_ACTIAON_TOAST.equalsIgnoreCase(mAction)) {
            try {
                String message = mJsonObj.getString("Message");
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            } catch (JSONException e1) {
                return null;
            }
        } else if (JSON_ACTION_SHOW_LIKE.equals(mAction)) {
            Intent intent = new Intent(mContext, LikeActivity.class);
            mContext.startActivity(intent);
        } else if (JSON_ACTION_SHARE.equalsIgnoreCase(mAction) || JSON_ACTION_TASK_SHARE.equalsIgnoreCase(mAction)) {
            try {
                onLineReadBean = mGson.fromJson(
                        mJsonObj.getString(JSON_KEY_DATA),
                        OnLineReadBean.class);
                if (onLineReadBean != null) {
                    Message message = new Message();
                    message.what = SHARE_WINDOW_SHOW;
                    message.obj = onLineReadBean;
                    mHandler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JSON_ACTIAON_SAVEP30.equalsIgnoreCase(mAction)) {
            Message message = mHandler.obtainMessage();
            Bundle bundle = new Bundle();

            try {
                final String p30 = mJsonObj.getString("P30");
                bundle.putString("username", mJsonObj.getString("username"));
                bundle.putString("usercode", p30);
                bundle.putString("avatar", mJsonObj.getString("avatar"));
                bundle.putInt("uid", mJsonObj.getInt("uid"));
            } catch (JSONException e1) {
                return null;
            }

            try {
                int uid = mJsonObj.getInt("uid");
                String nickname = mJsonObj.getString("nickname");
                int viplevel = mJsonObj.getInt("viplevel");

                int groupid = mJsonObj.getInt("groupid");
                String groupname = mJsonObj.getString("groupname");
                String avarta = mJsonObj.getString("avatar");
                int isAuthor = mJsonObj.getInt("isauthor");
                int money = mJsonObj.getInt("money");

                bundle.putInt("uid", uid);
                bundle.putString("nickname", nickname);
                bundle.putInt("viplevel", viplevel);
                bundle.putInt("groupid", groupid);
                bundle.putString("avatar", avarta);
                bundle.putInt("isauthor", isAuthor);
                bundle.putInt("money", money);
                bundle.putString("groupname", groupname);

            } catch (JSONException e) {
            }

            message.what = MSG_SAVEP30;
            message.obj = bundle;

            mHandler.sendMessage(message);

        } else if (JSON_ACTION_BOOKS_IN.equals(mAction)) {
            try {
                LocalBookEntityJson mBookEntity = mGson.fromJson(
                        mJsonObj.getString(JSON_KEY_DATA),
                        LocalBookEntityJson.class);
                mChpId = mJsonObj.getInt(JSON_KEY_CHPID);
                List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(mBookEntity.getSiteBookID()));
                if (bookShelf != null && bookShelf.size() > 0) {
                    return "0";
                } else {
                    // 添加数据
                    DbSeeionHelper.getInstance().insertBookShelfToDB(mBookEntity);
                    RxBus.getInstance().post(new Event.insertCollect(mBookEntity.getSiteBookID()));
                    return "1";
                }

            } catch (JSONException e1) {
                mHandler.sendEmptyMessage(MSG_GETFROMWEBERROR);
                return null;
            }

        } else if (JSON_ACTIAON_GETSHELFPARAMS.equals(mAction)) {
            String str = "";
            JSONObject object = new JSONObject();
            List<BookShelf> booksInShelf = DbSeeionHelper.getInstance().getAllBookShelf();
            for (int i = 0; i < booksInShelf.size(); i++) {
                BookShelf bookShelf = booksInShelf.get(i);
                if (i == booksInShelf.size() - 1) {
                    str = str + bookShelf.getBookid();
                } else {
                    str = str + bookShelf.getBookid() + ",";
                }
            }
            try {
                object.put("bids", str);
                return object.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (JSON_ACTION_WECHAT_INVITE.equals(mAction) || JSON_ACTION_WECHAT_INVITE_YINBI.equals(mAction)) {

            try {
                if (!isInShare) {
                    RxBus.getInstance().post(new Event.goShare());
                    isInShare = true;
                    JSONObject object = mJsonObj.getJSONObject("Data");
                    String money = object.getString("money");
                    String content_url = object.getString("qrcontenturl");
                    String image_explain = object.getString("type");
                    String reward_type = object.getString("reward_type");
                    byte[] bytes = content_url.getBytes();
                    // 二维码内容做 Base64 编码后拼进图片地址
                    String s = Base64.encode(bytes);
                    String uri = Constant.JIFEN_IMAGE + "/money/" + money + "/qrcode/" + s + "/reward_type/" + reward_type;
                    System.out.println("加载图片的地址" + uri);
                    loadImage(uri, image_explain);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (JSON_ACTIAON_CLIENTBACK.equals(mAction)) {
            try {
                String message = mJsonObj.getString("Message");
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                if (mContext instanceof BrowserActivity) {
                    ((Activity) mContext).finish();
                }
            } catch (JSONException e1) {
            }
        } else if (JSON_ACTIAON_GETPARAMS.equals(mAction)) {
            JSONObject object = new JSONObject();
            MyApplication myApplication = MyApplication.getMyApplication();

            myApplication.getMiscDATA(mContext);
            myApplication.getFavDATA(mContext);

            try {
                object.put("version", myApplication.mVesrionCode);
                object.put("channel", myApplication.mChannel);
                object.put("uuid", myApplication.mDeviceId);  //设备唯一标识码
                object.put("device", android.os.Build.MODEL); //设备型号
                object.put("firstdate", myApplication.mFirstRunDate);//获取首次使用的日期
                object.put("runtimes", myApplication.mRunTimes); //第几次使用
                object.put("sex", myApplication.mFavGenderStr);
            } catch (Exception e) {
                return null;
            }

            return object.toString();
        } else if (JSON_ACTIAON_OPENCHILD.equalsIgnoreCase(mAction))
        {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        String action = mJsonObj.getString("Url");

                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("go_url", HttpUtils.buildP30(action));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } else if (JSON_ACTIAON_CLOSECHILD.equalsIgnoreCase(mAction))
        {
            try {
                RxBus.getInstance().post(new Event.WebRefesh());
                if (mContext instanceof BrowserActivity) {
                    ((Activity) mContext).finish();
                }
            } catch (Exception e) {
            }
        } else if (JSON_ACTIAON_WECHATLOGIN.equalsIgnoreCase(mAction)) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_WECHATLOGIN;
            mHandler.sendMessage(message);
        } else if ("facebooklogin".equalsIgnoreCase(mAction)) {
            bindFaceBook();
        } else if (JSON_ACTION_TO_BOOKSTORE.equals(mAction)) {
            try {
                Intent intent = new Intent(mContext, HomeActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("tab", 0);
                intent.putExtras(extras);
                mContext.startActivity(intent);
            } catch (Exception e) {
            }

        } else if (mAction.equals("person")) {
            mContext.startActivity(new Intent(mContext, HomeActivity.class));
        }

        return null;
    }

    private void loadImage(String uri, final String image_explain) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();

        ImageView image = new ImageView(mContext);
        ImageLoader.getInstance().displayImage(uri, image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("开始加载 图片");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                isInShare = false;
                mHandler.sendEmptyMessage(MSG_SHARE_IMAGE_ERROR);
                RxBus.getInstance().post(new Event.ShareDone());


            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                isInShare = false;
                mHandler.sendEmptyMessage(MSG_SHARE_IMAGE_SUCESS);
                RxBus.getInstance().post(new Event.ShareDone());

                if (image_explain.equals("wechat_invite")) {
                    HSShareTool.HSShareImage(mContext, SHARE_MEDIA.WEIXIN, loadedImage);
                } else if (image_explain.equals("circle")) {
                    HSShareTool.HSShareImage(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, loadedImage);
                } else if (image_explain.equals("qq_friend")) {
                    HSShareTool.HSShareImage(mContext, SHARE_MEDIA.QQ, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadImage(uri, image_explain);
            }

        });
    }

    private void bindFaceBook() {
        FacebookSdk.sdkInitialize(mContext);
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    String uid = accessToken.getUserId();
                    System.out.println("uid：" + uid);
                    loginByFaceBook(uid);
                }
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortToast(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.authority_canceled));
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.authority_error));
            }
        });

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || TextUtils.isEmpty(accessToken.getUserId())) {
            LoginManager.getInstance().logInWithReadPermissions((Activity) mContext,
                    Arrays.asList("public_profile", "user_friends"));
        } else {
            loginByFaceBook(accessToken.getUserId());
        }
    }

    private void loginByFaceBook(String uid) {
        RetrofitWithStringHelper.getService()
                .facebookbind(uid)
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                    RetrofitWithGsonHelper.getService()
                            .loginByFaceBook(uid)
                            .compose(RxUtil::toNewThreadSingle)
                            .subscribe(userEntity -> {
                                try {
                                    MyApplication.getMyApplication().autoregisterSucess(userEntity);
                                    RxBus.getInstance().post(new RefreshUserInfoMessage());
                                    EventBus.getDefault().post(new RefreshUserInfoMessage());
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("android.intent.action.REFRESH_ONLINESECOND");
                                    mContext.sendBroadcast(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, throwable -> {
                                // 处理错误
                                Log.e("获取测试大楼", "示例书屋");
                                throwable.printStackTrace();
                            });


                }, throwable -> {
                    // 处理错误
                    Log.e("获取测试大楼", "示例书屋");
                    throwable.printStackTrace();
                });

    }
}
