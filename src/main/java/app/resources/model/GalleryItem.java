package app.resources.model;

/**
 * Photo entry handed over by UploadListener.
 */
public class GalleryItem {
    /**
     * Carries no state; instances differ only by identity.
     */
    public GalleryItem() {
    }
}
