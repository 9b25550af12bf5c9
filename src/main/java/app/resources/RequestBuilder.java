package app.resources;

import app.resources.common.SessionStore;

/** Builds the XML request bodies sent to the server. */
public class RequestBuilder {
    public static String buildBankPaymentRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + str2.trim() + "</TID><BNKPP>" + str3 + "</BNKPP></MRREQ>";
    }

    public static String buildOtpRequest(String str) {
        return "<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OTP>" + str.trim() + "</OTP></MRREQ>";
    }

    public static String buildFundTransferRequest(String str, String str2, int i, String str3, String str4, String str5, String str6, String str7) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str3.trim() + "</CM><RNO>" + str4.trim() + "</RNO><AMT>" + str2.trim() + "</AMT><MODE>" + i + "</MODE><LG>" + str5 + "</LG><LT>" + str6 + "</LT><GAC>" + str7 + "</GAC></MRREQ>";
    }

    public static String buildAccountLinkRequest(String str, String str2, String str3, int i, String str4, String str5) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><BN>" + str3 + "</BN><BKID>" + i + "</BKID><ACNO>" + str4.trim() + "</ACNO><IFSC>" + str5.trim() + "</IFSC></MRREQ>";
    }

    public static String buildGglRequest() {
        return "<MRREQ><REQTYPE>GGL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildMemberTransferRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        return "<MRREQ><REQTYPE>MVE</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + str.trim() + "</MEMBERCODE><AMOUNT>" + str3.trim() + "</AMOUNT><VDATE>" + str4.trim() + "</VDATE><REMARKS>" + escapeXml(str5.trim()) + "</REMARKS><WT>" + str6.trim() + "</WT><REFNO>" + str7.trim() + "</REFNO></MRREQ>";
    }

    public static String buildProductRequest(String str, int i, int i2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PROID>" + i + "</PROID><ITYPE>" + i2 + "</ITYPE></MRREQ>";
    }

    public static String buildVoucherReportRequest(String str, String str2, String str3, int i) {
        return "<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + str3 + "</MEMBERCODE><FDT>" + str.trim() + "</FDT><TDT>" + str2.trim() + "</TDT><WT>" + i + "</WT></MRREQ>";
    }

    public static String buildTransactionQueryRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + str2.trim() + "</TID></MRREQ>";
    }

    public static String buildOptionalTypeRequest(String str, int i) {
        if (i == 0) {
            return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
        }
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TYPE>" + i + "</TYPE></MRREQ>";
    }

    public static String buildEkycRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, String str17, String str18) {
        return "<MRREQ><REQTYPE>EKYC</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str.trim() + "</CM><UCN>" + str2.trim() + "</UCN><IPID>" + str3.trim() + "</IPID><IPVAL>" + str4.trim() + "</IPVAL><PC>" + str5.trim() + "</PC><ANO>" + str6 + "</ANO><FSN>" + str8 + "</FSN><FS>" + str7 + "</FS><AF>" + str9 + "</AF><AFN>" + str10 + "</AFN><ABN>" + str11 + "</ABN><AB>" + str12 + "</AB><PFN1>" + str13.trim() + "</PFN1><PF1>" + str14 + "</PF1><PFN2>" + str15.trim() + "</PFN2><PF2>" + str16 + "</PF2><CPN>" + str17.trim() + "</CPN><CPF>" + str18 + "</CPF></MRREQ>";
    }

    public static String buildBasicRequest(String str) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildKycDetailsRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, String str17, String str18, String str19, String str20, String str21, String str22, String str23) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MCODE>" + str2 + "</MCODE><PAN>" + str3 + "</PAN><PANI>" + str4 + "</PANI><PANE>" + str5 + "</PANE><ACN>" + str6 + "</ACN><ACI>" + str7 + "</ACI><ACE>" + str10 + "</ACE><ACBI>" + str8 + "</ACBI><ACBE>" + str9 + "</ACBE><DLN>" + str11 + "</DLN><DLI>" + str12 + "</DLI><DLE>" + str13 + "</DLE><ECN>" + str14 + "</ECN><ECI>" + str15 + "</ECI><ECE>" + str16 + "</ECE><GST>" + str17 + "</GST><GSTI>" + str18 + "</GSTI><GSTE>" + str19 + "</GSTE><SHE>" + str21 + "</SHE><SHI>" + str20 + "</SHI><ME>" + str23 + "</ME><MI>" + str22 + "</MI></MRREQ>";
    }

    public static String buildDledgerRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>DLEDGER</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + str.trim() + "</FDT><TDT>" + str2.trim() + "</TDT></MRREQ>";
    }

    public static String buildLastRechargeRequest() {
        return "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildDebitRequest(String str, double d, String str2, int i) {
        return "<MRREQ><REQTYPE>DEB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + str.trim() + "</MEMBERCODE><AMOUNT>" + d + "</AMOUNT><REASON>" + str2.trim() + "</REASON><WT>" + i + "</WT></MRREQ>";
    }

    public static String buildLoginRequest(String str, String str2, String str3, String str4, int i, int i2, String str5, String str6) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + str.trim() + "</USERID><PWD>" + str2.trim() + "</PWD><MODEL>" + str3.trim() + "</MODEL><OS>" + str4.trim() + "</OS><VER>" + i + "</VER><OTP>" + i2 + "</OTP><LONG>" + str5 + "</LONG><LAT>" + str6 + "</LAT></MRREQ>";
    }

    public static String buildLedgerRequest(String str, String str2, String str3, int i) {
        return "<MRREQ><REQTYPE>LEDGER</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + str3 + "</MEMBERCODE><FDT>" + str.trim() + "</FDT><TDT>" + str2.trim() + "</TDT><WT>" + i + "</WT></MRREQ>";
    }

    public static String buildLogoutRequest() {
        return "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><LOGINLOGID>" + SessionStore.getLoginLogId().trim() + "</LOGINLOGID></MRREQ>";
    }

    public static String buildBankIdRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + str2.trim() + "</BKID></MRREQ>";
    }

    public static String buildTransactionListRequest(String str, String str2, String str3, int i, String str4, String str5, String str6, String str7) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FDT>" + str2.trim() + "</FDT><TDT>" + str3.trim() + "</TDT><ST>" + i + "</ST><SMN>" + str5.trim() + "</SMN><RMN>" + str4.trim() + "</RMN><TRNID>" + str6.trim() + "</TRNID><ACNO>" + str7 + "</ACNO></MRREQ>";
    }

    public static String buildTransactionListByMemberRequest(String str, String str2, String str3, int i) {
        return "<MRREQ><REQTYPE>GTL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + str.trim() + "</MEMBERCODE><FDT>" + str2.trim() + "</FDT><TDT>" + str3.trim() + "</TDT><WT>" + i + "</WT></MRREQ>";
    }

    public static String buildChannelTransferRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, int i) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNO>" + str3.trim() + "</RNO><AMT>" + str4.trim() + "</AMT><CHN>" + str5.trim() + "</CHN><LOGID>" + str6.trim() + "</LOGID><LO>" + str7 + "</LO><LA>" + str8 + "</LA><GA>" + str9 + "</GA><IIS>" + i + "</IIS></MRREQ>";
    }

    public static String buildGetTransferLimitRequest() {
        return "<MRREQ><REQTYPE>GTRL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildGetMemberListRequest() {
        return "<MRREQ><REQTYPE>GML</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildTransferListRequest(String str, String str2, int i, int i2, int i3) {
        return "<MRREQ><REQTYPE>TRL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE></MEMBERCODE><FDT>" + str.trim() + "</FDT><TDT>" + str2.trim() + "</TDT><ST>" + i + "</ST><PAYMODE>" + i2 + "</PAYMODE><WT>" + i3 + "</WT></MRREQ>";
    }

    public static String buildCmLocationRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
    }

    public static String buildBankAccountRequest(String str, String str2, String str3, String str4, String str5) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><BKID>" + str3.trim() + "</BKID><ACNO>" + str4.trim() + "</ACNO><IFSC>" + str5.trim() + "</IFSC></MRREQ>";
    }

    public static String buildOtpVerifyRequest(String str, String str2, String str3, String str4) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2 + "</CM><RNO>" + str3 + "</RNO><OTP>" + str4.trim() + "</OTP></MRREQ>";
    }

    public static String buildBillPaymentRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        return "<MRREQ><REQTYPE>OBP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + str.trim() + "</OPCODE><CUSTNO>" + str2.trim() + "</CUSTNO><BILLNO>" + str3.trim() + "</BILLNO><NAME>" + str4.trim() + "</NAME><MOBILE>" + str5.trim() + "</MOBILE><EMAIL>" + str6.trim() + "</EMAIL><AMOUNT>" + str7.trim() + "</AMOUNT></MRREQ>";
    }

    public static String buildEscOtpRequest(String str, String str2, String str3, String str4) {
        return "<MRREQ><REQTYPE>ESCOTP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><CN>" + str3.trim() + "</CN><OTP>" + str.trim() + "</OTP><REF>" + str4 + "</REF></MRREQ>";
    }

    public static String buildMessageRequest(String str) {
        return "<MRREQ><REQTYPE>WAREQ</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MSG>" + str.trim() + "</MSG></MRREQ>";
    }

    public static String buildGetWalletAmountRequest() {
        return "<MRREQ><REQTYPE>GWAM</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildOrderStatusRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>ECOS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDID>" + str + "</ORDID><ORDDATE>" + str2 + "</ORDDATE></MRREQ>";
    }

    public static String buildMoRequest(String str, int i) {
        if (str == null) {
            return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
        }
        return "<MRREQ><REQTYPE>MO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MCODE>" + str + "</MCODE><WT>" + i + "</WT></MRREQ>";
    }

    public static String buildCmRnoRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNO>" + str3.trim() + "</RNO></MRREQ>";
    }

    public static String buildBeneficiaryRequest(String str, String str2, String str3, String str4, String str5, String str6, int i, int i2) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNM>" + str3.trim() + "</RNM><BID>" + i + "</BID><RMNO>" + str4.trim() + "</RMNO><ACCNO>" + str5.trim() + "</ACCNO><IFSC>" + str6.trim() + "</IFSC><VERIFIED>" + i2 + "</VERIFIED></MRREQ>";
    }

    public static String buildTidStatusRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + str2.trim() + "</TID></MRREQ>";
    }

    public static String buildKycRegistrationRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2 + "</CM><FNAME>" + str3.trim() + "</FNAME><LNAME>" + str4.trim() + "</LNAME><ADDR>" + str5 + "</ADDR><AD2>" + str6 + "</AD2><AD3>" + str7 + "</AD3><PINCODE>" + str8 + "</PINCODE><CITY>" + str9 + "</CITY><GSTATE>" + str10 + "</GSTATE><DOB>" + str11 + "</DOB><STATERESP>" + str12 + "</STATERESP><otp>" + str13 + "</otp><KYCID>" + str14 + "</KYCID></MRREQ>";
    }

    public static String buildFundTransferOtpRequest(String str, String str2, int i, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str3.trim() + "</CM><RNO>" + str4.trim() + "</RNO><AMT>" + str2.trim() + "</AMT><MODE>" + i + "</MODE><LG>" + str5 + "</LG><LT>" + str6 + "</LT><GAC>" + str7 + "</GAC><STATERESP>" + str9 + "</STATERESP><OTP>" + str10 + "</OTP></MRREQ>";
    }

    public static String buildPsbAccountRequest(String str, String str2, String str3, int i, String str4, String str5, String str6) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNM>" + str3 + "</RNM><PSBID>" + i + "</PSBID><ACCNO>" + str4 + "</ACCNO><IFSC>" + str5.trim() + "</IFSC><BMN>" + str6.trim() + "</BMN></MRREQ>";
    }

    public static String buildChangePasswordRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>CHPAS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OLDPWD>" + str.trim() + "</OLDPWD><NEWPWD>" + str2.trim() + "</NEWPWD></MRREQ>";
    }

    public static String buildChangePinRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>CHPIN</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + str.trim() + "</SMSPWD><NEWPWD>" + str2.trim() + "</NEWPWD></MRREQ>";
    }

    public static String buildForgotPasswordRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>FORPAS</REQTYPE><MOBILENO>" + str.trim() + "</MOBILENO><SMSPWD>" + str2.trim() + "</SMSPWD><EMAIL>" + str3.trim() + "</EMAIL></MRREQ>";
    }

    public static String buildVehicleVerifyRequest(String str) {
        return "<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><VNO>" + str.trim() + "</VNO></MRREQ>";
    }

    public static String buildGetPlanRequest(int i) {
        return "<MRREQ><REQTYPE>GPL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SDDP>" + i + "</SDDP></MRREQ>";
    }

    public static String buildOtpConfirmRequest(String str, String str2, String str3, String str4) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNO>" + str3.trim() + "</RNO><OTP>" + str4.trim() + "</OTP></MRREQ>";
    }

    public static String buildActionRequest(String str) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildBcRequest(String str) {
        return "<MRREQ><REQTYPE>DAGBCL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str + "</SID></MRREQ>";
    }

    public static String buildPrepaidPaymentRequest(String str, double d, String str2) {
        return "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + str2.trim() + "</OPCODE><CMOBNO>" + str.trim() + "</CMOBNO><AMT>" + d + "</AMT><STV>0</STV></MRREQ>";
    }

    public static String buildBankVerifyRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, int i) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><BKID>" + str3.trim() + "</BKID><ACNO>" + str4.trim() + "</ACNO><IFSC>" + str5.trim() + "</IFSC><RNM>" + str6.trim() + "</RNM><RMNO>" + str7.trim() + "</RMNO><HVT>" + i + "</HVT></MRREQ>";
    }

    public static String buildMerchantPaymentRequest(String str, double d, String str2, String str3) {
        return "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + str3.trim() + "</OPCODE><CMOBNO>" + str.trim() + "</CMOBNO><AMT>" + d + "</AMT><STV>" + str2.trim() + "</STV></MRREQ>";
    }

    public static String buildPlainRequest(String str) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildCategoryRequest(String str, int i) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CATID>" + i + "</CATID></MRREQ>";
    }

    public static String buildBankAccountAddRequest(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNM>" + str3.trim() + "</RNM><BKID>" + i + "</BKID><RMNO>" + str4.trim() + "</RMNO><ACNO>" + str5.trim() + "</ACNO><IFSC>" + str6.trim() + "</IFSC><ISVE>" + str7.trim() + "</ISVE></MRREQ>";
    }

    public static String buildEcpPurchaseRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        return "<MRREQ><REQTYPE>ECPBUY</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PROID>" + str.trim() + "</PROID><OFOR>" + str2.trim() + "</OFOR><CNAME>" + str3.trim() + "</CNAME><CMOB>" + str4.trim() + "</CMOB><CEMAIL>" + str5.trim() + "</CEMAIL><CADD>" + str6.trim() + "</CADD><CSADD>" + str7.trim() + "</CSADD><QTY>" + str8 + "</QTY></MRREQ>";
    }

    public static String buildCustomerRegistrationRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CUSTOMERNO>" + str2 + "</CUSTOMERNO><FNAME>" + str3.trim() + "</FNAME><LNAME>" + str4.trim() + "</LNAME><AD1>" + str5 + "</AD1><AD2>" + str6 + "</AD2><AD3>" + str7 + "</AD3><PC>" + str8 + "</PC><CITY>" + str9 + "</CITY><STATE>" + str10 + "</STATE></MRREQ>";
    }

    public static String buildStatusRequest(String str) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildCmOtpRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><OTP>" + str3.trim() + "</OTP></MRREQ>";
    }

    public static String buildOfflineStatusRequest(String str, String str2) {
        StringBuilder append;
        String str3;
        if (str.equals("OFFTRNREC")) {
            append = new StringBuilder().append("<MRREQ><REQTYPE>").append(str.trim()).append("</REQTYPE><MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO><SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD><TRNID>").append(str2.trim());
            str3 = "</TRNID></MRREQ>";
        } else {
            append = new StringBuilder().append("<MRREQ><REQTYPE>").append(str.trim()).append("</REQTYPE><MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO><SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD><ORDID>").append(str2.trim());
            str3 = "</ORDID></MRREQ>";
        }
        return append.append(str3).toString();
    }

    public static String buildCmsRequest(String str, String str2) {
        if (str.equals("")) {
            return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CID></CID><CDATE>" + str2.trim() + "</CDATE></MRREQ>";
        }
        return "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CID>" + str.trim() + "</CID><CDATE></CDATE></MRREQ>";
    }

    public static String buildCmRnoStatusRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNO>" + str3.trim() + "</RNO></MRREQ>";
    }

    public static String buildChangeMobileRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>CHMOB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OLDMOB>" + str.trim() + "</OLDMOB><NEWMOB>" + str2.trim() + "</NEWMOB></MRREQ>";
    }

    public static String buildRedeemRequest(double d) {
        return "<MRREQ><REQTYPE>RED</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><AMT>" + d + "</AMT></MRREQ>";
    }

    public static String buildComplaintRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>CMP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CTYPE>" + str.trim() + "</CTYPE><CDTL>" + escapeXml(str2.trim()) + "</CDTL></MRREQ>";
    }

    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String buildTidOtpRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + str2.trim() + "</TID><OTP>" + str3.trim() + "</OTP></MRREQ>";
    }

    public static String buildBankCustomerRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + str2.trim() + "</BKID><CID>" + str3.trim() + "</CID></MRREQ>";
    }

    public static String buildTidQueryRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TID>" + str2.trim() + "</TID></MRREQ>";
    }

    public static String buildRechargeRequest(String str, double d, String str2, String str3) {
        return "<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><OPCODE>" + str3.trim() + "</OPCODE><CID>" + str.trim() + "</CID><AMT>" + d + "</AMT><STV>" + str2.trim() + "</STV></MRREQ>";
    }

    public static String buildMerchantRegistrationRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16) {
        return "<MRREQ><REQTYPE>MREG</REQTYPE><REGBY>" + SessionStore.getMemberId().trim() + "</REGBY><FIRM>" + str2.trim() + "</FIRM><FNAME>" + str.trim() + "</FNAME><MNAME>" + str3.trim() + "</MNAME><LNAME>" + str4.trim() + "</LNAME><MOBILE>" + str5.trim() + "</MOBILE><EMAIL>" + str6.trim() + "</EMAIL><REFMOBILE></REFMOBILE><MTYPE></MTYPE><GROUPID>" + str7.trim() + "</GROUPID><PATTERNID>" + str8.trim() + "</PATTERNID><SCMID>" + str9 + "</SCMID><PANNO>" + str10.trim() + "</PANNO><AADHARNO>" + str11.trim() + "</AADHARNO><STID>" + str12.trim() + "</STID><PC>" + str13.trim() + "</PC><ADDRESS>" + str14.trim() + "</ADDRESS><CTNM>" + str15.trim() + "</CTNM><DOB>" + str16.trim() + "</DOB></MRREQ>";
    }

    public static String buildAgentTransferRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14) {
        return "<MRREQ><REQTYPE>DATR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str + "</SID><BTID>" + str2.trim() + "</BTID><CTID>" + str3.trim() + "</CTID><OID>" + str4.trim() + "</OID><LID>" + str5.trim() + "</LID><TC>" + str6.trim() + "</TC><FN>" + str7.trim() + "</FN><LN>" + str8.trim() + "</LN><ADR>" + str9.trim() + "</ADR><PC>" + str10.trim() + "</PC><CITY>" + str11.trim() + "</CITY><STID>" + str12.trim() + "</STID><CM>" + str13.trim() + "</CM><CE>" + str14.trim() + "</CE></MRREQ>";
    }

    public static String buildCmOnlyRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM></MRREQ>";
    }

    public static String buildAgentOnlineRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>DAGOL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str + "</SID><BTID>" + str2.trim() + "</BTID><CTID>" + str3.trim() + "</CTID></MRREQ>";
    }

    public static String buildGetSmsListRequest() {
        return "<MRREQ><REQTYPE>GMSL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SCMFOR>3</SCMFOR></MRREQ>";
    }

    public static String buildCmRnoQueryRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNO>" + str3.trim() + "</RNO></MRREQ>";
    }

    public static String buildGetSlRequest() {
        return "<MRREQ><REQTYPE>GSL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
    }

    public static String buildPatternRequest(String str, int i, String str2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PATID>" + i + "</PATID><TYPE>" + str2 + "</TYPE></MRREQ>";
    }

    public static String buildTransferPaymentRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        return "<MRREQ><REQTYPE>TPR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PAYMODE>" + str.trim() + "</PAYMODE><AMOUNT>" + str2.trim() + "</AMOUNT><BID>" + str3.trim() + "</BID><REM>" + str4.trim() + "</REM><WT>" + str5.trim() + "</WT><OT>" + str6.trim() + "</OT><ACNO>" + str7.trim() + "</ACNO><FN>" + str8.trim() + "</FN><FI>" + str10.trim() + "</FI><FT>" + str9.trim() + "</FT><REFNO>" + str11.trim() + "</REFNO></MRREQ>";
    }

    public static String buildDateRangeRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FD>" + str2.trim() + "</FD><TD>" + str3.trim() + "</TD></MRREQ>";
    }

    public static String buildTransactionActionRequest(String str, String str2, String str3, String str4, String str5) {
        if (str5 == null) {
            return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDERID>" + str.trim() + "</ORDERID><AMOUNT>" + str2.trim() + "</AMOUNT><ACTION>" + str3.trim() + "</ACTION><REM></REM><WT>" + str4.trim() + "</WT></MRREQ>";
        }
        return "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDERID>" + str.trim() + "</ORDERID><AMOUNT>" + str2.trim() + "</AMOUNT><ACTION>" + str3.trim() + "</ACTION><REM>" + str5.trim() + "</REM><WT>" + str4.trim() + "</WT></MRREQ>";
    }

    public static String buildEmployeeRegistrationRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        return "<MRREQ><REQTYPE>EMP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FIRM>" + str.trim() + "</FIRM><FNAME>" + str2.trim() + "</FNAME><LNAME>" + str3.trim() + "</LNAME><ADD>" + str4.trim() + "</ADD><CITY>" + str9 + "</CITY><PANNO>" + str6 + "</PANNO><AADHARNO>" + str5 + "</AADHARNO><STID>" + str8 + "</STID><PC>" + str7 + "</PC></MRREQ>";
    }

    public static String buildTopUpRequest(String str, double d, int i, String str2, String str3) {
        return "<MRREQ><REQTYPE>TOPUP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><MEMBERCODE>" + str.trim() + "</MEMBERCODE><AMOUNT>" + d + "</AMOUNT><WT>" + i + "</WT><GV>" + str2.trim() + "</GV><REMARK>" + str3 + "</REMARK></MRREQ>";
    }

    public static String buildMemberEnquiryRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        return "<MRREQ><REQTYPE>MENQ</REQTYPE><MTYPE>" + str8.trim() + "</MTYPE><FIRM>" + str2.trim() + "</FIRM><FNAME>" + str.trim() + "</FNAME><MNAME></MNAME><LNAME>" + str3.trim() + "</LNAME><CITY>" + str7.trim() + "</CITY><MOBILE>" + str4.trim() + "</MOBILE><EMAIL>" + str5.trim() + "</EMAIL><REFMOBILE>" + str6.trim() + "</REFMOBILE></MRREQ>";
    }

    public static String buildSmsStatusRequest(String str, String str2, String str3, String str4, String str5) {
        if (str4 == null || str4.equals("0")) {
            return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + str2.trim() + "</FDT><TDT>" + str3.trim() + "</TDT><STATUS>" + str5.trim() + "</STATUS></MRREQ>";
        }
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE>" + str4.trim() + "</SERSMSCODE><FDT>" + str2.trim() + "</FDT><TDT>" + str3.trim() + "</TDT><STATUS>" + str5.trim() + "</STATUS></MRREQ>";
    }

    public static String buildTransactionHistoryRequest(String str, String str2, String str3, int i, String str4, String str5, String str6, String str7) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FDT>" + str2.trim() + "</FDT><TDT>" + str3.trim() + "</TDT><ST>" + i + "</ST><SMN>" + str5.trim() + "</SMN><RMN>" + str4.trim() + "</RMN><TRNID>" + str6.trim() + "</TRNID><ACNO>" + str7.trim() + "</ACNO></MRREQ>";
    }

    public static String buildTransactionStatusRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>TRNST</REQTYPE><UID>" + SessionStore.getMobileNumber().trim() + "</UID><PWD>" + SessionStore.getSmsPassword().trim() + "</PWD><TRNNO>" + str.trim() + "</TRNNO><CNO>" + str2.trim() + "</CNO></MRREQ>";
    }

    public static String buildCmRnoSubmitRequest(String str, String str2, String str3) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><RNO>" + str3.trim() + "</RNO></MRREQ>";
    }

    public static String buildPgtfStatusRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>PGTF</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><PGTRNID>" + str.trim() + "</PGTRNID><STATUSMSG>" + str2.trim() + "</STATUSMSG></MRREQ>";
    }

    public static String buildCmLocationTypedRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2.trim() + "</CM><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
    }

    public static String buildBankTypeRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>HSBTO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + str.trim() + "</BKID><TYPE>" + str2.trim() + "</TYPE></MRREQ>";
    }

    public static String buildCmRnoOtpRequest(String str, String str2, String str3, String str4) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str2 + "</CM><RNO>" + str3 + "</RNO><OTP>" + str4.trim() + "</OTP></MRREQ>";
    }

    public static String buildBankIdQueryRequest(String str, String str2) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><BKID>" + str2.trim() + "</BKID></MRREQ>";
    }

    public static String buildFundTransferDetailsRequest(String str, String str2, int i, String str3, String str4, String str5, String str6, String str7) {
        return "<MRREQ><REQTYPE>" + str + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + str3.trim() + "</CM><RNO>" + str4.trim() + "</RNO><AMT>" + str2.trim() + "</AMT><MODE>" + i + "</MODE><LG>" + str5 + "</LG><LT>" + str6 + "</LT><GAC>" + str7 + "</GAC></MRREQ>";
    }

    public static String buildDataRequest(String str, String str2, String str3, String str4, String str5, String str6) {
        return "<MRREQ><REQTYPE>" + str.trim() + "</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + str2 + "</SID><DATA>" + str3.trim() + "</DATA><LO>" + str4 + "</LO><LA>" + str5 + "</LA><GA>" + str6 + "</GA></MRREQ>";
    }
}
