/*
 * Shows a list of plain strings, each converted for the current language, with a history icon
 * shown on every row or on none according to isHis, and passes the tapped string to the click
 * callback.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class StringHistoryAdapter extends RecyclerView.Adapter<StringHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference and must be non-null, since getItemCount reads its size directly.
     */
    private List<String> strings;
    private click click;
    private boolean isHis;

    public StringHistoryAdapter(boolean isHis, Context context, List<String> strings, click click) {
        this.context = context;
        this.strings = strings;
        this.click = click;
        this.isHis = isHis;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ret = LayoutInflater.from(context).inflate(R.layout.history_adapter, parent, false);
        ViewHolder holder = new ViewHolder(ret);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text_view.setText(Tools.convertToCurrentLanguage(strings.get(position)));
        // Visibility is set in both cases, so a recycled row never keeps the other state.
        if (isHis) {
            holder.history_image.setVisibility(View.VISIBLE);
        } else {
            holder.history_image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time using the position captured at bind, so the string
                // comes from the list as it is when tapped.
                click.onItemClick(strings.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView history_image;
        TextView text_view;

        public ViewHolder(View v) {
            super(v);
            history_image = v.findViewById(R.id.history_image);
            text_view = v.findViewById(R.id.text_view);
        }
    }

    /**
     * Receives the raw string from the list, not the language-converted text shown in the row.
     */
    public interface click {
        void onItemClick(String str);
    }
}
