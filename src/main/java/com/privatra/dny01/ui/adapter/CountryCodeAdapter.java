/*
 * Lists country calling codes, one row each showing "+number(name)". A tap on a row passes that
 * row's position to a listener whose type is defined by CountryCodeListPopupWindow.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.dialog.CountryCodeListPopupWindow;
import com.privatra.dny01.entity.CountryCodeEntity;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>{

    private Context context;
    private List<CountryCodeEntity> data = new ArrayList<>();
    private CountryCodeListPopupWindow.OnItemClickListener listener;



    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CountryCodeListPopupWindow.OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<CountryCodeEntity> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself instead of copying it and does not notify the adapter. A null
     * list is shown as zero rows.
     */
    public void setData(List<CountryCodeEntity> datas) {
        this.data = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CountryCodeEntity countryCodeEntity = data.get(position);

        // For example, number 1 with name X is shown as "+1(X)".
        holder.tvCountryCodeNum.setText("+"+countryCodeEntity.getNumber() + "(" + countryCodeEntity.getName() + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Passes the position captured when the row was bound; the caller looks up the
                    // entry itself.
                    listener.onClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCountryCodeNum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCountryCodeNum = itemView.findViewById(R.id.tv_country_num);
        }
    }
}
