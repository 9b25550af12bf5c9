/*
 * Holds one ledger line filled through setters; debit, credit and balance are Strings, so this
 * class neither computes the running balance nor checks it against debit and credit.
 */
package app.resources.model;

/**
 * One ledger line: date, particulars, debit, credit and balance.
 */
public class LedgerEntry {
    private String transactionDate;
    private String particulars;
    /**
     * Both are separate fields; one that was never set stays null, not "0", so display code must
     * handle null.
     */
    private String debit;
    private String credit;
    private String balance;

    public LedgerEntry() {
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
