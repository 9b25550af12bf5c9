package app.resources.model;

/**
 * Menu grid cell: icon drawable id and title.
 */
public class GridItem {
    private int iconResId;
    private String name;

    public GridItem() {
    }

    /**
     * Only this constructor sets the fields; the no-argument one leaves 0 and null for good.
     */
    public GridItem(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }
}
