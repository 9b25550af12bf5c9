/*
 * Describes one listed item with sixteen text fields, all starting empty, and an int count
 * starting at 0. Every field has a final getter and setter that only return or assign, and the
 * fields are also public for direct access. Values that look numeric or temporal, such as price,
 * count, startTime and endTime, are kept raw with no parsing or cross-checks.
 */
package app.model2;

public final class Listing {
    public String title = "";
    public String subtitle = "";
    public String url = "";
    public String thumb = "";
    public String author = "";
    public String date = "";
    public String category = "";
    public String summary = "";
    /**
     * Tags live in one string; this class does not split or join them.
     */
    public String tags = "";
    public String lang = "";
    public String region = "";
    /**
     * Price is text and currency sits in its own field; nothing here combines or converts them, so
     * no arithmetic happens on this value.
     */
    public String price = "";
    public String currency = "";
    public String image = "";
    /**
     * Start and end times are separate strings; nothing checks that the end comes after the start
     * or that either parses.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * Count defaults to 0 and setCount accepts any int, so zero and negative values pass through.
     */
    public int count;

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    /**
     * Plain assignment: setCount(-1) stores -1 and getCount then returns -1.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getTags() {
        return this.tags;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getLang() {
        return this.lang;
    }

    public final String getRegion() {
        return this.region;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
