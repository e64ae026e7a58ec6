package com.privatra.dny01;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.AllCommentActivity;
import com.privatra.dny01.ui.activity.BookDeatailActivity;
import com.privatra.dny01.ui.activity.ChapterCommentActivity;
import com.privatra.dny01.ui.activity.CommentDetailActivity;
import com.privatra.dny01.ui.activity.GoCommentActivity;
import com.privatra.dny01.ui.widght.GoodView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.privatra.dny01.BookDetailTest.login;
import static com.privatra.dny01.BookDetailTest.next;
import static com.privatra.dny01.BookDetailTest.openDetail;
import static com.privatra.dny01.BookDetailTest.tap;
import static com.privatra.dny01.BookDetailTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentTest extends AppTest {

    /** Posts a comment as the saved user, through the call GoCommentActivity makes. */
    private static void post(String bid, String chapterid, String content) {
        // Fails at once unless the server answers status 1. blockingGet makes the post complete
        // before the test goes on.
        assertEquals(1, RetrofitWithGsonHelper.getService().addComment(bid, chapterid, content).blockingGet().getStatus());
    }

    private static <T> T start(Class<T> cls, Intent intent) {
        // The raw cast satisfies buildActivity's bound. Callers must pass an Activity class.
        return (T) Robolectric.buildActivity((Class) cls, intent).setup().get();
    }

    private static void waitToast(String text) {
        // Only the latest toast counts, so an earlier toast with this text does not satisfy the
        // wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row of a comment list that shows the text. */
    private static View row(View list, String text) {
        // The list must contain the text. The climb stops at the list's direct child, which is the
        // row.
        waitFor(() -> withText(list, text) != null);
        View v = withText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String content(RecyclerView list, int i) {
        // i indexes the adapter's data, which leaves out the header. Data index 4 is adapter
        // position 5.
        return ((AllComment.ListBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(i)).getContent();
    }

    private static int size(RecyclerView list) {
        // This counts loaded comments only; header and footer are not included.
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void writeCommentFromDetailRefusesEmptyAndShowsIt() {
        login("13900000401");
        BookDeatailActivity detail = openDetail("102");
        detail.findViewById(R.id.go_comment).performClick();
        GoCommentActivity go = start(GoCommentActivity.class, next(detail));
        // An empty comment is refused with a toast and nothing is posted.
        go.findViewById(R.id.addcomment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) go.findViewById(R.id.content)).setText("雾港的信写得真好");
        // The counter shows typed characters over the 1000 limit; this text has 8 characters.
        assertEquals("8/1000", ((TextView) go.findViewById(R.id.num_text)).getText().toString());
        go.findViewById(R.id.addcomment).performClick();
        waitToast("发表成功");
        // A successful post opens all comments for the same book and closes the writer.
        Intent all = next(go);
        assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("102", all.getStringExtra("bid"));
        assertTrue(go.isFinishing());
        // The book detail's preview list picks up the new comment.
        waitFor(() -> withText(detail.findViewById(R.id.recyclerview), "雾港的信写得真好") != null);
    }

    @Test
    public void allCommentsPageAndSortByLikes() {
        login("13900000402");
        // Eleven comments are one more than the first page of 10, so one comment has to come from
        // a second page.
        for (int i = 1; i <= 11; i++) {
            post("103", "", "第" + i + "条");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("bookname", "青锋过境").putExtra("bid", "103");
        AllCommentActivity all = start(AllCommentActivity.class, intent);
        assertEquals("青锋过境", ((TextView) all.findViewById(R.id.top_title)).getText().toString());
        RecyclerView list = all.findViewById(R.id.recycler_allcomment);
        waitFor(() -> size(list) == 10);
        // Reaching the last row is what makes the list ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the next page is asked for after 300 ms
            return size(list) == 11;
        });

        // This is the fifth comment in data order, taken after both pages have loaded.
        String pick = content(list, 4);
        list.scrollToPosition(5); // the header comes first
        View liked = row(list, pick);
        // Clicking parse likes the comment, which raises its zan_num to 1.
        liked.findViewById(R.id.parse).performClick();
        waitFor(() -> "1".equals(((TextView) liked.findViewById(R.id.zan_num)).getText().toString()));
        list.scrollToPosition(0);
        waitFor(() -> list.findViewById(R.id.cartoon) != null);
        // After cartoon is clicked, the only liked comment must come first.
        list.findViewById(R.id.cartoon).performClick();
        waitFor(() -> size(list) > 0 && pick.equals(content(list, 0)));
    }

    @Test
    public void chapterCommentsShowOnlyThatChapter() {
        login("13900000403");
        // An empty chapter id makes this a whole-book comment, which the chapter list must leave
        // out.
        post("104", "", "整本书都好看");
        post("104", "10402", "这一章最精彩");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterCommentActivity.class)
                .putExtra("bid", "104").putExtra("chapterid", "10402").putExtra("chapter_name", "第二章");
        ChapterCommentActivity chapter = start(ChapterCommentActivity.class, intent);
        View list = chapter.findViewById(R.id.recycler_allcomment);
        waitFor(() -> withText(list, "这一章最精彩") != null);
        assertNull(withText(list, "整本书都好看"));
        assertEquals("第二章", ((TextView) chapter.findViewById(R.id.top_title)).getText().toString());

        chapter.findViewById(R.id.go_comment).performClick();
        Intent write = next(chapter);
        // The chapter id is passed on, so the new comment belongs to this chapter.
        assertEquals("10402", write.getStringExtra("chapterid"));
        GoCommentActivity go = start(GoCommentActivity.class, write);
        assertEquals("第二章", ((TextView) go.findViewById(R.id.top_title)).getText().toString());
        ((EditText) go.findViewById(R.id.content)).setText("追到这里了");
        go.findViewById(R.id.addcomment).performClick();
        waitToast("发表成功");
        // The chapter list refreshes after the post without being reopened.
        waitFor(() -> withText(list, "追到这里了") != null);
    }

    @Test
    public void chapterCommentsKeepEarlierPagesWhenPaging() throws InterruptedException {
        login("13900000409");
        for (int i = 1; i <= 11; i++) {
            post("105", "10501", "第" + i + "条");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterCommentActivity.class)
                .putExtra("bid", "105").putExtra("chapterid", "10501").putExtra("chapter_name", "第一章");
        RecyclerView list = start(ChapterCommentActivity.class, intent).findViewById(R.id.recycler_allcomment);
        waitFor(() -> size(list) == 10);
        letAnswersLand(); // the screen asks for the first page twice
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A count of 11 means page two was added to the first ten, not put in their place.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the next page is asked for after 300 ms
            return size(list) == 11;
        });
    }

    @Test
    public void commentDetailShowsAndTakesReplies() throws Exception {
        UserEntity author = login("13900000404");
        post("106", "", "求更新");
        // A second user replies, so the detail must show the author's nickname and not the current
        // user's.
        login("13900000405");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class).putExtra("bid", "106");
        AllCommentActivity all = start(AllCommentActivity.class, intent);
        row(all.findViewById(R.id.recycler_allcomment), "求更新").performClick();
        CommentDetailActivity detail = start(CommentDetailActivity.class, next(all));
        TextView content = detail.findViewById(R.id.content);
        waitFor(() -> "求更新".equals(content.getText().toString()));
        assertEquals(author.nickname, ((TextView) detail.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_inputdlg_view).getVisibility());

        detail.findViewById(R.id.reply_add).performClick();
        // An empty reply is refused with a toast.
        assertEquals("请输入回复", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // taps less than a second apart count as one
        ((EditText) detail.findViewById(R.id.reply_edit)).setText("明天就更");
        detail.findViewById(R.id.reply_add).performClick();
        waitToast("回复成功");
        RecyclerView replies = detail.findViewById(R.id.recyclerview);
        waitFor(() -> withText(replies, "明天就更") != null);
        assertTrue(withText(replies, Tools.convertToCurrentLanguage("共1条评论")) != null);
        // A successful reply clears the input.
        assertEquals("", ((EditText) detail.findViewById(R.id.reply_edit)).getText().toString());

        Thread.sleep(1000);
        replies.getItemAnimator().setRemoveDuration(60000); // the list comes back while the old header fades out
        ((EditText) detail.findViewById(R.id.reply_edit)).setText("后天也更");
        detail.findViewById(R.id.reply_add).performClick();
        // The second reply must reach the data before the test scrolls to look for it.
        waitFor(() -> size(replies) == 2);
        replies.scrollToPosition(2);
        waitFor(() -> withText(replies, "后天也更") != null);
        replies.scrollToPosition(0);
        // The header's count follows the replies, going from 1 to 2.
        waitFor(() -> withText(replies, "明天就更") != null && withText(replies, Tools.convertToCurrentLanguage("共2条评论")) != null);
    }

    @Test
    public void noticeOpensInCommentDetail() {
        BookDeatailActivity book = openDetail("108");
        View notices = book.findViewById(R.id.notice_recycler);
        waitFor(() -> notices.getVisibility() == View.VISIBLE && withText(notices, "【公告】开春番外已在写，敬请期待") != null);
        tap(notices, "【公告】开春番外已在写，敬请期待");
        Intent intent = next(book);
        assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The notice travels whole in the intent under "data_no".
        BookComment.GonggaoListBean notice = (BookComment.GonggaoListBean) intent.getSerializableExtra("data_no");
        assertEquals("顾青禾", notice.getNickname());
        CommentDetailActivity detail = start(CommentDetailActivity.class, intent);
        TextView content = detail.findViewById(R.id.content);
        waitFor(() -> notice.getContent().equals(content.getText().toString()));
        assertEquals("顾青禾", ((TextView) detail.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void likeCommentOncePerUser() {
        UserEntity author = login("13900000406");
        post("107", "", "好书推荐");
        // Another user likes the comment; the author's own like is not tested.
        login("13900000407");
        BookDeatailActivity book = openDetail("107");
        View preview = book.findViewById(R.id.recyclerview);
        View liked = row(preview, author.nickname);
        liked.findViewById(R.id.parse).performClick();
        waitFor(() -> "1".equals(((TextView) liked.findViewById(R.id.zan_num)).getText().toString()));
        PopupWindow good = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(good instanceof GoodView && withText(good.getContentView(), "+1") != null);

        liked.performClick();
        CommentDetailActivity detail = start(CommentDetailActivity.class, next(book));
        TextView zan = detail.findViewById(R.id.zan_num);
        waitFor(() -> "1".equals(zan.getText().toString()));
        // The same user's second like is refused, and the count stays at 1.
        detail.findViewById(R.id.parse).performClick();
        waitToast("已经赞过了");
        assertEquals("1", zan.getText().toString());

        // Switching user without reopening the screen is enough, so the click uses whichever user
        // is saved at that moment.
        login("13900000408");
        detail.findViewById(R.id.parse).performClick();
        waitFor(() -> "2".equals(zan.getText().toString()));
    }
}
