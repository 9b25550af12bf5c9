/*
 * Callback taking five strings from a submitted form, matched only by position.
 */
package app.payment.callback;

public interface FormCallback {

    void onSubmit(String field1,String field2,String field3,String field4,String field5);

}
