/*
 * Builds one horizontal ad row in code: a 48dp square icon, then a vertical column with the name
 * above the description, all with 8dp padding. AdsAdapter fills a row with setItem and later
 * passes a downloaded picture to setIcon, checking getItem first.
 */
package com.fenvolia.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.common.ScreenUtils;

/**
 * One row of the ads list: icon, name and description of the ad it holds.
 */
public class AdItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView name;
    private final TextView desc;
    private AdsData.Ad item;

    public AdItemView(Context context) {
        super(context);
        int size = ScreenUtils.dpToPx(context, 48);
        int padding = ScreenUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        name = new TextView(context);
        desc = new TextView(context);
        texts.addView(name);
        texts.addView(desc);
        addView(texts);
    }

    /**
     * AdsAdapter compares this with the ad a download began for, so a late icon never lands on a
     * row that now shows another ad.
     */
    public AdsData.Ad getItem() {
        return item;
    }

    public void setItem(AdsData.Ad item) {
        this.item = item;
        name.setText(item.getName());
        desc.setText(item.getDesc());
        // Clearing the old picture keeps a reused row from showing the previous ad's icon until
        // setIcon supplies this one.
        icon.setImageBitmap(null);
    }

    public void setIcon(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }
}
