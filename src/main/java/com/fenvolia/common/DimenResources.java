package com.fenvolia.common;

// Dimension resources.
public class DimenResources {
    public static final int selectedImageSize = R.dimen.selected_image_size;
}
