package app.activity

/**
 * The items of a list screen, with the scroll position the screen restores after showing them.
 */
open class ItemList<T> : ArrayList<T>() {
    fun scroll() = ScrollState(0, 0)
}

data class ScrollState(val position: Int, val offset: Int)
