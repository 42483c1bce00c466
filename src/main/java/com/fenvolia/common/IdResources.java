package com.fenvolia.common;

// View ids.
public class IdResources {
    public static final int recyclerView = R.id.recyclerView;
    public static final int cell = R.id.cell;
    public static final int icon = R.id.icon;
    public static final int textLeft = R.id.textLeft;
    public static final int textCenter = R.id.textCenter;
    public static final int textRight = R.id.textRight;
    public static final int textBold = R.id.textBold;
    public static final int buttonClose = R.id.buttonClose;
    public static final int listAds = R.id.listAds;
    public static final int textHeader = R.id.textHeader;
    public static final int webView = R.id.webView;
    public static final int textMessage = R.id.textMessage;
    public static final int checkDontShowAgain = R.id.checkDontShowAgain;
}
