/*
 * Shows the recharge screen: the account name and balance at the top, a two-column grid of
 * amounts, a list of payment methods, and bottom tips with tappable links. On start, initData asks
 * the presenter for the user info and the amount list. The view callbacks post their UI work
 * through a Handler created in configViews; that work fills the grid and the list and sets the
 * default selections. Tapping an amount records it and, when a payment method is also set, shows a
 * blocking loading dialog and requests an order. getOrderInfoSucess closes the dialog and starts
 * GooglePayActivity with the order's payid and productid, while a PaySuccess event on RxBus
 * refreshes the balance until onDestroy disposes the subscription.
 */
package com.privatra.dny01.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.dialog.TouristsTipWindow;
import com.privatra.dny01.entity.HSPayInfoEntity;
import com.privatra.dny01.entity.PayEntity;
import com.privatra.dny01.entity.PayOrderInfo;
import com.privatra.dny01.entity.PayTypeEntity;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.pay.googlepay.GooglePayActivity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.HSPayAdapter;
import com.privatra.dny01.ui.adapter.HSPayTypeListAdapter;
import com.privatra.dny01.ui.presenter.HSPayParesenter;
import com.privatra.dny01.ui.view.HSPayContact;
import com.privatra.dny01.ui.widght.HSPayListView;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页面
 */
public class PayActivity extends BaseActivity<HSPayParesenter> implements HSPayContact.HSPayContactView, View.OnClickListener, HSPayAdapter.PayItemOnClickListener, AdapterView.OnItemClickListener {

    private TextView payUsername, payUserMoney, botTips1, botTips2, botTips3, botTips4, payIsTourists;
    private Context mContext;
    private GridLayoutManager manage;
    private HSPayAdapter adapter;
    private Handler mHandler;
    /**
     * Starts as an empty list handed to the type adapter in configViews, and is replaced by the
     * server's pay_sort list once the amount list arrives.
     */
    private List<PayTypeEntity> payTypeEntities;
    /**
     * The amount and the payment method currently chosen; both must be non-null before onClickItem
     * requests an order.
     */
    private PayEntity selectPayEntity;
    private PayTypeEntity selectPayTypeEntity;
    private HSPayTypeListAdapter payTypeListAdapter;
    /**
     * Holds the last order received; its payid and productid are what GooglePayActivity is given.
     */
    private PayOrderInfo mPayOrderInfo;
    private HSPayListView payTypeListView;
    private LinearLayout pay_is;//游客提示框
    private ImageView touristsImageview;//游客提示图标
    /**
     * Built lazily on the first showLoadingDialog call and reused afterwards.
     */
    private Dialog mLoadingDialog;
    /**
     * Kept so onDestroy can end the PaySuccess subscription.
     */
    private Disposable mPaySuccessDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void configViews() {
        mContext = this;
        // A failure to fit the title bar under the status bar is only logged, and the rest of the
        // layout setup still runs.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pay_recyclerview);
        botTips1 = (TextView) findViewById(R.id.pay_bottom_tip1);
        botTips2 = (TextView) findViewById(R.id.pay_bottom_tip2);
        botTips3 = (TextView) findViewById(R.id.pay_bottom_tip3);
        botTips4 = (TextView) findViewById(R.id.pay_bottom_tip4);

        payUsername = (TextView) findViewById(R.id.pay_username);
        payUserMoney = (TextView) findViewById(R.id.pay_usermoney);
        payIsTourists = (TextView) findViewById(R.id.pay_is_tourists);//游客提示框
        pay_is = (LinearLayout) findViewById(R.id.pay_is);//游客提示框
        pay_is.setOnClickListener(this);
        touristsImageview = (ImageView) findViewById(R.id.pay_is_tourists_tip);//游客提示图标
        findViewById(R.id.security_bind).setOnClickListener(this);//绑定手机点击事件

        payUsername.setText(getString(R.string.chongzhizhanghu) + MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()).username);
        LinearLayout top_tour_tip = (LinearLayout) findViewById(R.id.top_tour_tip);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView pay_pagename = (TextView) findViewById(R.id.top_nav_title);

        pay_pagename.setText(getResources().getString(R.string.pay_pagename));
        // Balance text is the money and egold fields of the application's user entity, joined by
        // "+", with every digit recoloured by setNumColor.
        SpannableStringBuilder spannableStringBuilder = setNumColor(getString(R.string.zanghuyue) + MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()).money + getString(R.string.person_money)+"+" + MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()).egold + getString(R.string.person_egold));
        payUserMoney.setText(spannableStringBuilder);
        // Only an isyouke value of exactly 1 shows the three tourist hints; any other value hides
        // them.
        if (MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()).isyouke == 1) {
            payIsTourists.setVisibility(View.VISIBLE);
            touristsImageview.setVisibility(View.VISIBLE);
            top_tour_tip.setVisibility(View.VISIBLE);
        } else {
            payIsTourists.setVisibility(View.GONE);
            touristsImageview.setVisibility(View.GONE);
            top_tour_tip.setVisibility(View.GONE);
        }
        botTips1.setText(R.string.bot_tip1);
        botTips2.setText(tips2StringStytle(getString(R.string.bot_tip2)));
        botTips3.setText(tip3StringStyle(getString(R.string.bot_tip3)));
        botTips4.setText(tip4StringStyle(getString(R.string.bot_tip4)));
        // Two columns, so the amounts appear in pairs per row.
        manage = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manage);

        adapter = new HSPayAdapter(mContext);
        recyclerView.setAdapter(adapter);
        manage.setOrientation(GridLayoutManager.VERTICAL);
        mHandler = new Handler();
        payTypeListView = (HSPayListView) findViewById(R.id.pay_type_listview);

        payTypeEntities = new ArrayList();

        payTypeListAdapter = new HSPayTypeListAdapter(mContext, payTypeEntities);
        payTypeListView.setAdapter(payTypeListAdapter);
        adapter.setmPayItemOnClickListener(this);
        EventTool.submiteventId("pay_native");
        // Each PaySuccess event re-fetches the user info so the balance line updates after a
        // purchase. Exceptions are caught inside accept because in RxJava 2 an exception thrown
        // there would end this subscription.
        mPaySuccessDisposable = RxBus.getInstance().toObservable(Event.PaySuccess.class).subscribe(new Consumer<Event.PaySuccess>() {
            @Override
            public void accept(Event.PaySuccess baseEvent) throws Exception {
                try {
                    mPresenter.getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a late PaySuccess event does not call the presenter
        // of a destroyed screen.
        if (mPaySuccessDisposable != null) {
            mPaySuccessDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected HSPayParesenter initPresenter() {
        return new HSPayParesenter();
    }

    @Override
    protected void initData() {
        // Results come back through getUserInfoSucess and requestPayMoneListSucess.
        mPresenter.getUserInfo();
        mPresenter.requestPayMoneyList();
    }

    @Override
    public void requestPayMoneListSucess(final HSPayInfoEntity payInfoEntity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null result leaves the grid and the payment list as they were.
                if (payInfoEntity == null) {
                    return;
                }
                List<PayEntity> pay_money = payInfoEntity.getPay_money();
                // Every amount is drawn unselected, but the first one is still kept as
                // selectPayEntity, so a user tap is what highlights an amount.
                for (int i = 0; i < pay_money.size(); i++) {
                    PayEntity payEntity = pay_money.get(i);
                    if (i == 0) {
                        selectPayEntity = payEntity;
                        payEntity.setSelect(false);

                    } else {
                        payEntity.setSelect(false);
                    }
                }
                adapter.setPayEntities(pay_money);

                // Every payment method is marked on before the list adapter gets it.
                payTypeEntities = payInfoEntity.getPay_sort();
                if (payTypeEntities != null) {
                    for (int i = 0; i < payTypeEntities.size(); i++) {//默认全部开启
                        PayTypeEntity payTypeEntity = payTypeEntities.get(i);
                        payTypeEntity.setSelect(true);
                    }
                    payTypeListAdapter.setPayTypeEntities(payTypeEntities);
                }

                    // The first payment method becomes the one sent with orders. With a null or
                    // empty pay_sort, selectPayTypeEntity keeps its previous value, which is null
                    // on first load, and onClickItem then shows the error toast.
                    if (payInfoEntity.getPay_sort() != null && payInfoEntity.getPay_sort().size() > 0) {
                        selectPayTypeEntity = payInfoEntity.getPay_sort().get(0);
                    }

            }
        });

    }

    @Override
    public void getOrderInfoSucess(final PayOrderInfo payOrderInfo) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed first so the dialog closes on both the null path and the success path.
                dissLoadingDialog();
                if (payOrderInfo == null) {
                    Toast.makeText(PayActivity.this, R.string.base_net_error, Toast.LENGTH_LONG).show();
                    return;
                }
                mPayOrderInfo = payOrderInfo;
                // GooglePayActivity reads the order through the extras "payid" and "productid".
                Bundle bundle = new Bundle();
                bundle.putString("payid", mPayOrderInfo.getPayid());
                bundle.putString("productid", mPayOrderInfo.getProductid());
                Intent intent = new Intent(mContext, GooglePayActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public void getUserInfoSucess(final UserEntity userEntity) {
        showContextView();

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (userEntity == null) {
                    return;
                }
                // Same format as the initial balance line; for example money 100 and egold 20 give
                // the money label, 100, "+", 20 and the egold label, with 1, 0, 0, 2 and 0
                // coloured.
                String money = getString(R.string.zanghuyue) + userEntity.money + getString(R.string.person_money) + "+" + userEntity.egold + getString(R.string.person_egold);
                SpannableStringBuilder spannableStringBuilder = setNumColor(money);
                payUserMoney.setText(spannableStringBuilder);
            }
        });


    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_is:
                // On success the tip popup is shown and the method returns. If anything in the
                // block throws, the empty catch has no break, so control falls into the
                // security_bind case below.
                try {
                    final ViewGroup.LayoutParams layoutParams = touristsImageview.getLayoutParams();
                    int[] location1 = new int[2];
                    int[] location2 = new int[2];
                    touristsImageview.getLocationInWindow(location1);//view 在窗口内的坐标
                    touristsImageview.getLocationOnScreen(location2);//在整个屏幕内的绝对坐标
                    // The icon's x position in the window is passed to the tip window.
                    int leftLocation = location1[0];//获取View在窗口内距左
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    System.out.println("width-->"+width);
                    TouristsTipWindow touristsTipWindow=new TouristsTipWindow(mContext,leftLocation);

                    // Measured with UNSPECIFIED specs so the popup's natural width is known before
                    // it is shown.
                    touristsTipWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                    int popWindowWidth=touristsTipWindow.getContentView().getMeasuredWidth();

                    // An x offset of minus the popup width with Gravity.START puts the popup's
                    // right edge at the icon's left edge; a 300 px wide popup is shifted 300 px
                    // left of the icon's left edge.
                    PopupWindowCompat.showAsDropDown(touristsTipWindow,touristsImageview,-popWindowWidth,0, Gravity.START);
                    return;
                }catch (Exception e){}
                // 弹窗失败时转到绑定手机页面
            case R.id.security_bind:
                Tools.openBroActivity(mContext, Constant.MOBIND_PHONE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onClickItem(List<PayEntity> payEntities, int position) {
        // Only the tapped position is marked selected and stored; every other amount is cleared,
        // and the adapter is handed the updated list.
        for (int i = 0; i < payEntities.size(); i++) {
            PayEntity payEntity = payEntities.get(i);
            if (i == position) {
                payEntity.setSelect(true);
                selectPayEntity = payEntity;
            } else {
                payEntity.setSelect(false);
            }
            adapter.setPayEntities(payEntities);
        }
        // The loading dialog shown here is closed only by getOrderInfoSucess, because the dialog
        // cannot be cancelled by the user.
        if (selectPayEntity != null && selectPayTypeEntity != null) {
            showLoadingDialog();
            mPresenter.getPayOrderInfo(selectPayEntity, selectPayTypeEntity);
        } else {
            Toast.makeText(this, "参数错误,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private SpannableStringBuilder setNumColor(String string) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // Each ASCII digit gets its own colour span, so "12.5" colours 1, 2 and 5 but not the dot.
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c >= '0' && c <= '9')
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.comment_select)), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 注册条款,隐私政策字体
     */
    private SpannableStringBuilder tips2StringStytle(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Tools.openBroActivity(mContext, Constant.USER_AGREEMENT);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Tools.openBroActivity(mContext, Constant.PRIVACY_POLICY);
            }
        };
        int end = text.length();
        // Characters 14 to 19 open the user agreement, and characters 21 to the end open the
        // privacy policy; both ranges get the same link colour. Text shorter than 21 characters
        // makes setSpan throw an IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(clickableSpan1, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, 21, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6bace9")), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6bace9")), 21, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        botTips2.setMovementMethod(LinkMovementMethod.getInstance());
        return spannableStringBuilder;
    }

    /**
     * 充值规则,点击跳转问题帮助页面
     */
    private SpannableStringBuilder tip3StringStyle(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Tools.openBroActivity(mContext, Constant.EGOLD_QUestion);
            }
        };
        // Only the last three characters are tappable and coloured; text shorter than three
        // characters gives a negative start and setSpan throws.
        spannableStringBuilder.setSpan(clickableSpan, text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6bace9")), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        botTips3.setMovementMethod(LinkMovementMethod.getInstance());
        return spannableStringBuilder;
    }

    /**
     * 帮助与退款,点击跳转帮助与反馈界面
     */
    private SpannableStringBuilder tip4StringStyle(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Tools.openBroActivity(mContext, Constant.HELP_ADN_FEEDBACK);
            }
        };
        // Only the last five characters are tappable and coloured; text shorter than five
        // characters gives a negative start and setSpan throws.
        spannableStringBuilder.setSpan(clickableSpan, text.length() - 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6bace9")), text.length() - 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        botTips4.setMovementMethod(LinkMovementMethod.getInstance());
        return spannableStringBuilder;
    }

    /**
     * 显示充值loading
     *
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.loading_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            // Back presses and outside touches cannot close it, so dissLoadingDialog is the only
            // way it goes away.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            ImageView image = (ImageView) view.findViewById(R.id.loading_image);
            Glide.with(this).load(R.drawable.xing_loading).into(image);
            mLoadingDialog.setContentView(view);
            Window window = mLoadingDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.1f);
        }
        mLoadingDialog.show();
    }


    private void dissLoadingDialog() {
        // Dismiss errors are swallowed so a failed dismissal does not stop the order result from
        // being handled.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }


    /**
     * Gives every item the same padding on all four sides.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        private ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Resolves a dimension resource to whole pixels and delegates to the pixel constructor.
         */
        private ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With an offset of 8 px each side gets 8 px, so two neighbouring items end up 16 px
            // apart.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }


}
