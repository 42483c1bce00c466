/*
 * Loads and manages one banner ad and one interstitial ad for an Activity. The constructor finds
 * the view group to hold the banner and starts loadAds as an Rx action. loadAds checks consent,
 * builds one shared AdRequest and hands all view work to MainThreadRunner: the banner is built in
 * loadBanner and the interstitial inline. showInterstitial and the banner pause, resume and
 * destroy methods then use the fields set there, and each does nothing while its ad is still null.
 * The "fullscreenadsyeah" stored time links showing an interstitial to when the next one may load.
 */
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import consent.AdsConsent;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import rxextensions.RxExtensions;

public class AdController {
    /**
     * Set in loadAdsAsync before any loading starts, so showInterstitial has it for
     * PreferenceStore even when loadAds returns early.
     */
    private Context context;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Filled on the first getScreenSize call and reused after that.
     */
    private Point screenSize;

    public AdController(Activity activity, boolean canLoadBanner, boolean canLoadInterstitial) {
        // The content frame's first child must be a ViewGroup, or the casts throw; the banner goes
        // into that child.
        loadAdsSync(activity, canLoadBanner, canLoadInterstitial, (ViewGroup) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Wraps loadAds in a Single and subscribes it through RxExtensions; the returned Disposable is
     * the only handle on that work.
     */
    private Disposable loadAdsAsync(Context context, boolean canLoadBanner, boolean canLoadInterstitial, ViewGroup viewGroup, boolean atTop) {
        this.context = context;
        return RxExtensions.subscribeDefault(RxExtensions.singleFromAction(() -> loadAds(context, canLoadBanner, viewGroup, atTop, canLoadInterstitial)));
    }

    private void loadBanner(Context context, String adUnitId, boolean atTop, ViewGroup viewGroup, AdRequest request) {
        bannerAd = new AdView(context);
        // getRealSize needs API 17 (see @TargetApi on getScreenSize); below 18 the banner keeps
        // the default layout params from addView.
        if (AndroidVersion.isAtLeast(18)) {
            Point size = getScreenSize(context);
            bannerAd.setLayoutParams(new LinearLayout.LayoutParams(size.x, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(adUnitId);
        // Index 0 places the banner before the existing children; otherwise it is appended after
        // them.
        if (atTop) {
            viewGroup.addView(bannerAd, 0);
        } else {
            viewGroup.addView(bannerAd);
        }
        bannerAd.loadAd(request);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.v("ADS", "Ad loaded");
            }
        });
    }

    /**
     * Returns Unit so it can serve as the Rx action. blockingGet waits on the calling thread for
     * the consent answer.
     */
    private Unit loadAds(Context context, boolean canLoadBanner, ViewGroup viewGroup, boolean atTop, boolean canLoadInterstitial) {
        // Returns early, loading neither ad, when the consent Boolean from AdsConsent is false.
        if (!AdsConsent.canShowAds().blockingGet().booleanValue()) {
            return Unit.INSTANCE;
        }
        final String adUnitIdInterstitial = context.getString(PrefKeyStrings.interstitialAdUnitId);
        // Returns before the interstitial block as well, so when canLoadBanner is false or the API
        // level is below 14, neither ad loads.
        if (!canLoadBanner || !AndroidVersion.isAtLeast(14)) {
            return Unit.INSTANCE;
        }
        String adUnitIdBottom = context.getString(PrefKeyStrings.bannerAdUnitId);

        // Test devices that get test ads instead of live ones
        AdRequest.Builder requestBuilder = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("5E36A7B23A74C5973378C82FD1435130")
                .addTestDevice("5158F20152CB0C90F858F6E41AFC90A1").addTestDevice("5456FF900F1F442112ABBF34150CFA1D").addTestDevice("2B8ABEFE1B654D5D03B7C8002CDB352D")
                .addTestDevice("51A419BC52E6A32A4DA13FE06DF77111").addTestDevice("CC06C0D84286207300039CE3C200BB9A").addTestDevice("B810ACDA69269EE4151E431959329370")
                .addTestDevice("218FAC58500E990DB9B86CE9295AA9DF");
        // Consent extras are added before build, so the banner and the interstitial share one
        // request that carries them.
        AdsConsent.addConsentExtras(requestBuilder);
        final AdRequest request = requestBuilder.build();
        // A null or empty unit id, or a null view group, skips only the banner; the interstitial
        // can still load.
        if (adUnitIdBottom != null && !"".equals(adUnitIdBottom) && viewGroup != null) {
            new MainThreadRunner().runOnMainThread(() -> {
                loadBanner(context, adUnitIdBottom, atTop, viewGroup, request);
            });
        }

        if (canLoadInterstitial && adUnitIdInterstitial != null && !"".equals(adUnitIdInterstitial)) {
            // With no stored time yet, the current time is saved, so even the first interstitial
            // waits the full 1800 threshold.
            if (!PreferenceStore.exists(context, "fullscreenadsyeah")) {
                PreferenceStore.saveCurrentTime(context, "fullscreenadsyeah");
            }
            // Interstitials are only loaded once enough time has passed since the last one was shown
            if (PreferenceStore.hasTimePassed(context, "fullscreenadsyeah", 1800, false, false)) {
                new MainThreadRunner().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the main thread; until this runs, showInterstitial sees null
                        // and does nothing.
                        interstitialAd = new InterstitialAd(context);
                        interstitialAd.setAdUnitId(adUnitIdInterstitial);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.v("ADS", "Interstitial loaded");
                            }
                        });

                        interstitialAd.loadAd(request);
                    }
                });
            }

        }

        return Unit.INSTANCE;
    }

    public void showInterstitial() {
        // The field is read once, so the null check and the isLoaded check see the same object.
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Saving the time before show restarts the wait that loadAds checks before it loads
            // the next interstitial.
            PreferenceStore.saveCurrentTime(context, "fullscreenadsyeah");
            this.interstitialAd.show();
        }
    }

    @TargetApi(17)
    public Point getScreenSize(Context context) {
        // The first display size is kept for every later call, whatever context is passed then.
        if (screenSize == null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screenSize = new Point());
        }
        return screenSize;
    }

    public void pauseBanner() {
        AdView banner = bannerAd;
        if (banner != null) {
            banner.pause();
        }
    }

    public void destroyBanner() {
        // Pauses the banner, then hides it; the AdView stays in its parent and bannerAd still
        // points to it.
        pauseBanner();
        View banner = bannerAd;
        if (banner != null) {
            // The banner no longer takes layout space.
            banner.setVisibility(View.GONE);
        }
    }

    public void resumeBanner() {
        AdView banner = bannerAd;
        if (banner != null) {
            banner.resume();
        }
    }

    /**
     * Always passes atTop as true, so the constructor's banner goes first in the view group; the
     * Disposable is dropped.
     */
    private void loadAdsSync(Context context, boolean canLoadBanner, boolean canLoadInterstitial, ViewGroup viewGroup) {
        loadAdsAsync(context, canLoadBanner, canLoadInterstitial, viewGroup, true);
    }
}
