package app.menu

import android.view.Menu
import android.view.MenuItem

/**
 * An options-menu entry: the menu item id and what a tap on it does.
 */
open class OptionsItem(val id: Int, val action: () -> Unit) {
    open fun onPrepareOptionsMenu(menu: Menu) {}
}

/**
 * The options menu of a screen: the menu resource to inflate (0 for none) and the items it handles.
 */
class OptionsMenuHolder(val menuResToAdd: Int) {
    val optionsItems = ArrayList<OptionsItem>()

    fun add(vararg items: OptionsItem) {
        optionsItems.addAll(items)
    }

    fun onCreateOptionsMenu(menu: Menu) {
        optionsItems.forEach { it.onPrepareOptionsMenu(menu) }
    }

    fun onOptionItemSelected(item: MenuItem): Boolean {
        val option = optionsItems.firstOrNull { it.id == item.itemId } ?: return false
        option.action()
        return true
    }
}
