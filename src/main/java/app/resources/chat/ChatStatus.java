package app.resources.chat;

/**
 * Delivery state of a chat message: SENT when typed here, DELIVERED when read back from the
 * stored history.
 */
public enum ChatStatus {
    /**
     * A new ChatMessage has a null status, not SENT, until setStatus is called.
     */
    SENT,
    DELIVERED
}
