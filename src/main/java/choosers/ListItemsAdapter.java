/*
 * Adapter shared by both choice dialogs. It copies the ListItems, sorted by name ignoring case
 * when the list asks for sorting, and builds a fresh row per position: vertical and centered for
 * the grid, horizontal for the list. Positions serve as ids, and getItem reads from the sorted
 * copy, which is what the dialogs pass to their callback.
 */
package choosers;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.common.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of icon and label for ChoiceDialog (side by side) and GridChoiceDialog (stacked).
 */
class ListItemsAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListItem> items;
    private final boolean multiline;
    private final boolean grid;

    ListItemsAdapter(Context context, ListItems<? extends ListItem> listItems, boolean multiline, boolean grid) {
        this.context = context;
        // Sorting reorders only this copy, not the caller's list, and every position refers to the
        // copy.
        this.items = new ArrayList<>(listItems);
        if (listItems.isSort()) {
            // compareToIgnoreCase needs every name to be non-null when sorting is on.
            Collections.sort(items, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
        this.multiline = multiline;
        this.grid = grid;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row.
        ListItem item = getItem(position);
        int padding = ScreenUtils.dpToPx(context, 8);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(grid ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        if (item.getImageUri() != null) {
            // Only items with an image URI get an icon; an iconSize of 0 or less falls back to 40
            // dp square.
            int size = item.iconSize > 0 ? item.iconSize : ScreenUtils.dpToPx(context, 40);
            ImageView icon = new ImageView(context);
            // An icon that can't be loaded just leaves the space empty.
            icon.setImageURI(Uri.parse(item.getImageUri()));
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView label = new TextView(context);
        label.setText(item.getName());
        // Labels stay on one line unless multiline is set; GridChoiceDialog always passes false.
        label.setSingleLine(!multiline);
        label.setPadding(padding, 0, padding, 0);
        row.addView(label);
        return row;
    }
}
