package com.fenvolia.common;

// Layout and preference-screen resources.
public class LayoutResources {
    public static final int activitySelectImages = R.layout.activity_select_images;
    public static final int configBackgroundService = R.xml.config_background_service;
    public static final int configCommand = R.xml.config_command;
    public static final int dialogAds = R.layout.dialog_ads;
    public static final int dialogInfo = R.layout.dialog_info;
    public static final int dialogMessage = R.layout.dialog_message;
    public static final int table = R.layout.table;
    public static final int tableCell = R.layout.table_cell;
    public static final int tableCellClickable = R.layout.table_cell_clickable;
    public static final int tableDetail = R.layout.table_detail;
    public static final int tableRow = R.layout.table_row;
}
