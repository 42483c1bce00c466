/*
 * A typed list of FileType items that adds nothing to ListItems.
 */
package dialogs;

import choosers.ListItems;

public class FileTypeList extends ListItems<FileType> {
}
