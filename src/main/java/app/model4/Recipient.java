/*
 * Describes one transfer recipient with name, account number, bank, IFSC, mobile and verification
 * fields, all strings that start empty rather than null. Being Serializable, an instance can be
 * placed in an Intent extra or Bundle and restored later as a separate copy.
 */
package app.model4;

import java.io.Serializable;

public class Recipient implements Serializable {

    /**
     * recipientNo and recipientId have no accessors and are read and written directly as public
     * fields.
     */
    public String recipientNo = "";
    public String recipientId = "";

    public String getVerified() {
        return verified;
    }

    public String getLtd() {
        return ltd;
    }

    public String name = "";
    public String accountNumber = "";
    public String bank = "";
    public String ifsc = "";
    public String mobile = "";
    public String verified = "";
    public String ltd = "";

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setLtd(String ltd) {
        this.ltd = ltd;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lists all nine fields as label='value' pairs inside braces, e.g. name "A" gives recp
     * Name='A', with empty strings shown as ''.
     */
    @Override
    public String toString() {
        return "Student{" +
                "recp No='" + recipientNo + '\'' +
                ", recp id='" + recipientId + '\'' +
                ", recp Name='" + name + '\'' +
                ", recp mob='" + mobile + '\'' +
                ", recp acno='" + accountNumber + '\'' +
                ", recp bank='" + bank + '\'' +
                ", recp ifsc='" + ifsc + '\'' +
                ", recp verified='" + verified + '\'' +
                ", recp ltd='" + ltd + '\'' +
                '}';
    }
}
