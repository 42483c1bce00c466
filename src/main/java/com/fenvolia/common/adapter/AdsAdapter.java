package com.fenvolia.common.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;

/**
 * Rows of the ads list. Icons are downloaded in the background; one that can't be had leaves the
 * row without an icon.
 */
public class AdsAdapter extends BaseAdapter {
    private final Activity activity;
    private final AdsData adsData;
    private final AdViewFactory viewFactory;

    public AdsAdapter(Activity activity, AdsData adsData, AdViewFactory viewFactory, ListView listView) {
        this.activity = activity;
        this.adsData = adsData;
        this.viewFactory = viewFactory;
    }

    @Override
    public int getCount() {
        return adsData.size();
    }

    @Override
    public AdsData.Ad getItem(int position) {
        return adsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdItemView view = convertView instanceof AdItemView ? (AdItemView) convertView : viewFactory.create(activity);
        AdsData.Ad ad = getItem(position);
        view.setItem(ad);
        loadIcon(view, ad);
        return view;
    }

    private void loadIcon(final AdItemView view, final AdsData.Ad ad) {
        new Thread(() -> {
            try (InputStream in = new URL(ad.getIcon()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The row may have been reused for another ad meanwhile.
                activity.runOnUiThread(() -> {
                    if (view.getItem() == ad) view.setIcon(bitmap);
                });
            } catch (Exception e) {
                // no icon for this row
            }
        }).start();
    }
}
