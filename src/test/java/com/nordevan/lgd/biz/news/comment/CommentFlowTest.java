/*
 * Drives both comment presenters against the comment service through two recording views. The
 * input presenter (box) posts comments and reports counts to InputView. The list presenter loads
 * pages and likes into ListView. Each step calls a presenter, then waits on Host.settle(1500) for
 * the answer before asserting on the fields the callbacks filled. The first test's steps must run
 * in order: the like and the reply both use the id of the comment the list showed after posting.
 */
package com.nordevan.lgd.biz.news.comment;

import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Comments on a news item through the part's presenters and the comment service: a posted comment is
 * counted and listed under the item, a reply lands under the comment it answers, a like is confirmed
 * for the comment liked, and an empty comment is refused with the service's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFlowTest {

    /**
     * Used as both item id and object id of every comment sent, and as the id whose count and list
     * are loaded, so every step addresses the same item.
     */
    private static final long OBJECT = 5001;

    /** The comment box's side: what the input presenter reports. */
    static class InputView implements CommentContracts.CommentView {
        /**
         * Starts at -1 so a count that never arrived is told apart from a real count of zero.
         */
        long count = -1;
        /**
         * Counts only accepted posts, while finished counts every submit's end, so a refused
         * comment leaves sent at 0 and finished at 1.
         */
        int sent;
        int finished;
        final List<String> toasts = new ArrayList<>();

        @Override public void setCommentCnt(long total) { count = total; }
        @Override public void onCommentSent() { sent++; }
        @Override public void onSubmitFinished() { finished++; }
        @Override public void showToast(String msg) { toasts.add(msg); }
        @Override public void onPageTitleSet(String title) { }
    }

    /** The comment list's side: what the list presenter shows. */
    static class ListView implements CommentContract.CommentView {
        /**
         * Null until the first page arrives; each callback replaces the whole list, so after a
         * reload it holds only the fresh page.
         */
        List<CommentItem> items;
        final List<Long> liked = new ArrayList<>();

        /**
         * Ids are kept in call order, so the test can check both how many likes were confirmed and
         * which comment each was for.
         */
        @Override public void showLiked(long id) { liked.add(id); }
        @Override public void showComments(List<CommentItem> list) { items = list; }
        @Override public void setNewDatas(List<CommentItem> list) { items = list; }
        @Override public void showLoadMoreFail() { }
        @Override public void showNoMoreData() { }
        @Override public void enableLoadMore(boolean enable) { }
        @Override public void finishLoadMore() { }
        @Override public void showEmpty() { }
        @Override public void onNetworkStateChanged(boolean networkAvailable) { }
        @Override public void hideLoading() { }
        @Override public void showToast(String msg) { }
        @Override public void onPageTitleSet(String title) { }
    }

    /**
     * A null replyTo makes a top-level comment; a comment's id makes the new one a reply under it.
     */
    private static SendComment comment(String text, Long replyTo) {
        SendComment c = new SendComment();
        c.setText(text);
        c.setItem_id(OBJECT);
        c.setObject_id(OBJECT);
        c.setType("news");
        c.setReply_id(replyTo);
        return c;
    }

    /**
     * Returns the first item whose text matches exactly, or null when none does.
     */
    private static CommentItem find(List<CommentItem> items, String text) {
        for (CommentItem item : items) {
            if (text.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void aPostedCommentIsCountedListedLikedAndAnswered() throws Exception {
        com.nordevan.lgd.login.Accounts.app();
        // The signed-in id is kept to check that the listed comment carries this user's uid.
        int me = com.nordevan.lgd.login.Accounts.signIn(com.nordevan.lgd.login.Accounts.MOBILE, com.nordevan.lgd.login.Accounts.PASSWORD).getId();
        InputView input = new InputView();
        com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl box =
                new com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl(input);
        box.loadCommentCount(OBJECT, "news");
        Host.settle(1500);
        // The count is read before posting and later expected to be this plus one, so comments
        // already on the item do not break the test.
        long before = input.count;
        assertTrue("count loaded", before >= 0);

        box.submitComment(comment("降息预期升温，黄金走强", null));
        Host.settle(1500);
        assertEquals(1, input.sent);
        assertEquals(1, input.finished);
        box.loadCommentCount(OBJECT, "news");
        Host.settle(1500);
        assertEquals(before + 1, input.count);

        ListView list = new ListView();
        // Unlike box, this is the list package's presenter of the same name, resolved from the
        // test's own package.
        CommentPresenterImpl presenter = new CommentPresenterImpl(list);
        presenter.loadFirstPage(OBJECT, "news", 0);
        Host.settle(1500);
        assertNotNull("list shown", list.items);
        CommentItem posted = find(list.items, "降息预期升温，黄金走强");
        assertNotNull(list.items.toString(), posted);
        assertEquals("the signed-in user's, so its avatar opens their profile", me, posted.getUid());

        presenter.like(posted.getId());
        Host.settle(1500);
        assertEquals(1, list.liked.size());
        assertEquals(posted.getId(), (long) list.liked.get(0));

        // Passing the posted comment's id makes this a reply, so it must show under that comment's
        // subs, not as a new top-level item.
        box.submitComment(comment("同意，短线看多", posted.getId()));
        Host.settle(1500);
        assertEquals(2, input.sent);
        // The page is reloaded so the fetched item reflects both the earlier like (up 1) and the
        // reply (one sub).
        presenter.loadFirstPage(OBJECT, "news", 0);
        Host.settle(1500);
        CommentItem again = find(list.items, "降息预期升温，黄金走强");
        assertNotNull(again);
        assertEquals(1, again.getUp());
        assertNotNull("the reply hangs under its comment", again.getSubs());
        assertEquals(1, again.getSubs().getTotal());
        assertEquals("同意，短线看多", again.getSubs().getItems().get(0).getText());
    }

    @Test
    public void anEmptyCommentIsRefusedWithTheServicesMessage() throws Exception {
        InputView input = new InputView();
        com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl box =
                new com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl(input);
        // Whitespace-only text must be refused by the service, not sent.
        box.submitComment(comment("   ", null));
        Host.settle(1500);
        assertEquals(0, input.sent);
        assertEquals(1, input.finished);
        assertTrue(input.toasts.toString(), input.toasts.contains("评论内容不能为空"));
        assertFalse(input.toasts.contains("评论成功"));
    }
}
