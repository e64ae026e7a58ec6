/*
 * Backs a ListView of task prompt entries for a dialog, showing each entry's cover, name, intro
 * and an action image, and sending taps back through TaskDialogListViewItemViewClickListener. The
 * prompt code hides the action image when it is "dailycomment". Each entry's button type decides
 * whether tapping that image goes to the listener or opens the entry's URL. Setting either the
 * code or the entries makes the ListView redraw.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.TaskPromptEntity;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class TaskDialogListAdapter extends BaseAdapter {

    private List<TaskPromptEntity> promptEntities;
    private Context mContex;
    private TaskDialogListViewItemViewClickListener taskDialogListViewItemViewClickListener;

    /**
     * Compared with equals in getView, so a null code passed to the constructor or the setter
     * throws there.
     */
    private String mPromptCode = "";

    public TaskDialogListAdapter(Context context,String promptCode) {
        this.mContex = context;
        this.mPromptCode = promptCode;
    }

    public void setmPromptCode(String mPromptCode) {
        this.mPromptCode = mPromptCode;
        notifyDataSetChanged();
    }

    public void setPromptEntities(List<TaskPromptEntity> promptEntities) {
        this.promptEntities = promptEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null entry list yields zero rows; getItem still needs the entries to be set.
        return promptEntities == null ? 0 : promptEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return promptEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument goes unused, so each
        // row's listeners and images start fresh.
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(mContex).inflate(R.layout.task_dialog_listview_item, null);
        if (promptEntities == null){
            return layout;
        } else {
            final TaskPromptEntity entity = promptEntities.get(i);
            TextView name = layout.findViewById(R.id.task_dialog_item_name);
            TextView introduce = layout.findViewById(R.id.task_dialog_item_introduce);
            ImageView share = layout.findViewById(R.id.task_dialog_item_share);
            TextView look = layout.findViewById(R.id.task_dialog_item_look);
            if (mPromptCode.equals("dailycomment")){
                share.setVisibility(View.GONE);
            }else {
                share.setVisibility(View.VISIBLE);
            }
            // The action image is loaded only when the entry has an image URL; otherwise it keeps
            // the drawable from the layout.
            if (!TextUtils.isEmpty(entity.getButton_client_img())) {
                GlideUtils.getInstance().loadImageNoPlaceholder(entity.getButton_client_img(), share);
            }
            ImageView bookCover = layout.findViewById(R.id.task_dialog_book_cover);
            GlideUtils.getInstance().loadImageNoPlaceholder(entity.getB_img(), bookCover);

            name.setText(entity.getB_catename());
            // The look button and the whole row report the same entry, each passing its own
            // clicked view.
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (taskDialogListViewItemViewClickListener != null){
                        taskDialogListViewItemViewClickListener.onclickItemView(view, entity);
                    }
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (taskDialogListViewItemViewClickListener != null){
                        taskDialogListViewItemViewClickListener.onclickItemView(view, entity);
                    }
                }
            });
            introduce.setText(entity.getB_intro());
            // Button type 1 forwards the tap to the listener with the share view, type 0 opens
            // button_url in the browser activity, and any other value does nothing.
            share.setOnClickListener(v -> {
                if (entity.getButton_type() == 1){
                    if (taskDialogListViewItemViewClickListener != null){
                        taskDialogListViewItemViewClickListener.onclickItemView(share, entity);
                    }
                }else if (entity.getButton_type() == 0){
                    Tools.openBroActivity(mContex, entity.getButton_url());
                }
            });
            return layout;
        }
    }

    public interface TaskDialogListViewItemViewClickListener {
        void onclickItemView(View view, TaskPromptEntity entity);
    }

    public void setTaskDialogListViewItemViewClickListener(TaskDialogListViewItemViewClickListener taskDialogListViewItemViewClickListener) {
        this.taskDialogListViewItemViewClickListener = taskDialogListViewItemViewClickListener;
    }
}
