package selectedimages

import app.activity.ItemList
import app.activity.ListViewModelState
import app.activity.ToastMessage
import com.fenvolia.common.viewmodel.ListMode

class SelectedImage(val path: String)

class SelectedImages() : ItemList<SelectedImage>() {
    constructor(paths: List<String>) : this() {
        paths.mapTo(this) { SelectedImage(it) }
    }
}

/**
 * columns scales the image size: 2 shows half as many images per row. updatePath is the image whose
 * path is being changed; instantiate is the selection to return.
 */
data class SelectImagesState(
    override val mode: ListMode = ListMode.Grid,
    val columns: Float = 1f,
    val updatePath: SelectedImage? = null,
    val instantiate: SelectedImages? = null
) : ListViewModelState {
    override fun toast(): ToastMessage? = null
}
