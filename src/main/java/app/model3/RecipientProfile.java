/*
 * Serializable holder for one recipient's number, id, name, mobile, account number, bank, IFSC,
 * verified and ltd values, all kept as strings. The constructor sets every field to "", so getters
 * return empty text rather than null until a setter stores something else. recpNo and recpId can
 * be reached only through the public fields, and mobile has a getter but no setter.
 */
package app.model3;

import java.io.Serializable;

public class RecipientProfile implements Serializable {

    public String recpNo,recpId,recpName,mobile,acNo,bankName,ifsc,verified,ltd;


    public RecipientProfile() {
        this.recpNo = "";
        this.recpId = "";
        this.recpName = "";
        this.acNo = "";
        this.bankName = "";
        this.ifsc = "";
        this.mobile = "";
        this.verified ="";
        this.ltd="";
    }

    public String getVerified() {
        return verified;
    }

    public String getLtd() {
        return ltd;
    }

   //Getter Methods

    public String getAcNo() {
        return acNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRecpName() {
        return recpName;
    }

    //Setter Methods



    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setLtd(String ltd) {
        this.ltd = ltd;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }



    public void setRecpName(String recpName) {
        this.recpName = recpName;
    }

    /**
     * Prints all nine fields with their values under a Student label, e.g. recp No='' for a
     * freshly built object.
     */
    @Override
    public String toString() {
        return "Student{" +
                "recp No='" + recpNo + '\'' +
                ", recp id='" + recpId + '\'' +
                ", recp Name='" + recpName + '\'' +
                ", recp mob='" + mobile + '\'' +
                ", recp acno='" + acNo + '\'' +
                ", recp bank='" + bankName + '\'' +
                ", recp ifsc='" + ifsc + '\'' +
                ", recp verified='" + verified + '\'' +
                ", recp ltd='" + ltd + '\'' +
                '}';
    }
}
