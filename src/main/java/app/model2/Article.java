/*
 * Carries ten text fields describing one item, each starting as an empty string and exposed
 * through public fields plus final getters and setters. Setters store the argument as is, so a
 * null passed in replaces the empty default and getters then return null.
 */
package app.model2;

public final class Article {
    /**
     * Empty-string defaults mean a fresh instance never yields null from a getter until something
     * assigns null.
     */
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String imageUrl = "";
    public String linkUrl = "";
    public String date = "";
    public String author = "";
    public String category = "";
    public String tag = "";
    public String source = "";

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    /**
     * No URL check is made; any text, including an empty or malformed one, is kept.
     */
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    /**
     * The date stays plain text with no parsing, so its format is whatever the caller supplied.
     */
    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
