/*
 * Receives click, selection, check and delete events for a chat, each with the ChatView it came
 * from.
 */
package com.quarovex.quarovex.views;

import com.quarovex.quarovex.data.objects.Chat;

public interface ChatObserver {
    public void onChatClicked(Chat chat, ChatView chatView);
    public void onChatSelected(ChatView chatView);
    public void onChatChecked(boolean checked, ChatView chatView);
    public void onChatDeleted(Chat chat, ChatView chatView);
}
