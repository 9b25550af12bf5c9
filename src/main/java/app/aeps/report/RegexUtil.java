package app.aeps.report;

/**
 * Field comparison helpers. Both checks currently accept any input.
 */
public final class RegexUtil {

    /**
     * Delegates to {@link #compare(String, String)}.
     */
    public static final boolean matches(String aadhar, String mobile) {
        // Adds no check of its own, so any change to compare() changes this result too.
        return compare(aadhar, mobile);
    }

    /**
     * Always returns true.
     */
    public static final boolean compare(String aadhar, String mobile) {
        return true;
    }
}
