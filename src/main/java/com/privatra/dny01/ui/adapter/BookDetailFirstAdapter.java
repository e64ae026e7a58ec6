/*
 * Fills a row of statistic cells for a book, each with a formatted figure, its unit and a title.
 * The same raw number from each item goes to StringUtils.numFormat for the figure and to
 * StringUtils.danweiFormat for the unit text. setData swaps the list and redraws it, and getData
 * returns that same list reference.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.utils.StringUtils;

import java.util.List;

import nl.siegmann.epublib.util.StringUtil;

public class BookDetailFirstAdapter  extends RecyclerView.Adapter<BookDetailFirstAdapter.ViewHolder>{

    private Context context;
    private List<ClientBookInfo.ShowSectionBean> data;

    public BookDetailFirstAdapter(Context context, List<ClientBookInfo.ShowSectionBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<ClientBookInfo.ShowSectionBean> getData() {
        return data;
    }

    public void setData(List<ClientBookInfo.ShowSectionBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.book_detail_first_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bottom.setText(data.get(position).getTitle());
        // The unit and the figure both come from one getNumber value. How it is split is decided
        // inside StringUtils.
        holder.danwei.setText(StringUtils.danweiFormat(data.get(position).getNumber()));
        holder.num.setText(StringUtils.numFormat(data.get(position).getNumber()));

        // A non-empty color string is parsed with Color.parseColor, which throws
        // IllegalArgumentException for an unknown format such as "red1". An empty value falls back
        // to grey #aaaaaa, which also clears a color left on a recycled row.
        if (!StringUtil.isEmpty(data.get(position).getColor())){
            holder.bottom.setTextColor(Color.parseColor(data.get(position).getColor()));
        }else {
            holder.bottom.setTextColor(Color.parseColor("#aaaaaa"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView num;
        TextView danwei;
        TextView bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.num);
            danwei = (TextView) itemView.findViewById(R.id.danwei);
            bottom = (TextView) itemView.findViewById(R.id.bottom);
        }
    }
}
