package app.aeps.report;

/**
 * Receives the code and name of a selected service.
 */
public interface ServiceCallback {

    /**
     * Called when the user selects a service. Does nothing unless overridden; implementers call it
     * through super before their own handling.
     *
     * @param sercode  service code
     * @param sernm    service name
     */
    default void onServiceSelected(String sercode, String sernm) {
    }
}
