package com.fenvolia.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvolia.common8.AndroidVersion;

import m3.b_2;

import s0.e_2;

/**
 * Puts a banner into the activity's first content child and prepares an interstitial. Pause,
 * resume and hide calls go to the banner.
 */
public class AdController {
    private Context context;
    private s0.h_2 interstitialAd;
    private e_2 bannerAd;
    private Point screenSize;

    /**
     * The banner goes into the first child of android.R.id.content at index 0, because loadAdsSync
     * always passes atTop as true.
     */
    public AdController(Activity activity, boolean canLoadBanner, boolean canLoadInterstitial) {
        loadAdsSync(activity, canLoadBanner, canLoadInterstitial, (ViewGroup) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private b_2 loadAdsAsync(Context context, boolean canLoadBanner, boolean canLoadInterstitial, ViewGroup viewGroup, boolean atTop) {
        // Stored before loading because showInterstitial later needs it to record when the ad was
        // shown.
        this.context = context;
        return h3.h1_2.k(() -> loadAds(context, canLoadBanner, viewGroup, atTop, canLoadInterstitial));
    }

    private void loadBanner(Context context, String str, boolean atTop, ViewGroup viewGroup, s0.c_2 request) {
        bannerAd = new e_2(context);
        // getScreenSize relies on getRealSize, so full width is set only from API 18. Older
        // versions keep the default size.
        if (AndroidVersion.isAtLeast(18)) {
            Point size = getScreenSize(context);
            bannerAd.setLayoutParams(new LinearLayout.LayoutParams(size.x, -2));
        }
        bannerAd.setAdSize(s0.d_2.j);
        bannerAd.setAdUnitId(str);
        // Index 0 places the banner above the existing children. Otherwise it is added last.
        if (atTop) {
            viewGroup.addView(bannerAd, 0);
        } else {
            viewGroup.addView(bannerAd);
        }
        bannerAd.b(request);

        bannerAd.setAdListener(new s0.a_2() {
            @Override
            public void k() {
                Log.v("ADS", "Ad loaded");
            }
        });
    }

    private b4.r_2 loadAds(Context context, boolean canLoadBanner, ViewGroup viewGroup, boolean atTop, boolean canLoadInterstitial) {
        // Returns early, loading neither ad, when the Boolean from n2.d_2.d().b() is false.
        if (!((Boolean) n2.d_2.d().b()).booleanValue()) {
            return b4.r_2.a;
        }
        final String adUnitIdInterstitial = context.getString(PrefKeyStrings.interstitialAdUnitId);
        // This banner check also gates the interstitial. With canLoadBanner false or below API 14,
        // neither ad is requested.
        if (!canLoadBanner || !AndroidVersion.isAtLeast(14)) {
            return b4.r_2.a;
        }
        String adUnitIdBottom = context.getString(PrefKeyStrings.bannerAdUnitId);

        // Test devices that get test ads instead of live ones
        s0.c_2.a_2 addRequest = new s0.c_2.a_2().c("B3EEABB8EE11C2BE770B684D95219ECB").c("5EC2A365906BABCBE76AA4DE0D03060A")
                .c("51F9584BD9F30B0EF8A2BFBD84A041F8").c("54BC9C56FED3C595DCA105665999D045").c("2B23325EE3027F4203A157E3F3934CE2")
                .c("51F27319C21E78513D5C02CCA8D9C329").c("CCE02D27DD89B36F36AD1D6FE5D331F5").c("B8587DCB08652F7002AD504EF7F9D5EE")
                .c("21A538A570F467325AA7A5845C958A2C");
        n2.e_2.a(addRequest);
        final s0.c_2 request = addRequest.d();
        // The banner needs a non-empty unit id and a container. It is added on the main thread
        // because it changes views.
        if (adUnitIdBottom != null && !"".equals(adUnitIdBottom) && viewGroup != null) {
            new MainThreadRunner().runOnMainThread(() -> {
                loadBanner(context, adUnitIdBottom, atTop, viewGroup, request);
            });
        }

        if (canLoadInterstitial && adUnitIdInterstitial != null && !"".equals(adUnitIdInterstitial)) {
            // On first run the clock starts now, so even the first interstitial waits the full
            // interval.
            if (!PreferenceStore.exists(context, "fullscreenadsyeah")) {
                PreferenceStore.saveCurrentTime(context, "fullscreenadsyeah");
            }
            // Interstitials are only loaded once enough time has passed since the last one was shown
            if (PreferenceStore.hasTimePassed(context, "fullscreenadsyeah", 1800, false, false)) {
                new MainThreadRunner().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd = new s0.h_2(context);
                        interstitialAd.d(adUnitIdInterstitial);
                        interstitialAd.c(new s0.a_2() {
                            @Override
                            public void k() {
                                Log.v("ADS", "Interstitial loaded");
                            }
                        });

                        interstitialAd.b(request);
                    }
                });
            }

        }

        return b4.r_2.a;
    }

    public void showInterstitial() {
        s0.h_2 interstitialAd = this.interstitialAd;
        // Shows only when the ad reports ready. Saving the time restarts the wait before the next
        // interstitial loads.
        if (interstitialAd != null && interstitialAd.a()) {
            PreferenceStore.saveCurrentTime(context, "fullscreenadsyeah");
            this.interstitialAd.g();
        }
    }

    @TargetApi(17)
    public Point getScreenSize(Context context) {
        // Measured once and cached, so a later rotation does not change the size returned.
        if (screenSize == null) {
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealSize(screenSize = new Point());
        }
        return screenSize;
    }

    public void pauseBanner() {
        e_2 bottom = bannerAd;
        if (bottom != null) {
            bottom.c();
        }
    }

    /**
     * The view stays in its parent and bannerAd is kept, so resumeBanner can still reach it.
     */
    public void destroyBanner() {
        pauseBanner();
        View bottom = bannerAd;
        if (bottom != null) {
            // 8 is View.GONE, so the banner no longer takes layout space.
            bottom.setVisibility(8);
        }
    }

    public void resumeBanner() {
        e_2 bottom = bannerAd;
        if (bottom != null) {
            bottom.d();
        }
    }

    /**
     * Despite the name, this only starts the async load, always with the banner at the top.
     */
    private void loadAdsSync(Context context, boolean canLoadBanner, boolean canLoadInterstitial, ViewGroup viewGroup) {
        loadAdsAsync(context, canLoadBanner, canLoadInterstitial, viewGroup, true);
    }
}
