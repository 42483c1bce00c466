package dialogs;

import android.content.ContentResolver;

import com.fenvolia.common.AppContext;

import choosers.ListItem;

/**
 * A kind of file to browse for; the key is its id in the choice dialog.
 */
public class FileType extends ListItem {
    public FileType(String key, String name, int iconRes, int iconSize) {
        super(key, name, ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppContext.getContext().getPackageName() + "/" + iconRes);
        this.iconSize = iconSize;
    }
}
