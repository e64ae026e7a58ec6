/*
 * Shows store menu entries, each with an icon and a name, and opens a screen chosen by the entry's
 * link string, with every route passing the sex extra "nan". Each tap logs the link and records an
 * analytics event before routing. Entries flagged for local handling match four link strings
 * exactly and open the matching activity. Other entries open WanjieActivity for finishbook.do, and
 * otherwise go to Tools.openBroActivityWithSex. Unlike the "nv" menu, there is no newbooks.do
 * route.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.CategoryActivity;
import com.privatra.dny01.ui.activity.FreeActivity;
import com.privatra.dny01.ui.activity.JingPinActivity;
import com.privatra.dny01.ui.activity.RankActivity;
import com.privatra.dny01.ui.activity.WanjieActivity;
import com.privatra.dny01.utils.EventTool;

import java.util.List;

public class MHMenuNanAdapter extends RecyclerView.Adapter<MHMenuNanAdapter.ViewHolder> {
    private Context context;
    private ClickListener clickListener;
    private List<ListmodulesBean.DataBean.ContentBean> data;
    public MHMenuNanAdapter(Context context, List<ListmodulesBean.DataBean.ContentBean> data){
        this.context = context;
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The null parent means the item root's layout_width and layout_height from the XML are
        // dropped, and the layout manager supplies default params.
        return new ViewHolder(View.inflate(context, R.layout.index_top_menu,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ListmodulesBean.DataBean.ContentBean contentBean = data.get(position);
        // The icon is loaded without a placeholder through GlideUtils.
        GlideUtils.getInstance().loadImageNoPlaceholder(contentBean.getImgurl(),holder.imageView);
        holder.bottom.setText(contentBean.getM_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ranklists.do 排行榜  category.do  分类    finishbook.do   完结
                Log.e("点击是--->",String.valueOf(contentBean.getLinkmore()));
                // The event name is store_menu_, then the 1-based position, then nan or nv from
                // Tools.isCurrentBoy; position 0 for a girl user gives store_menu_1_nv.
                EventTool.pointCount("store_menu_"+(position+1)+"_"+(Tools.isCurrentBoy()?"nan":"nv"));
                if(contentBean.getDoclient()){ //android本地跳转
                    // An empty link on a local entry stops the tap after logging and counting.
                    if (TextUtils.isEmpty(contentBean.getLinkmore())){
                        return;
                    }
                // The four local routes match the exact link text and all send "nan". A local
                // newbooks.do link, or any other unmatched text, opens nothing.
                if (contentBean.getLinkmore().equals("ranklists.do")){
                    Intent intent = new Intent(context, RankActivity.class);
                    intent.putExtra("sex", "nan");
                    context.startActivity(intent);
                }else if (contentBean.getLinkmore().equals("category.do")){
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("sex", "nan");
                    context.startActivity(intent);
                }
                    else if (contentBean.getLinkmore().equals("jingpin.do")){
                    Intent intent = new Intent(context, JingPinActivity.class);
                    intent.putExtra("sex", "nan");
                    context.startActivity(intent);
                }else if (contentBean.getLinkmore().equals("free.do")){
                    Intent intent = new Intent(context, FreeActivity.class);
                    intent.putExtra("sex", "nan");
                    context.startActivity(intent);
                }
                }else {
                    // Non-local entries: finishbook.do opens WanjieActivity, and any other link is
                    // passed to Tools.openBroActivityWithSex with "nan".
                    if (contentBean.getLinkmore().equals("finishbook.do")){
                        Intent intent = new Intent(context, WanjieActivity.class);
                        intent.putExtra("sex", "nan");
                        context.startActivity(intent);
                    }else{
                        Tools.openBroActivityWithSex(context,contentBean.getLinkmore(),"nan");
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
         * Only the name and icon views are bound; hotImageView is left unset.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            bottom = itemView.findViewById(R.id.text_icon);
            imageView = itemView.findViewById(R.id.icon);
        }
    }
    public interface ClickListener{
        void onItemClick(String s, String s2, String s3, String s4);
    }
}
