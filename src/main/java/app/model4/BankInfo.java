/*
 * Holds one bank record, with id, name, IFSC status and accVer, in the form
 * DatabaseHelper.insertBanks writes to a table.
 */
package app.model4;

public class BankInfo {

    public String ifscStatus;
    public String bankName;
    public int accVer;
    public int bankId;

    public int getAccVer() {
        return accVer;
    }

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfscStatus() {
        return ifscStatus;
    }

    public void setAccVer(int accVer) {
        this.accVer = accVer;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIfscStatus(String ifscStatus) {
        this.ifscStatus = ifscStatus;
    }

    /**
     * Returns only the name, so adapters that render items with toString, such as ArrayAdapter,
     * show the bank name; null if never set.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
