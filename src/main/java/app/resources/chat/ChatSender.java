package app.resources.chat;

/**
 * Who wrote a chat message: SELF is the retailer's own message, OTHER the support side. The name
 * (toString/valueOf) is what the chat table's UserType column stores, and the ordinal is the row
 * view type of ChatAdapter.
 */
public enum ChatSender {
    /**
     * Reordering changes the ordinals used as view types. Renaming changes the names already
     * stored.
     */
    SELF,
    OTHER
}
