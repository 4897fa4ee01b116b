/*
 * Routes a click to the CommentView's observer and picks the callback by the comment's deleted
 * state; with no comment or no observer, nothing happens.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class CommentActionClickListener implements View.OnClickListener {
    final CommentView commentView;

    CommentActionClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        if (commentView.comment != null) {
            CommentObserver observer = commentView.getObserver();
            if (observer != null) {
                // A comment already marked deleted reports onCommentDeleted; any other comment
                // reports onCommentClicked.
                if (commentView.comment.isDeleted()) {
                    observer.onCommentDeleted(commentView.comment, commentView);
                } else {
                    observer.onCommentClicked(commentView.comment, commentView);
                }
            }
        }
    }
}
