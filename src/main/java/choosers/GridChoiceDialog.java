/*
 * Shows ListItems as a grid of icon-and-label cells in an AlertDialog. A tap records the pick,
 * dismisses the dialog and passes the item on; the dismiss listener passes null only when nothing
 * was picked.
 */
package choosers;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;

import callbacks.ActionCallback;

/**
 * A grid of icons with labels to pick one from. The picked item is passed on; closing without a
 * pick passes null.
 */
public class GridChoiceDialog {
    private static final int DEFAULT_COLUMNS = 4;

    public static void show(Activity activity, String title, ListItems items, Integer columns, final ActionCallback<ListItem> onSelected) {
        final ListItemsAdapter adapter = new ListItemsAdapter(activity, items, false, true);
        final boolean[] picked = {false};
        GridView grid = new GridView(activity);
        // columns is unboxed here, so it must be non-null; zero or a negative number falls back to
        // four columns.
        grid.setNumColumns(columns > 0 ? columns : DEFAULT_COLUMNS);
        grid.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(grid).create();
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // picked is set before dismissing so that the dismiss listener, which runs after any
            // close, does not also pass null.
            picked[0] = true;
            dialog.dismiss();
            onSelected.run(adapter.getItem(position));
        });
        dialog.setOnDismissListener(d -> {
            if (!picked[0]) onSelected.run(null);
        });
        dialog.show();
    }
}
