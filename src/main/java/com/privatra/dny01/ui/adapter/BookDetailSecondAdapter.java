/*
 * Shows a row of action entries for a book, each an oval icon with a title. Taps are not acted on
 * here. The tapped item's action, target, flag and title strings go to the ClickListener supplied
 * by the owner, and with none set a tap does nothing.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.glide.GlideUtils;

import java.util.List;

public class BookDetailSecondAdapter  extends RecyclerView.Adapter<BookDetailSecondAdapter.ViewHolder>{

    private Context context;
    private List<ClientBookInfo.ActionSectionBean> data;
    /**
     * Optional. It is read when a tap happens, not at bind time, so it can be set or replaced
     * after the rows are shown.
     */
    private BookDetailSecondAdapter.ClickListener clickListener;

    public BookDetailSecondAdapter(Context context, List<ClientBookInfo.ActionSectionBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setClickListener(BookDetailSecondAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.book_detail_second_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The icon URL is loaded as an oval image through GlideUtils into each recycled ImageView.
        GlideUtils.getInstance().loadOvalImage(data.get(position).getIcon(),holder.imageView);
        holder.bottom.setText(data.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    // Passes the four item strings unparsed. Deciding what the action and target
                    // mean is up to the listener.
                    clickListener.onItemClick(data.get(position).getAction(),data.get(position).getTarget(),data.get(position).getFlag(),data.get(position).getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Callback for a tapped action entry. It receives the raw strings stored on that entry.
     */
    public interface ClickListener{
        void onItemClick(String action,String target,String flag,String title);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView bottom;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The title view uses the text_icon id and the image uses icon in
            // book_detail_second_item.
            bottom = (TextView) itemView.findViewById(R.id.text_icon);
            imageView = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
