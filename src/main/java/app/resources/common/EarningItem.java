/*
 * A mutable holder for one report row, built with the no-argument constructor and then filled
 * through setters. No setter checks or converts its value, so a field left unset keeps Java's
 * default of 0, 0.0 or null.
 */
package app.resources.common;

/**
 * One service row of the earning report: service id and name, number of transactions, total
 * amount, discount earned and charge paid.
 */
public class EarningItem {
    private long id;
    private String name;
    private long totalTransactions;
    /**
     * The money values are doubles, so sums across rows can carry binary rounding, and nothing
     * here rounds them.
     */
    private double amount;
    private double discount;
    private double charge;

    public EarningItem() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(long totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }
}
