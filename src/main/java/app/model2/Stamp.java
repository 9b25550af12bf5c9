package app.model2;

/**
 * The bank id is a boxed Long and starts null.
 */
public class Stamp {
    public Long bankId;
    public String label;

    /**
     * Unboxing to long throws NullPointerException when the bank id was never set.
     */
    public long getBankId() {
        return this.bankId;
    }

    public String getLabel() {
        return this.label;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
