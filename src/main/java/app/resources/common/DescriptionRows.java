package app.resources.common;

/**
 * Menu entry of the LoginLib menu maps: name and icon drawable id.
 */
public class DescriptionRows {
    private String name;
    /**
     * This is a drawable id. It stays 0 until set, and 0 is never a valid resource id.
     */
    private int icon;

    public DescriptionRows() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
