package app.resources.model;

/**
 * Menu entry type of the AppConfig menu lists.
 */
public class MenuItem {
    public MenuItem() {
    }
}
