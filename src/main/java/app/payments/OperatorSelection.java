/*
 * Mutable pair of an operator label and code, both starting as the empty string; the setters store
 * whatever is passed, including null.
 */
package app.payments;

public final class OperatorSelection {


    public String operatorLabel = "";
    public String operatorCode = "";

    public final String getOperatorLabel() {
        return this.operatorLabel;
    }

    public final void setOperatorLabel(String operatorLabel) {
        this.operatorLabel = operatorLabel;
    }

    public final String getOperatorCode() {
        return this.operatorCode;
    }

    public final void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

}
