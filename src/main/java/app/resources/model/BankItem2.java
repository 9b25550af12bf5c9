package app.resources.model;

/**
 * Id proof type for the KYC spinner: numeric id and display name.
 */
public class BankItem2 {
    /**
     * An int id, so an unset item reads as 0; itemName stays null until set.
     */
    private int itemId;
    private String itemName;

    public BankItem2() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
