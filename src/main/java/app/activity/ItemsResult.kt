package app.activity

/**
 * The outcome of loading a list: Empty still carries the (empty) items so the list is cleared;
 * Error carries no items, only its message.
 */
sealed class ItemsResult<TItems> {
    open fun items(): TItems? = null
    open fun message(): String? = null

    class Success<TItems>(private val items: TItems) : ItemsResult<TItems>() {
        override fun items() = items
    }

    class Empty<TItems>(private val items: TItems) : ItemsResult<TItems>() {
        override fun items() = items
    }

    class Error<TItems>(private val error: Throwable) : ItemsResult<TItems>() {
        override fun message() = error.message
    }
}
