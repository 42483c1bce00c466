/*
 * Looks up buttonAdd in the given root once, at construction, so the root must already hold the
 * layout.
 */
package com.fenvolia.common.databinding

import android.databinding.ViewDataBinding
import android.view.View
import com.fenvolia.common.R

/**
 * Binding of layout activity_select_images.
 */
class ActivitySelectImagesBinding(root: View) : ViewDataBinding(root) {
    val buttonAdd: View = root.findViewById(R.id.buttonAdd)
}
