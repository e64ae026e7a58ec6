/*
 * Shows tip options as tiles followed by one extra reset tile. Tapping an option selects it, and
 * each further tap on the same option raises a count. After a scale animation the adapter redraws
 * and passes the count and the option to Click. The reset tile clears the selection and reports a
 * count of 1 with a null option. The selection is held in seleteId and selectNum, which all rows
 * share.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.DaShangPrice;
import com.privatra.dny01.glide.GlideUtils;

import java.util.List;

public class DashangDialogAdapter extends RecyclerView.Adapter<DashangDialogAdapter.ViewHolder> {
   private Context context;
   private Animation animation;
    private Click click;
    private List<DaShangPrice.DataBean> dataBeans;
    /**
     * Id of the selected option; the reset tile sets it back to its initial value.
     */
    private String seleteId = "";

    /**
     * Number of taps on the selected option. It starts again at 1 whenever another option is
     * chosen or the reset tile is tapped.
     */
    private Integer selectNum = 1;
    public DashangDialogAdapter(Context context, List<DaShangPrice.DataBean> dataBeans, Click click) {
        this.context = context;
        this.dataBeans = dataBeans;
        this.click = click;
        // One animation object is shared by every tile; each tap replaces its listener, so only
        // the latest tap's end callback runs.
        animation = AnimationUtils.loadAnimation(context, R.anim.scanlandre);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's layout parameters come from the RecyclerView's
        // defaults.
        return new ViewHolder(View.inflate(context, R.layout.item_dashang, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        // Indexes below size are options and index size is the reset tile; for example, 3 options
        // give 4 tiles, and index 3 is reset.
        if( i < getItemCount()-1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.bottom.setText(dataBeans.get(i).getName());

            holder.center.setVisibility(View.GONE);
            holder.center.setText("");

            // The tag holds the image URL that was last loaded, so the image is reloaded only when
            // a recycled holder gets a different URL.
            if(!dataBeans.get(i).getRealimg().equals(holder.imageView.getTag())){
                holder.imageView.setTag(null);
                GlideUtils.getInstance().loadImageWith(dataBeans.get(i).getRealimg(), holder.imageView);
                holder.imageView.setTag(dataBeans.get(i).getRealimg());
            }
            // Every option tile is first set to the unselected background, because holders are
            // reused; only the selected one is switched below.
            holder.dashang_content.setBackground(context.getResources().getDrawable(R.drawable.dashang_select));
            if(dataBeans.get(i).getId().equals(seleteId)){

                holder.dashang_content.setBackground(context.getResources().getDrawable(R.drawable.dashang_item_back));
                // The count is appended to the name; for example, after three taps on one option
                // the label reads "name +3".
                holder.bottom.setText(dataBeans.get(i).getName()+" +"+selectNum);

            }


            holder.dashang_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, tapping A gives A with count 1, tapping A again gives count 2,
                    // and tapping B then gives B with count 1.
                    if(seleteId .equals(dataBeans.get(i).getId())){
                        selectNum = selectNum+1;
                    }else{
                        seleteId = dataBeans.get(i).getId();
                        selectNum = 1;
                    }
                    final ViewHolder holder1 = holder;
                    // The animation, and with it the redraw and the callback, runs only when the
                    // tag matches this option's image URL. Otherwise the selection changes without
                    // being shown or reported.
                    if(holder1.imageView.getTag().equals(dataBeans.get(i).getRealimg())){
                        if (animation == null) {
                            animation = AnimationUtils.loadAnimation(context, R.anim.scanlandre);
                        }
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The redraw waits until the animation ends, so the tapped tile
                                // finishes animating before it is rebound with its new label and
                                // background.
                                notifyDataSetChanged();
                                click.onItemClick(selectNum,dataBeans.get(i));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder1.imageView.startAnimation(animation);
                    }


                }
            });

        }else{
            holder.bottom.setVisibility(View.GONE);
            holder.center.setVisibility(View.VISIBLE);
            holder.center.setText("重置");
            holder.bottom.setText("");
            holder.dashang_content.setBackground(context.getResources().getDrawable(R.drawable.chongzhi));
            holder.dashang_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    seleteId = "";
                    selectNum = 1;
                    notifyDataSetChanged();
                    click.onItemClick(selectNum,null);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero tiles, so the reset tile never appears alone.
        return dataBeans.size()==0?0:dataBeans.size()+1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView bottom;

        ImageView imageView;

        TextView center;

        LinearLayout rootContent;
        RelativeLayout dashang_content;

        public ViewHolder(final View itemView) {
            super(itemView);
            bottom = itemView.findViewById(R.id.text);
            imageView = itemView.findViewById(R.id.image);
                dashang_content = itemView.findViewById(R.id.dashang_content);
            rootContent = itemView.findViewById(R.id.item_dashang_root_content);
            center = itemView.findViewById(R.id.center_text);

        }

    }



    /**
     * Receives the current tap count and the selected option; the option is null when the reset
     * tile was tapped.
     */
    public interface Click {

        void onItemClick(Integer selectNum , DaShangPrice.DataBean dataBean);
    }
}
