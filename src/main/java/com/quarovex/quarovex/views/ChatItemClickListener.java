/*
 * Reports a click as onChatClicked with the ChatView's chat and the view itself; it does nothing
 * when the view has no observer.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener {
    final ChatView chatView;

    ChatItemClickListener(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        ChatObserver observer = chatView.getObserver();
        if (observer != null) {
            observer.onChatClicked(chatView.chat, chatView);
        }
    }
}
