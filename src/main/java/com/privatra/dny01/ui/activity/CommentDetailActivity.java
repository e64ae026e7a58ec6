/*
 * Shows one comment thread: the top post's header (author, badges, likes, time, body, and gift,
 * red-ticket or activity variants) above a paged list of replies, and lets the user like the post
 * and send replies. configViews binds the widgets, reads the intent extras and builds the adapter,
 * and then initData calls queryData. On success, queryData stores the top post in zhutieinfoBean,
 * merges the page through queryDataSuccess and renders the header through showZhutieInfo. Paging
 * state lives in pagenum, which load-more raises before each further query and a failed later page
 * lowers again. A successful reply resets paging, strips the header and footer, and reloads from
 * page one.
 */
package com.privatra.dny01.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.entity.ReplyComment;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.ReplyCommentAdapter;
import com.privatra.dny01.ui.view.xbanner.OnDoubleClickListener;
import com.privatra.dny01.ui.widght.GoodView;
import com.privatra.dny01.utils.ImageGetterUtils;
import com.privatra.dny01.utils.KeyboardUtils;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.SoftKeyBoardListener;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TimeUtils;
import com.privatra.dny01.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 */
public class CommentDetailActivity extends BaseActivity {
    /**
     * Wraps listBeans by reference, so changes to the list reach the screen only after
     * notifyDataSetChanged.
     */
    private ReplyCommentAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Backing list shared with the adapter: cleared for page 1, appended to for later pages, and
     * reversed in place by the sort toggle.
     */
    private List<ReplyComment.ListBean> listBeans;
    /**
     * Sort toggle state: 0 shows ic_reorder_down and 1 shows ic_reorder_up; each tap on the
     * header's sort control flips it.
     */
    private int xu = 0;
    private String bid;//书的id
    private String comment_id;
    private String activity_id;
    /**
     * 1-based page index, overwritten with the response's pagenum after each success.
     */
    private int pagenum = 1;
    private int pagesize = 15;
    private EditText reply_edit;
    private Button reply_add;
    /**
     * Target of a reply to a reply, taken from a tapped row and cleared when the soft keyboard
     * hides; empty means the reply goes to the top post only.
     */
    private String reply_uid;
    private String reply_name;
    //头像
    CircleImageView imageView;
    TextView nickname;
    TextView usercard;
    TextView when;
    ImageView img_praise;
    RelativeLayout zan_button;
    TextView zan_num;
    TextView comment_num;
    RelativeLayout parse;
    RelativeLayout activity_content;
    TextView activity_type;
    TextView activity_title;
    TextView activity_time;
    RelativeLayout comment;
    RelativeLayout liwu;
    CircleImageView liwu_image;
    TextView liwu_title;
    TextView content_liwu;
    TextView content;
    TextView notice;
    private LinearLayout rl_inputdlg_view;
    private View headView;
    private TextView chapter_name;
    private TextView jinghua;
    /**
     * Top post from the latest getreply response; null until the first query succeeds, and the
     * last fallback for the reply's atner fields.
     */
    private ReplyComment.ZhutieinfoBean zhutieinfoBean;

    /**
     * Optional top-post objects from the intent extras; applyComment takes the author from the
     * first non-null of listBean, datalist, noticedata, then zhutieinfoBean.
     */
    private AllComment.ListBean listBean = null;
    private BookComment.CommentListBean datalist = null;
    private BookComment.GonggaoListBean noticedata = null;

    @Override
    protected int getLayoutId() {
        return R.layout.comment_detail_activity;
    }



    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        queryData();
    }

    @Override
    protected void configViews() {
        ImmersionBar.setTitleBar(this, getView(R.id.top_nav));
        reply_add= findViewById(R.id.reply_add);
        reply_edit = findViewById(R.id.reply_edit);
        chapter_name = findViewById(R.id.chapter_name);
        jinghua = findViewById(R.id.jinghua);
        rl_inputdlg_view =  findViewById(R.id.rl_inputdlg_view);
        this.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reply_add.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty or whitespace-only input only shows a toast; anything else is submitted.
                if (TextUtils.isEmpty(reply_edit.getText().toString().trim())){
                    ToastUtils.showShortToast(MyApplication.getMyApplication(),"请输入回复");
                }else {
                    applyComment();
                }
            }
        });
        // While the keyboard is up the hint names the reply target. Hiding the keyboard drops the
        // target, so the next send goes to the top post unless a row is tapped again.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (!TextUtils.isEmpty(reply_uid)){
                    reply_edit.setHint(getString(R.string.huifu)+reply_name);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                reply_uid=null;
                reply_name=null;
                reply_edit.setHint(getString(R.string.comment_hint));
            }
        });
        // getIntentData needs rl_inputdlg_view, found above. initView must run before the adapter
        // setup below because it finds recyclerview.
        getIntentData();
        initView();
        listBeans=new ArrayList<>();
        adapter = new ReplyCommentAdapter(R.layout.comment_item, listBeans,this);
        // Load-end and load-fail share one view id, so both states show the same loadding_done
        // view.
        adapter.setLoadMoreView(new LoadMoreView() {

            @Override
            public int getLayoutId() {
                return R.layout.loading;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadding_done;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loadding_done;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loadding;
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped row's author as the reply target and opens the keyboard, whose
                // show callback then puts the name in the hint.
                reply_uid=listBeans.get(position).getUid();
                reply_name=listBeans.get(position).getNickname();
                KeyboardUtils.showSoftInput(CommentDetailActivity.this);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Builds the comment-count header only once; while a header exists it returns early, so the
     * count keeps its first value until applyComment removes the headers. For example, totalnum
     * "12" becomes "共12条评论", passed through Tools.convertToCurrentLanguage.
     */
    private void initHeadView(String num) {
        if (adapter != null && adapter.getHeaderLayoutCount() > 0) {
            return;
        }
        headView=View.inflate(this,R.layout.reply_comment_header,null);
        TextView num_pinglun = headView.findViewById(R.id.num_pinglun);
        LinearLayout paixu = headView.findViewById(R.id.paixu);
        ImageView image_paixu = headView.findViewById(R.id.image_paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("排序","点击");
                if (adapter != null) {
                    Log.e("排序","1"+xu);
                    if (xu==0){
                        xu=1;
                    }else {
                        xu=0;
                    }
                    // Reverses only the replies already loaded; pages loaded later are appended at
                    // the end whatever xu is.
                    Collections.reverse(listBeans);
                    adapter.notifyDataSetChanged();
                    if (xu==0){
                        image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_down));
                    }
                    if (xu==1){
                        image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_up));
                    }
                    Log.e("排序","2"+xu);
                }
            }
        });
        num_pinglun.setText(Tools.convertToCurrentLanguage("共"+num+"条评论"));
        adapter.addHeaderView(headView);
    }

    private void initView() {
        recyclerview=findViewById(R.id.recyclerview);
        comment=findViewById(R.id.comment);
        parse=findViewById(R.id.parse);
        img_praise=findViewById(R.id.img_praise);
        imageView=findViewById(R.id.person_upload_icon);
        nickname=findViewById(R.id.nickname);
        content=findViewById(R.id.content);
        zan_num=findViewById(R.id.zan_num);
        comment_num=findViewById(R.id.comment_num);
        usercard=findViewById(R.id.usercard);
        when=findViewById(R.id.when);
        liwu=findViewById(R.id.liwu);
        liwu_image=findViewById(R.id.liwu_image);
        liwu_title=findViewById(R.id.liwu_title);
        content_liwu=findViewById(R.id.content_liwu);
        notice=findViewById(R.id.notice);
        zan_button=findViewById(R.id.zan_button);
        activity_content=findViewById(R.id.activity_content);
        activity_type=findViewById(R.id.activity_type);
        activity_title=findViewById(R.id.activity_title);
        activity_time=findViewById(R.id.activity_time);
        // Clears the input and opens the keyboard for the top post; the reply target is left as it
        // is.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply_edit.setText("");
                KeyboardUtils.showSoftInput(CommentDetailActivity.this,reply_edit);
            }
        });
    }



    /**
     * Fills the header from zhutieinfoBean. comment_type picks the layout: "3" gift, "4" red
     * ticket, "2" activity, and anything else HTML content.
     */
    private void showZhutieInfo(){
        // The author label takes priority over the level badge; a level of 0 hides the badge.
        if(zhutieinfoBean.isIsauthor()) {
            usercard.setVisibility(View.VISIBLE);
            usercard.setText("作者");
        }else if(zhutieinfoBean.getLevel()!=0) {
            usercard.setVisibility(View.VISIBLE);
            usercard.setText("LV" + zhutieinfoBean.getLevel());
        }else{
            usercard.setVisibility(View.GONE);
        }
        // Only a highlight flag of exactly "1" shows the jinghua badge; an empty flag or any other
        // value hides it.
        if(!TextUtils.isEmpty(zhutieinfoBean.getHighlight_flag())&&zhutieinfoBean.getHighlight_flag().equals("1")){
            jinghua.setVisibility(View.VISIBLE);
        }else{
            jinghua.setVisibility(View.GONE);
        }

        // The chapter name is shown only for comment_type "1" with a non-empty chapter name.
        if(zhutieinfoBean!=null&&zhutieinfoBean.getComment_type().equals("1")&&!TextUtils.isEmpty(zhutieinfoBean.getChaptername())){
            chapter_name.setVisibility(View.VISIBLE);
            chapter_name.setText(zhutieinfoBean.getChaptername());
        }else{
            chapter_name.setVisibility(View.GONE);
        }

        nickname.setText(zhutieinfoBean.getNickname());

        GlideUtils.getInstance().loadImage(zhutieinfoBean.getAvatar(),imageView);

        zan_num.setText(zhutieinfoBean.getZan_amount());

        comment_num.setText(zhutieinfoBean.getReply_amount());

        long time1;

        // 不足13位的时间戳按秒处理
        if (zhutieinfoBean.getCreation_date().length() < 13)
        {
            // For example, the 10-digit value 1600000000 becomes 1600000000000, while a 13-digit
            // value is used as it is.
            time1 = StringUtils.stringConvertLong(zhutieinfoBean.getCreation_date()) * 1000;
        } else {
            time1 = StringUtils.stringConvertLong(zhutieinfoBean.getCreation_date());
        }

        Date date = new Date(time1);

        when.setText(TimeUtils.getTimeFormatText(date));

        // Resets the default layout before the type branch below, because this method runs again
        // after every successful page and the "2" branch changes these views.
        notice.setVisibility(View.GONE);
        zan_button.setVisibility(View.VISIBLE);
        activity_content.setVisibility(View.GONE);

        parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyApplication myApplication = MyApplication.getMyApplication();

                // Liking needs a login: with no user entity or an empty usercode, the login page
                // opens instead of a request being sent.
                if(myApplication.getUserEntity(MyApplication.getMyApplication())==null
                        ||myApplication.getUserEntity(MyApplication.getMyApplication()).usercode.length()==0) {
                    Tools.openBroActivity(CommentDetailActivity.this, Constant.PHONE_LOGIN);
                }else {
                    RetrofitWithStringHelper
                            .getService()
                            .sendZan(zhutieinfoBean.getBid(),
                                    zhutieinfoBean.getComment_id())
                            .doOnSuccess(s -> {})
                            .compose(RxUtil::toSimpleSingle)
                            .subscribe(s -> {
                                try {

                                    JSONObject jsonObject = new JSONObject(s);

                                 // Status 1 plays a +1 animation and marks the heart as checked;
                                 // any other status shows the server's message as a toast.
                                 if (jsonObject.getInt("status")==1) {
                                 GoodView goodView   = new GoodView(CommentDetailActivity.this);

                                  img_praise.setImageResource(R.drawable.good_checked);

                                  goodView.setText("+1");

                                  goodView.show(img_praise);

                                   try {

                                       // Shows the stored zan_amount plus one, so "7" becomes "8".
                                       // A non-numeric amount leaves the text as it is, and
                                       // zhutieinfoBean itself is not changed here.
                                       zan_num.setText(""+( Integer.parseInt(zhutieinfoBean.getZan_amount())+1));

                                   } catch (Exception e) {

                                   }

                                    zan_num.setTextColor(Color.parseColor("#C62828"));
                                 }else {

                                     ToastUtils.showShortToast(MyApplication.getMyApplication(),
                                             jsonObject.getString("message"));

                                 }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }, e -> e.printStackTrace());
                }
            }
        });

        // Plain text set first; the default branch below replaces it with parsed HTML.
        content.setText(zhutieinfoBean.getContent());

        if(zhutieinfoBean.getComment_type().equals("3")){
            content.setVisibility(View.GONE);
            liwu.setVisibility(View.VISIBLE);
            content_liwu.setText(zhutieinfoBean.getProcontent());
            // The gift title joins the prize name and count after "打赏", with no separator between
            // them.
            liwu_title.setText("打赏"+zhutieinfoBean.getProname()+zhutieinfoBean.getPro_num());
            GlideUtils.getInstance().loadImage(zhutieinfoBean.getPropic(),liwu_image);

        }else if(zhutieinfoBean.getComment_type().equals("4")){
            content.setVisibility(View.GONE);
            liwu.setVisibility(View.VISIBLE);
            content_liwu.setText(zhutieinfoBean.getProcontent());
            liwu_title.setText("红票+"+zhutieinfoBean.getPro_num());
            GlideUtils.getInstance().loadImage(zhutieinfoBean.getPropic(),liwu_image);

        }else if(zhutieinfoBean.getComment_type().equals("2")){
            // Activity posts hide the time and the like button, and show the notice tag plus the
            // activity title, theme and end time.
            when.setVisibility(View.GONE);
            notice.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            zan_button.setVisibility(View.GONE);
            activity_content.setVisibility(View.VISIBLE);
            activity_title.setText(zhutieinfoBean.getActive_title());
            activity_type.setText(zhutieinfoBean.getTheme());
            activity_time.setText(zhutieinfoBean.getEnd_time());

        }else{
            content.setVisibility(View.VISIBLE);
            liwu.setVisibility(View.GONE);
            // Renders the body as HTML, with images fetched by MyImageGetter into the content
            // view.
            content.setText(Html.fromHtml(zhutieinfoBean.getContent(),
                    new ImageGetterUtils.MyImageGetter(this,content), null));
        }
    }

    /**
     * With no bid nothing is requested. Otherwise the page number and page size go as strings, so
     * page 2 of size 15 sends "2" and "15".
     */
    private void queryData(){
        if (TextUtils.isEmpty(
                bid)) {
            return;
       }
        RetrofitWithGsonHelper
                .getService()
                .getreply(bid,"1",comment_id,activity_id,pagenum+"",pagesize+"","3")
                .doOnSuccess(replyComment -> {})
                .compose(RxUtil::toSimpleSingle)
                .subscribe(replyComment ->{
                    // zhutieinfoBean has to be set before showZhutieInfo runs, since it reads it
                    // without a guard.
                    zhutieinfoBean = replyComment.getZhutieinfo();
                    // The list and count are merged before the header is drawn.
                    queryDataSuccess(replyComment);
                    showZhutieInfo();
                } , e -> {
                    // A failed later page rolls pagenum back and marks load-more as failed. A
                    // failure on page 1 shows the empty state instead.
                    showContextView();
                    if (pagenum > 1) {
                        pagenum = pagenum - 1;
                        adapter.loadMoreFail();
                    } else {
                        queryDataEmpty();
                    }
                    e.printStackTrace();

                });
    }

    /**
     * Empty state: load-more is turned off, the header reads zero comments, and an empty-message
     * footer is added.
     */
    private void queryDataEmpty() {
        adapter.setEnableLoadMore(false);
        initHeadView("0");
        adapter.addFooterView(View.inflate(this,R.layout.comment_empty,null));
    }

    private void queryDataSuccess(ReplyComment response) {
        showContextView();
        adapter.loadMoreComplete();
        // Page 1 replaces the list and later pages add to it.
        if (pagenum==1){
            listBeans.clear();
        }
        initHeadView(response.getTotalnum());
        if (response.getList()!=null){
            listBeans.addAll(response.getList());
        }
        // Shows ll_empty_replay based on this page's list only, so an empty later page also shows
        // it.
        if(response.getList()==null||response.getList().size()==0) {
            getView(R.id.ll_empty_replay).setVisibility(View.VISIBLE);
        }else{
            getView(R.id.ll_empty_replay).setVisibility(View.GONE);
        }
        showContextView();

        adapter.notifyDataSetChanged();
        // The server's page number becomes current, and the next load-more compares it with the
        // totalpage from this same response.
        pagenum = response.getPagenum();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 300 ms delay: with totalpage 3, a pagenum of 3 ends loading, while a
                // pagenum of 2 becomes 3 and fetches again.
                recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pagenum>=response.getTotalpage()){
                            adapter.loadMoreEnd();
                        }else {
                            pagenum= pagenum+1;
                            queryData();
                        }
                    }
                }, 300);
            }
        }
        );
    }

    public void getIntentData() {

        // bid is required: without it neither queryData nor applyComment sends anything.
        bid = getIntent().getStringExtra("bid");

        comment_id = getIntent().getStringExtra("comment_id");

        // The reply input bar is made visible only for a real comment id, meaning non-empty and
        // not "0"; otherwise it keeps its layout visibility.
        if (!TextUtils.isEmpty(comment_id)&&!comment_id.equals("0")){
            rl_inputdlg_view.setVisibility(View. VISIBLE);
        }

        activity_id = getIntent().getStringExtra("activity_id");

        Bundle bundle = getIntent().getExtras();

        // Each extra is cast in its own try block, so a missing bundle, a missing extra or a
        // mismatched type leaves only that field null.
        try {

            listBean = (AllComment.ListBean) bundle.getSerializable("data");
        } catch (Exception e) {

        }

        try {
            datalist = (BookComment.CommentListBean)getIntent().getSerializableExtra("data_ad");
        } catch (Exception e) {

        }

        try {
            noticedata = (BookComment.GonggaoListBean)getIntent().getSerializableExtra("data_no");
        } catch (Exception e) {

        }

    }

    /**
     * 提交回复
     */
    private void applyComment(){
        // Returns without any feedback when bid or comment_id is missing.
        if (TextUtils.isEmpty(
                bid))
        {
            return;
        }
        if (TextUtils.isEmpty(
                comment_id))
        {
            return;
        }

        String atner_id = "";

        String atner_name = "";

        List<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("bid", bid));
        params.add(new BasicNameValuePair("ajax", "1"));
        params.add(new BasicNameValuePair("comment_id", comment_id));
        params.add(new BasicNameValuePair("content", "" + reply_edit.getText().toString().trim()));


        // The first non-null source wins. For listBean and datalist the uid is appended to an
        // empty string, so a null uid becomes the text "null".
        if (listBean != null) {
            atner_id += listBean.getUid();

        } else if (datalist != null) {
            atner_id += datalist.getUid();
        } else if (noticedata != null) {
            atner_id = noticedata.getUid();
        } else if (zhutieinfoBean != null) {
            atner_id = zhutieinfoBean.getUid();
        }

        if (listBean != null) {
            atner_name += listBean.getNickname();

        } else if (datalist != null) {
            atner_name += datalist.getNickname();
        } else if (noticedata != null) {
            atner_name = noticedata.getNickname();
        } else if (zhutieinfoBean != null) {
            atner_name = zhutieinfoBean.getNickname();
        }

        if (!TextUtils.isEmpty(reply_uid)){
            params.add(new BasicNameValuePair("reply_uid", reply_uid));
        }

        if (!TextUtils.isEmpty(reply_name)){
            params.add(new BasicNameValuePair("reply_uid", reply_name));
        }

        // Sends the trimmed text, the top post's author as atner, and the reply target, which is
        // null when replying to the top post.
        RetrofitWithGsonHelper
                .getService()
                .addreply(bid,"1",comment_id, "" + reply_edit.getText().toString().trim(),
                        atner_id,atner_name,reply_uid,reply_name)
                .doOnSuccess(addReplayResult -> {})
                .compose(RxUtil::toSimpleSingle)
                .subscribe(replyComment ->{
                    // On status 1 the thread reloads from page 1. Header and footer are removed so
                    // initHeadView rebuilds the count and the empty footer disappears; each
                    // removal is wrapped in its own try block.
                    if (replyComment.getStatus()==1){
                        pagenum=1;

                        if (adapter != null) {
                            try {
                                adapter.removeAllFooterView();

                            } catch (Exception e) {

                            }

                            try {
                                adapter.removeAllHeaderView();

                            } catch (Exception e) {

                            }

                        }

                        // The keyboard is hidden and the input cleared before the reload.
                        KeyboardUtils.hideSoftInput(this);

                        reply_edit.setText("");

                        queryData();

                        ToastUtils.showShortToast(MyApplication.getMyApplication(), replyComment.getMessage());

                    }else {
                        // On a non-1 status the content view is restored and the server's message
                        // is shown as a toast.
                        showContextView();
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), replyComment.getMessage());
                    }

                }  , e -> {
                    // On a request error the content view is restored; no toast is shown.
                    showContextView();
                    e.printStackTrace();
                });
    }
}
