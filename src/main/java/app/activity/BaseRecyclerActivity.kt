/*
 * Shows a view model's items in a RecyclerView, in a list or grid layout, with optional
 * swipe-to-refresh, pinch scaling passed to the view model, an info dialog and a bottom-sheet
 * picker per item. observeViewModel links the streams: each items result replaces the adapter and
 * layout manager and then restores the saved scroll, while a refresh request loads items through
 * the subclass's createItemsObservable and gives them to model.onItemsLoaded. The layout manager
 * is cached in an invalidatable delegate and rebuilt on every mode change and every new item set.
 * Subclasses supply the adapter and the items source.
 */
package app.activity

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.ViewModel
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import app.rx.runOnMain
import app.rx.subscribeSingle
import com.fenvolia.common.InvalidableValueDelegate
import com.fenvolia.common.R
import com.fenvolia.common.Util
import com.fenvolia.common.doOnly
import com.fenvolia.common.runOnce
import com.fenvolia.common.viewmodel.ListMode
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.InfoDialog
import dialogs.SimpleAlerts
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * The swipeEnabled argument only feeds isSwipeEnabled(), which sets reverseLayout on each layout
 * manager built. Whether the SwipeRefreshLayout is enabled comes from viewModel.isSwipeEnabled
 * instead.
 */
abstract class BaseRecyclerActivity<
        TDataBindingActivity : ViewDataBinding,
        TDataBindingItems : ViewDataBinding,
        TViewModelState : ListViewModelState,
        TViewModel,
        TItems : ItemList<TItem>,
        TItem,
        TAdapter: ItemAdapter<TDataBindingItems, out TViewModel, TItems, TItem>


        >(

        private val swipeEnabled: Boolean = true) : BindingActivity<TViewModel, TDataBindingActivity, TViewModelState>()
        where TViewModel : ViewModel, TViewModel : ListViewModel<TItems, TItem, TViewModelState>, TViewModel : LifecycleObserver{


    private val layoutResId = R.layout.activity_list
    override fun getLayoutResId(): Int {
        return layoutResId
    }

    open fun getRecyclerViewId() = R.id.recyclerView
    private val rootView: View by lazy {
        findViewById<View>(R.id.bottomSheet)
    }
    private val bottomSheetBehavior by lazy {
        BottomSheetBehavior.from(rootView)
    }
    open val gridSpanCount = 5

    /**
     * GridLayoutManager extends LinearLayoutManager, so both modes fit the return type. It is only
     * called through layoutManagerForRecyclerView, so reverseLayout is applied after any override.
     */
    protected open fun createLayoutManager(): LinearLayoutManager {

        return when(viewModel.state.mode) {
            ListMode.List -> LinearLayoutManager(self)
            ListMode.Grid -> GridLayoutManager(this, gridSpanCount)
        }

    }
    /**
     * The first access installs the cached layout manager. The touch listener returns false, so
     * the RecyclerView still scrolls normally after the event goes to the pinch detector.
     */
    private val recyclerView by lazy {

        findViewById<RecyclerView>(getRecyclerViewId()).apply {
            layoutManager = layoutManagerForRecyclerView.value
            // touches also feed the pinch gesture detector
            setOnTouchListener { _, event ->
                scaleDetector.onTouchEvent(event)
                false
            }
        }
    }
    private val swipeRefreshLayout: SwipeRefreshLayout? by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }
    /**
     * Read once, on first use by showFilteredPicker.
     */
    private val itemList: FilteredItems<TItem> by lazy { viewModel.items }
    protected abstract fun createAdapter(activity: BaseRecyclerActivity<TDataBindingActivity, TDataBindingItems, TViewModelState, TViewModel, TItems,TItem, TAdapter>, items: TItems, rv: RecyclerView, pick: (TItem)->Unit): TAdapter

    /**
     * Assigned only in setItems, on the main thread, with a new adapter for every item set.
     */
    private lateinit var adapter: TAdapter

    val scaleDetector by lazy { ScaleGestureDetector(self,ScaleListener()) }
    open fun getDialogContext(): Any = this

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Each scale step passes that frame's factor, so spreading the fingers gives values above
         * 1 and pinching gives values below 1.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            viewModel.scale(detector.scaleFactor)
            return true
        }
    }
    /**
     * With remindOnDismiss, closing the dialog shows a follow-up alert, guarded by runOnce under a
     * fixed key.
     */
    private fun showInfoDialog(remindOnDismiss: Boolean) {
        val dialog = InfoDialog(this, "About this Screen", null, getDialogContext())
        if (remindOnDismiss) {
            dialog.setOnDismissListener {
                runOnce("reminduserthathecancheckdialoginfoadatotedr"){
                    SimpleAlerts.showSimpleAlert(self,"Info Always Available","You can always click the (i) icon on the top right over there to find out more about this screen.\n\nJust FYI ;)")
                }
            }
        }
        dialog.show()
    }

    fun isSwipeEnabled() = swipeEnabled


    /**
     * For each result, items are applied, any message is shown as a yes/no dialog whose answer is
     * ignored, and only Error or Empty results stop the refresh spinner here.
     */
    override fun observeViewModel(model: TViewModel) {
        super.observeViewModel(model)
        model.doOnly {
            itemsResult.observeData { result ->
                val items = result.items()
                if (items != null) {
                    setItems(items)
                    // Posted after setItems' layout manager reset, so the new manager gets it.
                    runOnMain { restoreScrollPosition(items.scroll()) }
                }
                val message = result.message()
                if (message != null) {
                    DialogRx.askYesNo(self, "Message", message).subscribeSingle { }
                }
                if (result is ItemsResult.Error || result is ItemsResult.Empty) {
                    setRefreshingAsync(false)
                }
            }

            modeObservable.observeData {
                resetLayoutManager()
            }

            // a refresh request reloads the items
            refreshing.observeData {
                // The view model's isRefreshable value is passed as the refreshing argument.
                createItemsObservable(model.isRefreshable).subscribeSingle { model.onItemsLoaded(it) }
            }

            infoMessage.observeData {
                SimpleAlerts.showSimpleAlert(self,"About this Screen",it)
            }
        }
    }

    /**
     * Adding the runtime class name gives each subclass its own runOnce key for the start dialog.
     */
    private val infoKey: String
        get() = "showinfoonstartr${this.javaClass.name}"


    /**
     * By the time super.onCreate returns, the view model is observed and has handled the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.swipeRefreshLayout?.let {
            if(viewModel.isSwipeEnabled) {
                it.isEnabled = true

                it.setOnRefreshListener { viewModel.refresh() }
            }
            else{
                it.isEnabled = false
            }

        }
        if(viewModel.showInfoOnStart) {
            runOnce(infoKey){
                showInfoDialog(true)

            }
        }

        // The divider's orientation comes from the current layout manager, and the divider is
        // added only once. It is not changed when resetLayoutManager swaps managers later.
        if (viewModel.hasDivider) {
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context,layoutManagerForRecyclerView.value.orientation))
        }
    }

    private fun restoreScrollPosition(scrollState: ScrollState){
        layoutManagerForRecyclerView.value.scrollToPositionWithOffset(scrollState.position, scrollState.offset)
    }
    private fun getScrollState(): ScrollState {
        val position = layoutManagerForRecyclerView.value.findFirstVisibleItemPosition()
        var offset = 0

        val top = recyclerView.getChildAt(0)?.top
        if (top != null) {
            offset = top - recyclerView.paddingTop
        }
        return ScrollState(position, offset)

    }
    /**
     * Marking the delegate invalid makes the next read build a fresh manager for the current mode.
     * Assigning that manager to the RecyclerView is what applies the change.
     */
    private fun resetLayoutManager() {
        layoutManagerForRecyclerView.valid = false
        recyclerView.layoutManager = layoutManagerForRecyclerView.value
    }


    /**
     * With swipe enabled, reverseLayout is true, so items are laid out starting from the bottom.
     */
    private val layoutManagerForRecyclerView by InvalidableValueDelegate { createLayoutManager().apply {
        reverseLayout = isSwipeEnabled()
    } }

    /**
     * The only options shown are those whose filter accepts the item. Picking one runs its action
     * on the item and closes the sheet. The adapter's pick callback calls this with an empty
     * title.
     */
    fun showFilteredPicker(item: TItem, title: String){
        BottomSheetDialog(this).apply {
            val bottomSheet = this@BaseRecyclerActivity.layoutInflater.inflate(R.layout.bottom_sheet_picker,null)
            bottomSheet.findViewById<TextView>(R.id.textViewTitle).text = title
            setCanceledOnTouchOutside(true)
            setContentView(bottomSheet)
            val viewSubtitlePickerRecycler = bottomSheet.findViewById<RecyclerView>(R.id.recyclerViewPicker)
            viewSubtitlePickerRecycler.layoutManager = LinearLayoutManager(self)
            // only the options that apply to this item
            val items = itemList.filter { it.filter(item) }
            viewSubtitlePickerRecycler.adapter = ItemPickerAdapter(self, FilteredItems(items), viewSubtitlePickerRecycler){
                it.action(item)
                dismiss()
            }
            show()
       }
    }


    /**
     * Posted to the main thread. The layout manager is reset after the adapter is set, so a scroll
     * restore posted later reaches the new manager.
     */
    protected fun setItems(allItems: TItems) {
        runOnMain {
            adapter = createAdapter(this@BaseRecyclerActivity,allItems,recyclerView){
                showFilteredPicker(it,"")
            }
            recyclerView.setAdapter(adapter)
            resetLayoutManager()
        }
    }

    /**
     * The returned Disposable comes from runOnMain.
     */
    protected fun setRefreshingAsync(refreshing: Boolean): Disposable {
        return runOnMain{
            swipeRefreshLayout?.isRefreshing = refreshing
        }
    }
    /**
     * The refreshing argument receives model.isRefreshable when a refresh is requested.
     */
    abstract fun createItemsObservable(refreshing: Boolean): Single<TItems>
}
