/*
 * Shows a centered dialog built from a TaskGoEntity, with a title, a list of prompt rows filled by
 * TaskDialogListAdapter, a close image and a tappable LinearLayout that is shown or hidden by the
 * prompt code. Only the constructor taking a theme, an entity and a click listener inflates the
 * layout and wires the views; the other two constructors leave every view field null. After that,
 * setTaskGoEntity and setTaskPromptEntities refresh the same views and adapter in place. Row
 * clicks go from the adapter to whichever TaskDialogViewOnclickListener is registered at the
 * moment of the click.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.TaskGoEntity;
import com.privatra.dny01.entity.TaskPromptEntity;
import com.privatra.dny01.ui.adapter.TaskDialogListAdapter;

import java.util.List;

public class TaskDialog extends Dialog {

    /**
     * View found by tas_dialog_change_book. Its clicks go to the listener passed to the
     * constructor, and it is hidden when the prompt code is "dailycomment".
     */
    private LinearLayout linearLayout;
    private TextView title;
    private Context mContext;
    private TaskGoEntity taskGoEntity;
    private List<TaskPromptEntity>taskPromptEntities;
    TaskDialogListAdapter adapter;
    private ImageView image;
    /**
     * The adapter callback reads this at click time, so it can be set or replaced after the dialog
     * is built. While it is null, row clicks are dropped.
     */
    private TaskDialogViewOnclickListener taskDialogViewOnclickListener;

    /**
     * Reuses the views made by initDialog, so it needs a dialog built with the four-argument
     * constructor; on the others, title, linearLayout and adapter are still null. It updates the
     * title, the entry visibility and the adapter's prompt code, then calls notifyDataSetChanged
     * so the rows redraw with the new code. The prompt data list is not replaced here; use
     * setTaskPromptEntities for that.
     */
    public void setTaskGoEntity(TaskGoEntity entity){
        this.taskGoEntity=entity;
        title.setText(entity.getPrompt_title());
        if("dailycomment".equals(entity.getPrompt_code())){
            linearLayout.setVisibility(View.GONE);

        }else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        adapter.setmPromptCode(entity.getPrompt_code());
        adapter.notifyDataSetChanged();
    }

    public TaskDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * The only constructor that builds content. The entity supplies the title, prompt code and
     * prompt data, and the listener handles taps on the entry row.
     */
    public TaskDialog(@NonNull Context context, int themeResId,TaskGoEntity entity, View.OnClickListener listener) {
        super(context, themeResId);
        this.mContext=context;
        this.taskGoEntity=entity;
        initDialog(entity, listener);
    }



    public TaskDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext=context;
    }
    /**
     * Inflates task_dialog, binds the entity's title, code and prompt data, applies window gravity
     * and animation, then installs the close, row and entry listeners. entity is dereferenced from
     * the start, so it must be non-null.
     */
    private void initDialog(TaskGoEntity entity, View.OnClickListener listener){
        LinearLayout mView= (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.task_dialog,null);
        ListView dialogList= (ListView) mView.findViewById(R.id.task_dialog_list);
        image = (ImageView) mView.findViewById(R.id.task_dialog_close_img);
        linearLayout=(LinearLayout)mView.findViewById(R.id.tas_dialog_change_book);
        linearLayout.setOnClickListener(listener);
        title=mView.findViewById(R.id.task_dialog_title);
        title.setText(entity.getPrompt_title());
        // The adapter receives the prompt code when it is created; setTaskGoEntity later changes
        // it through setmPromptCode.
        adapter = new TaskDialogListAdapter(mContext,entity.getPrompt_code()) ;
        adapter.setPromptEntities(entity.getPrompt_data());

        dialogList.setAdapter(adapter);
        setContentView(mView);
        setContentView(mView);
        // A touch outside the content dismisses the dialog, as the close image does.
        setCanceledOnTouchOutside(true);
        Window dialogwindow = this.getWindow();
        dialogwindow.setGravity(Gravity.CENTER);
        dialogwindow.setWindowAnimations(R.style.dialogstyle);

        // the "change book" entry is hidden for the daily comment task
        if(entity!=null&&!TextUtils.isEmpty(entity.getPrompt_code())){
            if("dailycomment".equals(entity.getPrompt_code())){

                linearLayout.setVisibility(View.GONE);
            }else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }else {
            linearLayout.setVisibility(View.VISIBLE);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskDialog.this.dismiss();
            }
        });
        // Adapter rows report their own clicks together with the bound TaskPromptEntity. The field
        // is checked on each click instead of being captured now, so a listener set after
        // construction still receives clicks.
        adapter.setTaskDialogListViewItemViewClickListener(new TaskDialogListAdapter.TaskDialogListViewItemViewClickListener() {
            @Override
            public void onclickItemView(View v, TaskPromptEntity data) {

                if(taskDialogViewOnclickListener!=null){
                    taskDialogViewOnclickListener.taskDialogItemClick(v,data);
                }
            }
        });
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    /**
     * Always stores the list, but forwards it to the adapter only when initDialog has run. This
     * method makes no notifyDataSetChanged call of its own.
     */
    public void setTaskPromptEntities(List<TaskPromptEntity> list){
        this.taskPromptEntities=list;
        if(adapter!=null){
            adapter.setPromptEntities(list);
        }
    }

    /**
     * Callback for taps inside a prompt row. It receives the tapped view and that row's
     * TaskPromptEntity.
     */
    public interface TaskDialogViewOnclickListener{

        void  taskDialogItemClick(View  view, TaskPromptEntity  entity);
    }

    public void setTaskDialogViewOnclickListener(TaskDialogViewOnclickListener listener){
        this.taskDialogViewOnclickListener=listener;
    }
}
