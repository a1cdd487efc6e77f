package com.selmeria.chatlibrary;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeria.chatlibrary.view.CommentPopup;

/**
 * The rating screen of a chat session (extras workNo, userId, sessionId): it shows the rating
 * popup and hands the rating (score, picked tag ids, text, channel) to mCommentListener, which
 * ChatActivity sets before each launch. Closing the popup closes the screen.
 */
public class CommentActivity extends AppCompatActivity {
    public static CommentListener mCommentListener;

    public interface CommentListener {
        void comment(String commentScore, String qItemID, String qCommentContent, String appId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_comment);
        View root = findViewById(R.id.chat_comment_root);
        root.post(() -> {
            if (isFinishing()) {
                return;
            }
            CommentPopup popup = new CommentPopup(this);
            popup.setListener((commentStr, ids, values, content) -> {
                if (mCommentListener != null) {
                    mCommentListener.comment(commentStr, ids, content, Constant.ACCEPTED_ACCOUNT);
                }
            });
            popup.setOnDismissListener(this::finish);
            popup.show(root);
        });
    }
}
