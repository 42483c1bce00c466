package com.fenvolia.common.databinding

import android.databinding.ViewDataBinding
import android.view.View
import android.widget.ImageView
import com.fenvolia.common.R

/**
 * Binding of layout control_selected_image, one per shown image.
 */
class ControlSelectedImageBinding(root: View) : ViewDataBinding(root) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
}
