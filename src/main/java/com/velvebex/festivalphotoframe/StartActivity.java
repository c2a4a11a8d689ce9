/*
 * Home screen: sets shared storage paths, loads a native ad into a placeholder through the SDK's
 * internal builder classes, preloads an interstitial, and wires five tiles for frames, album,
 * rating, sharing and feedback. The frames and album tiles first record a destination, then either
 * show the interstitial, whose close callback navigates, or navigate at once; openNextScreen reads
 * that recorded destination. The native ad held in nativeAd is destroyed when a new one replaces
 * it and when the activity is destroyed. Back shows a rating dialog instead of leaving the screen.
 */
package com.velvebex.festivalphotoframe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.util.AppFonts;
import com.photoframe.common.FeedbackDialogListener;
import com.photoframe.common.LaterDialogListener;
import com.photoframe.common.RateDialogListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.internal.AdLog;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdListenerWrapper;
import com.google.android.gms.internal.ads.AdLoaderBuilder;
import com.google.android.gms.internal.ads.AdLoaderBuilderFactory;
import com.google.android.gms.internal.ads.AdRequestData;
import com.google.android.gms.internal.ads.AdRequestParcel;
import com.google.android.gms.internal.ads.AdRequestSettings;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.ClientApi;
import com.google.android.gms.internal.ads.ClientApiHolder;
import com.google.android.gms.internal.ads.NativeAdLoadedListenerWrapper;
import com.google.android.gms.internal.ads.UnifiedNativeAdImpl;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;

public class StartActivity extends AppCompatActivity {

    /**
     * Static paths shared across screens; they stay null until this activity's onCreate has run.
     */
    public static String storageRoot;
    public static String baseDir;
    public static String portraitDir;
    public static String landscapePath;
    public static String dualPath;

    /**
     * Set by the tile click handlers just before navigation: 1 opens frame selection, and
     * openNextScreen treats any other value, including the initial 0, as the album.
     */
    public int destination = 0;

    public RelativeLayout photoFrameLayout, myAlbumLayout, rateUsLayout, shareAppLayout, feedbackLayout;

    public FrameLayout adContainer;
    public UnifiedNativeAd nativeAd;
    public InterstitialAd interstitialAd;


    @Override
    public void onBackPressed() {
        // The dialog's three buttons go to rate, feedback and later listeners, each given this
        // activity; super is not called, so back never finishes this screen on its own.
        String appName = getString(R.string.app_name);
        String rateMessage = getString(R.string.rate_app_message);
        String rateLabel = getString(R.string.dialog_app_rate);
        String laterLabel = getString(R.string.dialog_ask_later);
        String yourFeedback = getString(R.string.dialog_your_feedback);
        new AlertDialog.Builder(StartActivity.this)
                .setPositiveButton(rateLabel, new RateDialogListener(StartActivity.this))
                .setNegativeButton(yourFeedback, new FeedbackDialogListener(StartActivity.this))
                .setNeutralButton(laterLabel, new LaterDialogListener(StartActivity.this))
                .setMessage(rateMessage)
                .setTitle(appName)
                .create()
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Sets the static button typeface that populateNativeAdView later applies to the
        // call-to-action button.
        AppFonts.buttonTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "CoreSansGRounded-Medium.ttf");

        // Builds the folder paths by plain string concatenation; if the external storage directory
        // were /storage/emulated/0, baseDir would be /storage/emulated/0/Anniversary Photo Frame
        // and portraitDir that path plus /Portrait.
        storageRoot = Environment.getExternalStorageDirectory() + File.separator;
        baseDir = storageRoot + "Anniversary Photo Frame";
        portraitDir = baseDir + "/Portrait";
        landscapePath = baseDir + "/Landscape";
        dualPath = baseDir + "/Dual";
        adContainer = findViewById(R.id.fl_adplaceholder);
        String nativeAdUnitId = getString(R.string.NativeAd);
        Preconditions.checkNotNull(this, "context cannot be null");
        ClientApi clientApi = ClientApiHolder.instance.clientApi;
        AdapterCreator adapterCreator = new AdapterCreator();
        // The loader builder is created from the shared client API instance, this activity, the
        // native ad unit id and a new adapter creator.
        AdLoaderBuilder loaderBuilder = new AdLoaderBuilderFactory(clientApi, this, nativeAdUnitId, adapterCreator).create(this, false);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Show the ad, releasing the previous one first.
                if (nativeAd != null) {
                    // A loaded ad replaces the current one, so the current one's source is
                    // destroyed first; a remote failure is only logged and the new ad is still
                    // shown.
                    UnifiedNativeAdImpl previousAd = (UnifiedNativeAdImpl) nativeAd;
                    try {
                        previousAd.source.destroy();
                    } catch (RemoteException ex) {
                        AdLog.error("", ex);
                    }
                }
                nativeAd = ad;
                // Inflated with no parent because the view is attached to the container by hand
                // below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ads, null);
                // The view is filled before it is added, and the container is made visible in case
                // an earlier failure hid it.
                populateNativeAdView(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        };
        try {
            // The listener is wrapped for the builder; on a remote failure only a warning is
            // logged and setup carries on without it.
            loaderBuilder.setNativeAdLoadedListener(new NativeAdLoadedListenerWrapper(adLoadedListener));
        } catch (RemoteException ex) {
            AdLog.warning("Failed to add google native ad listener", ex);
        }
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hide the placeholder when the ad fails to load.
                adContainer.setVisibility(View.GONE);
            }
        };
        try {
            // Same pattern as the native listener: a remote failure is logged and setup continues.
            loaderBuilder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException ex) {
            AdLog.warning("Failed to set AdListener.", ex);
        }
        AdLoader adLoader;
        try {
            // If building fails, adLoader stays null and no ad is requested.
            adLoader = new AdLoader(this, loaderBuilder.build());
        } catch (RemoteException ex) {
            AdLog.error("Failed to build AdLoader.", ex);
            adLoader = null;
        }
        // The request is built from a settings object whose test-device list is filled first.
        AdRequestSettings requestSettings = new AdRequestSettings();
        // This identifier is added to the request settings' list before the request is built.
        requestSettings.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequestData request = new AdRequestData(requestSettings);
        try {
            // Skips the request entirely when the loader could not be built.
            if (adLoader != null) {
                adLoader.loader.loadAd(AdRequestParcel.create(adLoader.context, request));
            }
        } catch (RemoteException ex) {
            AdLog.error("Failed to load ad.", ex);
        }

        photoFrameLayout = findViewById(R.id.PhotoFrame);
        photoFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The destination is recorded before the interstitial is shown, because its
                // onAdClosed callback calls openNextScreen, which reads this value.
                destination = 1;
                // Without a loaded interstitial, navigation happens immediately.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openNextScreen();
                }
            }
        });

        myAlbumLayout = findViewById(R.id.MyAlbum);
        myAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Value 2 sends openNextScreen to the album screen.
                destination = 2;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openNextScreen();
                }
            }
        });

        rateUsLayout = findViewById(R.id.RateUs);
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page; without an app that can view it, a toast replaces the
                // crash.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.greetingapp");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }

        });

        shareAppLayout = findViewById(R.id.ShareApp);
        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String storeLink = "https://play.google.com/store/apps/details?id=com.example.greetingapp";
                String shareMessage = "Hey!Check Out Create awesome looking Anniversary Photo Frames " +
                        "with your photos from anywhere or share the Photo created with friends and family....!!!";
                // Joins the message and the store link with a newline into the shared text.
                String appLink = TextUtils.concat(shareMessage, "\n", storeLink).toString();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, appLink);
                // Sends plain text through a send intent, so any app that accepts text can receive
                // it.
                startActivity(sharingIntent);

            }

        });

        feedbackLayout = findViewById(R.id.Feedback);
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a feedback email with one recipient and an empty CC list.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // Put Email ID here...
                String emailID = "support@photo-frames.example";
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});
                // The CC extra is a string array like EXTRA_EMAIL, here with no address.
                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{});
                // Any exception, for example from the package lookup or from starting the chooser,
                // is caught and logged, so no email screen opens.
                try {
                    String appVersion;
                    // The version name comes from this package's own info; the 0 asks for no extra
                    // flags.
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = packageInfo.versionName;

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Anniversary Photo Frame: ");
                    // The body starts with two blank lines for the user's message, then a
                    // separator and device details read from the platform's Build fields.
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "\n" + "----------------------------------"
                            + "\n" + " Device OS: Android "
                            + "\n" + " Device OS version: " + android.os.Build.VERSION.RELEASE
                            + "\n" + " App Version: " + appVersion
                            + "\n" + " Device Brand: " + Build.BRAND
                            + "\n" + " Device Model: " + Build.MODEL
                            + "\n" + " Device Manufacturer: " + Build.MANUFACTURER);
                    // The message/rfc822 type steers the chooser toward email clients.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                } catch (Exception e) {
                    Log.d("OpenFeedback", e.getMessage());
                }
            }
        });

        // The close callback is what carries navigation after an ad, so the tile handlers show the
        // ad instead of navigating themselves.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                openNextScreen();
            }
        });
        // Requests an ad only when none is loading or loaded, avoiding duplicate loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest(new AdRequest.Builder()));
        }
    }

    @Override
    public void onDestroy() {
        // The shown native ad is released with the screen.
        if (nativeAd != null) {
            try {
                ((UnifiedNativeAdImpl) nativeAd).source.destroy();
            } catch (RemoteException ex) {
                AdLog.error("", ex);
            }
        }
        super.onDestroy();
    }

    public final void openNextScreen() {

        // Only 1 leads to frame selection; every other destination value opens the album.
        if (destination == 1) {
            Intent intent = new Intent(StartActivity.this, FrameSelectionActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(StartActivity.this, MyImageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from the given native ad.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered with the ad view before the values are filled in below.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        TextView headlineView = (TextView) adView.getHeadlineView();
        String headline = null;
        // The cast assumes every ad given here is a UnifiedNativeAdImpl; the headline is read through
        // it and stays null on a remote failure.
        UnifiedNativeAdImpl adImpl = (UnifiedNativeAdImpl) nativeAd;
        try {
            // A failed remote read leaves headline null, and setText(null) then shows an empty
            // headline.
            headline = adImpl.source.getHeadline();
        } catch (RemoteException ex) {
            AdLog.error("", ex);
        }
        headlineView.setText(headline);

        if (nativeAd.getBody() == null) {
            // Missing text assets use INVISIBLE, which keeps their layout space so the rest of the
            // ad does not shift.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            ((Button) adView.getCallToActionView()).setTypeface(AppFonts.buttonTypeface);
        }

        // The icon is read from the implementation object; a missing icon uses GONE, which removes
        // its space from the layout, unlike the text fields.
        if (adImpl.icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    adImpl.icon.drawable);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            // The advertiser text is set before the view is made visible, as in the icon and
            // rating branches.
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binds the native ad to the populated view.
        adView.setNativeAd(nativeAd);

    }

}
