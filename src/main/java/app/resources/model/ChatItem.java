package app.resources.model;

/**
 * One chat message: text and date as sent by the server.
 */
public class ChatItem {
    private String text;
    /**
     * Kept as the server's text; no parsing or time-zone handling happens here.
     */
    private String date;

    public ChatItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
