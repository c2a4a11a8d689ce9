package core.view.utils;

/**
 * A saved picture as the media store lists it.
 */
public class ImageItem {
    public final long id;
    /**
     * This is the file path that MyImageAdapter loads.
     */
    public final String data;
    public final String title;

    public ImageItem(long id, String data, String title) {
        this.id = id;
        this.data = data;
        this.title = title;
    }
}
