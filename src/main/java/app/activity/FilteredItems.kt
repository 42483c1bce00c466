package app.activity

/**
 * One option of the picker sheet: shown for the items that pass filter; a tap runs action on the item.
 */
class FilteredItem<T>(val name: String, val filter: (T) -> Boolean, val action: (T) -> Unit)

class FilteredItems<T>(items: List<FilteredItem<T>>) : ArrayList<FilteredItem<T>>(items)
