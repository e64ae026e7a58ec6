/*
 * Shows a bottom-sheet dialog for a book with up to three tabs, chosen from the book's "window"
 * actions: sending gifts, voting with red tickets, and sharing. onCreate inflates the layout,
 * builds the tabs and starts the network requests for the first tab. Each request posts its parsed
 * result or error text to myHandler, and myHandler does all the view updates. The book id, the
 * user's balance, the cached marquee lists, the gift prices and the share payload are kept in
 * fields shared between the click listeners and the handler. callBack must be set, because most
 * actions call showLoadding before a request and dissmissLoadding when the reply or error is
 * handled.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.DaShangPrice;
import com.privatra.dny01.entity.DashangClick;
import com.privatra.dny01.entity.GetBookDashang;
import com.privatra.dny01.entity.RedTicketInfo;
import com.privatra.dny01.entity.SendRedTicket;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.layoutmanager.NoScrollGridLayoutManager;
import com.privatra.dny01.otherapp.HSShareTool;
import com.privatra.dny01.otherapp.JiFenTool;
import com.privatra.dny01.otherapp.ReportShare;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.PayActivity;
import com.privatra.dny01.ui.adapter.DashangDialogAdapter;
import com.privatra.dny01.ui.adapter.DialogContentItem;
import com.privatra.dny01.ui.widght.MarqueeView;
import com.privatra.dny01.utils.CheckApkExist;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//挑选Dialog
public class BookDetailDialog extends Dialog {
    /**
     * Used to inflate the layout, read string resources, start activities and check installed
     * apps, so it must stay valid for as long as the dialog can receive replies.
     */
    private Context context;
    private String bookId;      //书籍id
    /**
     * Picks the tab that opens first. It is compared with equals and isEmpty, so it must not be
     * null, and it is replaced by the first tab's flag when no initial title is given.
     */
    private String flag;        //跳转参数
    /**
     * Title of the highlighted tab, passed to DialogContentItem. initDialog overwrites it with the
     * title whose flag matches flag.
     */
    private String choise;      //显示的
    private CallBack callBack;
    private RecyclerView dashangRecycler;
    /**
     * Parallel lists: strings.get(i) is the title shown for the tab whose action flag is
     * flags.get(i).
     */
    private List<String> strings, flags;
    private ImageView dashang_laba, toupiao_laba, pay_image, pay_image_toupiao, reduce, add;
    private MarqueeView dashang_marqueeView, toupiao_marqueeView;
    /**
     * Marquee lines for the gift and vote tabs. Once a list is set, later tab switches replay it
     * through the handler instead of asking the server again.
     */
    private List<String> dashang_data, toupiao_data;
    private ClientBookInfo clientBookInfo;
    private TextView til_dashang, dashangPay, sheng_money,
            ticket_rel, ticket_tril, ticket_pay, text_redticket_info, ticket_num;
    /**
     * Distinct message codes for myHandler, one for each kind of async result. GETCLIENTBOOKINFO
     * is matched, but its case does nothing.
     */
    private static final int GETCLIENTBOOKINFO = 256, GETUSERINFOSUCCESS = 257, GETSHAREINFOSUCCESS = 258, SENDREDTICKET = 259, CLIENTDASHANGSUCCESS = 260, ERROR = 261,
            clientGetBookDaShang = 262,
            clientGetBookDaShang1 = 263,
            clientGetRedTicketInfo = 264,
            clientGetDaShangPrize = 265;
    /**
     * Null means the gift price list has not been loaded since the last initDialog. clientDashang
     * sets it when the list arrives.
     */
    private List<DaShangPrice.DataBean> giftPrices;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created the dialog. Network callbacks only post messages here, and every view change happens
     * inside handleMessage.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETCLIENTBOOKINFO:
                    break;
                case GETUSERINFOSUCCESS:
                    try {
                        String message = (String) msg.obj;
                        Gson gson1 = new Gson();
                        UserEntity userEntity = gson1.fromJson(message, new TypeToken<UserEntity>() {
                        }.getType());
                        MyApplication myApplication = MyApplication.getMyApplication();
                        // Stores the red ticket count and money globally. The add button reads
                        // that ticket count back as its upper limit.
                        myApplication.saveTicket(context, userEntity.redticket);
                        myApplication.saveUserMoney(context, userEntity.money);
                        // The gift affordability check uses money plus egold, while the label
                        // below shows only money. For example, money 50 and egold 20 give my_money
                        // 70, but the label reads 50.
                        my_money = userEntity.money+userEntity.egold;
                        if (ticket_tril != null)
                            ticket_tril.setText(String.format(context.getString(R.string.my_red_ticket), "" + userEntity.redticket));
                        if (sheng_money != null)
                            sheng_money.setText(String.format(context.getResources().getString(R.string.my_money), "" + userEntity.money));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case GETSHAREINFOSUCCESS:
                    try {
                        // The share target ("wx", "wxcircle" or "fb") comes from the message's
                        // Bundle. share() then uses the info field, which the request callback has
                        // already filled.
                        callBack.dissmissLoadding();
                        Bundle data = msg.getData();
                        share(data.getString("what"));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case SENDREDTICKET:
                    try {
                        String message = (String) msg.obj;
                        // Only reached when the server reported success. It shows the server's
                        // message and closes the dialog.
                        callBack.dissmissLoadding();
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), message);
                        dismiss();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case CLIENTDASHANGSUCCESS:
                    try {
                        DashangClick dashangClick = (DashangClick) msg.obj;
                        callBack.dissmissLoadding();
                        // Shows the balance the server returned after the gift, then shows its
                        // message and closes the dialog.
                        sheng_money.setText(String.format(context.getResources().getString(R.string.my_money), "" + dashangClick.getMoneyinfo().getLastmoney()));
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), dashangClick.getMessage());
                        dismiss();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case ERROR:
                    // Any exception in this case, such as a null callBack, is swallowed without
                    // logging.
                    try {
                        String s = (String) msg.obj;
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), s);
                        callBack.dissmissLoadding();
                    } catch (Exception e) {
                    }
                    break;
                case clientGetBookDaShang:
                    // The list itself was stored in dashang_data before this message was sent.
                    // This case only makes the views visible and starts the marquee, skipping any
                    // view that is still null.
                    if (dashang_laba != null) {
                        dashang_laba.setVisibility(View.VISIBLE);
                    }
                    if (dashang_marqueeView != null) {
                        dashang_marqueeView.setVisibility(View.VISIBLE);
                        dashang_marqueeView.startWithList(dashang_data);
                    }
                    break;
                case clientGetBookDaShang1:
                    toupiao_laba.setVisibility(View.VISIBLE);
                    toupiao_marqueeView.setVisibility(View.VISIBLE);
                    toupiao_marqueeView.startWithList(toupiao_data);
                    break;
                case clientGetRedTicketInfo:
                    try {
                        RedTicketInfo redTicketInfo = (RedTicketInfo) msg.obj;
                        if (text_redticket_info != null) {
                            text_redticket_info.setVisibility(View.VISIBLE);
                            text_redticket_info.setText(redTicketInfo.getData());
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case clientGetDaShangPrize:
                    try {
                        // The gift list is built only when this message arrives, and clientDashang
                        // records it in giftPrices so a later tab switch skips the request.
                        DaShangPrice price = (DaShangPrice) msg.obj;
                        clientDashang(price.getData());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
            }
        }
    };
    /**
     * Number of red tickets picked for voting. The add and reduce buttons keep it between 0 and
     * the stored ticket count.
     */
    private Integer ticketNum = 0;
    /**
     * Gift count and gift id chosen in the gift grid. A count of 0 stops every send button with a
     * toast, and the item callback resets both values when its data is null.
     */
    Integer liwunum = 0;
    String id = "";

    /**
     * Only has an effect if called before the dialog is first shown, because onCreate reads
     * clientBookInfo once.
     */
    public void setClientBookInfo(ClientBookInfo clientBookInfo) {
        this.clientBookInfo = clientBookInfo;

    }

    /**
     * Share payload from the server. After the first successful fetch it is reused for every later
     * share click, so the request runs once per dialog instance.
     */
    private ShareInfo info = null;

    //{"message":"","imgurl":"","catename":"","desc":"","url":""}
    class ShareInfo {
        String message;
        String imgurl;
        String catename;
        String desc;
        String url;
        int stauts;

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "message='" + message + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", catename='" + catename + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", stauts=" + stauts +
                    '}';
        }
    }

    /**
     * Leaves bookId, flag, callBack and clientBookInfo null. onCreate dereferences clientBookInfo,
     * so setClientBookInfo must be called before show.
     */
    public BookDetailDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    //bookId--书籍ID      //flag--代码显示定位 choise--字符串  //ClientBookInfo  callBack
    public BookDetailDialog(@NonNull Context context, int themeResId, String bookId, ClientBookInfo clientBookInfo, String flag, String choise, CallBack callBack) {
        super(context, themeResId);
        this.context = context;
        this.bookId = bookId;
        this.flag = flag;
        this.choise = choise;
        this.callBack = callBack;
        this.context = context;
        this.clientBookInfo = clientBookInfo;
    }

    /**
     * Like the one-argument constructor, this leaves clientBookInfo null, so setClientBookInfo is
     * required before the dialog is shown.
     */
    protected BookDetailDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clientBookInfo must be non-null at this point. The constructor's choise is passed as the
        // initial title, which decides whether the first tab overrides flag.
        initDialog(clientBookInfo, clientBookInfo.getAction_section(), choise);
    }

    /**
     * Starts at 0 until getUserInfo's reply arrives. Before that, any gift with a positive cost is
     * treated as unaffordable.
     */
    private Integer my_money = 0;

    /**
     * 初始化dialog数据
     */
    private void initDialog(final ClientBookInfo clientBookInfo, final List<ClientBookInfo.ActionSectionBean> action_section, String initialChoise) {
        Log.e("初始化Dialog", "initDialog");
        // Cleared so that each initDialog reloads the gift list instead of reusing one from an
        // earlier call.
        giftPrices = null;
        // With no actions, or with no usable window actions further down, the method returns
        // before setContentView, so no layout is attached.
        if (action_section == null) {
            return;
        }
        if (action_section.size() == 0) {
            return;
        }
        // Resets the vote count, so a reopened dialog starts from +0.
        ticketNum = 0;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_book_detail, null);
        strings = new ArrayList<>();
        flags = new ArrayList<>();
        RecyclerView dialog_list_view = layout.findViewById(R.id.dialog_title_content);
        View dashang = layout.findViewById(R.id.dashang);
        View toupiao = layout.findViewById(R.id.toupiao);
        View share_s = layout.findViewById(R.id.share);
        pay_image = dashang.findViewById(R.id.pay_image);
        pay_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openBroActivity(context, Constant.SEND_MONEY);
            }
        });
        toupiao_laba = toupiao.findViewById(R.id.laba);
        toupiao_marqueeView = toupiao.findViewById(R.id.marqueeView);
        dashang_laba = dashang.findViewById(R.id.laba);
        dashang_marqueeView = dashang.findViewById(R.id.marqueeView);
        pay_image_toupiao = toupiao.findViewById(R.id.pay_image);
        pay_image_toupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.openBroActivity(context, Constant.RED_TICKET);
            }
        });
        text_redticket_info = toupiao.findViewById(R.id.text);
        LinearLayout share_wx = share_s.findViewById(R.id.share_wx);
        LinearLayout share_pyq = share_s.findViewById(R.id.share_pyq);
        LinearLayout share_fb = share_s.findViewById(R.id.share_fb);
        TextView times = share_s.findViewById(R.id.share_times);
        // The share counter is shown only when the count is positive. Otherwise the view stays
        // visible with empty text.
        if (clientBookInfo != null && clientBookInfo.getShare_times() > 0) {
            times.setVisibility(View.VISIBLE);
            times.setText(String.format(context.getResources().getString(R.string.share_num), "" + clientBookInfo.getShare_times()));
        } else {
            times.setVisibility(View.VISIBLE);
            times.setText("");

        }
        // Each share button shows the loading indicator first. getShareInfo or share must then
        // call dissmissLoadding on every path, or the indicator stays on screen.
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showLoadding();
                getShareInfo("" + bookId, "wx");
            }
        });

        share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showLoadding();
                getShareInfo("" + bookId, "wxcircle");
            }
        });

        share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showLoadding();
                getShareInfo("" + bookId, "fb");
            }
        });
        til_dashang = dashang.findViewById(R.id.til);
        dashangPay = dashang.findViewById(R.id.dashang_pay);
        sheng_money = dashang.findViewById(R.id.sheng_money);
        MyApplication globalDATA = MyApplication.getMyApplication();
        dashangRecycler = layout.findViewById(R.id.dashang_recyclerview);
        add = toupiao.findViewById(R.id.add);
        reduce = toupiao.findViewById(R.id.reduce);
        ticket_num = toupiao.findViewById(R.id.ticket_num);
        ticket_rel = toupiao.findViewById(R.id.til);
        ticket_tril = toupiao.findViewById(R.id.tril);
        MyApplication globalDATA2 = MyApplication.getMyApplication();
        // Requested whatever the starting tab is, so the balance and ticket labels update even
        // when the share tab opens first.
        getUserInfo();
        ticket_pay = toupiao.findViewById(R.id.ticket_pay);
        add.setOnClickListener(new View.OnClickListener() {// 红票+
            @Override
            public void onClick(View v) {
                Log.e("add", "onClick");
                // The upper limit is the ticket count stored by the last user info reply. With 2
                // tickets, clicks take the count 0→1→2, and a third click changes nothing.
                if (ticketNum < globalDATA2.getUserRedTicket(context)) {
                    ticketNum += 1;
                    ticket_num.setText(context.getResources().getText(R.string.redticket) + "+" + String.valueOf(ticketNum));
                    ticket_pay.setText(String.format(context.getResources().getString(R.string.song), "" + String.valueOf(ticketNum)));
                }
            }
        });

        reduce.setOnClickListener(new View.OnClickListener() {//--
            @Override
            public void onClick(View v) {
                // From 1, a click goes to the else branch: the count becomes 0 and the pay button
                // switches to its "get red tickets" text.
                if (ticketNum > 1) {
                    ticketNum -= 1;
                    ticket_num.setText(context.getResources().getText(R.string.redticket) + "+" + String.valueOf(ticketNum));
                    ticket_pay.setText(String.format(context.getResources().getString(R.string.song), "" + String.valueOf(ticketNum)));
                } else {
                    ticketNum = 0;
                    ticket_num.setText(context.getResources().getText(R.string.redticket) + "+0");
                    ticket_pay.setText(context.getResources().getText(R.string.get_redticket));
                }
            }
        });

        ticket_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero tickets picked, the pay button opens the red ticket page instead of
                // sending.
                if (ticketNum == 0) {
                    Tools.openBroActivity(context, Constant.RED_TICKET);
                    return;
                }
                if (TextUtils.isEmpty("" + bookId)) {
                    return;
                }
                callBack.showLoadding();
                clientSendRedTicket("" + bookId, "" + String.valueOf(ticketNum), "11");
            }
        });
        // Only actions of type "window" become tabs, and the "sendzan" flag is skipped. If a tab's
        // flag equals the requested flag, its title becomes the highlighted choice.
        for (ClientBookInfo.ActionSectionBean actionSectionBean : action_section)
            if (actionSectionBean.getAction()
                    .equals("window")) {
                if (!actionSectionBean.getFlag()
                        .equals("sendzan")) {
                    strings.add(actionSectionBean.getTitle());
                    flags.add(actionSectionBean.getFlag());
                    if (!flag.isEmpty() && flag.equals(actionSectionBean.getFlag())) {
                        choise = actionSectionBean.getTitle();
                    }
                }
            }
        if (strings.size() == 0) {
            return;
        }
        // With no initial title, the first tab wins, replacing both flag and choise. This must run
        // before the panel switch below, which reads flag.
        if (TextUtils.isEmpty(initialChoise)) {
            flag = flags.get(0);
            choise = strings.get(0);
        }
        if (flag.equals("dashang")) {
            // The first visit fetches the gift marquee lines from the server. Later calls replay
            // the cached list through the handler.
            if (dashang_data == null) {
                clientGetBookDaShang("" + bookId, "dashang");
            } else {
                clientGetBookDaShang(dashang_data);
            }
            // Refreshes the balance again, but only for a user whose stored entity has a non-empty
            // usercode.
            if (globalDATA.getUserEntity(MyApplication.getMyApplication()) != null && globalDATA.getUserEntity(MyApplication.getMyApplication()).usercode.length() != 0) {
                getUserInfo();
            }
            Log.e("dashdahuadjiad", "dasijdasjiwdqjiqwd");
            dashang.setVisibility(View.VISIBLE);
            toupiao.setVisibility(View.GONE);
            share_s.setVisibility(View.GONE);
            // Prices are fetched unconditionally here because giftPrices was cleared at the top of this
            // method.
            clientGetDaShangPrize();
        } else if (flag.equals("voteredticket")) {
            dashang.setVisibility(View.GONE);
            clientGetRedTicketInfo("" + bookId, "hongpiao");
            toupiao.setVisibility(View.VISIBLE);
            getUserInfo();
            if (toupiao_data == null) {
                clientGetBookDaShang("" + bookId, "hongpiao");
            } else {
                clientGetBookDaShang1(toupiao_data);
            }

            share_s.setVisibility(View.GONE);
        } else if (flag.equals("share")) {
            dashang.setVisibility(View.GONE);
            toupiao.setVisibility(View.GONE);
            share_s.setVisibility(View.VISIBLE);
        }
        Log.e(choise + flag, "选择的");
        DialogContentItem item = new DialogContentItem(context, strings, choise, flags);
        item.setClick(new DialogContentItem.click() {
            @Override
            public void Itemclick(String type) {
                // The gift and vote tabs require a stored user entity with a non-empty usercode.
                // Without one, the click returns early and the panels are left as they were. The
                // share tab has no such check.
                if (type.equals("dashang")) {
                    MyApplication myApplication = MyApplication.getMyApplication();
                    if (myApplication.getUserEntity(myApplication) == null || myApplication.getUserEntity(myApplication).usercode.length() == 0) {
                        openLoginWebPage();
                        return;
                    }
                    if (myApplication.getUserEntity(myApplication) != null && myApplication.getUserEntity(myApplication).usercode.length() != 0) {
                        getUserInfo();
                    }
                    if (dashang_data == null) {
                        clientGetBookDaShang("" + bookId, "dashang");
                    } else {
                        clientGetBookDaShang(dashang_data);
                    }
                    dashang.setVisibility(View.VISIBLE);
                    toupiao.setVisibility(View.GONE);
                    share_s.setVisibility(View.GONE);
                    // Unlike the start path, a tab switch reuses gift prices that are already
                    // loaded.
                    if (giftPrices == null) {
                        clientGetDaShangPrize();
                    }
                } else if (type.equals("voteredticket")) {
                    MyApplication myApplication = MyApplication.getMyApplication();
                    if (myApplication.getUserEntity(MyApplication.getMyApplication()) == null || myApplication.getUserEntity(MyApplication.getMyApplication()).usercode.length() == 0) {
                        openLoginWebPage();
                        return;
                    }
                    getUserInfo();
                    if (toupiao_data == null) {
                        clientGetBookDaShang("" + bookId, "hongpiao");
                    } else {
                        clientGetBookDaShang1(toupiao_data);
                    }
                    dashang.setVisibility(View.GONE);
                    clientGetRedTicketInfo("" + bookId, "hongpiao");
                    toupiao.setVisibility(View.VISIBLE);
                    share_s.setVisibility(View.GONE);
                } else if (type.equals("share")) {
                    dashang.setVisibility(View.GONE);
                    toupiao.setVisibility(View.GONE);
                    share_s.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog_list_view.setLayoutManager(new NoScrollGridLayoutManager(context, strings.size()));
        dialog_list_view.setAdapter(item);
        setContentView(layout);
        this.setCanceledOnTouchOutside(true);
        // Places the dialog at the bottom of the screen, as wide as the display in pixels.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A measure spec of 0 means UNSPECIFIED with size 0, so the layout reports its natural
        // height, and that value replaces WRAP_CONTENT.
        layout.measure(0, 0);
        layoutParams.height = layout.getMeasuredHeight();
        layoutParams.alpha = 9f;
        window.setAttributes(layoutParams);
    }

    /**
     * An empty response is dropped. Otherwise the raw JSON text goes to the handler, which parses
     * it into UserEntity there.
     */
    private void getUserInfo() {
        RetrofitWithStringHelper.getService().checkUserCode()
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        t -> {
                            if (t.length() != 0) {
                                Message message = new Message();
                                message.obj = t;
                                message.what = GETUSERINFOSUCCESS;
                                myHandler.sendMessage(message);
                            }
                        }, e -> {
                            ThrowableExtension.printStackTrace(e);
                        }
                );
    }

    private void getShareInfo(String id, String what) {
        // The first call fetches and caches the payload and lets the handler call share. Once info
        // is set, the request is skipped and share runs directly. A parse failure only hides the
        // loading indicator. A network failure goes through error(), which shows a toast.
        if (info == null) {//还 没有
            RetrofitWithStringHelper.getService().getfenxiang(id, "readpage")
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(
                            t -> {
                                try {
                                    info = new Gson().fromJson(t, new TypeToken<ShareInfo>() {
                                    }.getType());
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("what", what);
                                    message.obj = info;
                                    message.setData(bundle);
                                    message.what = GETSHAREINFOSUCCESS;
                                    myHandler.sendMessage(message);
                                } catch (Exception e) {
                                    callBack.dissmissLoadding();
                                }
                            }, e -> {
                                ThrowableExtension.printStackTrace(e);
                                error("异常错误");
                            }
                    );
        } else {
            share(what);
        }
    }

    /**
     * Routes to WeChat chat, WeChat Moments or Facebook. Any other value does nothing, and the
     * loading indicator shown by the caller stays visible.
     */
    private void share(String what) {
        if (what.equals("wx")) {

            // Checks that the target app is installed before building the share. If it is missing,
            // it shows a toast and hides the loading indicator, and the dialog stays open.
            if (!CheckApkExist.checkwxExist(context)) {
                ToastUtils.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("您未安装微信!"));
                callBack.dissmissLoadding();
                return;
            }
            UMImage image = new UMImage(context, info.imgurl);//分享图片
            String s1 = "《" + info.catename + "》";
            UMWeb web = new UMWeb(info.url);//分享网址

            web.setTitle(s1);
            web.setThumb(image);  //缩略图
            web.setDescription(info.desc); //描述
            callBack.dissmissLoadding();
            dismiss();
            // After the share finishes, the result string is reported for this book and
            // JiFenTool.shareJudge is called.
            new HSShareTool("wechat", context, SHARE_MEDIA.WEIXIN, web, new ShareCallBack() {
                @Override
                public void callback(String result) {
                    ReportShare.reportShare("" + bookId, result);
                    JiFenTool.shareJudge();
                }
            });
        } else if (what.equals("fb")) {
            if (!CheckApkExist.checkFacebookExist(context)) {
                callBack.dissmissLoadding();
                ToastUtils.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("您未安装FaceBook!"));
                return;
            }
            dismiss();
            UMImage image = new UMImage(context, info.imgurl);//分享图片
            String s1 = "《" + info.catename + "》";
            UMWeb web = new UMWeb(info.url);//分享网址
            web.setTitle(s1);
            web.setThumb(image);  //缩略图
            web.setDescription(info.desc); //描述
            callBack.dissmissLoadding();
            new HSShareTool(context).shareToFacebook(info.catename, info.desc, info.imgurl, info.url);
        } else if (what.equals("wxcircle")) {

            if (!CheckApkExist.checkwxExist(context)) {
                callBack.dissmissLoadding();
                ToastUtils.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("您未安装微信!"));
                return;
            }

            UMImage image = new UMImage(context, info.imgurl);//分享图片
            // Same as the chat share, except that the title gets a trailing "!" and the share tool
            // is given the Moments target.
            String s1 = "《" + info.catename + "》" + "!";
            UMWeb web = new UMWeb(info.url);//分享网址
            web.setTitle(s1);
            web.setThumb(image);  //缩略图
            web.setDescription(info.desc); //描述
            callBack.dissmissLoadding();
            dismiss();
            new HSShareTool("wxcircle", context, SHARE_MEDIA.WEIXIN_CIRCLE, web, new ShareCallBack() {
                @Override
                public void callback(String result) {
                    ReportShare.reportShare("" + bookId, result);
                    JiFenTool.shareJudge();
                }
            });
        }
    }

    /**
     * Receives a result string from the share tool after a share finishes.
     */
    public interface ShareCallBack {
        void callback(String result);
    }

    private void openLoginWebPage() {
    }

    public void init() {
        Log.e("抽取Dialog", "初始化");
    }

    /**
     * 打赏Adapter
     *
     * @param action_section
     */
    public void clientDashang(List<DaShangPrice.DataBean> action_section) {
        this.giftPrices = action_section;
        dashangRecycler.setNestedScrollingEnabled(false);
        dashangRecycler.setLayoutManager(new NoScrollGridLayoutManager(context, 3));
        dashangRecycler.setAdapter(new DashangDialogAdapter(context, action_section, new DashangDialogAdapter.Click() {
            @Override
            public void onItemClick(Integer m, DaShangPrice.DataBean data) {
                if (data != null) {
                    liwunum = m;
                    id = data.getId();
                    // The price is multiplied as a BigInteger, so a large count times price cannot
                    // overflow int. For example, m = 3 and price = 10 give a cost of 30. The
                    // integral string is parsed with Integer.parseInt before it is multiplied.
                    BigInteger xiaofei = BigInteger.valueOf(m).multiply(BigInteger.valueOf(data.getPrice()));
                    BigInteger integral = BigInteger.valueOf(m).multiply(BigInteger.valueOf(Integer.parseInt(data.getIntegral())));
                    // compareTo returns 1 only when the cost is greater than the balance. A cost
                    // of 30 with my_money 30 returns 0, so the pay branch is taken.
                    if (xiaofei.compareTo(BigInteger.valueOf(my_money)) >= 1) {//余额不足
                        String xiaofeio = String.format(context.getResources().getString(R.string.xiaofei), xiaofei + "");
                        String rel = xiaofeio + String.format(context.getResources().getString(R.string.add_fans), "" + integral);
                        til_dashang.setText(rel);
                        dashangPay.setText(context.getResources().getString(R.string.no_money));
                        // Not enough balance: the button opens PayActivity and closes the dialog.
                        // The liwunum check still runs first.
                        dashangPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (liwunum == 0) {
                                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "礼物数量不能为0");
                                    return;
                                }
                                //充值
                                Intent mainIntent = new Intent(context, PayActivity.class);
                                context.startActivity(mainIntent);
                                dismiss();
                            }
                        });
                    } else {
                        String xiaofeio = String.format(context.getResources().getString(R.string.xiaofei), xiaofei + "");
                        String rel = xiaofeio + String.format(context.getResources().getString(R.string.add_fans), "" + integral);
                        til_dashang.setText(rel);
                        dashangPay.setText(String.format(context.getResources().getString(R.string.go_pay), m + data.getName()));
                        dashangPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (liwunum == 0) {
                                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "礼物数量不能为0");
                                    return;
                                }
                                callBack.showLoadding();
                                clientDaShang("" + bookId, "" + liwunum, id);
                            }
                        });

                    }
                } else {
                    // A null item, which happens when the selection is cleared, resets the text,
                    // id and count to zero. The button listener then stops at the zero-count
                    // toast.
                    String xiaofeio = String.format(context.getResources().getString(R.string.xiaofei), "0");
                    String rel = xiaofeio + String.format(context.getResources().getString(R.string.add_fans), "0");
                    dashangPay.setText(context.getResources().getText(R.string.please_choise));
                    til_dashang.setText(rel);
                    id = "";
                    liwunum = 0;
                    dashangPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (liwunum == 0) {
                                ToastUtils.showShortToast(MyApplication.getMyApplication(), "礼物数量不能为0");
                                return;
                            }
                            callBack.showLoadding();
                            clientDaShang("" + bookId, "" + liwunum, id);
                        }
                    });
                }
            }
        }));
        // Default listener for before any gift is tapped. liwunum is 0 at that point, so a click
        // only shows the toast.
        dashangPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liwunum == 0) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "礼物数量不能为0");
                    return;
                }
                callBack.showLoadding();
                clientDaShang("" + bookId, "" + liwunum, id);
            }
        });
    }

    /**
     * 获取礼物
     */
    public void clientGetDaShangPrize() {
        RetrofitWithStringHelper.getService().clientGetDaShangPrize(bookId)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        t -> {
                            Log.e("clientGetDaShangPrize", t);
                            if (TextUtils.isEmpty(t)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                int status = jsonObject.getInt("status");
                                // A status of 0 ends the request silently, so the grid stays empty
                                // and giftPrices stays null.
                                if (status == 0) {
                                    return;
                                }
                                DaShangPrice price = new Gson().fromJson(t, DaShangPrice.class);
                                Message message = new Message();
                                message.what = clientGetDaShangPrize;
                                message.obj = price;
                                myHandler.sendMessage(message);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }, e -> {
                            ThrowableExtension.printStackTrace(e);
                        }
                );
    }


    /**
     * 赠送红票
     *
     * @param bookId
     * @param user_redticket 票的数量
     * @param ticket_id
     */
    public void clientSendRedTicket(String bookId, String user_redticket, String ticket_id) {
        RetrofitWithStringHelper.getService().clientSendRedTicket(bookId, ticket_id, user_redticket)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        t -> {
                            if (TextUtils.isEmpty(t)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                int status = jsonObject.getInt("status");
                                if (status == 0) {//失败
                                    String s = jsonObject.getString("message");
                                    error(s);
                                    return;
                                }
                                SendRedTicket sendRedTicket = new Gson().fromJson(t, SendRedTicket.class);
                                sendRedTicket(sendRedTicket);
                            } catch (Exception e) {
                                error("异常错误");
                                ThrowableExtension.printStackTrace(e);
                            }
                        }, e -> {
                            ThrowableExtension.printStackTrace(e);
                            error("异常错误");
                        }
                );

    }

    /**
     * Posts the server's success message, and the handler shows it and closes the dialog.
     */
    public void sendRedTicket(SendRedTicket sendRedTicket) {
        Message message = new Message();
        message.what = SENDREDTICKET;
        message.obj = sendRedTicket.getMessage();
        myHandler.sendMessage(message);
    }

    /**
     * 打赏成功
     *
     * @param dashangClick
     */
    public void clientDaShangSuccess(DashangClick dashangClick) {
        Message message = new Message();
        message.what = CLIENTDASHANGSUCCESS;
        message.obj = dashangClick;
        myHandler.sendMessage(message);
    }

    /**
     * 前端打赏
     */
    public void clientDaShang(String bookId, String nums, String ticket_id) {
        RetrofitWithStringHelper.getService().clientDaShang(bookId, ticket_id, nums)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        t -> {
                            if (TextUtils.isEmpty(t)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                int status = jsonObject.getInt("status");
                                if (status == 0) {
                                    String s = jsonObject.getString("message");
                                    error(s);
                                    return;
                                }
                                DashangClick dashangClick = new Gson().fromJson(t, DashangClick.class);
                                clientDaShangSuccess(dashangClick);
                            } catch (Exception e) {
                                error("异常错误");
                                ThrowableExtension.printStackTrace(e);
                            }
                        }, e -> {
                            ThrowableExtension.printStackTrace(e);
                            error("异常错误");
                        }
                );
    }

    /**
     * Shared failure path: posts the text to the handler, which shows a toast and hides the
     * loading indicator.
     */
    private void error(String message) {
        Message message1 = new Message();
        message1.what = ERROR;
        message1.obj = message;
        myHandler.sendMessage(message1);
    }


    /**
     * Caches the gift marquee lines before posting. The handler reads the field rather than the
     * message, so the field must be set first.
     */
    public void clientGetBookDaShang(List<String> message) {
        this.dashang_data = message;
        Message message1 = new Message();
        message1.what = clientGetBookDaShang;
        myHandler.sendMessage(message1);
    }

    public void clientGetBookDaShang1(List<String> message) {
        this.toupiao_data = message;
        Message message1 = new Message();
        message1.what = clientGetBookDaShang1;
        myHandler.sendMessage(message1);
    }

    /**
     * An empty book id skips the request.
     */
    public void clientGetBookDaShang(String bookId, String flag) {
        if (bookId.length() == 0) {
            return;
        }
        RetrofitWithStringHelper.getService().clientGetBookDaShang(bookId, flag)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        t -> {
                            if (TextUtils.isEmpty(t)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                int status = jsonObject.getInt("status");
                                // This request accepts only a status of exactly 1, while the other
                                // requests reject only 0. A null or empty data list also stops
                                // here, and the marquee stays hidden.
                                if (status != 1) {
                                    return;
                                }
                                Log.e("clientGetBookDaShang", t);
                                Gson gson = new Gson();
                                GetBookDashang getBookDashang;
                                try {
                                    getBookDashang = gson.fromJson(t, GetBookDashang.class);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                    return;
                                }
                                if (getBookDashang.getData() == null) {
                                    return;
                                }
                                if (getBookDashang.getData()
                                        .size() == 0) {
                                    return;
                                }
                                // "dashang" sends the lines to the gift marquee. Any other flag,
                                // as "hongpiao" is used here, sends them to the vote marquee.
                                if (flag.equals("dashang")) {
                                    clientGetBookDaShang(getBookDashang.getData());
                                } else {
                                    clientGetBookDaShang1(getBookDashang.getData());
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                        }, e -> {
                            ThrowableExtension.printStackTrace(e);
                        }
                );
    }


    /**
     * Shows and hides a loading indicator owned by the caller. Each showLoadding in this dialog is
     * matched by a dissmissLoadding once the reply or error is handled.
     */
    public interface CallBack {
        void showLoadding();

        void dissmissLoadding();
    }

    public void getClientBookInfo() {

    }

    /**
     * Posts the parsed text. The handler shows it only if the vote panel's text view has been
     * found.
     */
    public void clientGetRedTicketInfo(RedTicketInfo redTicketInfo) {
        Message message = new Message();
        message.what = clientGetRedTicketInfo;
        message.obj = redTicketInfo;
        myHandler.sendMessage(message);
    }

    //获取文本

    public void clientGetRedTicketInfo(String bookId, String flag) {
        RetrofitWithStringHelper.getService().clientGetRedTicketInfo(bookId, flag)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        t -> {
                            if (TextUtils.isEmpty(t)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                int status = jsonObject.getInt("status");
                                if (status == 0) {
                                    return;
                                }
                                RedTicketInfo redTicketInfo = new Gson().fromJson(t, RedTicketInfo.class);
                                clientGetRedTicketInfo(redTicketInfo);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }, e -> {
                            ThrowableExtension.printStackTrace(e);
                        }
                );
    }
}
