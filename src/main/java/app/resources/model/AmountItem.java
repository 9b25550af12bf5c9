/*
 * Mutable holder filled through setters after the no-arg constructor; amount is kept as a String,
 * so callers parse it before doing any arithmetic.
 */
package app.resources.model;

/**
 * One plan/offer row: amount and its description.
 */
public class AmountItem {
    private String amount;
    private String description;

    public AmountItem() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
