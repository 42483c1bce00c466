package choosers;

import android.app.Activity;
import android.app.AlertDialog;

import callbacks.ActionCallback;

/**
 * A list to pick one item from. The picked item is passed on; closing without a pick passes null.
 */
public class ChoiceDialog {
    public static void show(Activity activity, String title, ListItems items, final ActionCallback<ListItem> onSelected, boolean multiline) {
        final ListItemsAdapter adapter = new ListItemsAdapter(activity, items, multiline, false);
        final boolean[] picked = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, (d, which) -> {
                    picked[0] = true;
                    onSelected.run(adapter.getItem(which));
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!picked[0]) onSelected.run(null);
        });
        dialog.show();
    }
}
