package com.fenvolia.common8;

import android.text.Html;

import com.fenvolia.common.AppContext;

/**
 * Text and icon sizes for notification content.
 */
public final class TextFormatter {
    // The text as HTML when html is set, else as it is. Null stays null.
    public static CharSequence format(String text, boolean html) {
        if (text == null) {
            return null;
        }
        return html ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text;
    }

    // Pixel size of a person's icon: the system's large notification icon.
    public static int getIconSize() {
        return AppContext.getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
    }
}
