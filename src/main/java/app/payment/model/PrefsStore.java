/*
 * Keeps every value in a static field, so all screens in the process share one copy. A value lasts
 * until it is overwritten or reset, or the process ends; nothing here writes to disk. The KYC
 * values have static getters and setters, while the sender, recipient and transaction values have
 * setters only, so readers use the public fields. The three file-name fields have getters but no
 * setters in this class.
 */
package app.payment.model;

/**
 * Process-wide store of the money-transfer sender's KYC form (MoneyTransferAddKYCDetail) that the
 * enroll (ECENR) and KYC upload (EKYC) requests send, plus the KYC navigation state and the
 * sender/recipient/transaction values MTBasePage.clearSessionData resets. Each file slot holds the
 * base64 file and its type ("jpg", "png", "jpeg" or "pdf"); the file slots stay null until a file is
 * picked, every other text value starts as "".
 */
public class PrefsStore {

    /** AppConfig.STATE_SUBMIT after the KYC form was submitted, STATE_BACK after back, else DEFAULT_STATUS. */
    public static int navState;

    /**
     * proofId starts as "" while selectedProofIndex starts at 0, so an index of 0 alone cannot
     * tell a pick of the first item from no pick.
     */
    public static String proofId = "";
    public static int selectedProofIndex;
    public static String proofValue = "";
    public static String pin = "";
    public static String ucn = "";
    public static String aadhaarNumber = "";

    /**
     * Only the last name in a declaration gets the initialiser: aadhaarPath starts null while
     * aadhaarType starts as "". A test for a picked file must therefore check the path for null
     * rather than for emptiness.
     */
    public static String aadhaarPath, aadhaarType = "";
    public static String aadhaarBackPath, aadhaarBackType = "";
    public static String form60Path, form60Type = "";
    /**
     * Here the type and the name both start as ""; only proof1Path is null until set.
     */
    public static String proof1Path, proof1Type = "", proof1Name = "";
    public static String proof2Path, proof2Type = "", proof2Name = "";
    public static String custPhotoPath, custPhotoType = "", custPhotoName = "";

    /**
     * No getters exist here for these six, so they are read through the public fields.
     */
    public static String senderName = "", senderMobile = "", senderId = "", senderKycStatus = "",
            senderLimit = "", senderAddress = "";
    public static String recipientId = "", recipientName = "", recipientMobile = "", recipientAccount = "",
            recipientBank = "", recipientIfsc = "";
    /**
     * Setting one value leaves the rest alone, so values from an earlier transfer stay until each
     * is overwritten or reset.
     */
    public static String transactionAmount = "", transactionMode = "", transactionId = "", transactionStatus = "",
            transactionCharge = "", utrNumber = "", transactionDate = "", transactionMessage = "";

    /**
     * A static int starts at 0, so this returns 0 until setNavState is first called.
     */
    public static int getNavState() {
        return navState;
    }

    /**
     * Stores any int without checking it against the AppConfig states.
     */
    public static void setNavState(int navState) {
        PrefsStore.navState = navState;
    }

    public static String getProofId() {
        return proofId;
    }

    /**
     * Like every setter here, stores null as given, replacing the "" start value.
     */
    public static void setProofId(String proofId) {
        PrefsStore.proofId = proofId;
    }

    public static int getSelectedProofIndex() {
        return selectedProofIndex;
    }

    /**
     * Stores any index, negative included; nothing here checks it against a list size.
     */
    public static void setSelectedProofIndex(int selectedProofIndex) {
        PrefsStore.selectedProofIndex = selectedProofIndex;
    }

    public static String getProofValue() {
        return proofValue;
    }

    public static void setProofValue(String proofValue) {
        PrefsStore.proofValue = proofValue;
    }

    public static String getPin() {
        return pin;
    }

    public static void setPin(String pin) {
        PrefsStore.pin = pin;
    }

    public static String getUcn() {
        return ucn;
    }

    public static void setUcn(String ucn) {
        PrefsStore.ucn = ucn;
    }

    public static String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public static void setAadhaarNumber(String aadhaarNumber) {
        PrefsStore.aadhaarNumber = aadhaarNumber;
    }

    public static String getAadhaarPath() {
        return aadhaarPath;
    }

    /**
     * Holds the base64 text of the front image, which stays referenced by this static field until
     * replaced or reset.
     */
    public static void setAadhaarPath(String aadhaarPath) {
        PrefsStore.aadhaarPath = aadhaarPath;
    }

    public static String getAadhaarType() {
        return aadhaarType;
    }

    /**
     * Any text is stored as given; nothing here limits it to the four types the class comment
     * lists.
     */
    public static void setAadhaarType(String aadhaarType) {
        PrefsStore.aadhaarType = aadhaarType;
    }

    public static String getAadhaarBackPath() {
        return aadhaarBackPath;
    }

    public static void setAadhaarBackPath(String aadhaarBackPath) {
        PrefsStore.aadhaarBackPath = aadhaarBackPath;
    }

    public static String getAadhaarBackType() {
        return aadhaarBackType;
    }

    public static void setAadhaarBackType(String aadhaarBackType) {
        PrefsStore.aadhaarBackType = aadhaarBackType;
    }

    public static String getForm60Path() {
        return form60Path;
    }

    /**
     * Form 60 file slot; null until a file is set, like the other paths.
     */
    public static void setForm60Path(String form60Path) {
        PrefsStore.form60Path = form60Path;
    }

    public static String getForm60Type() {
        return form60Type;
    }

    public static void setForm60Type(String form60Type) {
        PrefsStore.form60Type = form60Type;
    }

    public static String getProof1Path() {
        return proof1Path;
    }

    public static void setProof1Path(String proof1Path) {
        PrefsStore.proof1Path = proof1Path;
    }

    public static String getProof1Type() {
        return proof1Type;
    }

    public static void setProof1Type(String proof1Type) {
        PrefsStore.proof1Type = proof1Type;
    }

    /** Nothing stores the picked file's name, so this stays "". */
    public static String getProof1Name() {
        return proof1Name;
    }

    public static String getProof2Path() {
        return proof2Path;
    }

    public static void setProof2Path(String proof2Path) {
        PrefsStore.proof2Path = proof2Path;
    }

    public static String getProof2Type() {
        return proof2Type;
    }

    public static void setProof2Type(String proof2Type) {
        PrefsStore.proof2Type = proof2Type;
    }

    /** Nothing stores the picked file's name, so this stays "". */
    public static String getProof2Name() {
        return proof2Name;
    }

    public static String getCustPhotoPath() {
        return custPhotoPath;
    }

    public static void setCustPhotoPath(String custPhotoPath) {
        // The photo's type goes through setCustPhotoType separately, so path and type can disagree
        // if only one is set.
        PrefsStore.custPhotoPath = custPhotoPath;
    }

    public static String getCustPhotoType() {
        return custPhotoType;
    }

    public static void setCustPhotoType(String custPhotoType) {
        PrefsStore.custPhotoType = custPhotoType;
    }

    /** Nothing stores the picked file's name, so this stays "". */
    public static String getCustPhotoName() {
        return custPhotoName;
    }

    /**
     * The sender setters accept null and empty text alike; no format is checked for mobile or
     * limit.
     */
    public static void setSenderName(String senderName) {
        PrefsStore.senderName = senderName;
    }

    public static void setSenderMobile(String senderMobile) {
        PrefsStore.senderMobile = senderMobile;
    }

    public static void setSenderId(String senderId) {
        PrefsStore.senderId = senderId;
    }

    public static void setSenderKycStatus(String senderKycStatus) {
        PrefsStore.senderKycStatus = senderKycStatus;
    }

    public static void setSenderLimit(String senderLimit) {
        PrefsStore.senderLimit = senderLimit;
    }

    public static void setSenderAddress(String senderAddress) {
        PrefsStore.senderAddress = senderAddress;
    }

    /**
     * Each recipient setter replaces one value only; nothing here checks the id, mobile or IFSC
     * format.
     */
    public static void setRecipientId(String recipientId) {
        PrefsStore.recipientId = recipientId;
    }

    public static void setRecipientName(String recipientName) {
        PrefsStore.recipientName = recipientName;
    }

    public static void setRecipientMobile(String recipientMobile) {
        PrefsStore.recipientMobile = recipientMobile;
    }

    public static void setRecipientAccount(String recipientAccount) {
        PrefsStore.recipientAccount = recipientAccount;
    }

    public static void setRecipientBank(String recipientBank) {
        PrefsStore.recipientBank = recipientBank;
    }

    public static void setRecipientIfsc(String recipientIfsc) {
        PrefsStore.recipientIfsc = recipientIfsc;
    }

    /**
     * The amount is kept as text; nothing converts or validates it here.
     */
    public static void setTransactionAmount(String transactionAmount) {
        PrefsStore.transactionAmount = transactionAmount;
    }

    public static void setTransactionMode(String transactionMode) {
        PrefsStore.transactionMode = transactionMode;
    }

    public static void setTransactionId(String transactionId) {
        PrefsStore.transactionId = transactionId;
    }

    public static void setTransactionStatus(String transactionStatus) {
        PrefsStore.transactionStatus = transactionStatus;
    }

    public static void setTransactionCharge(String transactionCharge) {
        PrefsStore.transactionCharge = transactionCharge;
    }

    public static void setUtrNumber(String utrNumber) {
        PrefsStore.utrNumber = utrNumber;
    }

    public static void setTransactionDate(String transactionDate) {
        PrefsStore.transactionDate = transactionDate;
    }

    /**
     * Last of the transaction setters; like the others it overwrites without keeping the earlier
     * value.
     */
    public static void setTransactionMessage(String transactionMessage) {
        PrefsStore.transactionMessage = transactionMessage;
    }
}
