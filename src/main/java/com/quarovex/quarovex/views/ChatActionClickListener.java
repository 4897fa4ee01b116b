/*
 * Reports a click as onChatDeleted, with the ChatView's chat and the view itself, to the view's
 * observer; it does nothing when no observer is set.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ChatActionClickListener implements View.OnClickListener {
    final ChatView chatView;

    ChatActionClickListener(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        ChatObserver observer = chatView.getObserver();
        if (observer != null) {
            observer.onChatDeleted(chatView.chat, chatView);
        }
    }
}
