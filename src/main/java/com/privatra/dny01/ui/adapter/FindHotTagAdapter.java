/*
 * Renders hot tags as tappable text chips and passes the tapped HotTag.DataBean to an OnItemClick
 * callback. The type field picks the look. Type 2 inflates its own layout and tints each chip with
 * a background and text color taken from the same index of two parallel arrays. Type 0 keeps the
 * layout's own background, and any other value swaps in a gray background drawable. For type 2 the
 * chosen color pair is remembered per item in two maps, so a chip keeps its colors when rebound;
 * clearData empties both maps so new pairs are picked on the next bind.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.HotTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FindHotTagAdapter extends RecyclerView.Adapter<FindHotTagAdapter.ViewHolder> {

    private List<HotTag.DataBean> strings;
    private OnItemClick click;
    private Context context;
    /**
     * Stays 0 with the three-argument constructor; only the four-argument constructor creates the
     * color maps that type 2 and clearData use.
     */
    private int type = 0;
    /**
     * Each background color pairs with the text color at the same index in tv_colors, so both
     * arrays must keep the same length.
     */
    private String[] bg_colors = {"#E5FBFB", "#E5F6FF", "#F9EFFF", "#FFF6E5", "#FFEBF0", "#FFEDF7",};
    private String[] tv_colors = {"#00D9D8", "#00A8FF", "#C85FFF", "#FFA300", "#FF3A68", "#FF4CAC",};
    /**
     * Keyed by the item object itself, so lookups depend on how DataBean defines equality.
     */
    private Map<HotTag.DataBean, String> tvmap, bgmap;

    public FindHotTagAdapter(Context context, List<HotTag.DataBean> strings, OnItemClick click) {
        this.context = context;
        this.click = click;
        this.strings = strings;
    }

    public FindHotTagAdapter(int type, Context context, List<HotTag.DataBean> strings, OnItemClick click) {
        this.context = context;
        this.click = click;
        this.strings = strings;
        this.type = type;
        tvmap = new HashMap<>();
        bgmap = new HashMap<>();

    }

    @Override
    public FindHotTagAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v;
        if (type == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.hotseatch_new, viewGroup, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.hot_search_item, viewGroup, false);
        }
        FindHotTagAdapter.ViewHolder viewHolder = new FindHotTagAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FindHotTagAdapter.ViewHolder holder, final int position) {
        if (type != 0 && type != 2) {
            holder.text_view.setBackground(context.getResources().getDrawable(R.drawable.hot_search_background_gray));
        }
        holder.text_view.setText(strings.get(position).getName());
        holder.text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.clickListener(strings.get(position));
            }
        });
        if (type == 2) {
            // A color pair is drawn only when the item has none stored yet; otherwise the stored
            // pair is reused. In both cases the chip background must be a GradientDrawable for the
            // cast to succeed.
            if (TextUtils.isEmpty(tvmap.get(strings.get(position))) && TextUtils.isEmpty(bgmap.get(strings.get(position)))) {
                Random random = new Random();
                // With six colors, nextInt(5) returns 0 to 4, and taking that modulo 6 and adding
                // 0 leaves it unchanged, so s falls in 0 to 4.
                int s = random.nextInt(bg_colors.length - 1) % (bg_colors.length - 1 - 0 + 1) + 0;
                // The same index s goes into both maps, so background and text colors stay paired
                // across rebinds.
                bgmap.put(strings.get(position), bg_colors[s]);
                tvmap.put(strings.get(position), tv_colors[s]);
                ((GradientDrawable) holder.text_view.getBackground()).setColor(Color.parseColor(bg_colors[s]));
                holder.text_view.setTextColor(Color.parseColor(tv_colors[s]));
            } else {
                ((GradientDrawable) holder.text_view.getBackground()).setColor(Color.parseColor(bgmap.get(strings.get(position))));
                holder.text_view.setTextColor(Color.parseColor(tvmap.get(strings.get(position))));
            }
        }
    }

    /**
     * Valid only after the four-argument constructor, which is where both maps are created.
     */
    public void clearData() {
        bgmap.clear();
        tvmap.clear();
    }

    public interface OnItemClick {
        void clickListener(HotTag.DataBean data);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
