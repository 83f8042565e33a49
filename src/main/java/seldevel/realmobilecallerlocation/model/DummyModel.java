/*
 * Holds one drawer entry as four final values fixed at construction; only the label and the icon
 * resource have getters, and LeftMenusMediaActivity reads those two to build each row.
 */
package seldevel.realmobilecallerlocation.model;

/**
 * One drawer entry: its id, an image URL, its label and the string resource of its icon symbol.
 */
public class DummyModel {
    private final long id;
    private final String imageURL;
    private final String text;
    private final int iconRes;

    public DummyModel(long id, String imageURL, String text, int iconRes) {
        this.id = id;
        this.imageURL = imageURL;
        this.text = text;
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }
}
