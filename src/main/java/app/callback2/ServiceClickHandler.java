/*
 * Callback whose onSubmit receives four strings: serviceName, serviceId, operatorId, smsCode.
 */
package app.callback2;

public interface ServiceClickHandler {
    void onSubmit(String serviceName, String serviceId, String operatorId, String smsCode);
}
