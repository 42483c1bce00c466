/*
 * Makes AdsAdapter's rows; each call returns a new AdItemView.
 */
package com.fenvolia.common.adapter;

import android.content.Context;

public class AdViewFactory {
    public AdItemView create(Context context) {
        return new AdItemView(context);
    }
}
