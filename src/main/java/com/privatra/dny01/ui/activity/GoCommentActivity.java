/*
 * Posts a user comment on a book and, optionally, on one chapter. The book id, title, chapter id,
 * chapter name and an isbook flag come from intent extras. A TextWatcher limits the input to 1000
 * characters and keeps a counter up to date. On submit, addComment sends the trimmed text through
 * RetrofitWithGsonHelper and shows a loading view while the request runs. On success it broadcasts
 * CommentSuccess on both RxBus and EventBus, may open AllCommentActivity, and then closes.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.Comment;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * 说点什么的activity
 */
public class GoCommentActivity extends BaseActivity {

    private String bid;
    private String bookname;
    private String chapterid;
    private String chaptername;
    /**
     * When true, a successful comment also opens the full comment list for the book.
     */
    private boolean isbook;

    private EditText editText;
    private TextView top_title;
    private TextView num_text;
    private Button addcomment;

    @Override
    protected int getLayoutId() {
        return R.layout.go_comment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.top_nav));
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editText = (EditText) findViewById(R.id.content);
        top_title = (TextView) findViewById(R.id.top_title);

        bid = getIntent().getStringExtra("bid");
        bookname = getIntent().getStringExtra("bookname");
        isbook = getIntent().getBooleanExtra("isbook", false);

        num_text = (TextView) findViewById(R.id.num_text);
        chapterid = getIntent().getStringExtra("chapterid");
        chaptername = getIntent().getStringExtra("chapter_name");
        // The title keeps its layout text unless a chapter name was passed.
        if (!TextUtils.isEmpty(chaptername)) {
            top_title.setText(chaptername);
        }
        addcomment = (Button) findViewById(R.id.addcomment);

        findViewById(R.id.addcomment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty. showLoadView(0) is shown before the
                // request, and the result handlers turn it off again with showContextView.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "请输入评论内容");
                } else {
                    showLoadView(0);
                    addComment();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = editText.getText();
                int len = editable.length();

                if (len > 1000) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串 
                    String newStr = str.substring(0, 1000);
                    // setText fires this watcher again. The new length is 1000, so that pass only
                    // takes the else branch and updates the counter.
                    editText.setText(newStr);
                    editable = editText.getText();

                    //新字符串的长度 
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度 
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        Toast.makeText(GoCommentActivity.this, "最多只能输入" + selEndIndex + "个字哦", Toast.LENGTH_SHORT).show();
                    }
                    //设置新光标所在的位置 
                    Selection.setSelection(editable, selEndIndex);
                    num_text.setText("1000/1000");
                } else {
                    num_text.setText(len + "/1000");
                }
            }
        });

        // The button dims to 0.6 on press and move and returns to full opacity on release.
        // Returning false leaves the event unconsumed, so the click listener still fires.
        addcomment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setAlpha(0.6f);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 添加评论
     */
    private void addComment() {
        // Without a book id no request is made.
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bid", bid));
        // The chapter id is sent only when present, which makes this a chapter comment rather than
        // a book comment.
        if (!TextUtils.isEmpty(chapterid)) {
            params.add(new BasicNameValuePair("chapterid", chapterid));
        }
        params.add(new BasicNameValuePair("ajax", "1"));
        params.add(new BasicNameValuePair("content", editText.getText().toString().trim()));
        // chapterid may be null here for a book-level comment. RxUtil::toSimpleSingle is applied
        // before subscribing, and the result is handled in the subscribe callbacks.
        RetrofitWithGsonHelper.getService().addComment(bid, chapterid, editText.getText().toString().trim())
                .doOnSuccess(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment reward) throws Exception {
                    }
                }).compose(RxUtil::toSimpleSingle)
                .subscribe(comment -> {
                    // A status of 1 means success. Any other status shows the server's message and
                    // keeps the screen open so the text can be edited.
                    if (comment.getStatus() == 1) {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), comment.getMessage());
                        // The event goes out on both buses so that listeners on either one see it.
                        RxBus.getInstance().post(new Event.CommentSuccess());
                        EventBus.getDefault().post(new Event.CommentSuccess());
                        showContextView();
                        if (isbook) {
                            Intent intent = new Intent(GoCommentActivity.this, AllCommentActivity.class);
                            // A missing title is sent as an empty string rather than null.
                            if (TextUtils.isEmpty(bookname)) {
                                bookname = "";
                            }
                            intent.putExtra("bookname", bookname);
                            intent.putExtra("bid", bid);
                            intent.putExtra("goall", true);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), comment.getMessage());
                        showContextView();
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "评论失败，请稍后重试");
                    showContextView();
                });

    }
}
