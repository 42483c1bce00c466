/*
 * Manages a list of selected images shown in a recycler grid backed by ModelSelectImages. Callers
 * use fromPaths to open the screen with starting paths and read the edited list back from the
 * result extras. New images come from a multi-select file browser and are added to the view model.
 * render reacts to state: it re-picks a single file when updatePath is set and returns the result
 * when instantiate is set.
 */
package com.fenvolia.common.browseforstuff

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import app.activity.BaseRecyclerActivity

import com.fenvolia.common.DimenResources
import com.fenvolia.common.IdResources
import com.fenvolia.common.LayoutResources
import com.fenvolia.common.Util
import com.fenvolia.common.activity.BrowseForFiles
import com.fenvolia.common.databinding.ActivitySelectImagesBinding
import com.fenvolia.common.databinding.ControlSelectedImageBinding
import com.fenvolia.common.intentFor
import com.fenvolia.common.observeSetup
import com.fenvolia.common.onResult
import com.fenvolia.reactive.rx.util.DialogRx

import io.reactivex.Single

import rxextensions.blockingGetNonNullResult
import rxextensions.subscribeOnSuccess

import selectedimages.SelectImagesState
import selectedimages.SelectedImage
import selectedimages.SelectedImages
import selectedimages.SelectedImagesAdapter

class ActivitySelectImages : BaseRecyclerActivity<ActivitySelectImagesBinding, ControlSelectedImageBinding, SelectImagesState, ModelSelectImages, SelectedImages, SelectedImage, SelectedImagesAdapter>() {
    companion object {
        /**
         * Spreads the collection into the vararg overload, so both forms behave the same.
         */
        fun fromPaths(existingPaths: Collection<String>) = fromPaths(*existingPaths.toTypedArray())
        fun fromPaths(vararg existingPaths: String): SelectedImages? {
            // Each starting path becomes one SelectedImage, in the given order, and the whole list
            // is packed into the launch intent.
            val intent = SelectedImages().apply {
                addAll(
                    existingPaths.map {
                        SelectedImage(it)
                    }
                )
            }.intentFor(ActivitySelectImages::class.java)

            // The result extras are read back as SelectedImages; null extras give a null result.
            return intent
                .onResult { extras -> extras?.let { Util.getFromIntent(it, SelectedImages::class.java) } }
                .blockingGetNonNullResult()
        }
    }

    fun addViaDialog(allowMultiple: Boolean): Single<SelectedImages> {
        // Picked paths go through PathsToSelectedImages, so callers get normalized paths already
        // wrapped as SelectedImages.
        return BrowseForFiles.browseFilesAsync(
            self,
            allowMultiple = allowMultiple
        ).map(PathsToSelectedImages)
    }

    override fun observeViewModel(model: ModelSelectImages) {
        super.observeViewModel(model)
        model.observeSetup { }
    }

    override val gridSpanCount: Int get() {
        // Divides the screen width by the image size times the state's columns value; for example,
        // 200 px times 2 on a 1080 px wide screen gives 1080 / 400 = 2.7, so 2 spans.
        return columnsForWidth(resources.getDimension(DimenResources.selectedImageSize) * viewModel.state.columns)
    }

    fun columnsForWidth(dp: Float): Int {
        val screenWidthDp = self.resources.displayMetrics.widthPixels
        // Both operands are pixels here, from widthPixels and getDimension; toInt drops the
        // fraction, so a product wider than the screen gives 0.
        return ((screenWidthDp / dp).toInt())
    }

    override fun onFirstStateLoaded() {
    }

    override fun render(state: SelectImagesState) {
        // Replacing one item's file opens a single-choice browser; an empty pick leaves the item
        // unchanged, otherwise the first picked path replaces updatePath.
        state.updatePath?.let { updatePath ->
            addViaDialog(false).subscribeOnSuccess {
                if (it.size > 0) {
                    viewModel.updateItemPath(updatePath, it.first().path)
                }
            }
        }
        // A non-null instantiate value is handed back to the caller as this activity's result.
        state.instantiate?.let {
            Util.returnResult(self, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(getDataBinding()) {
            buttonAdd.setOnClickListener(::onAddImageClick)
        }
        // The instruction message is requested on every creation, and its answer is ignored.
        DialogRx.showMessage(
            DialogRx.MessageArgs(this,"instructionsmulitpleimages","Here you can manage multiple images for the field.\n\nTouch any existing image to edit or delete it.")
        ).subscribeOnSuccess { }
    }

    private fun onAddImageClick(view: View?) {
        addViaDialog(true).subscribeOnSuccess { viewModel.addImages(it) }
    }

    /**
     * Back does not call super, so the default finish does not run here; the view model handles it
     * instead.
     */
    override fun onBackPressed() = viewModel.removeFilePrefixesFromSelection()

    /**
     * fromCallable reads the view model's list when subscribed, so every load, refreshing or not,
     * sees the current items.
     */
    override fun createItemsObservable(refreshing: Boolean): Single<SelectedImages> = Single.fromCallable { viewModel.selectedImages }

    override fun createAdapter(
        activity: BaseRecyclerActivity<ActivitySelectImagesBinding, ControlSelectedImageBinding, SelectImagesState, ModelSelectImages, SelectedImages, SelectedImage, SelectedImagesAdapter>,
        items: SelectedImages,
        recyclerView: RecyclerView,
        actionOnClick: (SelectedImage) -> Unit
    ): SelectedImagesAdapter {
        return SelectedImagesAdapter(activity,viewModel,items, recyclerView, actionOnClick)
    }

    override fun getLayoutResId() = layoutResource
    override fun getRecyclerViewId() = layoutId
    override fun getViewModelClass() = modelClass

    private val layoutId = IdResources.recyclerView
    private val modelClass = ModelSelectImages::class.java
    private val layoutResource = LayoutResources.activitySelectImages
}
