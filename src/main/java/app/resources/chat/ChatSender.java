package app.resources.chat;

/**
 * Who wrote a chat message: the chat screen sends and stores the retailer's typed messages as
 * OTHER, and shows and stores what comes back from the support side (replies and fetched history)
 * as SELF. The name (toString/valueOf) is what the chat table's UserType column stores, and the
 * ordinal is the row view type of ChatAdapter.
 */
public enum ChatSender {
    SELF,
    OTHER
}
