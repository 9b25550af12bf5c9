/*
 * All six fields are Strings set independently through setters, so an entry can carry a box type,
 * connection type or language id, or several of them, and any id left unset reads as null.
 */
package app.resources.model;

/**
 * DTH activation option (box type, connection type or language) as read by its adapters.
 */
public class MenuItem2 {
    private String boxTypeId;
    private String connectionTypeId;
    private String languageId;
    /**
     * description, detail and remark are not tied to any particular id field; none is required,
     * and an unset one reads as null.
     */
    private String description;
    private String detail;
    private String remark;

    public MenuItem2() {
    }

    /**
     * Each getter returns its field as last set, with no copying or defaulting.
     */
    public String getBoxTypeId() {
        return boxTypeId;
    }

    public String getConnectionTypeId() {
        return connectionTypeId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getRemark() {
        return remark;
    }

    public void setBoxTypeId(String boxTypeId) {
        this.boxTypeId = boxTypeId;
    }

    public void setConnectionTypeId(String connectionTypeId) {
        this.connectionTypeId = connectionTypeId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
