/*
 * Shows a grid or row of store menu entries, each with an icon and a name, and routes a tap to a
 * screen chosen by the entry's link string. Every tap first records an analytics event. Entries
 * flagged for local handling open one of five activities, matched by exact link text. Other
 * entries open WanjieActivity for finishbook.do, and otherwise go to Tools.openBroActivityWithSex.
 * Every route passes the sex extra "nv".
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.BoutiqueActivity;
import com.privatra.dny01.ui.activity.CategoryActivity;
import com.privatra.dny01.ui.activity.FreeActivity;
import com.privatra.dny01.ui.activity.JingPinActivity;
import com.privatra.dny01.ui.activity.RankActivity;
import com.privatra.dny01.ui.activity.WanjieActivity;
import com.privatra.dny01.utils.EventTool;

import java.util.List;

public class MHMenuAdapter extends RecyclerView.Adapter<MHMenuAdapter.ViewHolder> {
    private Context context;
    private ClickListener clickListener;
    private List<ListmodulesBean.DataBean.ContentBean> data;
    public MHMenuAdapter(Context context, List<ListmodulesBean.DataBean.ContentBean> data){
        this.context = context;
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout_width and layout_height of the item's root in
        // the XML are not applied. The layout manager supplies default layout params instead.
        return new ViewHolder(View.inflate(context, R.layout.index_top_menu,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ListmodulesBean.DataBean.ContentBean contentBean = data.get(position);
        // The icon is loaded without a placeholder, so the slot stays empty until the image
        // arrives.
        GlideUtils.getInstance().loadImageNoPlaceholder(contentBean.getImgurl(),holder.imageView);
        holder.bottom.setText(contentBean.getM_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name uses the 1-based position and the current reader gender; position
                // 2 for a boy user gives store_menu_3_nan.
                EventTool.pointCount("store_menu_"+(position+1)+"_"+(Tools.isCurrentBoy()?"nan":"nv"));
                if(contentBean.getDoclient()){ //android本地跳转
                    // A local entry needs a non-empty link. An empty one ends the tap after the
                    // event is counted.
                    if (TextUtils.isEmpty(contentBean.getLinkmore())){
                        return;
                    }
                // The five local routes are matched by exact string. All of them pass "nv"
                // whatever isCurrentBoy returns, and a local link that matches none of them opens
                // nothing.
                if (contentBean.getLinkmore().equals("ranklists.do")){
                    Intent intent = new Intent(context, RankActivity.class);
                    intent.putExtra("sex", "nv");
                    context.startActivity(intent);
                }else if (contentBean.getLinkmore().equals("category.do")){
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("sex", "nv");
                    context.startActivity(intent);
                }else if (contentBean.getLinkmore().equals("newbooks.do")){
                    Intent intent = new Intent(context, BoutiqueActivity.class);
                    intent.putExtra("sex", "nv");
                    context.startActivity(intent);
                }
                    else if (contentBean.getLinkmore().equals("jingpin.do")){
                    Intent intent = new Intent(context, JingPinActivity.class);
                    intent.putExtra("sex", "nv");
                    context.startActivity(intent);
                }else if (contentBean.getLinkmore().equals("free.do")){
                    Intent intent = new Intent(context, FreeActivity.class);
                    intent.putExtra("sex", "nv");
                    context.startActivity(intent);
                }
                }else {
                    // Non-local entries: finishbook.do is handled here, and any other link text is
                    // handed to Tools.openBroActivityWithSex with "nv".
                    if (contentBean.getLinkmore().equals("finishbook.do")){
                        Intent intent = new Intent(context, WanjieActivity.class);
                        intent.putExtra("sex", "nv");
                        context.startActivity(intent);
                    }else{
                        Tools.openBroActivityWithSex(context,contentBean.getLinkmore(),"nv");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView, hotImageView;
        TextView bottom;

        /**
         * Binds only the name and icon views; hotImageView is not looked up here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            bottom = itemView.findViewById(R.id.text_icon);
            imageView = itemView.findViewById(R.id.icon);
        }
    }
    public interface ClickListener{
        void onItemClick(String s,String s2,String s3,String s4);
    }
}
