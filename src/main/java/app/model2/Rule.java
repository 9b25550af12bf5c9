package app.model2;

/**
 * Rule with numeric weight and priority; ints start at zero, strings null and enabled false.
 */
public final class Rule {
    public int weight;
    public String type;
    public String name;
    public String description;
    public int priority;
    public boolean enabled;

    public final int getWeight() {
        return this.weight;
    }

    public final String getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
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

    public final void setType(String type) {
        this.type = type;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Accepts an index but changes no state.
     */
    public final void reserveIndex(final int index) {
    }

    public final void setPriority(final int priority) {
        this.priority = priority;
    }
}
