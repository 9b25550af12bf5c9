/*
 * Holds one bank row (id, name, IFSC status and accVer) that BankDatabase.insertBanks writes into
 * a table.
 */
package app.model3;

public class BankInfo
{
    public int bankId;
    public String bankName;
    public String ifscStatus;
    public int accVer;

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
     * Adapters that render items by toString, such as ArrayAdapter, therefore show just the bank
     * name.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
