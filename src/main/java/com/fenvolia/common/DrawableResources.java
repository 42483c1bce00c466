package com.fenvolia.common;

// Drawable resources.
public class DrawableResources {
    public static final int infoIcon = R.drawable.info_icon;
    public static final int mediaCustomAction = R.drawable.media_custom_action;
}
