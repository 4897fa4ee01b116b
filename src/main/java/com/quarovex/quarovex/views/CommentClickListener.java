/*
 * Reports a click on a CommentView as onCommentSelected, passing just the view, and only when the
 * view has an observer.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final CommentView commentView;

    CommentClickListener(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        CommentObserver observer = commentView.getObserver();
        if (observer != null) {
            observer.onCommentSelected(commentView);
        }
    }
}
