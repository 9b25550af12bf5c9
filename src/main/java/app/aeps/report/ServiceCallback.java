package app.aeps.report;

/**
 * Receives the code and name of a selected service.
 */
public interface ServiceCallback {

    /**
     * Called when the user selects a service.
     *
     * @param sercode  service code
     * @param sernm    service name
     */
    void onServiceSelected(String sercode, String sernm);
}
