package choosers;

/**
 * One entry of the choice dialogs. The id is what a pick is matched on; imageUri may be null.
 */
public class ListItem {
    private final String id;
    private final String name;
    private final String imageUri;
    /** Icon size in pixels; 0 keeps the dialog's default. */
    protected int iconSize;

    public ListItem(String id, String name, String imageUri) {
        this.id = id;
        this.name = name;
        this.imageUri = imageUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUri() {
        return imageUri;
    }
}
