package app.activity

import com.fenvolia.common.viewmodel.ListMode
import io.reactivex.Observable

interface ListViewModelState : ViewModelState {
    val mode: ListMode
}

/**
 * The model behind a BaseRecyclerActivity. items are the options of the picker sheet that a tap on
 * a list item opens; the list itself arrives through itemsResult.
 */
interface ListViewModel<TItems : ItemList<TItem>, TItem, TState : ListViewModelState> : StateViewModel<TState> {
    val items: FilteredItems<TItem>
    val itemsResult: Observable<ItemsResult<TItems>>
    val modeObservable: Observable<ListMode>
    val refreshing: Observable<Unit>
    val infoMessage: Observable<String>
    val isRefreshable: Boolean
    val isSwipeEnabled: Boolean
    val showInfoOnStart: Boolean
    val hasDivider: Boolean
    fun scale(factor: Float)
    fun refresh()
    fun onItemsLoaded(items: TItems)
}
