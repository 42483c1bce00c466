package choosers;

import java.util.ArrayList;

/**
 * The items of a choice dialog; when sort is set the dialog shows them by name.
 */
public class ListItems<T extends ListItem> extends ArrayList<T> {
    private boolean sort;

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }
}
