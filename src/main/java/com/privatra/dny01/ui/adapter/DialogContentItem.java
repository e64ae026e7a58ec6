/*
 * Lists strings as selectable title rows and highlights the row whose text equals the current
 * selection, data. Tapping a row hands the caller the flag entry at the same position. It then
 * makes that row the selection and rebinds every row so the highlight moves. setData swaps the
 * strings and the selection but keeps flag, so flag must stay at least as long as strings.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;

import java.util.List;

public class DialogContentItem extends RecyclerView.Adapter<DialogContentItem.ViewHolder> {

    private Context context;
    private List<String> strings;
    private String data;
    /**
     * Optional: taps still move the selection when no callback is set.
     */
    private click click;
    private List<String> flag;

    public DialogContentItem(Context context, List<String> strings, String data, List<String> flag) {
        this.context = context;
        this.strings = strings;
        this.data = data;
        this.flag = flag;

    }

    public void setClick(DialogContentItem.click click) {
        this.click = click;
    }

    @Override
    public DialogContentItem.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DialogContentItem.ViewHolder viewHolder = new DialogContentItem.ViewHolder(View.inflate(context, R.layout.dialog_title_content_item, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DialogContentItem.ViewHolder viewHolder, final int position) {
        // Matching uses equals against data, so several entries with the selected text are all
        // highlighted, and a data value matching no entry highlights none.
        if (strings.get(position).equals(data)) {
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.new_theme_color));
        } else {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
        }
        viewHolder.name.setText(strings.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // The callback gets the parallel flag value, not the displayed text; for
                    // example, tapping position 2 passes flag.get(2).
                    click.Itemclick(flag.get(position));
                }
                data = strings.get(position);
                // A full refresh is needed because the previously highlighted row must also lose
                // its line and theme color.
                notifyDataSetChanged();
            }
        });
    }

    public void setData(List<String> strings, String data) {
        this.strings = strings;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface click {
        void Itemclick(String s);
    }

}
