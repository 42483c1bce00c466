package app.activity

/**
 * A state a StateViewModel emits. A non-null toast is shown before the state is rendered.
 */
interface ViewModelState {
    fun toast(): ToastMessage?
}

interface ToastMessage {
    fun text(): String
}
