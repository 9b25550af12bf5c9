/*
 * Holds seven text attributes of one card, all starting empty, with plain final accessors that
 * store and return values unchanged.
 */
package app.model2;

public final class Card {
    /**
     * Fields are public, so code may set them directly without the setters; both paths behave the
     * same since the setters only assign.
     */
    public String title = "";
    public String body = "";
    public String kind = "";
    public String color = "";
    public String size = "";
    public String owner = "";
    public String icon = "";

    public final String getSize() {
        return this.size;
    }

    /**
     * Colour is kept as text; nothing here converts or validates it into any colour value.
     */
    public final String getColor() {
        return this.color;
    }

    public final String getKind() {
        return this.kind;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
