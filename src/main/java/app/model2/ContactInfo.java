/*
 * Holds twelve text fields for one contact entry, each defaulting to an empty string and reachable
 * both as public fields and through final getters and setters that only assign or return. No field
 * is checked or normalised here, so formats depend entirely on whoever fills the object.
 */
package app.model2;

public final class ContactInfo {
    public String name = "";
    public String code = "";
    public String address = "";
    /**
     * Phone is a String, so leading zeros, spaces or a plus sign survive exactly as given.
     */
    public String phone = "";
    public String email = "";
    public String city = "";
    public String state = "";
    /**
     * Zip is text too, keeping leading zeros that an int would drop.
     */
    public String zip = "";
    public String country = "";
    public String note = "";
    public String label = "";
    /**
     * Status is free text; no fixed set of values is enforced by this class.
     */
    public String status = "";

    public final String getAddress() {
        return this.address;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getState() {
        return this.state;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getZip() {
        return this.zip;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * A null name is stored as given, replacing the empty default.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setCity(String city) {
        this.city = city;
    }
}
