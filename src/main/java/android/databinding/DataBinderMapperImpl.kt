package android.databinding

import android.view.View
import com.fenvolia.common.LayoutResources
import com.fenvolia.common.databinding.ActivitySelectImagesBinding

/**
 * The layout-to-binding table that data binding generates: one entry per bound layout.
 */
class DataBinderMapperImpl {
    fun getDataBinder(root: View, layoutId: Int): ViewDataBinding = when (layoutId) {
        LayoutResources.activitySelectImages -> ActivitySelectImagesBinding(root)
        else -> throw IllegalArgumentException("No binding for layout $layoutId")
    }
}
