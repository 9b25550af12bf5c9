/*
 * Holds one bank record (bankId, bankName, ifscStatus and accVer) as public fields with plain
 * accessors; BankDbHelper writes these four values as the columns of one row.
 */
package app.bank.model;

import org.jetbrains.annotations.NotNull;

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

    @NotNull
    @Override
    public String toString() {
        // Renders as the bank name alone, or null if no name was set.
        return bankName;
    }
}
