/*
 * Holds one recipient's account and contact details as nine public string fields, with getters and
 * setters for seven of them; recipientNo and recipientId are reached only as fields. It implements
 * Serializable, so an instance can be written and read back through Java serialization.
 */
package app.bank.model;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public class Recipient implements Serializable {

    /**
     * Every field starts as "", so a getter returns null only after a setter was given null.
     */
    public String recipientNo = "";
    public String recipientId = "";
    public String recipientName = "";
    public String accountNumber = "";
    public String bankName = "";
    public String ifscCode = "";
    public String mobile = "";
    public String verified = "";
    public String recipientLtd = "";

    public String getVerified() {
        return verified;
    }

    public String getRecipientLtd() {
        return recipientLtd;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setRecipientLtd(String recipientLtd) {
        this.recipientLtd = recipientLtd;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    @NotNull
    @Override
    public String toString() {
        // Lists all nine fields, each labelled and wrapped in single quotes, so an unset field
        // appears as ''.
        return "Student{" +
                "recp No='" + recipientNo + '\'' +
                ", recp id='" + recipientId + '\'' +
                ", recp Name='" + recipientName + '\'' +
                ", recp mob='" + mobile + '\'' +
                ", recp acno='" + accountNumber + '\'' +
                ", recp bank='" + bankName + '\'' +
                ", recp ifsc='" + ifscCode + '\'' +
                ", recp verified='" + verified + '\'' +
                ", recp ltd='" + recipientLtd + '\'' +
                '}';
    }

}
