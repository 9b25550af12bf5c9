/*
 * Mutable bean for one voucher report row: five string fields set after the no-argument
 * constructor and read back unchanged. No parsing happens, so the date and amount stay text and
 * must be converted by the caller before sorting or summing. Unset fields read null.
 */
package app.resources.model;

/**
 * Voucher report row.
 */
public class VoucherItem {
    private String voucherNo;
    private String voucherDate;
    private String firmName;
    private String amount;
    private String remarks;

    public VoucherItem() {
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setVoucherDate(String voucherDate) {
        this.voucherDate = voucherDate;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
