package com.fenvolia.common.databinding

import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenvolia.common.R

/**
 * Binding of layout control_selected_image, one per shown image.
 */
class ControlSelectedImageBinding(root: View) : ViewDataBinding(root) {
    val imageView: ImageView = root.findViewById(R.id.imageView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            ControlSelectedImageBinding(inflater.inflate(R.layout.control_selected_image, parent, false))
    }
}
