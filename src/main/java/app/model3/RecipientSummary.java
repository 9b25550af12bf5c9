/*
 * Serializable holder for a recipient's number, id, name, mobile, account number, bank and IFSC as
 * strings, plus an int statusCode. The strings start as "" and statusCode starts as 0, so an
 * object built without setters holds no nulls. recpId has a setter but no getter.
 */
package app.model3;

import java.io.Serializable;

public class RecipientSummary implements Serializable {
	public String recpNo,recpId,recpName,mobile,acNo,bankName,ifsc;
	public int statusCode;


	public RecipientSummary() {
		this.recpNo = "";
		this.recpId = "";
		this.recpName = "";
		this.acNo = "";
		this.bankName = "";
		this.ifsc = "";
		this.mobile = "";
		this.statusCode = 0;
	}

	//Getter Methods

	public int getStatusCode() {
		return statusCode;
	}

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

	public String getRecpNo() {
		return recpNo;
	}


	//Setter Methods



	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRecpId(String recpId) {
		this.recpId = recpId;
	}

	public void setRecpName(String recpName) {
		this.recpName = recpName;
	}

	public void setRecpNo(String recpNo) {
		this.recpNo = recpNo;
	}

	/**
	 * Prints the seven string fields but not statusCode, so two summaries that differ only in
	 * status print the same.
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
				'}';
	}
}
