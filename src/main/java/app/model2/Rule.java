/*
 * Describes one rule with weight, priority, an enabled flag and three text fields, all at Java
 * defaults: ints 0, strings null, enabled false.
 */
package app.model2;

public final class Rule {
    /**
     * Weight and priority take any int; their setters assign without range checks.
     */
    public int weight;
    public String fieldId;
    public String name;
    public String fieldType;
    public int priority;
    /**
     * A new Rule is disabled until setEnabled(true) or a direct write.
     */
    public boolean enabled;

    public final int getWeight() {
        return this.weight;
    }

    public final String getFieldId() {
        return this.fieldId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getFieldType() {
        return this.fieldType;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void reserveIndex(final int index) {
    }

    /**
     * Assigns directly, so equal priorities across rules are allowed.
     */
    public final void setPriority(final int priority) {
        this.priority = priority;
    }
}
