/*
 * Assembles XML request bodies rooted at MRREQ, each returned as a new String built by
 * concatenation, with nothing sent and no state kept in this class. Most builders start with
 * REQTYPE, then MOBILENO and SMSPWD read from SessionStore at call time, then fields for that
 * request in a fixed order written into the string. A few builders take their identity from
 * elsewhere: login, forgot-password and member enquiry use only their arguments, merchant
 * registration uses the stored member id, and the TRNST builder uses UID and PWD tags. The session
 * builders assume SessionStore is populated first; if a getter returns null, the trim() on it
 * throws NullPointerException. Only escapeXml rewrites text, and only two builders call it; other
 * values go in verbatim, trimmed in most cases.
 */
package app.resources;

import app.resources.common.SessionStore;

/** Builds the XML request bodies sent to the server. */
public class RequestBuilder {
    /**
     * The reqType and str3 values go in untrimmed; str3 fills BNKPP, and transactionId is trimmed
     * into TID. The session values are read on each call, so a later session change affects the
     * next body but not strings already built.
     */
    public static String buildBankPaymentRequest(String reqType, String transactionId, String str3) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + transactionId.trim() + "</TID><BNKPP>" + str3 + "</BNKPP></MRREQ>";
    }

    /**
     * Fixed VOTP request with the trimmed otp. A null otp throws NullPointerException at trim()
     * before anything is returned.
     */
    public static String buildOtpRequest(String otp) {
        return "<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Elements are written as CM, RNO, AMT, MODE, LG, LT, GAC, which is not the parameter order,
     * so callers must match arguments by name. The location strings are not trimmed, and a null
     * one appears as the text null. The mode int prints in decimal, so 2 gives <MODE>2</MODE>.
     */
    public static String buildFundTransferRequest(String reqType, String amount, int mode, String customerMobile, String recipientNo, String longitude, String latitude, String accuracy) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO><AMT>" + amount.trim() + "</AMT><MODE>" + mode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC></MRREQ>";
    }

    /**
     * The bankName goes into BN untrimmed, while the account number and IFSC are trimmed. The
     * bankId is an int written in decimal.
     */
    public static String buildAccountLinkRequest(String reqType, String customerMobile, String bankName, int bankId, String accountNo, String ifsc) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><BN>" + bankName + "</BN><BKID>" + bankId + "</BKID><ACNO>" + accountNo.trim() + "</ACNO><IFSC>" + ifsc.trim() + "</IFSC></MRREQ>";
    }

    /**
     * Fixed GGL request carrying only the session credentials.
     */
    public static String buildGglRequest() {
        return "<MRREQ><REQTYPE>GGL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * Only the remarks pass through escapeXml, after trimming, so "5 < 10" arrives as "5 &lt; 10".
     * Every other value is trimmed and inserted as is.
     */
    public static String buildMemberTransferRequest(String memberCode, String str2, String amount, String voucherDate, String remarks, String walletType, String refNo) {
        return "<MRREQ><REQTYPE>MVE</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE><AMOUNT>" + amount.trim() + "</AMOUNT><VDATE>" + voucherDate.trim() + "</VDATE><REMARKS>" + escapeXml(remarks.trim()) + "</REMARKS><WT>" + walletType.trim() + "</WT><REFNO>" + refNo.trim() + "</REFNO></MRREQ>";
    }

    /**
     * The productId and itemType are ints and need no trimming; only reqType is trimmed.
     */
    public static String buildProductRequest(String reqType, int productId, int itemType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PROID>" + productId + "</PROID><ITYPE>" + itemType + "</ITYPE></MRREQ>";
    }

    /**
     * The memberCode is inserted untrimmed, and a null becomes the literal text null. The dates
     * are trimmed, and walletType prints as an int.
     */
    public static String buildVoucherReportRequest(String fromDate, String toDate, String memberCode, int walletType) {
        return "<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + memberCode + "</MEMBERCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><WT>" + walletType + "</WT></MRREQ>";
    }

    /**
     * Builds a TID query for a caller-chosen reqType. It yields the same body as
     * buildTidQueryRequest for the same arguments.
     */
    public static String buildTransactionQueryRequest(String reqType, String transactionId) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + transactionId.trim() + "</TID></MRREQ>";
    }

    /**
     * A type of 0 selects the shorter body without a TYPE element. Any other value, negatives
     * included, is written out, so 3 gives <TYPE>3</TYPE>.
     */
    public static String buildOptionalTypeRequest(String reqType, int type) {
        if (type == 0) {
            return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
        }
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TYPE>" + type + "</TYPE></MRREQ>";
    }

    /**
     * The identifiers are trimmed, but aadhaarNo, the form 60 and Aadhaar parts, and every file
     * payload go in as given. The tag order follows the string, not the argument list: FSN holds
     * form60FileType and comes before FS, AF comes before AFN, and ABN holds aadhaarBackFileType
     * and comes before AB. Only the proof and photo type names are trimmed.
     */
    public static String buildEkycRequest(String customerMobile, String ucn, String idProofId, String idProofValue, String pinCode, String aadhaarNo, String form60File, String form60FileType, String aadhaarFile, String aadhaarFileType, String aadhaarBackFileType, String aadhaarBackFile, String proof1FileType, String proof1File, String proof2FileType, String proof2File, String custPhotoFileType, String custPhotoFile) {
        return "<MRREQ><REQTYPE>EKYC</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><UCN>" + ucn.trim() + "</UCN><IPID>" + idProofId.trim() + "</IPID><IPVAL>" + idProofValue.trim() + "</IPVAL><PC>" + pinCode.trim() + "</PC><ANO>" + aadhaarNo + "</ANO><FSN>" + form60FileType + "</FSN><FS>" + form60File + "</FS><AF>" + aadhaarFile + "</AF><AFN>" + aadhaarFileType + "</AFN><ABN>" + aadhaarBackFileType + "</ABN><AB>" + aadhaarBackFile + "</AB><PFN1>" + proof1FileType.trim() + "</PFN1><PF1>" + proof1File + "</PF1><PFN2>" + proof2FileType.trim() + "</PFN2><PF2>" + proof2File + "</PF2><CPN>" + custPhotoFileType.trim() + "</CPN><CPF>" + custPhotoFile + "</CPF></MRREQ>";
    }

    /**
     * Minimal body with the trimmed reqType and the session credentials. buildActionRequest,
     * buildPlainRequest and buildStatusRequest return the identical string for the same reqType.
     */
    public static String buildBasicRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * None of the str values is trimmed, so a null shows up as the text null. The mapping follows
     * the string: str3 to str5 fill PAN, PANI and PANE, and str6 and str7 fill ACN and ACI. ACE
     * takes str10 and is written before ACBI (str8) and ACBE (str9). The values str11 to str19
     * fill the DL, EC and GST triples in order. SHE takes str21 before SHI takes str20, and ME
     * takes str23 before MI takes str22.
     */
    public static String buildKycDetailsRequest(String reqType, String memberCode, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, String str17, String str18, String str19, String str20, String str21, String str22, String str23) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MCODE>" + memberCode + "</MCODE><PAN>" + str3 + "</PAN><PANI>" + str4 + "</PANI><PANE>" + str5 + "</PANE><ACN>" + str6 + "</ACN><ACI>" + str7 + "</ACI><ACE>" + str10 + "</ACE><ACBI>" + str8 + "</ACBI><ACBE>" + str9 + "</ACBE><DLN>" + str11 + "</DLN><DLI>" + str12 + "</DLI><DLE>" + str13 + "</DLE><ECN>" + str14 + "</ECN><ECI>" + str15 + "</ECI><ECE>" + str16 + "</ECE><GST>" + str17 + "</GST><GSTI>" + str18 + "</GSTI><GSTE>" + str19 + "</GSTE><SHE>" + str21 + "</SHE><SHI>" + str20 + "</SHI><ME>" + str23 + "</ME><MI>" + str22 + "</MI></MRREQ>";
    }

    /**
     * The MEMBERCODE element is always emitted empty; only the trimmed date range varies.
     */
    public static String buildDledgerRequest(String fromDate, String toDate) {
        return "<MRREQ><REQTYPE>DLEDGER</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT></MRREQ>";
    }

    /**
     * Fixed LASTRECH request with only the session credentials.
     */
    public static String buildLastRechargeRequest() {
        return "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The amount double is concatenated through Double.toString, so 250 becomes "250.0" and
     * 12500000 becomes "1.25E7". The server receives that text form.
     */
    public static String buildDebitRequest(String memberCode, double amount, String reason, int walletType) {
        return "<MRREQ><REQTYPE>DEB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE><AMOUNT>" + amount + "</AMOUNT><REASON>" + reason.trim() + "</REASON><WT>" + walletType + "</WT></MRREQ>";
    }

    /**
     * Unlike most builders, USERID and PWD come from the arguments rather than SessionStore, so
     * this needs no stored session. The otp is an int, so a code typed as 0123 is sent as 123. The
     * longitude and latitude are not trimmed.
     */
    public static String buildLoginRequest(String userId, String password, String model, String os, int version, int otp, String longitude, String latitude) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + userId.trim() + "</USERID><PWD>" + password.trim() + "</PWD><MODEL>" + model.trim() + "</MODEL><OS>" + os.trim() + "</OS><VER>" + version + "</VER><OTP>" + otp + "</OTP><LONG>" + longitude + "</LONG><LAT>" + latitude + "</LAT></MRREQ>";
    }

    /**
     * Same shape as buildVoucherReportRequest but with REQTYPE LEDGER. The memberCode again goes
     * in untrimmed.
     */
    public static String buildLedgerRequest(String fromDate, String toDate, String memberCode, int walletType) {
        return "<MRREQ><REQTYPE>LEDGER</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + memberCode + "</MEMBERCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><WT>" + walletType + "</WT></MRREQ>";
    }

    /**
     * Also reads the login log id from SessionStore, so the session must still hold one; a null
     * value makes trim() throw.
     */
    public static String buildLogoutRequest() {
        return "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><LOGINLOGID>" + SessionStore.getLoginLogId().trim() + "</LOGINLOGID></MRREQ>";
    }

    /**
     * The bankId is a String here and is trimmed. buildBankIdQueryRequest returns the same body.
     */
    public static String buildBankIdRequest(String reqType, String bankId) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + bankId.trim() + "</BKID></MRREQ>";
    }

    /**
     * SMN holds senderMobile and is written before RMN with recipientMobile, the reverse of the
     * parameter order. The accountNo is not trimmed here; otherwise the output matches
     * buildTransactionHistoryRequest.
     */
    public static String buildTransactionListRequest(String reqType, String fromDate, String toDate, int status, String recipientMobile, String senderMobile, String transactionId, String accountNo) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><ST>" + status + "</ST><SMN>" + senderMobile.trim() + "</SMN><RMN>" + recipientMobile.trim() + "</RMN><TRNID>" + transactionId.trim() + "</TRNID><ACNO>" + accountNo + "</ACNO></MRREQ>";
    }

    /**
     * GTL request for one member's transactions; the memberCode and dates are trimmed, and
     * walletType prints as an int.
     */
    public static String buildTransactionListByMemberRequest(String memberCode, String fromDate, String toDate, int walletType) {
        return "<MRREQ><REQTYPE>GTL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><WT>" + walletType + "</WT></MRREQ>";
    }

    /**
     * The trailing int i goes into IIS. The location strings are untrimmed and use the LO, LA and
     * GA tags, not the LG, LT and GAC tags of the fund-transfer builders.
     */
    public static String buildChannelTransferRequest(String reqType, String customerMobile, String recipientNo, String amount, String channel, String logId, String longitude, String latitude, String accuracy, int i) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO><AMT>" + amount.trim() + "</AMT><CHN>" + channel.trim() + "</CHN><LOGID>" + logId.trim() + "</LOGID><LO>" + longitude + "</LO><LA>" + latitude + "</LA><GA>" + accuracy + "</GA><IIS>" + i + "</IIS></MRREQ>";
    }

    /**
     * Fixed GTRL request with the session credentials only.
     */
    public static String buildGetTransferLimitRequest() {
        return "<MRREQ><REQTYPE>GTRL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * Fixed GML request with the session credentials only.
     */
    public static String buildGetMemberListRequest() {
        return "<MRREQ><REQTYPE>GML</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The MEMBERCODE element is emitted empty. The status, payMode and walletType ints print in
     * decimal after the trimmed dates.
     */
    public static String buildTransferListRequest(String fromDate, String toDate, int status, int payMode, int walletType) {
        return "<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><ST>" + status + "</ST><PAYMODE>" + payMode + "</PAYMODE><WT>" + walletType + "</WT></MRREQ>";
    }

    /**
     * Latitude, longitude and accuracy are taken from whatever SessionStore holds at call time,
     * not from parameters. The reqType is untrimmed, and the body matches
     * buildCmLocationTypedRequest.
     */
    public static String buildCmLocationRequest(String reqType, String customerMobile) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
    }

    /**
     * The bankId, account number and IFSC are all Strings and all trimmed.
     */
    public static String buildBankAccountRequest(String reqType, String customerMobile, String bankId, String accountNo, String ifsc) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><BKID>" + bankId.trim() + "</BKID><ACNO>" + accountNo.trim() + "</ACNO><IFSC>" + ifsc.trim() + "</IFSC></MRREQ>";
    }

    /**
     * Only the otp is trimmed; the reqType, customerMobile and recipientNo go in as given.
     * buildOtpConfirmRequest trims all of these.
     */
    public static String buildOtpVerifyRequest(String reqType, String customerMobile, String recipientNo, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile + "</CM><RNO>" + recipientNo + "</RNO><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * OBP request in which every argument is trimmed, so any null argument throws at trim().
     */
    public static String buildBillPaymentRequest(String operatorCode, String customerNo, String billNo, String name, String mobile, String email, String amount) {
        return "<MRREQ><REQTYPE>OBP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + operatorCode.trim() + "</OPCODE><CUSTNO>" + customerNo.trim() + "</CUSTNO><BILLNO>" + billNo.trim() + "</BILLNO><NAME>" + name.trim() + "</NAME><MOBILE>" + mobile.trim() + "</MOBILE><EMAIL>" + email.trim() + "</EMAIL><AMOUNT>" + amount.trim() + "</AMOUNT></MRREQ>";
    }

    /**
     * The reference goes into REF untrimmed. CN, holding the customer name, is written before OTP.
     */
    public static String buildEscOtpRequest(String otp, String customerMobile, String customerName, String reference) {
        return "<MRREQ><REQTYPE>ESCOTP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><CN>" + customerName.trim() + "</CN><OTP>" + otp.trim() + "</OTP><REF>" + reference + "</REF></MRREQ>";
    }

    /**
     * The trimmed message is placed in MSG as is.
     */
    public static String buildMessageRequest(String message) {
        return "<MRREQ><REQTYPE>WAREQ</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MSG>" + message.trim() + "</MSG></MRREQ>";
    }

    /**
     * Fixed GWAM request with the session credentials only.
     */
    public static String buildGetWalletAmountRequest() {
        return "<MRREQ><REQTYPE>GWAM</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The orderId and orderDate are both inserted untrimmed.
     */
    public static String buildOrderStatusRequest(String orderId, String orderDate) {
        return "<MRREQ><REQTYPE>ECOS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDID>" + orderId + "</ORDID><ORDDATE>" + orderDate + "</ORDDATE></MRREQ>";
    }

    /**
     * A null memberCode selects the short body with no MCODE or WT, and walletType is then
     * ignored. An empty string is not null, so "" yields an empty MCODE element followed by WT.
     */
    public static String buildMoRequest(String memberCode, int walletType) {
        if (memberCode == null) {
            return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
        }
        return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MCODE>" + memberCode + "</MCODE><WT>" + walletType + "</WT></MRREQ>";
    }

    /**
     * The reqType is untrimmed, giving the same body as buildCmRnoSubmitRequest.
     * buildCmRnoStatusRequest and buildCmRnoQueryRequest differ only in trimming reqType.
     */
    public static String buildCmRnoRequest(String reqType, String customerMobile, String recipientNo) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO></MRREQ>";
    }

    /**
     * BID, holding the bankId int, is written before RMNO, so the element order is not the
     * parameter order. The verified int goes last, in VERIFIED.
     */
    public static String buildBeneficiaryRequest(String reqType, String customerMobile, String recipientName, String recipientMobile, String accountNo, String ifsc, int bankId, int verified) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNM>" + recipientName.trim() + "</RNM><BID>" + bankId + "</BID><RMNO>" + recipientMobile.trim() + "</RMNO><ACCNO>" + accountNo.trim() + "</ACCNO><IFSC>" + ifsc.trim() + "</IFSC><VERIFIED>" + verified + "</VERIFIED></MRREQ>";
    }

    /**
     * The reqType is untrimmed, and the transactionId is trimmed into TID.
     */
    public static String buildTidStatusRequest(String reqType, String transactionId) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + transactionId.trim() + "</TID></MRREQ>";
    }

    /**
     * Only the first and last names are trimmed, and all other fields go in as given. The OTP
     * element is the lowercase otp tag here. The str10 value fills GSTATE and str12 fills
     * STATERESP.
     */
    public static String buildKycRegistrationRequest(String reqType, String customerMobile, String firstName, String lastName, String address, String address2, String address3, String pinCode, String city, String str10, String dateOfBirth, String str12, String otp, String kycId) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile + "</CM><FNAME>" + firstName.trim() + "</FNAME><LNAME>" + lastName.trim() + "</LNAME><ADDR>" + address + "</ADDR><AD2>" + address2 + "</AD2><AD3>" + address3 + "</AD3><PINCODE>" + pinCode + "</PINCODE><CITY>" + city + "</CITY><GSTATE>" + str10 + "</GSTATE><DOB>" + dateOfBirth + "</DOB><STATERESP>" + str12 + "</STATERESP><otp>" + otp + "</otp><KYCID>" + kycId + "</KYCID></MRREQ>";
    }

    /**
     * Emits the same leading elements as buildFundTransferRequest, followed by STATERESP and OTP,
     * both untrimmed.
     */
    public static String buildFundTransferOtpRequest(String reqType, String amount, int mode, String customerMobile, String recipientNo, String longitude, String latitude, String accuracy, String unused, String stateResponse, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO><AMT>" + amount.trim() + "</AMT><MODE>" + mode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC><STATERESP>" + stateResponse + "</STATERESP><OTP>" + otp + "</OTP></MRREQ>";
    }

    /**
     * The int i becomes PSBID, and recipientName and accountNo are untrimmed. The str6 value is
     * trimmed into BMN.
     */
    public static String buildPsbAccountRequest(String reqType, String customerMobile, String recipientName, int i, String accountNo, String ifsc, String str6) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNM>" + recipientName + "</RNM><PSBID>" + i + "</PSBID><ACCNO>" + accountNo + "</ACCNO><IFSC>" + ifsc.trim() + "</IFSC><BMN>" + str6.trim() + "</BMN></MRREQ>";
    }

    /**
     * Both passwords are trimmed, so leading or trailing spaces in a chosen password are dropped
     * before sending.
     */
    public static String buildChangePasswordRequest(String oldPassword, String newPassword) {
        return "<MRREQ><REQTYPE>CHPAS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OLDPWD>" + oldPassword.trim() + "</OLDPWD><NEWPWD>" + newPassword.trim() + "</NEWPWD></MRREQ>";
    }

    /**
     * Uses the passed smsPassword for SMSPWD instead of the stored one, while the mobile number
     * still comes from SessionStore.
     */
    public static String buildChangePinRequest(String smsPassword, String newPassword) {
        return "<MRREQ><REQTYPE>CHPIN</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + smsPassword.trim() + "</SMSPWD><NEWPWD>" + newPassword.trim() + "</NEWPWD></MRREQ>";
    }

    /**
     * All three values come from the arguments, so this works without a session; all are trimmed.
     */
    public static String buildForgotPasswordRequest(String mobileNo, String smsPassword, String email) {
        return "<MRREQ><REQTYPE>FORPAS</REQTYPE><MOBILENO>" + mobileNo.trim() + "</MOBILENO><SMSPWD>" + smsPassword.trim() + "</SMSPWD><EMAIL>" + email.trim() + "</EMAIL></MRREQ>";
    }

    /**
     * DVE request carrying the trimmed vehicleNo in VNO.
     */
    public static String buildVehicleVerifyRequest(String vehicleNo) {
        return "<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><VNO>" + vehicleNo.trim() + "</VNO></MRREQ>";
    }

    /**
     * The int i is written into SDDP in decimal.
     */
    public static String buildGetPlanRequest(int i) {
        return "<MRREQ><REQTYPE>GPL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SDDP>" + i + "</SDDP></MRREQ>";
    }

    /**
     * Trims the reqType, both mobiles and the otp, unlike buildOtpVerifyRequest.
     */
    public static String buildOtpConfirmRequest(String reqType, String customerMobile, String recipientNo, String otp) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Returns the same string as buildBasicRequest for the same reqType.
     */
    public static String buildActionRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The str value goes into SID untrimmed under the fixed REQTYPE DAGBCL.
     */
    public static String buildBcRequest(String str) {
        return "<MRREQ><REQTYPE>DAGBCL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str + "</SID></MRREQ>";
    }

    /**
     * STV is fixed at 0. The amount prints through Double.toString, so 10 gives "10.0", and the
     * customer mobile fills CMOBNO.
     */
    public static String buildPrepaidPaymentRequest(String customerMobile, double amount, String operatorCode) {
        return "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + operatorCode.trim() + "</OPCODE><CMOBNO>" + customerMobile.trim() + "</CMOBNO><AMT>" + amount + "</AMT><STV>0</STV></MRREQ>";
    }

    /**
     * The int i goes into HVT, and every String argument is trimmed.
     */
    public static String buildBankVerifyRequest(String reqType, String customerMobile, String bankId, String accountNo, String ifsc, String recipientName, String recipientMobile, int i) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><BKID>" + bankId.trim() + "</BKID><ACNO>" + accountNo.trim() + "</ACNO><IFSC>" + ifsc.trim() + "</IFSC><RNM>" + recipientName.trim() + "</RNM><RMNO>" + recipientMobile.trim() + "</RMNO><HVT>" + i + "</HVT></MRREQ>";
    }

    /**
     * Like buildPrepaidPaymentRequest, but STV takes the trimmed str2 instead of the constant 0.
     */
    public static String buildMerchantPaymentRequest(String customerMobile, double amount, String str2, String operatorCode) {
        return "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + operatorCode.trim() + "</OPCODE><CMOBNO>" + customerMobile.trim() + "</CMOBNO><AMT>" + amount + "</AMT><STV>" + str2.trim() + "</STV></MRREQ>";
    }

    /**
     * Returns the same string as buildBasicRequest for the same reqType.
     */
    public static String buildPlainRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The categoryId int fills CATID.
     */
    public static String buildCategoryRequest(String reqType, int categoryId) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CATID>" + categoryId + "</CATID></MRREQ>";
    }

    /**
     * The str7 value is trimmed into ISVE. The bankId int is written in BKID between RNM and RMNO.
     */
    public static String buildBankAccountAddRequest(String reqType, String customerMobile, String recipientName, String recipientMobile, String accountNo, String ifsc, int bankId, String str7) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNM>" + recipientName.trim() + "</RNM><BKID>" + bankId + "</BKID><RMNO>" + recipientMobile.trim() + "</RMNO><ACNO>" + accountNo.trim() + "</ACNO><IFSC>" + ifsc.trim() + "</IFSC><ISVE>" + str7.trim() + "</ISVE></MRREQ>";
    }

    /**
     * The str2 value is trimmed into OFOR; the quantity alone goes into QTY untrimmed.
     */
    public static String buildEcpPurchaseRequest(String productId, String str2, String customerName, String customerMobile, String customerEmail, String customerAddress, String shippingAddress, String quantity) {
        return "<MRREQ><REQTYPE>ECPBUY</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PROID>" + productId.trim() + "</PROID><OFOR>" + str2.trim() + "</OFOR><CNAME>" + customerName.trim() + "</CNAME><CMOB>" + customerMobile.trim() + "</CMOB><CEMAIL>" + customerEmail.trim() + "</CEMAIL><CADD>" + customerAddress.trim() + "</CADD><CSADD>" + shippingAddress.trim() + "</CSADD><QTY>" + quantity + "</QTY></MRREQ>";
    }

    /**
     * Only the names are trimmed; the customer number, address lines, pin code, city and str10 (in
     * STATE) go in as given.
     */
    public static String buildCustomerRegistrationRequest(String reqType, String customerNo, String firstName, String lastName, String address1, String address2, String address3, String pinCode, String city, String str10) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CUSTOMERNO>" + customerNo + "</CUSTOMERNO><FNAME>" + firstName.trim() + "</FNAME><LNAME>" + lastName.trim() + "</LNAME><AD1>" + address1 + "</AD1><AD2>" + address2 + "</AD2><AD3>" + address3 + "</AD3><PC>" + pinCode + "</PC><CITY>" + city + "</CITY><STATE>" + str10 + "</STATE></MRREQ>";
    }

    public static String buildStatusRequest(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildCmOtpRequest(String reqType, String customerMobile, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Uses a StringBuilder. Only the exact, case-sensitive text "OFFTRNREC" selects the TRNID
     * form, and any other reqType, lowercase included, wraps str2 in ORDID. A null reqType throws
     * at equals().
     */
    public static String buildOfflineStatusRequest(String reqType, String str2) {
        StringBuilder builder;
        String closingTags;
        if (reqType.equals("OFFTRNREC")) {
            builder = new StringBuilder().append("<MRREQ><REQTYPE>").append(reqType.trim()).append("</REQTYPE><MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO><SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD><TRNID>").append(str2.trim());
            closingTags = "</TRNID></MRREQ>";
        } else {
            builder = new StringBuilder().append("<MRREQ><REQTYPE>").append(reqType.trim()).append("</REQTYPE><MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO><SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD><ORDID>").append(str2.trim());
            closingTags = "</ORDID></MRREQ>";
        }
        // Each branch stores the closing tags that match its own opening element, so this single
        // append closes TRNID or ORDID correctly.
        return builder.append(closingTags).toString();
    }

    /**
     * An empty complaintId sends the trimmed date with an empty CID. Any other id sends the
     * trimmed id with an empty CDATE and ignores complaintDate. An id of "  " is not empty, so it
     * takes the second path and trims to an empty CID with an empty CDATE.
     */
    public static String buildCmsRequest(String complaintId, String complaintDate) {
        if (complaintId.equals("")) {
            return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CID></CID><CDATE>" + complaintDate.trim() + "</CDATE></MRREQ>";
        }
        return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CID>" + complaintId.trim() + "</CID><CDATE></CDATE></MRREQ>";
    }

    /**
     * Trims the reqType, unlike buildCmRnoRequest, and yields the same body as
     * buildCmRnoQueryRequest.
     */
    public static String buildCmRnoStatusRequest(String reqType, String customerMobile, String recipientNo) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO></MRREQ>";
    }

    /**
     * Both mobile numbers are trimmed into OLDMOB and NEWMOB.
     */
    public static String buildChangeMobileRequest(String oldMobile, String newMobile) {
        return "<MRREQ><REQTYPE>CHMOB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OLDMOB>" + oldMobile.trim() + "</OLDMOB><NEWMOB>" + newMobile.trim() + "</NEWMOB></MRREQ>";
    }

    /**
     * The amount prints through Double.toString, so 99.5 gives "99.5" and 100 gives "100.0".
     */
    public static String buildRedeemRequest(double amount) {
        return "<MRREQ><REQTYPE>RED</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><AMT>" + amount + "</AMT></MRREQ>";
    }

    /**
     * The detail is trimmed and then run through escapeXml, while complaintType is only trimmed.
     */
    public static String buildComplaintRequest(String complaintType, String complaintDetail) {
        return "<MRREQ><REQTYPE>CMP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CTYPE>" + complaintType.trim() + "</CTYPE><CDTL>" + escapeXml(complaintDetail.trim()) + "</CDTL></MRREQ>";
    }

    /**
     * Replaces & first, so the ampersands introduced for < and > are not escaped a second time:
     * "a<b&c" becomes "a<b&amp;c", then "a&lt;b&amp;c". Only buildMemberTransferRequest and
     * buildComplaintRequest call it, and a null input throws.
     */
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Both the TID and the OTP are trimmed, along with the reqType.
     */
    public static String buildTidOtpRequest(String reqType, String transactionId, String otp) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + transactionId.trim() + "</TID><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Here CID holds the trimmed customerId after BKID.
     */
    public static String buildBankCustomerRequest(String reqType, String bankId, String customerId) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + bankId.trim() + "</BKID><CID>" + customerId.trim() + "</CID></MRREQ>";
    }

    /**
     * Returns the same body as buildTransactionQueryRequest for the same arguments.
     */
    public static String buildTidQueryRequest(String reqType, String transactionId) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + transactionId.trim() + "</TID></MRREQ>";
    }

    /**
     * The customerId goes into CID and str2 into STV, both trimmed, and the amount is printed as
     * Double text.
     */
    public static String buildRechargeRequest(String customerId, double amount, String str2, String operatorCode) {
        return "<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + operatorCode.trim() + "</OPCODE><CID>" + customerId.trim() + "</CID><AMT>" + amount + "</AMT><STV>" + str2.trim() + "</STV></MRREQ>";
    }

    /**
     * Has no MOBILENO or SMSPWD; REGBY takes SessionStore.getMemberId() instead, so a null member
     * id throws. REFMOBILE and MTYPE are always empty, and only schemeId is untrimmed. FIRM is
     * written before FNAME although firstName is the first parameter.
     */
    public static String buildMerchantRegistrationRequest(String firstName, String firmName, String middleName, String lastName, String mobile, String email, String groupId, String patternId, String schemeId, String panNo, String aadhaarNo, String stateId, String pinCode, String address, String cityName, String dateOfBirth) {
        return "<MRREQ><REQTYPE>MREG</REQTYPE><REGBY>" + SessionStore.getMemberId().trim() + "</REGBY><FIRM>" + firmName.trim() + "</FIRM><FNAME>" + firstName.trim() + "</FNAME><MNAME>" + middleName.trim() + "</MNAME><LNAME>" + lastName.trim() + "</LNAME><MOBILE>" + mobile.trim() + "</MOBILE><EMAIL>" + email.trim() + "</EMAIL><REFMOBILE></REFMOBILE><MTYPE></MTYPE><GROUPID>" + groupId.trim() + "</GROUPID><PATTERNID>" + patternId.trim() + "</PATTERNID><SCMID>" + schemeId + "</SCMID><PANNO>" + panNo.trim() + "</PANNO><AADHARNO>" + aadhaarNo.trim() + "</AADHARNO><STID>" + stateId.trim() + "</STID><PC>" + pinCode.trim() + "</PC><ADDRESS>" + address.trim() + "</ADDRESS><CTNM>" + cityName.trim() + "</CTNM><DOB>" + dateOfBirth.trim() + "</DOB></MRREQ>";
    }

    /**
     * The str value goes into SID untrimmed. Values str2 to str14 are trimmed and fill BTID
     * through CE in parameter order.
     */
    public static String buildAgentTransferRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14) {
        return "<MRREQ><REQTYPE>DATR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str + "</SID><BTID>" + str2.trim() + "</BTID><CTID>" + str3.trim() + "</CTID><OID>" + str4.trim() + "</OID><LID>" + str5.trim() + "</LID><TC>" + str6.trim() + "</TC><FN>" + str7.trim() + "</FN><LN>" + str8.trim() + "</LN><ADR>" + str9.trim() + "</ADR><PC>" + str10.trim() + "</PC><CITY>" + str11.trim() + "</CITY><STID>" + str12.trim() + "</STID><CM>" + str13.trim() + "</CM><CE>" + str14.trim() + "</CE></MRREQ>";
    }

    /**
     * Sends only the trimmed customer mobile in CM after the credentials.
     */
    public static String buildCmOnlyRequest(String reqType, String customerMobile) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM></MRREQ>";
    }

    /**
     * Shares the first three fields with buildAgentTransferRequest: str goes into SID untrimmed,
     * and str2 and str3 are trimmed into BTID and CTID.
     */
    public static String buildAgentOnlineRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>DAGOL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str + "</SID><BTID>" + str2.trim() + "</BTID><CTID>" + str3.trim() + "</CTID></MRREQ>";
    }

    /**
     * SCMFOR is fixed at 3, and nothing else varies.
     */
    public static String buildGetSmsListRequest() {
        return "<MRREQ><REQTYPE>GMSL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SCMFOR>3</SCMFOR></MRREQ>";
    }

    /**
     * Returns the same body as buildCmRnoStatusRequest for the same arguments.
     */
    public static String buildCmRnoQueryRequest(String reqType, String customerMobile, String recipientNo) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO></MRREQ>";
    }

    /**
     * Fixed GSL request with the session credentials only.
     */
    public static String buildGetSlRequest() {
        return "<MRREQ><REQTYPE>GSL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    /**
     * The patternId int fills PATID, and the type String goes into TYPE untrimmed.
     */
    public static String buildPatternRequest(String reqType, int patternId, String type) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PATID>" + patternId + "</PATID><TYPE>" + type + "</TYPE></MRREQ>";
    }

    /**
     * FI holds fileData and is written before FT with fileType, the reverse of the parameter
     * order. Every value is trimmed, including the file payload, so any leading or trailing
     * whitespace in it is removed.
     */
    public static String buildTransferPaymentRequest(String payMode, String amount, String bankId, String remarks, String walletType, String requestTo, String accountNo, String fileName, String fileType, String fileData, String refNo) {
        return "<MRREQ><REQTYPE>TPR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PAYMODE>" + payMode.trim() + "</PAYMODE><AMOUNT>" + amount.trim() + "</AMOUNT><BID>" + bankId.trim() + "</BID><REM>" + remarks.trim() + "</REM><WT>" + walletType.trim() + "</WT><OT>" + requestTo.trim() + "</OT><ACNO>" + accountNo.trim() + "</ACNO><FN>" + fileName.trim() + "</FN><FI>" + fileData.trim() + "</FI><FT>" + fileType.trim() + "</FT><REFNO>" + refNo.trim() + "</REFNO></MRREQ>";
    }

    /**
     * Uses the FD and TD tags rather than the FDT and TDT tags of the other date-range builders.
     */
    public static String buildDateRangeRequest(String reqType, String fromDate, String toDate) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FD>" + fromDate.trim() + "</FD><TD>" + toDate.trim() + "</TD></MRREQ>";
    }

    /**
     * A null remarks value yields an empty REM element, and an empty string produces the same
     * output. Otherwise the trimmed remarks fill REM.
     */
    public static String buildTransactionActionRequest(String orderId, String amount, String action, String walletType, String remarks) {
        if (remarks == null) {
            return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDERID>" + orderId.trim() + "</ORDERID><AMOUNT>" + amount.trim() + "</AMOUNT><ACTION>" + action.trim() + "</ACTION><REM></REM><WT>" + walletType.trim() + "</WT></MRREQ>";
        }
        return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDERID>" + orderId.trim() + "</ORDERID><AMOUNT>" + amount.trim() + "</AMOUNT><ACTION>" + action.trim() + "</ACTION><REM>" + remarks.trim() + "</REM><WT>" + walletType.trim() + "</WT></MRREQ>";
    }

    /**
     * The address fills ADD. CITY, PANNO, AADHARNO, STID and PC go in untrimmed and in an order
     * that differs from the parameters.
     */
    public static String buildEmployeeRegistrationRequest(String firmName, String firstName, String lastName, String address, String aadhaarNo, String panNo, String pinCode, String stateId, String city) {
        return "<MRREQ><REQTYPE>EMP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FIRM>" + firmName.trim() + "</FIRM><FNAME>" + firstName.trim() + "</FNAME><LNAME>" + lastName.trim() + "</LNAME><ADD>" + address.trim() + "</ADD><CITY>" + city + "</CITY><PANNO>" + panNo + "</PANNO><AADHARNO>" + aadhaarNo + "</AADHARNO><STID>" + stateId + "</STID><PC>" + pinCode + "</PC></MRREQ>";
    }

    /**
     * The str2 value is trimmed into GV, remarks go into REMARK untrimmed, and the amount is
     * printed as Double text, so 500 gives "500.0".
     */
    public static String buildTopUpRequest(String memberCode, double amount, int walletType, String str2, String remarks) {
        return "<MRREQ><REQTYPE>TOPUP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + memberCode.trim() + "</MEMBERCODE><AMOUNT>" + amount + "</AMOUNT><WT>" + walletType + "</WT><GV>" + str2.trim() + "</GV><REMARK>" + remarks + "</REMARK></MRREQ>";
    }

    /**
     * Needs no session: it has no MOBILENO or SMSPWD, MTYPE comes first, and MNAME is always
     * empty.
     */
    public static String buildMemberEnquiryRequest(String firstName, String firmName, String lastName, String mobile, String email, String refMobile, String city, String memberType) {
        return "<MRREQ><REQTYPE>MENQ</REQTYPE><MTYPE>" + memberType.trim() + "</MTYPE><FIRM>" + firmName.trim() + "</FIRM><FNAME>" + firstName.trim() + "</FNAME><MNAME></MNAME><LNAME>" + lastName.trim() + "</LNAME><CITY>" + city.trim() + "</CITY><MOBILE>" + mobile.trim() + "</MOBILE><EMAIL>" + email.trim() + "</EMAIL><REFMOBILE>" + refMobile.trim() + "</REFMOBILE></MRREQ>";
    }

    /**
     * A null or "0" service code yields an empty SERSMSCODE, while "12" gives
     * <SERSMSCODE>12</SERSMSCODE>. The check uses the untrimmed value, so " 0" takes the second
     * path and is sent trimmed as 0.
     */
    public static String buildSmsStatusRequest(String reqType, String fromDate, String toDate, String serviceSmsCode, String status) {
        if (serviceSmsCode == null || serviceSmsCode.equals("0")) {
            return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><STATUS>" + status.trim() + "</STATUS></MRREQ>";
        }
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE>" + serviceSmsCode.trim() + "</SERSMSCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><STATUS>" + status.trim() + "</STATUS></MRREQ>";
    }

    /**
     * Produces the same element layout as buildTransactionListRequest, except that accountNo is
     * trimmed here.
     */
    public static String buildTransactionHistoryRequest(String reqType, String fromDate, String toDate, int status, String recipientMobile, String senderMobile, String transactionId, String accountNo) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><ST>" + status + "</ST><SMN>" + senderMobile.trim() + "</SMN><RMN>" + recipientMobile.trim() + "</RMN><TRNID>" + transactionId.trim() + "</TRNID><ACNO>" + accountNo.trim() + "</ACNO></MRREQ>";
    }

    /**
     * The session mobile and SMS password go under the UID and PWD tags here instead of MOBILENO
     * and SMSPWD.
     */
    public static String buildTransactionStatusRequest(String transactionNo, String customerNo) {
        return "<MRREQ><REQTYPE>TRNST</REQTYPE><UID>" + SessionStore.getMobileNumber().trim() + "</UID><PWD>" + SessionStore.getSmsPassword().trim() + "</PWD><TRNNO>" + transactionNo.trim() + "</TRNNO><CNO>" + customerNo.trim() + "</CNO></MRREQ>";
    }

    /**
     * Returns the same body as buildCmRnoRequest for the same arguments.
     */
    public static String buildCmRnoSubmitRequest(String reqType, String customerMobile, String recipientNo) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO></MRREQ>";
    }

    /**
     * Both the payment-gateway id and the status message are trimmed.
     */
    public static String buildPgtfStatusRequest(String pgTransactionId, String statusMessage) {
        return "<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PGTRNID>" + pgTransactionId.trim() + "</PGTRNID><STATUSMSG>" + statusMessage.trim() + "</STATUSMSG></MRREQ>";
    }

    /**
     * Returns the same output as buildCmLocationRequest, with location values read from
     * SessionStore.
     */
    public static String buildCmLocationTypedRequest(String reqType, String customerMobile) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
    }

    /**
     * The REQTYPE is fixed as HSBTO, and the trimmed bankId and type follow.
     */
    public static String buildBankTypeRequest(String bankId, String type) {
        return "<MRREQ><REQTYPE>HSBTO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + bankId.trim() + "</BKID><TYPE>" + type.trim() + "</TYPE></MRREQ>";
    }

    /**
     * Returns the same output as buildOtpVerifyRequest: only the otp is trimmed.
     */
    public static String buildCmRnoOtpRequest(String reqType, String customerMobile, String recipientNo, String otp) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile + "</CM><RNO>" + recipientNo + "</RNO><OTP>" + otp.trim() + "</OTP></MRREQ>";
    }

    /**
     * Returns the same body as buildBankIdRequest for the same arguments.
     */
    public static String buildBankIdQueryRequest(String reqType, String bankId) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + bankId.trim() + "</BKID></MRREQ>";
    }

    /**
     * Returns output identical to buildFundTransferRequest for the same arguments.
     */
    public static String buildFundTransferDetailsRequest(String reqType, String amount, int mode, String customerMobile, String recipientNo, String longitude, String latitude, String accuracy) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + customerMobile.trim() + "</CM><RNO>" + recipientNo.trim() + "</RNO><AMT>" + amount.trim() + "</AMT><MODE>" + mode + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC></MRREQ>";
    }

    /**
     * The str2 value goes into SID untrimmed and the data is trimmed into DATA. The location
     * strings are untrimmed and use the LO, LA and GA tags.
     */
    public static String buildDataRequest(String reqType, String str2, String data, String longitude, String latitude, String accuracy) {
        return "<MRREQ><REQTYPE>" + reqType.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str2 + "</SID><DATA>" + data.trim() + "</DATA><LO>" + longitude + "</LO><LA>" + latitude + "</LA><GA>" + accuracy + "</GA></MRREQ>";
    }
}
