package app.resources.chat;

/**
 * One message shown in the chat screen: its text, who wrote it, when (milliseconds since the
 * epoch) and its delivery state.
 */
public class ChatMessage {
    private String text;
    /**
     * sender and status stay null until set, so code that switches on them needs both set first.
     */
    private ChatSender sender;
    /**
     * Milliseconds since the epoch; the value is 0 until setTime is called.
     */
    private long time;
    private ChatStatus status;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ChatSender getSender() {
        return sender;
    }

    public void setSender(ChatSender sender) {
        this.sender = sender;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ChatStatus getStatus() {
        return status;
    }

    public void setStatus(ChatStatus status) {
        this.status = status;
    }
}
