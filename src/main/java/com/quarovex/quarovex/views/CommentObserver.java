/*
 * Receives click, selection, check and delete events for a comment, each with the CommentView it
 * came from.
 */
package com.quarovex.quarovex.views;

import com.quarovex.quarovex.data.objects.Comment;

public interface CommentObserver {
    public void onCommentClicked(Comment comment, CommentView commentView);
    public void onCommentSelected(CommentView commentView);
    public void onCommentChecked(boolean checked, CommentView commentView);
    public void onCommentDeleted(Comment comment, CommentView commentView);
}
