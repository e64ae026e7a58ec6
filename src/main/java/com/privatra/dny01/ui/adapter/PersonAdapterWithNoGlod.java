/*
 * Feeds the personal-menu ListView in the same way as the sibling menu adapter, but it inflates
 * the _withnoglod layouts and passes titles and subtitles through Tools.convertToCurrentLanguage
 * when rows are drawn. Entries with an empty title become section headers. setUserMessageEntity
 * stores the message entity, updates each entry's red dot and subtitle by item_id and then
 * refreshes. Clicks on any row hand the row's entity to the registered listener.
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
import com.privatra.dny01.entity.PersonMenuEntity;
import com.privatra.dny01.entity.UserMessageEntity;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class PersonAdapterWithNoGlod extends BaseAdapter {
    private final static int PERSON_ITEM_HEADER=0;
    private final static int PERSON_ITEM_NORMAL=1;
    private List<PersonMenuEntity> data;
    private Context mContext;
    private PersonMenuItemClickListener personMenuItemClickListener;
    /**
     * Holds the latest entity passed to setUserMessageEntity. It is set only once data is
     * non-null.
     */
    private UserMessageEntity userMessageEntity;

    public void setPersonMenuItemClickListener(PersonMenuItemClickListener personMenuItemClickListener) {
        this.personMenuItemClickListener = personMenuItemClickListener;
    }

    public List<PersonMenuEntity> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself and refreshes at once.
     */
    public void setData(List<PersonMenuEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public PersonAdapterWithNoGlod(Context context) {
        this.mContext = context;
    }
    /**
     * Returns early, without storing the entity, while data is null. The entity must be non-null
     * because toString and its getters are called on it directly.
     */
    public void setUserMessageEntity(UserMessageEntity userMessageEntity){
        if(data==null){
            return;
        }
        this.userMessageEntity=userMessageEntity;
        Log.e("对打死打死",userMessageEntity.toString());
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
            // When has_point is non-zero the subtitle is a fixed string. When it is 0 the dot is
            // cleared and the earlier subtitle is left in place.
            if(item_id.equals("wdrw")){
                if(has_point!=0){
                    personMenuEntity.setShowRedPoint(true);
                    personMenuEntity.setItem_subTitle("做任务,赢代金券");
                }else{
                    personMenuEntity.setShowRedPoint(false);
                }
            }
            // The language check compares the string from Tools.getLanage() with "zh". Any other
            // value gets the traditional-Chinese subtitle.
            if(item_id.equals("yyqh")){
               String  lange =Tools.getLanage();
               if(lange.equals("zh")){
                   personMenuEntity.setItem_subTitle(mContext.getResources().getString(R.string.simple_chinese));
               }else{
                   personMenuEntity.setItem_subTitle(mContext.getResources().getString(R.string.tradition_chinese));
               }
            }
            if(item_id.equals("wdkb")){
                personMenuEntity.setShowRedPoint(specmsgnum!=0);
            }
            // The dot shows while the preference "jifen_function_alert" in "jifen_new_function" is
            // absent or true, because true is the default.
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
     * Returns the header type when an entry's title has length 0, and the normal type otherwise.
     * With no data set, every position counts as normal.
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
     * Builds a fresh view on every call instead of reusing convertView. A null list produces a
     * null view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(data==null){
            return null;
        }
        final PersonMenuEntity personMenuEntity=data.get(position);
        View view;
       if(getItemViewType(position)==PERSON_ITEM_HEADER){
          view= LayoutInflater.from(mContext).inflate(R.layout.person_section_header_withnoglod,null);

        }else{
           view= LayoutInflater.from(mContext).inflate(R.layout.person_common_item_withnoglod,null);
           TextView textview=view.findViewById(R.id.person_normal_item_textview);
           TextView subtitle_textview=view.findViewById(R.id.person_normal_item_subtitle);
           View redPoint= view.findViewById(R.id.person_normal_item_red_point);
           ImageView leftIcon=view.findViewById(R.id.person_normal_item_icon);
            final   LinearLayout common_split_line = (LinearLayout) view.findViewById(R.id.common_split_line);

           try {
               // The divider under a row is hidden when the following entry is a header. For the
               // final row no check is made, so the layout's default applies.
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
                // Subtitles and titles go through the language conversion here, at draw time, so
                // the stored entity text stays in its original form.
                subtitle_textview.setText(Tools.convertToCurrentLanguage(personMenuEntity.getItem_subTitle()));
            }else{
                subtitle_textview.setVisibility(View.GONE);
            }
            if(personMenuEntity.isShowRedPoint()){
                redPoint.setVisibility(View.VISIBLE);
            }else{
                redPoint.setVisibility(View.GONE);
            }
           // The icon is looked up by drawable name. A name with no match resolves to id 0.
           leftIcon.setImageResource(getDrableId(mContext,personMenuEntity.getItem_icon()));
           textview.setText(Tools.convertToCurrentLanguage(personMenuEntity.getItem_title()));
        }
        // The entity is captured per row, so header rows also report their own entity on click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personMenuItemClickListener!=null){
                    personMenuItemClickListener.clickPersonMenu(personMenuEntity);
                }
            }
        });
        Log.e("图片名称是：",personMenuEntity.getItem_icon());
        return view;
    }
    /**
     * Resolves a drawable name to its id in this app's package through Resources.getIdentifier.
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
