/*
 * Shows frame thumbnails in three categories and opens the matching editor when one is tapped,
 * passing the frame's position within its category. onCreate builds three FrameItem lists whose
 * ids run as one sequence (0–19 portrait, 20–29 single landscape, 30–49 dual), registers each
 * under a FrameCategory in the adapter's two maps, then calls load. The activity passes itself to
 * the adapter as its FrameCategoryListener, and onFrameSelected turns a global id back into an
 * editor class and a zero-based index. A banner is created and sized after layout, an interstitial
 * is preloaded, and the banner is paused, resumed and destroyed with the activity.
 */
package com.velvebex.festivalphotoframe.Frame_Selection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.util.AppFonts;
import com.photoframe.common.frames.FrameAdapter;
import com.photoframe.common.frames.FrameCategory;
import com.photoframe.common.frames.FrameCategoryListener;
import com.photoframe.common.frames.FrameItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity;
import com.velvebex.festivalphotoframe.Ladscape_Single_Activity;
import com.velvebex.festivalphotoframe.Potrait_Activity;
import com.velvebex.festivalphotoframe.R;
import com.velvebex.festivalphotoframe.StartActivity;

import java.util.ArrayList;

public class FrameSelectionActivity extends AppCompatActivity implements FrameCategoryListener {

    public static final int defaultValue = 0;
    /** The Intent extra that tells an editor which frame of its category to show. */
    public static final String FRAME_INDEX = "frame_index";

    public RecyclerView recyclerView;
    /**
     * Stays null until the runnable posted to the ad container runs, which is why every lifecycle
     * method checks it before use.
     */
    public AdView bannerAd;
    public FrameLayout adContainer;
    /**
     * Loaded once in onCreate; onFrameSelected shows it only when it has finished loading.
     */
    public InterstitialAd interstitialAd;
    public Button backButton, rateUsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selection);
        // Writes a static typeface that other screens also read, for example the native ad's
        // call-to-action button on the start screen.
        AppFonts.buttonTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "CoreSansGRounded-Medium.ttf");

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppFonts.buttonTypeface);
        backButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Routes the on-screen back button through the same override as the system
                        // back key, so both open the start screen.
                        onBackPressed();

                    }
                }
        );

        rateUsButton = findViewById(R.id.button_rateus);
        rateUsButton.setTypeface(AppFonts.buttonTypeface);
        rateUsButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.greetingapp");
                        // Opens the app's store page with a view intent; if no installed app can
                        // handle it, the catch shows a toast instead of letting the exception end
                        // the activity.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }

                }
        );

        recyclerView = findViewById(R.id.recycler_view);

        // The activity is passed both as the context and as the listener that receives frame taps.
        FrameAdapter frameAdapter = new FrameAdapter(this, recyclerView, this, 2);

        // Each FrameItem's second argument is a global id, not a list position; onFrameSelected
        // depends on portrait ids being 0–19, so a new portrait frame needs an id that still falls
        // below 20.
        ArrayList<FrameItem> portraitFrameItems = new ArrayList<>();
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait00, 0));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait01, 1));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait02, 2));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait03, 3));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait04, 4));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait05, 5));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait06, 6));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait07, 7));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait08, 8));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait09, 9));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait10, 10));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait11, 11));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait12, 12));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait13, 13));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait14, 14));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait15, 15));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait16, 16));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait17, 17));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait18, 18));
        portraitFrameItems.add(new FrameItem(R.drawable.annivrsary_potrait19, 19));
        FrameCategory portrait = new FrameCategory("Portrait Photo Frame");
        // A category must be in both maps: by title in categories, and as the key for its items in
        // itemsByCategory.
        frameAdapter.categories.put("Portrait Photo Frame", portrait);
        frameAdapter.itemsByCategory.put(portrait, portraitFrameItems);

        ArrayList<FrameItem> landscapeFrameItems = new ArrayList<>();
        // Ids continue at 20 so that subtracting 20 in onFrameSelected gives positions 0–9 for
        // these ten frames.
        landscapeFrameItems.add(new FrameItem(R.drawable.single_00, 20));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_01, 21));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_02, 22));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_03, 23));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_04, 24));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_05, 25));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_06, 26));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_07, 27));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_08, 28));
        landscapeFrameItems.add(new FrameItem(R.drawable.single_09, 29));
        FrameCategory landscape = new FrameCategory("Landscape Photo Frame");
        frameAdapter.categories.put("Landscape Photo Frame", landscape);
        frameAdapter.itemsByCategory.put(landscape, landscapeFrameItems);

        ArrayList<FrameItem> dualFrameItems = new ArrayList<>();
        // Ids 30–49; onFrameSelected sends every id of 30 or more here and subtracts 30, giving
        // 0–19.
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual00, 30));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual01, 31));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual02, 32));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual03, 33));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual04, 34));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual05, 35));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual06, 36));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual07, 37));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual08, 38));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual09, 39));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual10, 40));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual11, 41));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual12, 42));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual13, 43));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual14, 44));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual15, 45));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual16, 46));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual17, 47));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual18, 48));
        dualFrameItems.add(new FrameItem(R.drawable.anniversary_dual19, 49));
        FrameCategory dual = new FrameCategory("Dual Photo Frame");
        frameAdapter.categories.put("Dual Photo Frame", dual);
        frameAdapter.itemsByCategory.put(dual, dualFrameItems);

        // Called only after all three categories are registered, so the adapter sees the complete
        // data.
        frameAdapter.load();

        adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);

        // Posting defers the work until after the container's layout pass, so getWidth below
        // normally returns the measured width rather than 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Creates the banner ad view and places it in the container.
                bannerAd = new AdView(FrameSelectionActivity.this);
                bannerAd.setAdUnitId(getString(R.string.BannerAd));
                // Clearing first leaves the new banner as the container's only child.
                adContainer.removeAllViews();
                adContainer.addView(bannerAd);

                // Calculate the width of the ad from the width of the ad container.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;

                // The width is in pixels; the adaptive size call below takes density-independent
                // units.
                float adWidthPixels = adContainer.getWidth();

                // If the ad hasn't been laid out, default to the full screen width
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to dp by dividing by density; for example 1080 px at density
                // 2.625 gives 411.43, truncated to 411.
                int adWidth = (int) (adWidthPixels / density);
                // The SDK picks an anchored banner height that suits this width in the current
                // orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(FrameSelectionActivity.this, adWidth);
                bannerAd.setAdSize(adSize);
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                // A test-device identifier is added to the builder's settings before the request
                // is constructed from the builder.
                requestBuilder.settings.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest = new AdRequest(requestBuilder);
                bannerAd.loadAd(adRequest);
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Nothing to do once the ad is closed.
            }
        });
        // Starts a load only when none is in progress and no ad is already loaded, so no request
        // is repeated.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest(new AdRequest.Builder()));
        }
    }

    /**
     * Opens the editor of the tapped frame's category at the frame's place in it, then shows the
     * preloaded interstitial if it has loaded.
     */
    @Override
    public void onFrameSelected(FrameItem item) {
        Intent intent;
        // Picks the editor from the id range and turns the id into a position within that
        // category: id 7 gives the portrait editor at 7, id 25 the single landscape editor at 5,
        // id 42 the dual editor at 12.
        if (item.id < 20) {
            intent = new Intent(this, Potrait_Activity.class).putExtra(FRAME_INDEX, item.id);
        } else if (item.id < 30) {
            intent = new Intent(this, Ladscape_Single_Activity.class).putExtra(FRAME_INDEX, item.id - 20);
        } else {
            intent = new Intent(this, Ladscape_Dual_Activity.class).putExtra(FRAME_INDEX, item.id - 30);
        }
        // The editor is started first and the interstitial, if loaded, is shown afterwards; when
        // it is not loaded the editor simply opens without an ad.
        startActivity(intent);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of finishing this activity, it starts the
        // start screen.
        Intent intent = new Intent(FrameSelectionActivity.this, StartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, mirroring onResume, which resumes it
        // only after super.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity itself is torn down.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
