/*
 * Reports a click on a ChatView as onChatSelected, passing only the view, and only when the view
 * has an observer.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ChatClickListener implements View.OnClickListener {
    final ChatView chatView;

    ChatClickListener(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        ChatObserver observer = chatView.getObserver();
        if (observer != null) {
            observer.onChatSelected(chatView);
        }
    }
}
