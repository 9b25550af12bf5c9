package app.model2;

/**
 * Title paired with a count; the title starts null and the count starts at zero until set.
 */
public final class TitledCount {
    public String title;
    public int count;

    public final int getCount() {
        return this.count;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
