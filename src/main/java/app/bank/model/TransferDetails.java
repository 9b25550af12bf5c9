/*
 * Holds the fields of one transfer record: status, message, type, ids and references, bank
 * details, amount, contact fields, a code and a timestamp. Every string field starts as "" and the
 * timestamp as 0, so a getter returns null only after a setter was handed null. All values, amount
 * included, are kept as strings, so any parsing or arithmetic is up to callers.
 */
package app.bank.model;

public class TransferDetails {
	public String message = "";
	public String type = "";
	public String id = "";
	public String date = "";
	public String status = "";
	/**
	 * These eight fields share one declaration; each has its own getter and setter further down.
	 */
	public String ref = "", bankName = "", ifsc = "", accountNo = "", otp = "", remarks = "", mobile = "", amount = "";
	/**
	 * Not initialised, so it stays 0 until setTimestamp is called; the unit is whatever the caller
	 * passes.
	 */
	public long timestamp;
    public String name = "";
    public String txnId = "";
    public String email = "";
    public String code = "";

    public void setMessage(String message) {
		this.message = message;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUnused1(String unused) {

	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

    public String getAccountNo() {
        return accountNo;
    }

    public String getOtp() {
        return otp;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRef() {
        return ref;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAmount() {
        return amount;
    }

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getTxnId() {
		return txnId;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

    public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

    public String getCode() {
        return this.code;
    }

	public void setCode(String code) {
		this.code = code;
	}

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

	public void setUnused2(String unused) {
	}
}
