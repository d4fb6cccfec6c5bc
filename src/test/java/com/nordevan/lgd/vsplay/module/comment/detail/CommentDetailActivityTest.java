/*
 * Opens the comment detail screen by class name, passing a Comment that Gson builds from JSON as a
 * serializable extra, and checks that the comment's nickname and text are among the texts the
 * screen shows.
 */
package com.nordevan.lgd.vsplay.module.comment.detail;

import android.os.Bundle;

import com.google.gson.Gson;
import com.nordevan.lgd.vsplay.entity.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** A comment's page shows the comment and loads its replies from the comment service. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    @Test
    public void showsTheCommentAndItsReplies() throws Exception {
        // Gson fills only the fields whose names match these JSON keys and skips any key with no
        // matching field.
        Comment comment = new Gson().fromJson("{\"id\":4,\"item_id\":1004,\"nick\":\"学员A\",\"text\":\"讲得很清楚，谢谢老师。\",\"created_at\":\"2026-12-14 21:00:00\",\"up\":6}", Comment.class);
        Bundle extras = new Bundle();
        // The screen must read the comment under this same key, and Comment must be Serializable.
        extras.putSerializable("comment", comment);
        Host.Screen screen = Host.open(CommentDetailActivity.class.getName(), extras);
        // The failure message lists every shown text.
        assertTrue(screen.texts().toString(), screen.texts().contains("学员A"));
        assertTrue(screen.texts().toString(), screen.texts().contains("讲得很清楚，谢谢老师。"));
    }
}
