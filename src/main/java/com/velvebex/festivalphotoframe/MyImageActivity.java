/*
 * Shows the app's saved images in a two-column grid split into Portrait, Landscape and Dual tabs,
 * and hosts an adaptive banner ad. onCreate wires the buttons, highlights the tab that matches
 * AppFonts.frameOrientation and starts that tab's AsyncTask. Each tab click restyles all three
 * tabs and starts its own task. Every task queries MediaStore in the background through
 * queryImagesByPath and stores the list in its field. Back on the UI thread it either puts a fresh
 * MyImageAdapter on the shared imageRecycler, or hides the grid and shows noDataLayout. The banner
 * is built after the ad container is laid out, and the lifecycle callbacks pause, resume and
 * destroy it once it exists.
 */
package com.velvebex.festivalphotoframe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.editor.util.AppFonts;
import core.view.utils.ImageItem;
import core.view.utils.MyImageAdapter;
import core.view.utils.SpacingItemDecoration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

import java.util.ArrayList;

public class MyImageActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Static, so the reference outlives the activity and points at the view of the most recently
     * created instance. The tasks started earlier in onCreate read it only in onPostExecute, which
     * runs on the main thread after onCreate returns, so it is set by then.
     */
    public static RelativeLayout noDataLayout;
    /**
     * Each list is written by one task's doInBackground and stays null until that task's query has
     * finished.
     */
    public ArrayList<ImageItem> portraitImages, landscapeImages,dualImages;
    public RecyclerView imageRecycler;
    public MyImageAdapter portraitAdapter,landscapeAdapter,dualAdapter;
    public Button backButton,rateUsButton;
    public ImageButton addButton;
    public FrameLayout adContainer;
    public AdView adView;
    public TextView portraitTab,landscapeTab,dualTab;

    /**
     * Returns the MediaStore images whose file path starts with path, ordered by title, each as an
     * ImageItem of id, path and title. A null cursor or a query with no rows gives an empty list,
     * so the result is never null.
     */
    public static ArrayList<ImageItem> queryImagesByPath(Context context, String path) {
        // Passed as the sortOrder argument of query, so despite its name it orders the rows by
        // title and does no grouping.
        String BUCKET_GROUP_BY = "title";
        // Rows with an empty display name or an empty title are dropped before the path test is
        // added.
        String selection = "_display_name != '' AND title != ''";
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(selection)) {
            selection = selection+" AND "+MediaStore.Images.ImageColumns.DATA + " LIKE ?";
            // The path is bound to the ? placeholder instead of being spliced into the SQL, and
            // the appended % makes it a prefix match: a path of "/x/Dual" becomes the argument
            // "/x/Dual%".
            selectionArgs = new String[]{path+"%"};
        }
        System.gc();
        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.TITLE };
        // ContentResolver.query may return null, for example when the provider is unavailable, and
        // that case is handled below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, BUCKET_GROUP_BY);
        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
        if(cursor!=null){
            if  (cursor.moveToFirst()) {
                long imageId;
                String data;
                // Column indexes are looked up once, before the loop. All three come from the
                // projection above, so none is missing.
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int titleColumn = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                do {
                    imageId = cursor.getLong(imageIdColumn);
                    data = cursor.getString(dataColumn);
                    String title = cursor.getString(titleColumn);
                    // Only the primitive id and strings copied out of the row go into the list, so
                    // nothing in it depends on the cursor after it is closed.
                    result.add(new  ImageItem(imageId, data, title));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Starts the start screen and finishes, so no album is left on the back stack under it.
        Intent intent = new Intent(MyImageActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myalbumactivity);
        backButton= (Button) findViewById(R.id.button_back);
        backButton.setTypeface(AppFonts.buttonTypeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rateUsButton= (Button) findViewById(R.id.button_rateus);
        rateUsButton.setTypeface(AppFonts.buttonTypeface);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a view intent for the app's store page to any app that handles it. If no
                // app can, the catch below shows a toast instead of letting the activity crash.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.velvebex.festivalphotoframe");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        imageRecycler = (RecyclerView) findViewById(R.id.myalbum_recycler);
        // Two thumbnails per row, with the gap between cells supplied by the SpacingItemDecoration
        // added below.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        imageRecycler.addItemDecoration(new SpacingItemDecoration(spacing));
        landscapeTab = (TextView) findViewById(R.id.Landscape);
        portraitTab = (TextView) findViewById(R.id.Portrait);
        dualTab = (TextView) findViewById(R.id.Dual);

        // Sets the starting tab from AppFonts.frameOrientation: "Landscape" and "Dual" select
        // those tabs, and any other value falls through to Portrait. The selected tab gets the
        // stroke drawable with gnt_black text, and the others get stroke1 with colorPrimary text.
        if (AppFonts.frameOrientation.equals("Landscape")) {
            portraitTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
            landscapeTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke));
            dualTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
            portraitTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            landscapeTab.setTextColor(getResources().getColor(R.color.gnt_black));
            dualTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The "" argument is never read; doInBackground ignores its parameters.
            new LandscapeLoadTask().execute("");
        }
        else if (AppFonts.frameOrientation.equals("Dual")) {
            portraitTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
            landscapeTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
            dualTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke));
            portraitTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            landscapeTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            dualTab.setTextColor(getResources().getColor(R.color.gnt_black));
            new DualLoadTask().execute("");
        }
        else {
            portraitTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke));
            landscapeTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
            dualTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
            portraitTab.setTextColor(getResources().getColor(R.color.gnt_black));
            landscapeTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            dualTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            new PortraitLoadTask().execute("");
        }

        // Each click starts a new task without cancelling earlier ones. Every task sets the shared
        // imageRecycler when it finishes, so after quick tab switches the grid shows whichever
        // task finished last.
        portraitTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke));
                landscapeTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
                dualTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
                portraitTab.setTextColor(getResources().getColor(R.color.gnt_black));
                landscapeTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                dualTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                new PortraitLoadTask().execute("");
            }
        });
        landscapeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
                landscapeTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke));
                dualTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
                portraitTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                landscapeTab.setTextColor(getResources().getColor(R.color.gnt_black));
                dualTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                new LandscapeLoadTask().execute("");
            }
        });
        dualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portraitTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
                landscapeTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke1));
                dualTab.setBackground(getResources().getDrawable(R.drawable.bg_white_main_stroke));
                portraitTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                landscapeTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                dualTab.setTextColor(getResources().getColor(R.color.gnt_black));
                new DualLoadTask().execute("");
            }
        });

        // Looked up after the tasks are started, which is fine because they first touch it in
        // onPostExecute.
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_relative);

        addButton = (ImageButton) findViewById(R.id.add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without finish(), so this album screen stays on the back stack beneath
                // frame selection.
                Intent intent = new Intent(MyImageActivity.this, FrameSelectionActivity.class);
                startActivity(intent);
            }
        });
        /*Ad unit Setup*/

        adContainer = findViewById(R.id.ad_view_container);

        // Create the banner once the container has been laid out.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

    }

    /**
     * Creates the banner, puts it alone in adContainer and sizes it as an anchored adaptive banner
     * as wide as the container, in dp. Example: a container 1080 px wide at density 2.75 gives
     * 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
    private void loadBanner() {
        // Create the banner view and set its ad unit ID.
        adView = new AdView(MyImageActivity.this);
        adView.setAdUnitId(getString(R.string.BannerAd));
        // Clears the container first, so a second call replaces the banner rather than stacking
        // another one.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        Display display = MyImageActivity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Read inside the posted Runnable, after layout, so it is normally the real width. The
        // zero check below covers a container that has not been measured yet.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // AdSize works in density-independent pixels, so the pixel width is divided by the
        // density; the cast drops the fraction.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MyImageActivity.this, adWidth);


        adView.setAdSize(adSize);

        // Initiate a generic request to load it with an ad.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.settings.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        // Loading starts here, after the size is set on the view.
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // adView stays null until the posted loadBanner has run, so pause, resume and destroy may
        // arrive before it exists; each callback checks for that.
        if(adView!=null) {
            adView.pause();
        }
        // The ad is paused before the activity's own pause work runs, and in onResume it is
        // resumed only after super.onResume.
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if(adView!=null) {
            // Released before super.onDestroy, while the activity is still a valid context for the
            // view.
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        if(adView!=null) {
            adView.resume();
        }
    }

    /**
     * Loads the images under StartActivity.dualPath; its "Executed" result is not used by
     * onPostExecute.
     */
    public class DualLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {

        }
        @Override
        public String doInBackground(String... params) {
            // Runs off the main thread, and the field it writes is read again only in
            // onPostExecute on the main thread.
            dualImages = queryImagesByPath(MyImageActivity.this, StartActivity.dualPath);
            return "Executed";
        }


        @Override
        public void onPostExecute(String result) {
            // queryImagesByPath never returns null, so the else branch handles every result this
            // task produces.
            if (dualImages == null) {
                imageRecycler.setVisibility(View.GONE);

            }
            else {
                // A non-empty list shows the grid with a new adapter built on that list; an empty
                // one hides the grid and shows the no-data layout instead.
                if (dualImages.size()!=0) {
                    imageRecycler.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    dualAdapter = new MyImageAdapter(MyImageActivity.this, dualImages);
                    imageRecycler.setAdapter(dualAdapter);
                } else {
                    imageRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same flow as DualLoadTask, but for StartActivity.landscapePath and the landscape fields.
     */
    public class LandscapeLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {

        }
        @Override
        public String doInBackground(String... params) {
            landscapeImages = queryImagesByPath(MyImageActivity.this, StartActivity.landscapePath);
            return "Executed";
        }


        @Override
        public void onPostExecute(String result) {
            if (landscapeImages == null) {
                imageRecycler.setVisibility(View.GONE);
            }
            else {
                if (landscapeImages.size()!=0) {
                    imageRecycler.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    landscapeAdapter = new MyImageAdapter(MyImageActivity.this, landscapeImages);
                    imageRecycler.setAdapter(landscapeAdapter);
                } else {

                    imageRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Same flow as DualLoadTask, but the folder comes from StartActivity.portraitDir and the
     * results go into the portrait fields.
     */
    public class PortraitLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {

        }
        @Override
        public String doInBackground(String... params) {
            portraitImages = queryImagesByPath(MyImageActivity.this, StartActivity.portraitDir);
            return "Executed";
        }


        @Override
        public void onPostExecute(String result) {
            if (portraitImages == null) {
                imageRecycler.setVisibility(View.GONE);

            }
            else {
                if (portraitImages.size()!=0) {
                    imageRecycler.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    // A new adapter is built on every run, so a repeated tap picks up images saved
                    // since the previous query.
                    portraitAdapter = new MyImageAdapter(MyImageActivity.this, portraitImages);
                    imageRecycler.setAdapter(portraitAdapter);
                } else {
                    imageRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }



}
