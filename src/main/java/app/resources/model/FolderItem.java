/*
 * Mutable bean for a complaint row: all six fields are Strings, filled through setters after the
 * no-arg constructor, and each getter returns the stored value, or null if it was never set.
 */
package app.resources.model;

/**
 * Complaint status row shown in the complaint list.
 */
public class FolderItem {
    private String complaintId;
    private String complaintType;
    private String description;
    private String complaintDate;
    /**
     * reply and status carry no default text and no allowed set of values; an unset reply stays
     * null, which display code must handle.
     */
    private String reply;
    private String status;

    public FolderItem() {
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public String getDescription() {
        return description;
    }

    public String getComplaintDate() {
        return complaintDate;
    }

    public String getReply() {
        return reply;
    }

    public String getStatus() {
        return status;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintDate = complaintDate;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
