/*
 * Plain bean built empty and filled field by field through setters; getters return whatever was
 * last set, with String fields null and int or boolean fields zero or false until then.
 */
package app.resources.model;

/**
 * Bank of the money-transfer bank list (server BKID/BKCODE/BKNM/IFSCSTATUS/CHANNELS/VERIFICATION/MIFSC,
 * also cached in the bank table).
 */
public class BankItem {
    private String bankId;
    private String bankCode;
    private String bankName;
    /**
     * Held as an int with no range check, so any value passed to the setter is kept as it is.
     */
    private int ifscStatus;
    private int channels;
    /**
     * Because verified is a boolean, isVerified returns false for any instance whose setter was
     * never called.
     */
    private boolean verified;
    /**
     * masterIfsc is stored as given, with no format check, and is kept apart from bankCode.
     */
    private String masterIfsc;
    private String accountNo;

    public BankItem() {
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getIfscStatus() {
        return ifscStatus;
    }

    public void setIfscStatus(int ifscStatus) {
        this.ifscStatus = ifscStatus;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getMasterIfsc() {
        return masterIfsc;
    }

    public void setMasterIfsc(String masterIfsc) {
        this.masterIfsc = masterIfsc;
    }

    public String getAccountNo() {
        return accountNo;
    }
}
