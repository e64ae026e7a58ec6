/*
 * Bottom dialog offering to buy all chapters for a Dingyue order entity. It shows the amount
 * needed, the user's two balances, and a buy button whose label changes to a charge prompt when
 * the entity reports that charging is needed. Only the three-argument (context, themeResId,
 * entity) constructor builds the views. setmOrderVipEntity later refreshes the same views from a
 * new entity, and the button hands whichever entity is current to the BuyAllChapterListener.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.Dingyue;

public class BuyAllChapterDialog extends Dialog {
    private Context mContext;
    private Dingyue mOrderVipEntity;
    private BuyAllChapterListener buyAllChapterListener;
    private TextView tv;
    private TextView userMoney;
    private Button buyAll;

    public void setBuyAllChapterListener(BuyAllChapterListener buyAllChapterListener) {
        this.buyAllChapterListener = buyAllChapterListener;
    }

    /**
     * Only usable on an instance built by the entity-taking constructor; the other constructors
     * never assign tv, userMoney or buyAll.
     */
    public void setmOrderVipEntity(Dingyue entity) {
        mOrderVipEntity = entity;
        tv.setText(entity.getNeed_money());
        // Built as the yueeee label, then money, the person_money label, a comma, egold and the
        // person_egold label.
        String userMoneyStr = mContext.getString(R.string.yueeee) + entity.getUserinfo().getMoney() + mContext.getString(R.string.person_money) +","+entity.getUserinfo().getEgold() + mContext.getString(R.string.person_egold) ;
        userMoney.setText(userMoneyStr);
        if(entity.isNeed_charge()){
            buyAll.setText(mContext.getResources().getString(R.string.order_charge_money));
        }else{
            buyAll.setText(R.string.reader_buy_all_action);
        }
    }

    public BuyAllChapterDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * entity must be non-null, since initDialog reads it immediately.
     */
    public BuyAllChapterDialog(@NonNull Context context, int themeResId, Dingyue entity) {
        super(context, themeResId);
        mContext = context;
        mOrderVipEntity = entity;
        initDialog(context, entity);
    }

    public BuyAllChapterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private void initDialog(Context context, Dingyue entity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.buy_all_chapter_dialog, null, false);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        //此处可以设置dialog显示的位置
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.dialogstyle);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Measured with UNSPECIFIED specs so the window height matches the content's natural
        // height.
        view.measure(0, 0);
        params.height = view.getMeasuredHeight();
        window.setAttributes(params);

        buyAll = view.findViewById(R.id.buy_action_btn);
        buyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, a tap does nothing and the dialog stays
                // open.
                if (buyAllChapterListener != null) {
                    buyAllChapterListener.buyAllChapter(mOrderVipEntity);
                }
            }
        });
        // Only the charge case changes the label here; otherwise the layout's own button text
        // stays.
        if(entity.isNeed_charge()){
            buyAll.setText(mContext.getResources().getString(R.string.order_charge_money));
        }
        tv = view.findViewById(R.id.buy_all_need_money_tv);
        tv.setText(entity.getNeed_money());
        userMoney = view.findViewById(R.id.buy_all_user_money);
        String userMoneyStr = mContext.getString(R.string.yueeee) + entity.getUserinfo().getMoney() + mContext.getString(R.string.person_money) +","+entity.getUserinfo().getEgold() + mContext.getString(R.string.person_egold) ;
        userMoney.setText(userMoneyStr);
        view.findViewById(R.id.buy_all_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface BuyAllChapterListener {
        public void buyAllChapter(Dingyue entity);
    }
}
