package app.callback2;

/**
 * Takes four positional strings. Implementers depend on their order.
 */
public interface ServiceClickHandler {
    void onSubmit(String str, String str2, String str3, String str4);
}
