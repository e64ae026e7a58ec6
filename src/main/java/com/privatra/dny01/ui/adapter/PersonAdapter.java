/*
 * Feeds a ListView with the personal-menu entries from setData. An entry whose title is empty is
 * drawn as a section header, and any other entry is drawn as a menu row with an icon, title,
 * optional subtitle and red dot. setUserMessageEntity changes the flags and subtitles on the
 * entities themselves, matched by item_id, and then refreshes, so getView only reads entity state.
 * Each row, header or not, forwards its entity to the listener when it is clicked.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.entity.PersonMenuEntity;
import com.privatra.dny01.entity.UserMessageEntity;
import com.privatra.dny01.tools.Tools;

import java.util.List;
import java.util.Locale;

public class PersonAdapter extends BaseAdapter {
    /**
     * Type of a row whose entity has an empty title. Such a row gets the section-header layout and
     * no icon or text binding.
     */
    private final static int PERSON_ITEM_HEADER=0;
    private final static int PERSON_ITEM_NORMAL=1;
    private List<PersonMenuEntity> data;
    private Context mContext;
    private PersonMenuItemClickListener personMenuItemClickListener;

    public void setPersonMenuItemClickListener(PersonMenuItemClickListener personMenuItemClickListener) {
        this.personMenuItemClickListener = personMenuItemClickListener;
    }

    public List<PersonMenuEntity> getData() {
        return data;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up at the next refresh.
     */
    public void setData(List<PersonMenuEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public PersonAdapter(Context context) {
        this.mContext = context;
    }
    /**
     * Has no effect until setData has supplied a list. The entity must not be null because its
     * getters are called directly. Every entry's item_id must be non-null, since equals is called
     * on it.
     */
    public void setUserMessageEntity(UserMessageEntity userMessageEntity){
        if(data==null){
            return;
        }

        int  specmsgnum=userMessageEntity.getSpecmsgnum();
        int has_point=userMessageEntity.getHas_point();
        int mymsgnum=userMessageEntity.getMymsgnum();
        for(int i=0;i<data.size();i++){
            PersonMenuEntity personMenuEntity=data.get(i);
            String item_id=personMenuEntity.getItem_id();
            //未读信息
            if(item_id.equals("wdxx")){
                if(mymsgnum!=0){
                    personMenuEntity.setShowRedPoint(true);
                    personMenuEntity.setItem_subTitle("您有新的未读消息");
                }else{
                    personMenuEntity.setShowRedPoint(false);
                    personMenuEntity.setItem_subTitle("");
                }
            }
            // A has_point value of 0 clears the dot but keeps whatever subtitle was already set.
            if(item_id.equals("wdrw")){
                Log.e("任务红点-->,",has_point+"");
                if(has_point!=0){
                    personMenuEntity.setShowRedPoint(true);
                    personMenuEntity.setItem_subTitle(mContext.getResources().getString(R.string.zryycsyb));
                }else{
                    personMenuEntity.setShowRedPoint(false);
                }
            }
            if(item_id.equals("wdkb")){
                personMenuEntity.setShowRedPoint(specmsgnum!=0);
            }
             // The subtitle names the current language: simplified when the current locale's
             // country equals Locale.SIMPLIFIED_CHINESE's country, and traditional otherwise.
             if(item_id.equals("yyqh")){
                if(Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())){
                    personMenuEntity.setItem_subTitle(mContext.getResources().getString(R.string.simple_chinese));
                }else{
                    personMenuEntity.setItem_subTitle(mContext.getResources().getString(R.string.tradition_chinese));
                }
            }
            // The dot stays on while the stored flag is missing or true, and it turns off only
            // after false has been written under "jifen_function_alert".
            if(item_id.equals("yqhyzxj")){
                SharedPreferences sharedPreferences= mContext.getSharedPreferences("jifen_new_function", Context.MODE_PRIVATE);
                Boolean isAlertNewJifen= sharedPreferences.getBoolean("jifen_function_alert",true);
                if(isAlertNewJifen){
                    personMenuEntity.setShowRedPoint(true);
                }else{
                    personMenuEntity.setShowRedPoint(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null list reports every position as a normal row. Otherwise the choice depends only on
     * whether the title has length 0, so a null title would throw here.
     */
    @Override
    public int getItemViewType(int position) {
        if(data==null){
            return PERSON_ITEM_NORMAL;
        }
        if(data.get(position).getItem_title().length()==0){
            return PERSON_ITEM_HEADER;
        }else{
            return PERSON_ITEM_NORMAL;
        }

    }
    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return data==null?null:data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * A new view is inflated on every call and convertView is ignored, so every row is built from
     * scratch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(data==null){
            return null;
        }
        final PersonMenuEntity personMenuEntity=data.get(position);
        View view;
        if(getItemViewType(position)==PERSON_ITEM_HEADER){
          view= LayoutInflater.from(mContext).inflate(R.layout.person_section_header,null);
        }else{
           view= LayoutInflater.from(mContext).inflate(R.layout.person_common_item,null);
            TextView textview=view.findViewById(R.id.person_normal_item_textview);
            TextView subtitle_textview=view.findViewById(R.id.person_normal_item_subtitle);
            View redPoint= view.findViewById(R.id.person_normal_item_red_point);
            ImageView leftIcon=view.findViewById(R.id.person_normal_item_icon);
            final   LinearLayout common_split_line = (LinearLayout) view.findViewById(R.id.common_split_line);

            try {
                // Hides the divider when the next row starts a new section. The last row keeps the
                // layout's default visibility because the bounds check skips it.
                if (position + 1 < data.size()) {
                    if (getItemViewType(position + 1) == PERSON_ITEM_HEADER) {
                        common_split_line.setVisibility(View.GONE);
                    } else {
                        common_split_line.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){

            }
            if(!TextUtils.isEmpty(personMenuEntity.getItem_subTitle())){
                subtitle_textview.setVisibility(View.VISIBLE);
                subtitle_textview.setText(personMenuEntity.getItem_subTitle());
            }else{
                subtitle_textview.setVisibility(View.GONE);
            }
            if(personMenuEntity.isShowRedPoint()){
                redPoint.setVisibility(View.VISIBLE);
            }else{
                redPoint.setVisibility(View.GONE);
            }

            Log.e("图片名称是：",personMenuEntity.getItem_icon());
            // The icon field is a drawable resource name, not an id. It is resolved at runtime
            // through getIdentifier.
            leftIcon.setImageResource(getDrableId(mContext,personMenuEntity.getItem_icon()));
            textview.setText(personMenuEntity.getItem_title());
        }
        // Header rows get this listener too, so clicks on them also reach clickPersonMenu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personMenuItemClickListener!=null){
                    personMenuItemClickListener.clickPersonMenu(personMenuEntity);
                }
            }
        });
        return view;
    }
    /**
     * getIdentifier returns 0 when no drawable in this package has that name.
     */
    public int getDrableId(Context context, String name) {
        return  getResId(context,name, "drawable");
    }
    private int getResId(Context context, String variableName, String resourcesName) {
        return  context.getResources().getIdentifier(variableName, resourcesName, context.getPackageName());
    }

  public   interface PersonMenuItemClickListener{
        public void clickPersonMenu(PersonMenuEntity personMenuEntity);
    }

    class ViewHolder{
        TextView textView;
        TextView subTextView;
        ImageView leftImageView;
        View redPoint;


    }




}
