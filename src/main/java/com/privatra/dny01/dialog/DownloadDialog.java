/*
 * Builds a full-width dialog at the bottom of the screen that offers to download a book's first
 * free chapters or all of its chapters, plus a VIP renewal item for non-VIP users. Only the
 * five-argument constructor builds the views: it picks one of two layouts by is_vip, fills the
 * labels from the book's local download record and attaches a click handler to each item. A click
 * either queues the book through addToDownloadDb or starts the VIP recharge request. The request's
 * results appear as toasts posted on downloadDialogHandler, while CallBack shows and hides a
 * loading indicator.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.DownloadEntity;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDialog extends Dialog {
    private Context mContext;
    private CallBack callBack;
    private BookEntity bookEntity;
    /**
     * second_sub_item is only looked up in the VIP layout, so it stays null for non-VIP dialogs,
     * which is why it is null-checked before each use.
     */
    private TextView second_sub_item, secondItemText, firstItemText;
    private BookOrderEntity bookOrderEntity;

    /**
     * This constructor and the three-argument one never call initDownloadDialog, so no views,
     * click handlers or window size are set, and setBookOrderEntity returns early.
     */
    public DownloadDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public DownloadDialog(@NonNull Context context, int themeResId, BookOrderEntity bookOrderEntity, BookEntity bookEntity, CallBack callBack) {
        super(context, themeResId);
        this.mContext = context;
        this.bookOrderEntity = bookOrderEntity;
        this.bookEntity = bookEntity;
        this.callBack = callBack;
        initDownloadDialog(bookOrderEntity);
    }

    public DownloadDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Refreshes the labels for a new order state without swapping the layout: a dialog built from
     * the non-VIP layout that is later given a VIP order keeps that layout and only gets the VIP
     * labels.
     */
    public void setBookOrderEntity(BookOrderEntity bookOrderEntity) {
        this.bookOrderEntity = bookOrderEntity;
        if (secondItemText == null)
            return;
        if (bookOrderEntity.getIs_vip() == 1) {
            setItemTextIsVip(bookOrderEntity);
        } else {
            this.firstItemText.setText("下载前" + bookOrderEntity.getFree_chapter_count() + "章节");
            this.secondItemText.setText("下载全部章节");
            if (this.second_sub_item != null)
                this.second_sub_item.setText("VIP会员已到期");
        }
    }

    /**
     * Chooses the labels from the book's download record. While a download runs, onlyfree 1 marks
     * the first-chapters item as in progress and any other value marks the all-chapters item. Once
     * finished, the all-chapters item reads as done when nownum equals total_download_num;
     * otherwise the first-chapters item does. A missing record or any other status gives the plain
     * labels. Every branch shows the same monthly quota line from have_download_num.
     */
    private void setItemTextIsVip(BookOrderEntity bookOrderEntity) {
        DownloadEntity downLoadEntity = DbSeeionHelper.getInstance().getDownLoadEntity(bookEntity.getData().getSiteBookID());
        String firstItemMessage, secondItemMessage, secondSubItemMessage;
        if (downLoadEntity != null) {
            if (downLoadEntity.getStatus() == DownloadEntity.DOWNLOADING) {
                if (downLoadEntity.getOnlyfree() == 1) {
                    firstItemMessage = "正在下载前" + bookOrderEntity.getFree_chapter_count() + "章节";
                    secondItemMessage = "下载全部章节";
                    secondSubItemMessage = "本月全本下载额度:" + bookOrderEntity.getHave_download_num();
                } else {
                    firstItemMessage = "下载前" + bookOrderEntity.getFree_chapter_count() + "章节";
                    secondItemMessage = "正在下载全部章节";
                    secondSubItemMessage = "本月全本下载额度:" + bookOrderEntity.getHave_download_num();
                }
            } else if (downLoadEntity.getStatus() == DownloadEntity.FINSHED) {
                // Example: nownum 120 with a total_download_num of 120 labels all chapters as
                // downloaded, while nownum 10 with a total of 120 labels only the first chapters
                // as downloaded.
                if (downLoadEntity.getNownum() == bookOrderEntity.getTotal_download_num()) {
                    firstItemMessage = "下载前" + bookOrderEntity.getFree_chapter_count() + "章节";
                    secondItemMessage = "已下载全部章节";
                    secondSubItemMessage = "本月全本下载额度:" + bookOrderEntity.getHave_download_num();
                } else {
                    firstItemMessage = "前" + bookOrderEntity.getFree_chapter_count() + "章节已下载";
                    secondItemMessage = "下载全部章节";
                    secondSubItemMessage = "本月全本下载额度:" + bookOrderEntity.getHave_download_num();
                }
            } else {
                firstItemMessage = "下载前" + bookOrderEntity.getFree_chapter_count() + "章节";
                secondItemMessage = "下载全部章节";
                secondSubItemMessage = "本月全本下载额度:" + bookOrderEntity.getHave_download_num();
            }
        } else {
            firstItemMessage = "下载前" + bookOrderEntity.getFree_chapter_count() + "章节";
            secondItemMessage = "下载全部章节";
            secondSubItemMessage = "本月全本下载额度:" + bookOrderEntity.getHave_download_num();
        }

        this.firstItemText.setText(firstItemMessage);
        this.secondItemText.setText(secondItemMessage);
        if (this.second_sub_item != null)
            this.second_sub_item.setText(secondSubItemMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from the constructor, before show(); field initializers such as downloadDialogHandler
     * have already run by then.
     */
    public void initDownloadDialog(BookOrderEntity bookOrderEntity) {
        LinearLayout rootView;
        LinearLayout vipLt = null;
        // The VIP layout has the quota line and no renewal item; the other layout has vip_lt and
        // puts the expired-membership text in the second item instead.
        if (bookOrderEntity.getIs_vip() == 1) {
            rootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.download_dialog, null);
            second_sub_item = rootView.findViewById(R.id.second_sub_item);
            secondItemText = rootView.findViewById(R.id.second_item_tv);
            firstItemText = rootView.findViewById(R.id.first_item_tv);
            setItemTextIsVip(bookOrderEntity);
        } else {
            rootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.download_dialog_two, null);
            vipLt = rootView.findViewById(R.id.vip_lt);
            firstItemText = rootView.findViewById(R.id.first_item_tv);
            firstItemText.setText("下载前" + bookOrderEntity.getFree_chapter_count() + "章节");
            secondItemText = rootView.findViewById(R.id.second_item_tv);
            secondItemText.setText("VIP会员已到期");
        }
        LinearLayout firstItemLt = rootView.findViewById(R.id.first_lt);
        LinearLayout allItemLt = rootView.findViewById(R.id.all_item_lt);
        LinearLayout cancelLt = rootView.findViewById(R.id.download_cancel_lt);
        // vipLt is only found in the non-VIP layout, so only that layout gets a renewal handler.
        if (null != vipLt) {
            vipLt.setOnClickListener(new DownloadDialogItemClick());
        }
        firstItemLt.setOnClickListener(new DownloadDialogItemClick());
        allItemLt.setOnClickListener(new DownloadDialogItemClick());
        cancelLt.setOnClickListener(new DownloadDialogItemClick());
        setContentView(rootView);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // The dialog is anchored to the bottom with zero offsets and sized to the full screen
        // width in pixels.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;

        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels;

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A measure spec of 0 means UNSPECIFIED with size 0, so the root measures to its natural
        // content height, which then replaces WRAP_CONTENT as the window height.
        rootView.measure(0, 0); //计算填充的高度
        int height = rootView.getMeasuredHeight();
        lp.height = height;
        lp.alpha = 9.0f; // 透明度
        window.setAttributes(lp);
    }

    /**
     * This is an inner class so it can use the dialog's callBack, bookEntity and bookOrderEntity
     * and call dismiss; every item shares one switch on the view id.
     */
    class DownloadDialogItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vip_lt:
                    // The loading indicator stays up until one of sendVipRecharge's result paths
                    // calls dissmissLoadding.
                    callBack.showLoadding();
                    sendVipRecharge();
                    break;
                case R.id.first_lt:
                    DownloadEntity downLoadEntity = DbSeeionHelper.getInstance().getDownLoadEntity(bookEntity.getData().getSiteBookID());
                    // The free chapters are queued unless the record is finished or downloading
                    // with onlyfree 0. For example, a full download in progress gives the
                    // already-downloaded toast, while a finished free-only record with onlyfree 1
                    // is queued again. The dialog closes only when something was queued.
                    if (downLoadEntity == null || !(downLoadEntity.getStatus() == DownloadEntity.FINSHED || downLoadEntity.getStatus() == DownloadEntity.DOWNLOADING) || downLoadEntity.getOnlyfree() != 0) {
                        Toast.makeText(mContext, "已添加到后台下载列表", Toast.LENGTH_SHORT).show();
                        DbSeeionHelper.getInstance().addToDownloadDb(bookEntity, true, 0);
                        dismiss();
                    } else {
                        Toast.makeText(mContext, "已下载", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.all_item_lt:
                    // Non-VIP orders are refused first, then a quota of zero or less. Only after
                    // that comes the same record test as for the first item, queuing with false
                    // instead of true.
                    if (bookOrderEntity.getIs_vip() == 0) {
                        Toast.makeText(mContext, "对不起，不能下载全部章节", Toast.LENGTH_SHORT).show();
                    } else {
                        if (bookOrderEntity.getHave_download_num() <= 0) {
                            Toast.makeText(mContext, "本月全本下载额度已用完", Toast.LENGTH_SHORT).show();
                        } else {
                            DownloadEntity downLoadEntity1 = DbSeeionHelper.getInstance().getDownLoadEntity(bookEntity.getData().getSiteBookID());
                            if (downLoadEntity1 == null || !(downLoadEntity1.getStatus() == DownloadEntity.FINSHED || downLoadEntity1.getStatus() == DownloadEntity.DOWNLOADING) || downLoadEntity1.getOnlyfree() != 0) {
                                Toast.makeText(mContext, "已添加到后台下载列表", Toast.LENGTH_SHORT).show();
                                DbSeeionHelper.getInstance().addToDownloadDb(bookEntity, false, 0);
                                dismiss();
                            } else {
                                Toast.makeText(mContext, "已下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case R.id.download_cancel_lt:
                    DownloadDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }


    // 点击VIP充值
    public void sendVipRecharge() {
        // Sends the recharge request and acts on the string response. An empty response gives a
        // data-failure toast. Unparsable JSON, or a missing status or message, gives a
        // network-failure toast. Status 0 shows the server's message, and any other status shows a
        // success toast. Every onSuccess path and onError hide the loading indicator; onError
        // shows no message.
        DisposableSingleObserver<String> disposableObserver = RetrofitWithStringHelper.getService().vipRecharge()
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribeWith(new DisposableSingleObserver<String>() {

                    @Override
                    public void onSuccess(String response) {
                        if (null == response || response.length() == 0) {
                            // Toasts go through downloadDialogHandler, so they run on the looper
                            // of the thread that created the dialog, whichever thread delivers the
                            // result.
                            downloadDialogHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            callBack.dissmissLoadding();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");
                                if (status == 0) {
                                    downloadDialogHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // url is optional: getString throws when the key is absent,
                                    // and the empty catch leaves url empty so no navigation
                                    // happens.
                                    String url = "";
                                    try {
                                        url = jsonObject.getString("url");
                                    } catch (Exception e) {
                                    }
                                    callBack.dissmissLoadding();
                                    // Only the exact value usercenter opens HomeActivity.
                                    // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity
                                    // already in the task and hands it the tab extra 3, instead of
                                    // stacking a new one.
                                    if (!TextUtils.isEmpty(url) && url.equals("usercenter")) {
                                        Intent intent = new Intent(mContext, HomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("tab", 3);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    // This path hides the loading indicator set by the vip_lt
                                    // click.
                                    downloadDialogHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    callBack.dissmissLoadding();
                                }
                            } catch (JSONException e) {
                                downloadDialogHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                callBack.dissmissLoadding();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            callBack.dissmissLoadding();
                        }
                    }
                });
    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the dialog; it is only used through post, and handleMessage adds nothing to the
     * default.
     */
    private Handler downloadDialogHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Supplied by the caller through the five-argument constructor: showLoadding is called when
     * the renewal item is tapped, and dissmissLoadding when the request completes.
     */
    public interface CallBack {
        public void showLoadding();

        public void dissmissLoadding();
    }
}
