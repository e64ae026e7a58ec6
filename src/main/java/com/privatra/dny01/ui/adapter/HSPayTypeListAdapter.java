/*
 * Lists payment methods through a BaseAdapter, one row per entry, each with an icon, a title and a
 * radio mark for the selected entry. Rows are recycled through convertView, with a tag holding the
 * views looked up at inflation. The icon is resolved at bind time from the entry's logo name to a
 * drawable in the app's own package. The list is kept by reference, and setPayTypeEntities swaps
 * it and redraws.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.PayTypeEntity;

import java.util.List;

public class HSPayTypeListAdapter extends BaseAdapter {

    private List<PayTypeEntity> payTypeEntities;

    private Context mContext;

    public HSPayTypeListAdapter(Context context, List<PayTypeEntity> payTypeEntities) {

        this.mContext = context;

        this.payTypeEntities = payTypeEntities;

    }

    public void setPayTypeEntities(List<PayTypeEntity> payTypeEntities) {

        this.payTypeEntities = payTypeEntities;

        notifyDataSetChanged();

    }


    @Override
    public int getCount() {

        System.out.println("payyyyy-->" + (payTypeEntities == null ? 0 : payTypeEntities.size()));

        return payTypeEntities == null ? 0 : payTypeEntities.size();

    }

    @Override
    public Object getItem(int position) {

        // Returns null when no list has been set.
        if (payTypeEntities == null) return null;
        return payTypeEntities.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getCount is 0 while the list is null, so a ListView does not normally reach this case.
        if (payTypeEntities == null) return null;

        PayTypeListViewHolder holder;

        if (convertView == null) {

            holder = new PayTypeListViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_type_list_item, parent, false);

            holder.payIcon = convertView.findViewById(R.id.pay_type_item_icon);
            holder.payName = convertView.findViewById(R.id.pay_type_item_name);
            holder.paySelect = convertView.findViewById(R.id.pay_type_item_select);

            // The split line is shown only on the first row.
            LinearLayout splitLine = convertView.findViewById(R.id.common_split_line);
            // These visibilities are set only when a row is first inflated; a recycled row keeps
            // the state it was created with.
            try {

                if (position < payTypeEntities.size()) {

                    if (position == 0) {
                        splitLine.setVisibility(View.VISIBLE);
                    } else {
                        splitLine.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
            }

            convertView.setTag(holder);

        } else {

            holder = (PayTypeListViewHolder) convertView.getTag();

        }

        // Runs for both new and recycled rows, so the title, radio mark and icon always match this
        // position.
        PayTypeEntity payTypeEntity = payTypeEntities.get(position);

        holder.payName.setText(payTypeEntity.getTitle());

        if (payTypeEntity.isSelect()) {

            holder.paySelect.setBackground(mContext.getResources().getDrawable(R.drawable.ic_radio_pink));

        } else {

            holder.paySelect.setBackground(mContext.getResources().getDrawable(R.drawable.ic_radio_gray));

        }

        String logoPic = payTypeEntity.getLogo();

        // Strips the extension, so "alipay.png" becomes "alipay"; split takes a regex, so the dot
        // matches any character and the text before the first match is kept.
        if (!TextUtils.isEmpty(logoPic) && logoPic.contains(".png")) {

            logoPic = logoPic.split(".png")[0];

        }

        // Resources.getIdentifier returns 0 when no drawable of that name exists in the app's
        // package.
        holder.payIcon.setImageResource(getDrableId(mContext, logoPic));

        return convertView;

    }

    class PayTypeListViewHolder {

        ImageView payIcon;

        TextView payName;

        ImageView paySelect;

    }


    /**
     * Looks the name up as a drawable resource of the app's package.
     */
    public int getDrableId(Context context, String paramString) {

        return getResId(context, paramString, "drawable");

    }

    private int getResId(Context context, String paramString1, String paramString2) {

        return context.getResources().getIdentifier(paramString1, paramString2, context.getPackageName());

    }
}
