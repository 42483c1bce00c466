package com.fenvolia.common.browseforstuff

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.ViewModel
import android.content.Intent
import app.activity.FilteredItem
import app.activity.FilteredItems
import app.activity.ItemsResult
import app.activity.ListViewModel
import com.fenvolia.common.Util
import com.fenvolia.common.viewmodel.ListMode
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import selectedimages.SelectImagesState
import selectedimages.SelectedImage
import selectedimages.SelectedImages

/**
 * The images being selected. Every change makes a new SelectedImages, so a shown list is never
 * changed under its adapter.
 */
class ModelSelectImages : ViewModel(), ListViewModel<SelectedImages, SelectedImage, SelectImagesState>, LifecycleObserver {
    private val stateSubject = BehaviorSubject.createDefault(SelectImagesState())
    private val itemsSubject = BehaviorSubject.create<ItemsResult<SelectedImages>>()
    private val modeSubject = PublishSubject.create<ListMode>()
    private val refreshSubject = PublishSubject.create<Unit>()
    private var intentHandled = false

    var selectedImages = SelectedImages()
        private set

    override val stateObservable get() = stateSubject
    override val state: SelectImagesState get() = stateSubject.value!!
    override val itemsResult get() = itemsSubject
    override val modeObservable get() = modeSubject
    override val refreshing get() = refreshSubject
    override val infoMessage = Observable.never<String>()
    override val isRefreshable = false
    override val isSwipeEnabled = false
    override val showInfoOnStart = false
    override val hasDivider = false

    override val items = FilteredItems<SelectedImage>(listOf(
        // The pending update is cleared right away, so a later render does not browse again.
        FilteredItem("Change image", { true }, {
            setState(state.copy(updatePath = it))
            setState(state.copy(updatePath = null))
        }),
        FilteredItem("Delete", { true }, { deleted -> onItemsLoaded(selectedImages.filterNot { it === deleted }.toSelectedImages()) })
    ))

    /**
     * Reads the images only once: the model outlives a re-created activity, whose intent would undo the changes.
     */
    override fun handleIntent(intent: Intent) {
        if (intentHandled) return
        intentHandled = true
        onItemsLoaded(intent.extras?.let { Util.getFromIntent(it, SelectedImages::class.java) } ?: SelectedImages())
    }

    override fun onItemsLoaded(items: SelectedImages) {
        selectedImages = items
        itemsSubject.onNext(if (items.isEmpty()) ItemsResult.Empty(items) else ItemsResult.Success(items))
    }

    fun addImages(images: SelectedImages) = onItemsLoaded((selectedImages + images).toSelectedImages())

    fun updateItemPath(item: SelectedImage, path: String) =
        onItemsLoaded(selectedImages.map { if (it === item) SelectedImage(path) else it }.toSelectedImages())

    /**
     * The selection with file:// taken off each path becomes the result.
     */
    fun removeFilePrefixesFromSelection() =
        setState(state.copy(instantiate = SelectedImages(selectedImages.map { it.path.removePrefix("file://") })))

    /**
     * Pinching scales the images, within 0.5 to 4 times their size; the layout is then rebuilt.
     */
    override fun scale(factor: Float) {
        setState(state.copy(columns = (state.columns * factor).coerceIn(0.5f, 4f)))
        modeSubject.onNext(state.mode)
    }

    override fun refresh() = refreshSubject.onNext(Unit)

    private fun setState(newState: SelectImagesState) = stateSubject.onNext(newState)

    private fun List<SelectedImage>.toSelectedImages() = SelectedImages().also { it.addAll(this) }
}
