/*
 * Shows tags as a list, in one of two looks set by type. Type 0, the default of the four-argument
 * constructor, shows the name in a row with an optional history icon. Any other type hides that
 * row and shows the name in a coloured chip. Chip colours are picked at random once per tag and
 * remembered in two maps keyed by tag, so a tag keeps its colours on rebind until clearData
 * empties the maps. Type 3 then overrides them with a fixed grey style and a shortened name. Every
 * row passes its tag to the click callback.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.tools.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context context;
    private List<HotTag.DataBean> strings;
    private click click;
    private boolean isHis;
    /**
     * The colour maps are created only by the five-argument constructor; the four-argument one
     * leaves them null with type 0, a path where they are not read.
     */
    private Map<HotTag.DataBean, String> tvmap;   //每个标签对应的文字颜色
    private Map<HotTag.DataBean, String> bgmap;
    /**
     * bg_colors and tv_colors are paired by index: entry i of each is applied together.
     */
    private String[] bg_colors = {"#E5FBFB", "#E5F6FF", "#F9EFFF", "#FFF6E5", "#FFEBF0", "#FFEDF7"};
    private String[] tv_colors = {"#00D9D8", "#00A8FF", "#C85FFF", "#FFA300", "#FF3A68", "#FF4CAC"};
    private int type = 0;

    public HistoryAdapter(boolean isHis, Context context, List<HotTag.DataBean> strings, click click) {
        this.context = context;
        this.strings = strings;
        this.click = click;
        this.isHis = isHis;


    }

    public HistoryAdapter(int type, boolean isHis, Context context, List<HotTag.DataBean> strings, click click) {
        this.context = context;
        this.strings = strings;
        this.click = click;
        this.isHis = isHis;
        this.type = type;
        this.tvmap = new HashMap<>();
        this.bgmap = new HashMap<>();


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout, so the type does not change the holder.
        if (type == 0) {
            View ret = LayoutInflater.from(context).inflate(R.layout.history_adapter_new, parent, false);
            ViewHolder holder = new ViewHolder(ret);
            return holder;
        }
        View ret = LayoutInflater.from(context).inflate(R.layout.history_adapter_new, parent, false);
        ViewHolder holder = new ViewHolder(ret);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (type == 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.text_view1.setVisibility(View.GONE);
            holder.text_view.setText(Tools.convertToCurrentLanguage(strings.get(position).getName()));
            if (isHis) {
                holder.history_image.setVisibility(View.VISIBLE);
            } else {
                holder.history_image.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(strings.get(position));
                }
            });
        } else {
            holder.layout.setVisibility(View.GONE);
            holder.text_view1.setVisibility(View.VISIBLE);
            // A tag gets new colours only when neither map has an entry for it; otherwise its
            // stored pair is reused.
            if (TextUtils.isEmpty(tvmap.get(strings.get(position))) && TextUtils.isEmpty(bgmap.get(strings.get(position)))) {
                int leftLimit = 0;
                int rightLimit = bg_colors.length - 1;
                Random random = new Random();
                // nextInt(5) yields 0 to 4, and the modulo by 6 and adding 0 leave that unchanged,
                // so rand is an index from 0 to 4.
                int rand = random.nextInt(rightLimit) % (rightLimit - leftLimit + 1) + leftLimit;
                // Calls setColor on a private copy of the background drawable; the cast needs a
                // GradientDrawable background.
                GradientDrawable drawable = (GradientDrawable) holder.text_view1.getBackground().mutate();
                bgmap.put(strings.get(position), bg_colors[rand]);
                tvmap.put(strings.get(position), tv_colors[rand]);
                drawable.setColor(Color.parseColor(bg_colors[rand]));
                holder.text_view1.setTextColor(Color.parseColor(tv_colors[rand]));
            } else {
                // Applies the pair stored when this tag was first bound.
                GradientDrawable drawable = (GradientDrawable) holder.text_view1.getBackground().mutate();
                drawable.setColor(Color.parseColor(bgmap.get(strings.get(position))));
                holder.text_view1.setTextColor(Color.parseColor(tvmap.get(strings.get(position))));
            }
            holder.text_view1.setText(Tools.convertToCurrentLanguage(strings.get(position).getName()));
            // The chip is hidden after its text is set when the name is empty; the start of this
            // branch makes it visible again at the next bind.
            if (TextUtils.isEmpty(strings.get(position).getName())) {
                holder.text_view1.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(strings.get(position));
                }
            });
        }

        // Runs after the coloured chip setup, so type 3 rows end up grey text on light grey,
        // replacing the random pair, which stays stored in the maps.
        if (type == 3) {
            GradientDrawable drawable = (GradientDrawable) holder.text_view1.getBackground();
            drawable.setColor(Color.parseColor("#f7f7f7"));
            holder.text_view1.setTextColor(Color.parseColor("#5a5a5a"));
            // Names longer than 7 characters keep their first 6 plus "...", so "ABCDEFGH" becomes
            // "ABCDEF..."; a 7-character name is shown whole. This text is not passed through
            // Tools.convertToCurrentLanguage.
            if (strings.get(position).getName() != null && strings.get(position).getName().length() > 7) {
                holder.text_view1.setText(strings.get(position).getName().substring(0, 6) + "...");
            } else {
                holder.text_view1.setText(strings.get(position).getName());
            }
            if (TextUtils.isEmpty(strings.get(position).getName())) {
                holder.text_view1.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(strings.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // strings must be non-null, since its size is read directly.
        return strings.size();
    }

    /**
     * Empties both colour maps so that tags get new random colours at their next bind; does
     * nothing when the maps were never created.
     */
    public void clearData() {
        if (bgmap != null && tvmap != null) {
            bgmap.clear();
            tvmap.clear();
        }
    }

    /**
     * One holder serves all types; each bind sets the visibility of the row layout and of the chip
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView history_image;
        TextView text_view, text_view1;
        LinearLayout layout;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.history_back);
            history_image = v.findViewById(R.id.history_image);
            text_view = v.findViewById(R.id.text_view);
            text_view1 = v.findViewById(R.id.text_view1);
        }
    }

    /**
     * Callback for a tapped tag, given the tag object at the bound position.
     */
    public interface click {
        void onItemClick(HotTag.DataBean str);

    }
}
