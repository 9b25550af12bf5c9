/*
 * Holds one string key and value; both start null, unlike sibling models.
 */
package app.model2;

public final class KeyValue {
    /**
     * No field is checked on assignment.
     */
    public String key;
    public String value;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
