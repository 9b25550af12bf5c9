/*
 * Serializable holder for one recipient's details (number, id, name, account number, bank, IFSC,
 * mobile, verified flag and limited-company flag), all kept as strings that start empty. recipNo
 * and recipId have no accessors and are reached only as public fields, and mobile has a getter but
 * no setter. Setters store the argument as given, so a null passed in replaces the empty default.
 */
package app.payment.model;

import java.io.Serializable;

public class BeneficiaryRecord implements Serializable {


    public String recipNo="";
    public String recipId="";
    public String name ="";
    public String accountNo="";
    public String bank ="";
    public String ifsc="";
    public String mobile="";
    public String verified="";
    public String limitedCompany="";

    public String getVerified() {
        return verified;
    }

    public String getLimitedCompany() {
        return limitedCompany;
    }

    public String getAccountNo() {
        return accountNo;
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

    public void setLimitedCompany(String limitedCompany) {
        this.limitedCompany = limitedCompany;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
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
     * Builds a single-line dump of all nine fields under a Student{ prefix, each value quoted as
     * it stands, so a null field prints as null.
     */
    @Override
    public String toString() {
        return "Student{" +
                "recp No='" + recipNo + '\'' +
                ", recp id='" + recipId + '\'' +
                ", recp Name='" + name + '\'' +
                ", recp mob='" + mobile + '\'' +
                ", recp acno='" + accountNo + '\'' +
                ", recp bank='" + bank + '\'' +
                ", recp ifsc='" + ifsc + '\'' +
                ", recp verified='" + verified + '\'' +
                ", recp ltd='" + limitedCompany + '\'' +
                '}';
    }
}
