package app.model2;

/**
 * Title paired with an icon id; the title starts null and the icon id starts at zero until set.
 */
public final class TitledCount {
    public String title;
    public int iconId;

    public final int getIconId() {
        return this.iconId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
