package app.resources.model;

/**
 * Search result entry handed over by SearchListener.
 */
public class SearchItem {
    public SearchItem() {
    }
}
