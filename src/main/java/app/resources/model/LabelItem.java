package app.resources.model;

/**
 * State entry (id and name) for the state spinners and the state table.
 */
public class LabelItem {
    /**
     * An int id, so an unset state reads as 0, not null.
     */
    private int stateId;
    private String stateName;

    public LabelItem() {
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
