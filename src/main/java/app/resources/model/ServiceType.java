/*
 * Plain holder for one offer: four string fields set one at a time after the no-argument
 * constructor and read back unchanged. Nothing is parsed or checked, so amount and discount stay
 * text, and a field never set reads as null.
 */
package app.resources.model;

/**
 * DTH offer entry: id, name, amount and discount.
 */
public class ServiceType {
    private String offerId;
    private String offerName;
    private String amount;
    private String discount;

    public ServiceType() {
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
