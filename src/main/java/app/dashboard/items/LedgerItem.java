/*
 * Plain mutable holder for one ledger row; every field starts null and is filled through its
 * setter, and nothing here validates or converts the values.
 */
package app.dashboard.items;

/**
 * One ledger row for LedgerAdapter2: transaction date, particulars, amount and its "Cr"/"Dr" flag.
 */
public class LedgerItem {
    private String trnDate;
    private String particulars;
    private String amount;
    /**
     * Keeps the credit/debit marker text exactly as set; this class does not check that it is one
     * of the two values.
     */
    private String crDr;

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCrDr() {
        return crDr;
    }

    public void setCrDr(String crDr) {
        this.crDr = crDr;
    }
}
