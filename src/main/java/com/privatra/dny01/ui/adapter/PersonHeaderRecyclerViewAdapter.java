/*
 * Supplies a RecyclerView with the personal header's top menu, showing each entry as a title and
 * an icon found by drawable name. setPersonMenuEntities swaps the list and refreshes it. A click
 * hands the listener the position, the entry's target string and the entity.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.PersonMenuEntity;

import java.util.List;

public class PersonHeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<PersonMenuEntity> personMenuEntities;
    public onItemClickListener onItemClickListener;

    public PersonHeaderRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list must be non-null because its size is logged before the refresh.
     */
    public void setPersonMenuEntities(List<PersonMenuEntity> personMenuEntities) {
        this.personMenuEntities = personMenuEntities;
        Log.e("设置后的数据",personMenuEntities.size()+"");
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.person_header_top_menu_item,null);
        return new PersonHeaderMenuViewHolder(view);

    }

    /**
     * A click handler is attached only if a listener exists when the row is bound. A listener
     * registered later reaches only rows bound after that point. The position passed to the click
     * handler is the one captured at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (personMenuEntities == null) {
            return;
        }
        Log.e("阿迪设计大赛",personMenuEntities.get(position).toString());
        final PersonMenuEntity personMenuEntity = personMenuEntities.get(position);
        // Null entries are skipped, so their recycled rows keep whatever they showed before.
        if (personMenuEntity != null) {
            PersonHeaderMenuViewHolder personHeaderMenuViewHolder = (PersonHeaderMenuViewHolder) holder;
            String item_title = personMenuEntity.getItem_title();
            personHeaderMenuViewHolder.menutitle.setText(item_title);
            personHeaderMenuViewHolder.menuicon.setImageResource(getDrableId(mContext, personMenuEntity.getItem_icon()));
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("onItemClick", "click");
                        // The entry's target string is passed as the url argument.
                        onItemClickListener.onItemClick(v, position, personMenuEntity.getItem_target(), personMenuEntity);
                    }
                });
            }
        }
    }
    @Override
    public int getItemCount() {
        return personMenuEntities==null?0:personMenuEntities.size();
    }


    class PersonHeaderMenuViewHolder extends RecyclerView.ViewHolder{
        private TextView menutitle;
        private ImageView menuicon;
        public PersonHeaderMenuViewHolder(View itemView) {
            super(itemView);
           menutitle=itemView.findViewById(R.id.peson_menu_title);
           menuicon=itemView.findViewById(R.id.person_menu_icon);
        }
    }

    /**
     * Resolves the icon name to a drawable id in this app's package, and gives 0 when no drawable
     * has that name.
     */
    public  int getDrableId(Context context, String name) {
        return  getResId(context,name, "drawable");
    }
    private int getResId(Context context, String variableName, String resourcesName) {
        return  context.getResources().getIdentifier(variableName, resourcesName, context.getPackageName());
    }
    public interface onItemClickListener {

        void onItemClick(View v, int position, String url, PersonMenuEntity personMenuEntity);

    }

    /**
     * Set this before data arrives, because onBindViewHolder reads the field when each row is
     * bound.
     */
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;

    }

}
