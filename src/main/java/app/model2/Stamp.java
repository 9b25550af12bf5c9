package app.model2;

/**
 * Timestamp is a boxed Long and starts null.
 */
public class Stamp {
    public Long timestamp;
    public String label;

    /**
     * Unboxing to long throws NullPointerException when the timestamp was never set.
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    public String getLabel() {
        return this.label;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
