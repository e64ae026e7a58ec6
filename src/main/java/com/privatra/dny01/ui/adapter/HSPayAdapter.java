/*
 * Shows payment amounts as a list of selectable cards. setPayEntities hands the adapter a list,
 * which it keeps by reference before redrawing. Each row shows the amount, the amount received, an
 * optional bonus and an optional tip, with a highlighted background when the entry is marked
 * selected. Clicks go to the registered listener together with the whole list and the row's
 * position. The adapter only reads isSelect, so any change of selection is made by the listener on
 * the shared entries.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.PayEntity;

import java.util.List;

/**
 * 支付显示的money列表
 */
public class HSPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<PayEntity> payEntities;
    private Context mContext;

    private PayItemOnClickListener mPayItemOnClickListener;

    /**
     * Receives the adapter's current list and the bound position, so the handler can update
     * entries in place.
     */
    public interface PayItemOnClickListener {
        void onClickItem(List<PayEntity> payEntityList, int position);
    }

    public HSPayAdapter(Context context) {

        this.mContext = context;

    }

    private static int PAY_FIRST_STYLE = 0x001900;

    private static int PAY_NORMAL_STYLE = 0x001901;

    public void setPayEntities(List<PayEntity> entityList) {

        // Stores the caller's list itself, not a copy, then redraws every row.
        this.payEntities = entityList;

        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.pay_recyclerview_item, parent, false);

        return new HSPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Guards a bind before any list is set; getItemCount already returns 0 in that case.
        if (payEntities == null) return;

        PayEntity entity = payEntities.get(position);

        HSPayViewHolder payViewHolder = (HSPayViewHolder) holder;
        payViewHolder.moneyTextView.setText(entity.getMoney());
        // The received amount is followed by a localized unit string from resources.
        payViewHolder.getMoneyTextView.setText(entity.getGetemoney() + mContext.getString(R.string.person_money));

        if (entity.isSelect()) {
            payViewHolder.root.setBackground(mContext.getResources().getDrawable(R.drawable.pay_item_select_shape));
        } else {
            payViewHolder.root.setBackground(mContext.getResources().getDrawable(R.drawable.pay_item_normal_shape));
        }

        // A null or empty bonus clears the text, so a recycled row shows no bonus from an earlier
        // item; a bonus of "50" becomes "+50" followed by the gold unit string.
        if (entity.getZsmoney() == null || entity.getZsmoney().length() == 0) {

            payViewHolder.zsMoenyTextView.setText("");

        } else {

            payViewHolder.zsMoenyTextView.setText("+" + entity.getZsmoney() + mContext.getString(R.string.person_egold));

        }

        // The tip is shown only for non-empty conf text and is set to GONE otherwise, so it takes
        // no space.
        if (!TextUtils.isEmpty(entity.getConf())) {
            payViewHolder.payTip.setVisibility(View.VISIBLE);
            payViewHolder.payTip.setText(entity.getConf());
        } else {
            payViewHolder.payTip.setVisibility(View.GONE);
        }

        payViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayItemOnClickListener != null) {
                    // position is the value captured when this row was bound.
                    mPayItemOnClickListener.onClickItem(payEntities, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (payEntities == null) return 0;
        return payEntities.size();
    }

    class HSPayViewHolder extends RecyclerView.ViewHolder {

        private TextView moneyTextView;

        private TextView getMoneyTextView;

        private TextView zsMoenyTextView;

        private TextView payTip;

        private RelativeLayout root;

        public HSPayViewHolder(View itemView) {

            super(itemView);

            this.moneyTextView = itemView.findViewById(R.id.pay_recy_item_money_tv);
            this.getMoneyTextView = itemView.findViewById(R.id.pay_get_money_tv);
            this.zsMoenyTextView = itemView.findViewById(R.id.pay_zs_money_tv);
            this.payTip = itemView.findViewById(R.id.pay_item_pay_tip);
            this.root = itemView.findViewById(R.id.pay_recyclerview_root);

        }
    }


    /**
     * With no listener set, row clicks do nothing.
     */
    public void setmPayItemOnClickListener(PayItemOnClickListener mPayItemOnClickListener) {
        this.mPayItemOnClickListener = mPayItemOnClickListener;
    }

}
