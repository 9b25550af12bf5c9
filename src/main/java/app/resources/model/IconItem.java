package app.resources.model;

/**
 * Title with an icon drawable id; the adapter reads iconResId directly.
 */
public class IconItem {
    private String title;
    /**
     * Public, so writes can bypass setIconResId, and renaming it breaks direct readers.
     */
    public int iconResId;

    public IconItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
