package app.common;

/**
 * startActivityForResult request codes of the money-transfer screens, kept apart from the
 * biometric codes those screens use (100, 7000, 7006) and from permission request code 1.
 */
public class RequestCodes {
    /** Opening an add-recipient screen; a result then reloads the recipient list. */
    public static final int ADD_RECIPIENT_REQUEST_CODE = 10;
    /**
     * These aliases all equal 10, so a result checked against any of them matches an add-recipient
     * result; changing one alone would split them.
     */
    public static final int ADD_RECIPIENT = ADD_RECIPIENT_REQUEST_CODE;
    public static final int ADD_RECIPIENT_REQUEST = ADD_RECIPIENT_REQUEST_CODE;
    public static final int REQUEST_CODE = ADD_RECIPIENT_REQUEST_CODE;
    /** A result under this code makes PSMTHome fetch the customer again. */
    public static final int CUSTOMER_REFRESH = 11;
    /**
     * SPTP value sent by PS_MoneytrasferActivity's OTP request. Nothing in the code says which
     * service type the PS module uses, so it is sent empty.
     */
    public static final String SPTP = "";
}
