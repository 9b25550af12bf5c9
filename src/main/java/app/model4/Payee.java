/*
 * Plain holder for a payee's label, code and integer priority, read and written through public
 * fields or matching getters and setters, without validation.
 */
package app.model4;

public class Payee {

    public String label;
    public String code;
    public int priority;

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public String getCode() {
        return code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
