/*
 * Binds a list of hot-search tags as clickable labels in a RecyclerView and reports the tapped tag
 * through OnItemClick. The type value picks one of three row layouts in onCreateViewHolder and
 * decides in onBindViewHolder whether rows get a gray background and colored text. For types 2 and
 * 3, a background and text color pair is chosen per tag on first bind, and two maps cache the
 * pair. Later binds of the same tag reuse the cached pair until clearData empties both maps.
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
import com.privatra.dny01.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {
    /**
     * Layout and coloring switch: 3 inflates hotseatch_new2, 2 inflates hotseatch_new, and any
     * other value inflates hot_search_item.
     */
    private int type = 0;;
    private Context context;
    private OnItemClick click;
    private List<HotTag.DataBean> strings;
    /**
     * Cache of chosen text colors, keyed by tag object, paired with bgmap below. A recycled row
     * that binds the same tag again gets the same colors instead of a new pick. Only types 2 and 3
     * read or fill these maps.
     */
    private Map<HotTag.DataBean,String> tvmap;
    private Map<HotTag.DataBean,String> bgmap;
    public  HotSearchAdapter(int type,Context context, List<HotTag.DataBean> strings, OnItemClick click){
        this.context = context;
        this.click = click;
        this.strings = strings;
        this.type = type;
        tvmap = new HashMap<>();
        bgmap = new HashMap<>();
    }
    /**
     * Leaves type at 0, so rows use hot_search_item and keep the colors from that layout.
     */
    public  HotSearchAdapter(Context context, List<HotTag.DataBean> strings, OnItemClick click){
        this.context = context;
        this.click = click;
        this.strings = strings;
    }

    /**
     * Parallel palettes: index i of bg_colors is a light background that goes with the stronger
     * text color at index i of tv_colors. Both arrays must keep the same length and order, because
     * every pick reads them with one shared index.
     */
    private String[] bg_colors = new String[]{"#E5FBFB","#E5F6FF","#F9EFFF","#FFF6E5","#FFEBF0","#FFEDF7"};
    private String[] tv_colors = new String[]{"#00D9D8","#00A8FF","#C85FFF","#FFA300","#FF3A68","#FF4CAC"};
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (type == 3){
            view = LayoutInflater.from(context).inflate(R.layout.hotseatch_new2,parent,false);
        }else if (type == 2){
            view = LayoutInflater.from(context).inflate(R.layout.hotseatch_new,parent,false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.hot_search_item,parent,false);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Types 0 and 2 keep the layout's own background, and every other type gets the gray
        // drawable.
        if (type != 0 && type != 2){
            holder.text_view.setBackground(context.getResources().getDrawable(R.drawable.hot_search_background_gray));
        }
        holder.text_view.setText(Tools.convertToCurrentLanguage(strings.get(position).getName()));
        // The listener captures the position at bind time and reports the tag at that index when
        // the label is tapped.
        holder.text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.clickListener(strings.get(position));
            }
        });
        if (type == 2){
            // A new pick happens only when neither map holds a color for this tag. Otherwise the
            // stored pair is reapplied, so colors stay stable while scrolling.
            if (TextUtils.isEmpty(tvmap.get(strings.get(position))) && TextUtils.isEmpty(bgmap.get(strings.get(position)))){
                int maxIndex = bg_colors.length - 1;
                Random random = new Random();
                // Worked trace: maxIndex is 5, so nextInt(5) returns 0 to 4, and taking that
                // modulo 6 leaves it unchanged. The background and the text color then share that
                // index i.
                int randomValue = random.nextInt(maxIndex);
                int i = randomValue % (maxIndex - 0 + 1) + 0;
                bgmap.put(strings.get(position),bg_colors[i]);
                tvmap.put(strings.get(position),tv_colors[i]);
                // The background is cast to GradientDrawable and recolored on a private copy, so
                // the layouts for types 2 and 3 must use a shape drawable.
                GradientDrawable background = (GradientDrawable)holder.text_view.getBackground().mutate();
                background.setColor(Color.parseColor(bg_colors[i]));
                holder.text_view.setTextColor(Color.parseColor(tv_colors[i]));
            }else{
                GradientDrawable background = (GradientDrawable)holder.text_view.getBackground().mutate();
                background.setColor(Color.parseColor(bgmap.get(strings.get(position))));
                holder.text_view.setTextColor(Color.parseColor(tvmap.get(strings.get(position))));
            }

        }
        if (type == 3){
            if (TextUtils.isEmpty(tvmap.get(strings.get(position))) && TextUtils.isEmpty(bgmap.get(strings.get(position)))){
                // Index 0 here gives the same pair the modulo branch would give, since 0 % 6 is 0.
                if (position == 0){
                    bgmap.put(strings.get(position),bg_colors[0]);
                    tvmap.put(strings.get(position),tv_colors[0]);
                    GradientDrawable background = (GradientDrawable)holder.text_view.getBackground().mutate();
                    background.setColor(Color.parseColor(bg_colors[0]));
                    holder.text_view.setTextColor(Color.parseColor(tv_colors[0]));
                }else {
                    // Type 3 colors cycle by position rather than at random, so position 7 gets 7
                    // % 6 = 1, the second pair.
                    bgmap.put(strings.get(position),bg_colors[position % bg_colors.length]);
                    tvmap.put(strings.get(position),tv_colors[position % tv_colors.length]);
                    GradientDrawable background = (GradientDrawable)holder.text_view.getBackground().mutate();
                    background.setColor(Color.parseColor(bg_colors[position % bg_colors.length]));
                    holder.text_view.setTextColor(Color.parseColor(tv_colors[position % tv_colors.length]));
                }
            }else{
                GradientDrawable background = (GradientDrawable)holder.text_view.getBackground().mutate();
                background.setColor(Color.parseColor(bgmap.get(strings.get(position))));
                holder.text_view.setTextColor(Color.parseColor(tvmap.get(strings.get(position))));
            }

        }
    }
    /**
     * Empties both caches so the next bind of each tag in type 2 or 3 picks colors again. No
     * notify call is made here, so rows already on screen keep their colors until they are
     * rebound.
     */
    public void clearData(){
        bgmap.clear();
        tvmap.clear();
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        public ViewHolder(View itemView) {
            super(itemView);
            // All three layouts must contain a TextView with id text_view, since every bind works
            // only on this view.
            text_view = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
    public interface OnItemClick{
        void clickListener(HotTag.DataBean tag);
    }
}
