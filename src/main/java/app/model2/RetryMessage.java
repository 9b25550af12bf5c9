package app.model2;

/**
 * Bank id starts at zero and the bank name starts empty until set.
 */
public final class RetryMessage {
    public int bankId;
    public String bankName = "";

    public final int getBankId() {
        return this.bankId;
    }

    public final String getBankName() {
        return this.bankName;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
