/*
 * Immutable pair of a tab title and its icon resource id, both fixed by the constructor and only
 * read through the getters.
 */
package core.base.ui;

/** One tab of the bottom navigation bar: its title and icon. */
public class TabEntry {
    private final String title;
    private final int iconRes;

    public TabEntry(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
