/*
 * Pairs an int code, starting at 0, with text starting empty.
 */
package app.model2;

public final class ErrorMessage {
    /**
     * Zero is also the unset default.
     */
    public int code;
    public String text = "";

    public final int getCode() {
        return this.code;
    }

    public final String getText() {
        return this.text;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
