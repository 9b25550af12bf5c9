package app.resources.callback;

import app.resources.model.ChatItem;

import java.util.ArrayList;

/**
 * Receives the chat messages that ChatHistoryLoader fetched from the server.
 */
public interface ChatHistoryCallback {
    /**
     * This interface fixes neither the thread it is called on nor whether the list may be empty.
     */
    void onLoaded(ArrayList<ChatItem> chatItems);
}
