package app.activity

import android.content.Intent
import app.menu.OptionsItem
import io.reactivex.Observable

/**
 * The model behind a BindingActivity. stateObservable emits every state; state is the current one.
 */
interface StateViewModel<TState : ViewModelState> {
    val stateObservable: Observable<TState>
    val state: TState
    fun handleIntent(intent: Intent)

    /**
     * The menu resource to inflate; 0 means no menu.
     */
    fun menuItems(): Int = 0
    fun optionsItems(): List<OptionsItem> = emptyList()
}
