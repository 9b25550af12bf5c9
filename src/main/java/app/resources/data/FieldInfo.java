package app.resources.data;

/**
 * One input field of an offline/utility service form, as the server lists it: id (FLDID), label
 * (FLDNAME), type (FLDTYPE, e.g. "master"/"choice" for a spinner, else a text box), maximum length
 * (MAXLEN), the ISPF and ISAF flags (ISAF 1 marks the amount field), and whether it is mandatory.
 */
public class FieldInfo {
    /**
     * All String fields stay null until their setters run; no constructor fills them.
     */
    private String fieldId;
    private String fieldName;
    private String fieldType;
    /**
     * Primitive, so an unset length reads as 0, not null.
     */
    private int maxLength;
    private int isPf;
    /**
     * An int, not a boolean; per the class comment, 1 marks the amount field, and other values are
     * kept as given.
     */
    private int isAf;
    /**
     * Defaults to false, so a field is optional unless setMandatory(true) is called.
     */
    private boolean mandatory;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setIsPf(int isPf) {
        this.isPf = isPf;
    }

    public int getIsAf() {
        return isAf;
    }

    public void setIsAf(int isAf) {
        this.isAf = isAf;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
