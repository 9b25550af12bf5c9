/*
 * Mutable group of a topup request: operator id, status, amount, firm name and the TopupItem rows
 * it holds. Values are stored as given. setItems keeps the caller's list itself rather than a
 * copy, so any change to that list shows here.
 */
package app.resources.model;

import java.util.ArrayList;

/**
 * Topup request group holding its TopupItem rows.
 */
public class TopupRequestItem {
    private String operatorId;
    private String status;
    private String amount;
    private String firmName;
    private ArrayList<TopupItem> items;

    public TopupRequestItem() {
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getFirmName() {
        return firmName;
    }

    public ArrayList<TopupItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TopupItem> items) {
        this.items = items;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }
}
