/*
 * Bean set through setters; iconResId is an int resource id that stays zero until setIconResId is
 * called, and name stays null until it is set.
 */
package app.resources.model;

/**
 * Home menu entry: title and icon drawable id.
 */
public class HomeMenuItem {
    private String name;
    private int iconResId;

    public HomeMenuItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
