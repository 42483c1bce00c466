/*
 * Shows each SelectedImage as a row inflated from control_selected_image, with its image view
 * loaded from the stored path. The ItemAdapter base takes the list, the view model and the pick
 * callback.
 */
package selectedimages

import android.app.Activity
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.activity.ItemAdapter
import com.fenvolia.common.browseforstuff.ModelSelectImages
import com.fenvolia.common.R
import com.fenvolia.common.databinding.ControlSelectedImageBinding

class SelectedImagesAdapter(
    activity: Activity,
    viewModel: ModelSelectImages,
    items: SelectedImages,
    recyclerView: RecyclerView,
    pick: (SelectedImage) -> Unit
) : ItemAdapter<ControlSelectedImageBinding, ModelSelectImages, SelectedImages, SelectedImage>(activity, viewModel, items, recyclerView, pick) {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup) =
        ControlSelectedImageBinding(inflater.inflate(R.layout.control_selected_image, parent, false))

    override fun bind(binding: ControlSelectedImageBinding, item: SelectedImage) {
        // setImageURI reads and decodes the image on the calling thread during bind.
        binding.imageView.setImageURI(Uri.parse(item.path))
    }
}
