/*
 * Lets the user put two photos into the holes of a landscape frame picture, lay text and image
 * stickers over them, and save the composed screen as a PNG. onCreate sets up the font, color,
 * sticker and frame pickers and then calls loadFrame. loadFrame waits for the frame image to be
 * laid out, reads hole rectangles from a JSON asset and builds one ImageView per hole, scaled to
 * the frame's size on screen. Tapping an empty hole opens a content picker, and onActivityResult
 * loads the chosen photo into the hole stored in pendingFrameIndex. Saving hides the sticker
 * handles, copies mainLayout on the UI thread in SaveTask, writes the copy on a worker, then shows
 * an interstitial ad or opens MyImageActivity.
 */
package com.velvebex.festivalphotoframe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.util.AppFonts;
import app.frames.helpers.BackgroundClickListener;
import app.frames.helpers.ColorClickListener;
import app.frames.helpers.FontClickListener;
import app.editor.util.MediaScanListener;
import app.frames.helpers.StickerClickListener;
import app.frames.helpers.TextStickerClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;
import com.velvebex.festivalphotoframe.autoresizetextsview.AutoResizeTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ladscape_Dual_Activity extends AppCompatActivity {
    /**
     * One ImageView per photo hole. loadFrame rebuilds the array, and entry j matches entry j of
     * the frame's JSON list. frameClickListener uses the position in this array as the picker
     * request code.
     */
    public static ImageView[] frameImageViews;
    /**
     * Horizontal list of frame pictures. It is static, so the nested sticker classes and other
     * code can reach it without an activity reference. myClickHandler shows and hides it.
     */
    public static RecyclerView backgroundRecycler;
    /**
     * EditText of whichever text dialog was opened last. The add-text dialog in myClickHandler and
     * the edit dialog in TextSticker both reassign it, so it always points at the newest dialog's
     * input.
     */
    public static EditText addTextInput;
    public static LinearLayout fontLayout;
    /**
     * Image stickers on the canvas. onCreate replaces it with an empty list. finishEditing and the
     * touch handlers of both sticker kinds walk it to hide the handles of the stickers that are
     * not being touched.
     */
    public static ArrayList<StickerView> stickers;
    public static RecyclerView stickerRecycler;
    /**
     * Text sticker that the style and alignment buttons act on. It is null until the first text
     * sticker exists. addTextSticker sets it to the new sticker, and deselectTexts leaves it on
     * the last TextSticker child it visited.
     */
    public static TextSticker currentTextSticker;
    public ArrayList<String> assetUris = new ArrayList<>();
    public Dialog addTextDialog;
    public ArrayList<String> colorList;
    /**
     * Font paths relative to the assets folder, kept in listing order. FontAdapter holds this very
     * list instance, so loadFontAssets clears and refills it rather than replacing it.
     */
    public ArrayList<String> fontPaths = new ArrayList<>();
    public StickerView selectedSticker;
    /**
     * Position in colorList whose swatch ColorAdapter marks as pressed. It starts at 0, so the
     * first swatch shows as pressed until another is chosen.
     */
    public int selectedColor;
    /**
     * Position in fontPaths that FontAdapter highlights with the text_back drawable.
     */
    public int selectedFontIndex = 0;
    public ImageView alignCenterButton;
    public ImageView alignLeftButton;
    public ImageView alignRightButton;
    public ImageView boldButton;
    /**
     * Photo for hole 0. It is kept so that loadFrame can put the same photo back when another
     * frame is chosen.
     */
    public Uri firstImageUri;
    /**
     * Photo used by loadFrame for every hole after the first.
     */
    public Uri secondImageUri;
    public RecyclerView colorRecycler;
    public ImageView italicButton;
    public ImageView boldItalicButton;
    public RecyclerView fontRecycler;
    public ImageView frameImage;
    /**
     * One FrameLayout per hole. The container's margins place the hole inside framesLayout, and
     * the ImageView inside it carries the hole's size.
     */
    public FrameLayout[] imageContainers=null;
    /**
     * Per-hole flag. Once true, frameClickListener no longer opens the picker for that hole, and
     * the hole has frameTouchListener attached instead.
     */
    public boolean[] imageFilled;
    public FrameLayout framesLayout;
    public InterstitialAd interstitialAd;
    public ImageView normalButton;
    /**
     * Finds the tapped hole by comparing each entry of frameImageViews with the clicked view by
     * reference.
     */
    public View.OnClickListener frameClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // k starts at 0, so a view that is not in the array is treated as hole 0. Tapping the
            // second hole gives k = 1.
            int k=0;
            for (int i = 0; i < frameImageViews.length; i++) {
                if (frameImageViews[i]==v) {
                    k=i;
                }
            }
            // A hole that already shows a photo ignores taps, which leaves the touch listener in
            // charge of it.
            if (!imageFilled[k])
            {
            // The hole index is stored in pendingFrameIndex and also sent as the request code.
            // onActivityResult loads into pendingFrameIndex and only uses the request code to
            // choose a branch.
            pendingFrameIndex = k;
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction("android.intent.action.GET_CONTENT");
            // we will handle the returned data in onActivityResult
            startActivityForResult(
                    Intent.createChooser(pickIntent, "Select Picture"),
                    pendingFrameIndex);}
        }

    };

    public FrameLayout mainLayout;

    public View activeView;

    /**
     * Touch handling for filled holes. It is attached only after a photo has been loaded into a
     * hole.
     */
    public View.OnTouchListener frameTouchListener = new DualPhotoTouchListener(this);
    public RelativeLayout stickerLayout;
    /**
     * Index of the hole waiting for a picked photo. It stays -1 until the first hole tap.
     */
    public int pendingFrameIndex = -1;

    /**
     * Snapshot of mainLayout taken in SaveTask.onPreExecute. doInBackground writes it to disk and
     * then recycles it.
     */
    public Bitmap frameBitmap = null;

    /**
     * Two request codes are handled, 0 and 1, and each matches a hole index set by
     * frameClickListener. Both branches load into frameImageViews[pendingFrameIndex] and record
     * the URI, so loadFrame can restore the photo later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Request 0 means the first hole. A cancelled pick returns a result code other than
        // RESULT_OK and leaves the hole empty.
        if ((requestCode == 0) && (resultCode == RESULT_OK)) {
            try {

                // A null resultIntent throws NullPointerException here. The catch below handles
                // it, and the hole stays as it was.
                firstImageUri = resultIntent.getData();

                if (firstImageUri != null) {

                        // fitCenter shows the whole photo inside the hole's view. No disk or
                        // memory caching is used, so every pick is decoded fresh. The gallery_bg
                        // drawable appears if loading fails.
                        Glide.with(this)
                                .load(firstImageUri)
                                .apply(new RequestOptions()
                                        .fitCenter()
                                        .error(R.drawable.gallery_bg)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                                .into(frameImageViews[pendingFrameIndex]);
                        // The flag is set before the touch listener is attached. From then on,
                        // taps on this hole no longer open the picker.
                        imageFilled[pendingFrameIndex]=true;
                        frameImageViews[pendingFrameIndex].setOnTouchListener(frameTouchListener);

                } else {
                    // With no URI the hole keeps its placeholder and click listener, so the user
                    // can tap it again.
                    Toast.makeText(this, "select another image", Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (IndexOutOfBoundsException ise) {
                ise.printStackTrace();
            } catch (Resources.NotFoundException nfe) {

                nfe.printStackTrace();
            }
        }
        // The second request sits in its own try block, so it runs whether or not the first branch
        // matched or failed.
        try {
            if ((requestCode == 1) && (resultCode == RESULT_OK)) {

                secondImageUri = resultIntent.getData();


                // Unlike the first branch, a null URI here shows no message and simply leaves the
                // hole empty.
                if (secondImageUri != null) {
                        Glide.with(this)
                                .load(secondImageUri)
                                .apply(new RequestOptions()
                                        .fitCenter()
                                        .error(R.drawable.gallery_bg)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                                .into(frameImageViews[pendingFrameIndex]);
                imageFilled[pendingFrameIndex]=true;
                frameImageViews[pendingFrameIndex].setOnTouchListener(frameTouchListener);

                }

            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IndexOutOfBoundsException ise) {
            ise.printStackTrace();
        } catch (Resources.NotFoundException nfe) {

            nfe.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is handed to BackPressHandler together with this activity.
        BackPressHandler.handle(this);

    }

    /**
     * Setup order: window flags, view lookups, font and color lists, picker adapters, style
     * buttons, screen-sized mainLayout, the first frame, and finally the ad request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // These must come before setContentView, because window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lanscape_dual_photo_frame);

        // The static list is replaced on each onCreate, so stickers from an earlier instance are
        // not carried over.
        stickers = new ArrayList();
        fontLayout = (LinearLayout) findViewById(R.id.font_layout);
        stickerLayout = (RelativeLayout) findViewById(R.id.flSticker);
        fontRecycler = (RecyclerView) findViewById(R.id.font_type_view);
        colorRecycler = (RecyclerView) findViewById(R.id.color_palette);

        // An exception while listing or binding fonts is only logged, and the rest of onCreate
        // still runs without a font list.
        try {
            getAssets();
            // Fonts are listed from the "font" asset folder. fontPaths must not be empty, because
            // addTextSticker uses entry 0 as the default font.
            loadFontAssets("font");
            fontRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            // "ABC" is the sample text drawn in each font tile.
            fontRecycler.setAdapter(new FontAdapter(fontPaths, "ABC"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Each entry of the background string array must be a color string that Color.parseColor
        // accepts. ColorAdapter tints the swatches with these entries, and addTextSticker uses
        // entry 0 as the default text color.
        colorList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.background)));
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter(colorList);
        colorRecycler.setAdapter(colorAdapter);
        stickerRecycler = findViewById(R.id.sticker_recycler_view);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Sticker and frame tiles are built from drawable ID arrays held in AppFonts.
        stickerRecycler.setAdapter(new StickerAdapter(this, AppFonts.stickerIds));
        backgroundRecycler = findViewById(R.id.background_recycler_view);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backgroundRecycler.setAdapter(new BackgroundAdapter(this, AppFonts.frameResources));

        boldButton = findViewById(R.id.textstypebold);
        boldButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Bold, italic and bold-italic keep the current family and apply that Typeface
                // style. All of them act on currentTextSticker, so a text sticker must exist.
                AutoResizeTextView autoResizeTextView = currentTextSticker.textView;
                autoResizeTextView.setTypeface(autoResizeTextView.getTypeface(), Typeface.BOLD);
            }
        });
        italicButton = findViewById(R.id.textstypeitalik);
        italicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AutoResizeTextView autoResizeTextView = currentTextSticker.textView;
                autoResizeTextView.setTypeface(autoResizeTextView.getTypeface(), Typeface.ITALIC);
            }
        });
        boldItalicButton = findViewById(R.id.textstypebolditalik);
        boldItalicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AutoResizeTextView autoResizeTextView = currentTextSticker.textView;
                autoResizeTextView.setTypeface(autoResizeTextView.getTypeface(), Typeface.BOLD_ITALIC);
            }
        });
        normalButton = findViewById(R.id.textstypenormal);
        normalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The normal style of the current typeface keeps any font picked from fontRecycler.
                currentTextSticker.textView.setTypeface(Typeface.create(currentTextSticker.textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }
        });
        alignLeftButton = findViewById(R.id.alignleft);
        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // setGravity with LEFT replaces the whole gravity, vertical part included.
                // TextSticker.setTextGravity instead adds CENTER_VERTICAL to the value it is
                // given.
                currentTextSticker.textView.setGravity(Gravity.LEFT);
            }
        });
        alignCenterButton = findViewById(R.id.acenter);
        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentTextSticker.textView.setGravity(Gravity.CENTER);
            }
        });
        alignRightButton = findViewById(R.id.aright);
        alignRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentTextSticker.textView.setGravity(Gravity.RIGHT);
            }
        });

        mainLayout = findViewById(R.id.mainframelayout);
        framesLayout = findViewById(R.id.framesImages);
        frameImage = findViewById(R.id.imgFrame);

        // mainLayout is sized to the display's pixel size, so the bitmap SaveTask copies from it
        // has the same size. A 1080x1920 display gives a 1080x1920 layout and image.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The cast assumes mainLayout's parent is a RelativeLayout, because only such a parent
        // gives RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        frameParams.width = displaymetrics.widthPixels;
        frameParams.height = displaymetrics.heightPixels;
        mainLayout.setLayoutParams(frameParams);

        // The frame tapped in the frame list is shown first (0 when none is given).
        // BackgroundAdapter clicks load other indexes of AppFonts.frameResources.
        loadFrame(getIntent().getIntExtra(FrameSelectionActivity.FRAME_INDEX, FrameSelectionActivity.defaultValue));

        // The ad is created and requested during setup, so it may already be loaded when the user
        // saves.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Closing the ad opens the saved-images screen. frameOrientation is set to "Dual"
                // first, just as on the path that skips the ad.
                AppFonts.frameOrientation="Dual";
                startActivity(new Intent(Ladscape_Dual_Activity.this, MyImageActivity.class));
            }
        });

        // A new request is made only when the ad is neither loading nor loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(requestBuilder);
            interstitialAd.loadAd(adRequest);
        }

    }

    /**
     * Clears the old holes, registers a one-shot layout listener on frameImage, then starts
     * Picasso loading frame drawable i. Hole geometry is computed inside the listener, because
     * frameImage's width and height are only known after layout. The index i chooses both the JSON
     * key "dual_i" and AppFonts.frameResources[i], so the two must stay aligned.
     */
    public void loadFrame(final int i) {
        // The old holes are removed at once, while the new ones appear only once the layout
        // listener runs.
        framesLayout.removeAllViews();
        // The listener removes itself only after the holes are built. If parsing throws, it stays
        // registered and runs again on the next layout pass.
        frameImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    JSONObject data = new JSONObject(readFrameJson());
                    // Expected shape: {"dimensions": {"dual_0":
                    // [{"x","y","w","h","Frame_Width","Frame_Height"}, ...]}}. Each array entry
                    // describes one hole, given in the pixel space of the frame artwork.
                    JSONArray frameJson = data.getJSONObject("dimensions").getJSONArray("dual_" + i);
                    // All three arrays are replaced together with the JSON length, so their
                    // indexes always match. The new imageFilled starts all false and is set again
                    // below for holes that get a stored photo.
                    frameImageViews = new ImageView[frameJson.length()];
                    imageContainers = new FrameLayout[frameJson.length()];
                    imageFilled = new boolean[frameJson.length()];


                    for (int j = 0; j < frameJson.length(); j++) {
                        frameImageViews[j] = new ImageView(Ladscape_Dual_Activity.this);
                        imageContainers[j]=new FrameLayout(Ladscape_Dual_Activity.this);
                        int x = frameJson.getJSONObject(j).getInt("x");
                        int y = frameJson.getJSONObject(j).getInt("y");
                        int h = frameJson.getJSONObject(j).getInt("h");
                        int w = frameJson.getJSONObject(j).getInt("w");
                        int fw = frameJson.getJSONObject(j).getInt("Frame_Width");
                        int fh = frameJson.getJSONObject(j).getInt("Frame_Height");

                        // Hole 0 takes firstImageUri, and every later hole takes secondImageUri.
                        // With three holes, for example, holes 1 and 2 would both show the second
                        // photo.
                        if (j==0)
                        {
                            if (firstImageUri==null)
                            {
                                // An empty hole shows the placeholder and answers clicks, which
                                // open the picker. A filled hole gets the touch listener instead
                                // and no click listener.
                                frameImageViews[j].setImageResource(R.drawable.gallery_bg);
                                frameImageViews[j].setOnClickListener(frameClickListener);

                            }
                            else
                            {
                                Glide.with(Ladscape_Dual_Activity.this)
                                        .load(firstImageUri)
                                        .apply(new RequestOptions()
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .skipMemoryCache(true)
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                                        .into(frameImageViews[j]);

                                // Marking the reloaded hole as filled keeps a tap from reopening
                                // the picker after the user switches frames.
                                imageFilled[j]=true;
                                frameImageViews[j].setOnTouchListener(frameTouchListener);
                            }

                        }
                        else
                        {
                            if (secondImageUri==null)
                            {
                                frameImageViews[j].setImageResource(R.drawable.gallery_bg);
                                frameImageViews[j].setOnClickListener(frameClickListener);
                            }
                            else
                            {
                                Glide.with(Ladscape_Dual_Activity.this)
                                        .load(secondImageUri)
                                        .apply(new RequestOptions()
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .skipMemoryCache(true)
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                                        .into(frameImageViews[j]);

                                imageFilled[j]=true;
                                frameImageViews[j].setOnTouchListener(frameTouchListener);
                            }
                        }


                        // The container is added to framesLayout before the image is added to the
                        // container. Each addView then gives its child default
                        // FrameLayout.LayoutParams, and the casts below depend on that.
                        framesLayout.addView(imageContainers[j]);
                        imageContainers[j].addView(frameImageViews[j]);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)  imageContainers[j].getLayoutParams();
                        // JSON values are in the artwork's pixel space and are scaled to
                        // frameImage's size on screen. For example, x = 100 with Frame_Width =
                        // 1000 and a displayed width of 1500 gives leftMargin 150. Multiplying
                        // before dividing keeps the integer result exact to the pixel.
                        params.leftMargin = x * frameImage.getWidth() / fw;
                        params.topMargin = y * frameImage.getHeight() / fh;
                        // The container wraps its image, so the ImageView's scaled size decides
                        // the hole's size. The params are changed in place, and the layout request
                        // from the addView calls above picks them up.
                        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;

                        FrameLayout.LayoutParams imageparams = (FrameLayout.LayoutParams) frameImageViews[j].getLayoutParams();
                        // Width and height are scaled separately, by the width and height ratios.
                        // A hole therefore stretches the same way the displayed frame stretches.
                        imageparams.width = w * frameImage.getWidth() / fw;
                        imageparams.height = h * frameImage.getHeight() / fh;


                    }
                    // Removing the listener limits hole building to one successful run for each
                    // loadFrame call.
                    frameImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (IndexOutOfBoundsException ise)
                {
                    ise.printStackTrace();
                }
                catch (OutOfMemoryError oome)
                {
                    oome.printStackTrace();
                }
            }
        });
        // Loading the frame drawable can change frameImage's layout, which is what fires the
        // listener above.
        Picasso.with(Ladscape_Dual_Activity.this).load(AppFonts.frameResources[i]).into(frameImage, null);

    }

    /**
     * One handler for the bottom buttons, chosen by view id. The text, sticker and background
     * buttons toggle panels, and the save button runs the save sequence.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.button_text) {
            // If the font panel is showing, it is hidden; otherwise the sticker and background
            // panels are hidden. The add-text dialog opens in both cases.
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
            } else {
                stickerRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);
            }
            addTextDialog = new Dialog(this);

            addTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled from outside, so only its confirm or cancel button
            // closes it.
            addTextDialog.setCancelable(false);
            // A transparent window background means only the dialog layout's own drawing is
            // visible.
            addTextDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            addTextDialog.setContentView(R.layout.addtext_dialog);
            // The static addTextInput now points at this dialog's field. The confirm listener
            // below reads it through the static field.
            addTextInput = addTextDialog.findViewById(R.id.edit_add_Text);
            ((LinearLayout) addTextDialog.findViewById(R.id.addtext_btn)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Empty text keeps the dialog open and shows a toast. Non-empty text shows the
                    // font panel, adds a sticker and closes the dialog.
                    if (!addTextInput.getText().toString()

                            .isEmpty()) {
                        fontLayout.setVisibility(View.VISIBLE);
                        addTextSticker(Ladscape_Dual_Activity.addTextInput.getText().toString());
                        addTextDialog.cancel();
                    } else {
                        Toast.makeText(Ladscape_Dual_Activity.this, "Add Text", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ((ImageView) addTextDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    addTextDialog.cancel();
                }
            });

            addTextDialog.show();

        } else if (id == R.id.button_sticker) {
            // Showing the sticker panel hides the background and font panels, and tapping the
            // button again hides it.
            if (stickerRecycler.getVisibility() == View.VISIBLE) {
                stickerRecycler.setVisibility(View.GONE);
            } else {
                stickerRecycler.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
                fontLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.button_background) {
            // Works the same way as the sticker button, but for the frame list.
            if (backgroundRecycler.getVisibility() == View.VISIBLE) {
                backgroundRecycler.setVisibility(View.GONE);
            } else {
                stickerRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.button_save) {
            // Sticker handles are hidden before SaveTask starts, and onPreExecute copies the
            // layout only after that.
            finishEditing();
            fontLayout.setVisibility(View.GONE);
            stickerRecycler.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.GONE);


            new SaveTask().execute("");


        }
    }

    public final void loadFontAssets(String path) {
        // Clearing rather than replacing keeps the list instance that FontAdapter holds.
        this.fontPaths.clear();
        this.assetUris.clear();
        String[] fontNames = null;
        try {
            fontNames = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < fontNames.length; i++) {
            this.assetUris.add("assets://" + path + "/" + fontNames[i]);
            this.fontPaths.add(path + "/" + fontNames[i]);
        }
    }

    /**
     * Hides the handles of the current text sticker and of every image sticker. Other text
     * stickers are not touched here; deselectTexts handles all of them.
     */
    public void finishEditing() {
        if (currentTextSticker != null) {
            currentTextSticker.closeButton.setVisibility(View.GONE);
            currentTextSticker.rotateButton.setVisibility(View.GONE);
            currentTextSticker.zoomButton.setVisibility(View.GONE);
            currentTextSticker.outRingButton.setVisibility(View.GONE);
            currentTextSticker.editButton.setVisibility(View.GONE);
            currentTextSticker.textView.setFocusable(false);
        }

        // Each image sticker is handled in its own try, so one failing entry does not stop the
        // rest from being hidden.
        for (int i = 0; i < stickers.size(); i++) {
            try {
                stickers.get(i).hideControls();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole "anniversary_frame.json" asset into a buffer sized by available() and
     * decodes it as UTF-8. It returns null if the asset cannot be opened or read.
     */
    public String readFrameJson() {
        String message = null;
        try {
            InputStream is = getAssets().open("anniversary_frame.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            message = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return message;
    }

    /**
     * Walks the children of stickerLayout. For each TextSticker it hides the handles, turns off
     * focus, selection and the cursor, drops it if its text is empty, and hides the keyboard.
     * Afterwards currentTextSticker refers to the last TextSticker visited.
     */
    public void deselectTexts() {
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof TextSticker) {
                currentTextSticker = (TextSticker) stickerLayout.getChildAt(i);
                currentTextSticker.closeButton.setVisibility(View.GONE);
                currentTextSticker.rotateButton.setVisibility(View.GONE);
                currentTextSticker.zoomButton.setVisibility(View.GONE);
                currentTextSticker.outRingButton.setVisibility(View.GONE);
                currentTextSticker.editButton.setVisibility(View.GONE);
                currentTextSticker.textView.setFocusable(false);
                currentTextSticker.textView.setFocusableInTouchMode(false);
                currentTextSticker.textView.setClickable(false);
                currentTextSticker.textView.setSelected(false);
                currentTextSticker.textView.setCursorVisible(false);
                // empty text stickers are dropped
                if (currentTextSticker.textView.getText().toString().isEmpty()) {
                    // Removing a child while walking stickerLayout by index shifts the following
                    // children down by one, so the index steps back to visit the next one.
                    stickerLayout.removeView(currentTextSticker);
                    i--;
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(currentTextSticker.getWindowToken(), 0);
            }
        }
    }

    /**
     * Existing text stickers are deselected first. The new sticker is then added, becomes current
     * and receives the text, with colorList[0] as its color and fontPaths[0] as its font, so
     * colorList must not be empty either.
     */
    public void addTextSticker(String text) {
        deselectTexts();
        TextSticker textSticker = new TextSticker(this);
        currentTextSticker = textSticker;
        stickerLayout.addView(textSticker);

        currentTextSticker.textView.setText(text);
        currentTextSticker.textView.setTextColor(Color.parseColor(colorList.get(0)));
        // The path is relative to the assets folder, for example "font/a.ttf".
        currentTextSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths.get(0)));
        // activeView is set to the new sticker, the same object that currentTextSticker now refers
        // to.
        activeView = currentTextSticker;
        // Clicks on the sticker go to TextStickerClickListener, which is given this activity.
        currentTextSticker.setOnClickListener(new TextStickerClickListener(this));
    }


    /**
     * Image sticker with delete, rotate and scale handles, dragged by its clip art. It is a static
     * nested class, so it uses the activity's static stickers list and currentTextSticker
     * directly.
     */
    public static class StickerView extends RelativeLayout {
        public Bitmap bitmap;
        public ImageView clipArtView;
        public Context context;
        public LayoutInflater inflater;

        public RelativeLayout stickerRoot;

        /**
         * Rotation at touch-down. The rotate handler adds the drag angle to it.
         */
        public float startRotation;
        /**
         * Sticker center in parent coordinates, taken at rotate touch-down.
         */
        public int centerX = 0;
        public int centerY = 0;
        /**
         * Size and margins recorded at scale touch-down. Each scale move is measured from these
         * values, so steps do not add up.
         */
        public int startHeight;
        public int startLeftMargin;
        public int startTopMargin;
        public int startWidth;
        /**
         * Position in stickers that this sticker takes to be its own, computed as its view id
         * minus one.
         */
        public int stickerIndex;
        /**
         * Touch offsets shared by three handlers, each with its own meaning. For a drag they hold
         * the finger minus the margins, for scaling the touch-down point, and for rotating the
         * vector from center to finger. Each handler resets them on touch-down, so a gesture never
         * reads another gesture's values.
         */
        public int touchOffsetX = 0;
        public int touchOffsetY = 0;
        public ImageView deleteButton;
        public ImageView rotateButton;
        public ImageView scaleButton;
        public ImageView stickerImage;
        public RelativeLayout parentLayout;
        public RelativeLayout.LayoutParams layoutParams;

        public StickerView(final Context context, Bitmap bitmap) {
            super(context);
            this.context = context;
            stickerRoot = this;
            // intialize the incremental values of x and y
            touchOffsetX = 0;
            touchOffsetY = 0;
            // intialize the center of the image
            centerX = 0;
            centerY = 0;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(R.layout.image_sticker, this, true);
            }
            deleteButton = findViewById(R.id.del);
            rotateButton = findViewById(R.id.rotate);
            scaleButton = findViewById(R.id.sacle);
            stickerImage = findViewById(R.id.image);
            // The sticker is 200 dp wide, and its height follows the bitmap's shape with integer
            // division done first. For a 400x300 bitmap at density 2: 200*300/400 = 150, giving
            // 300 px high and 400 px wide. A zero-width bitmap throws ArithmeticException here.
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) (200 * Resources.getSystem().getDisplayMetrics().density),
                    (int) (200 * bitmap.getHeight() / bitmap.getWidth() * Resources.getSystem().getDisplayMetrics().density));
            stickerRoot.setLayoutParams(layoutParams);
            clipArtView = findViewById(R.id.clipart);
            this.bitmap = bitmap;
            clipArtView.setImageBitmap(bitmap);
            // The tag holds the last color given to setColor, and 0 means no tint has been set.
            clipArtView.setTag(0);

            clipArtView.setOnTouchListener(new View.OnTouchListener() {
                // Double taps go to a listener that returns false. The detector only ever receives
                // the touch-down event.
                public final GestureDetector gestureDetector = new GestureDetector(new IgnoreDoubleTapListener());

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    StickerView currentView;
                    int action = motionEvent.getAction();
                    // Actions other than down and move only return true.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            // the touched coordinates at any instance
                            int x = (int) motionEvent.getRawX();
                            int y = (int) motionEvent.getRawY();
                            //  the parent layout of the sticker
                            parentLayout = (RelativeLayout) getParent();
                            // if the view is not outside the parent layout horizontal boundaries update its position
                            if (x - touchOffsetX > -(2 * stickerRoot.getWidth() / 3) && x - touchOffsetX < parentLayout.getWidth() - stickerRoot.getWidth() / 3) {
                                layoutParams.leftMargin = x - touchOffsetX;
                            }
                            // if the view is not outside the parent layout vertical boundaries update its position
                            if (y - touchOffsetY > -(2 * stickerRoot.getHeight() / 3) && y - touchOffsetY < parentLayout.getHeight() - stickerRoot.getHeight() / 3) {
                                layoutParams.topMargin = y - touchOffsetY;
                            }
                            // Large negative right and bottom margins keep the parent's right and
                            // bottom edges from squeezing the sticker while it is dragged near
                            // them.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            stickerRoot.setLayoutParams(layoutParams);
                        }
                    } else {
                        // the sticker's list position is its id minus one
                        stickerIndex = getimageid() - 1;
                        // Only the sticker at stickerIndex shows its handles, and every other
                        // image sticker is hidden. A failure on one entry is logged and the loop
                        // continues.
                        for (int i = 0; i < stickers.size(); i++) {
                            try {
                                if (i == stickerIndex) {
                                    currentView = stickers.get(i);
                                    currentView.deleteButton.setVisibility(View.VISIBLE);
                                    currentView.rotateButton.setVisibility(View.VISIBLE);
                                    currentView.scaleButton.setVisibility(View.VISIBLE);
                                    currentView.stickerImage.setVisibility(View.VISIBLE);
                                } else {
                                    currentView = stickers.get(i);
                                    currentView.hideControls();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Touching an image sticker also hides the current text sticker's handles,
                        // so only one sticker shows handles at a time.
                        if (currentTextSticker != null) {
                            currentTextSticker.closeButton.setVisibility(View.GONE);
                            currentTextSticker.rotateButton.setVisibility(View.GONE);
                            currentTextSticker.zoomButton.setVisibility(View.GONE);
                            currentTextSticker.outRingButton.setVisibility(View.GONE);
                            currentTextSticker.editButton.setVisibility(View.GONE);
                            currentTextSticker.textView.setFocusable(false);
                        }
                        stickerRoot.invalidate();
                        gestureDetector.onTouchEvent(motionEvent);
                        // bringToFront draws the touched sticker above the others in its parent.
                        stickerRoot.bringToFront();
                        // take the incemental value todetermine the change in position
                        touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                        touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                    }
                    return true;
                }

                public class IgnoreDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        return false;
                    }
                }
            });

            scaleButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("NewApi")
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Scales the sticker from how far the handle moves from the touch-down point,
                    // measured in the sticker's rotated axes. Only the component along the rotated
                    // vertical, dy2, is used, and it is added twice to both width and height while
                    // the margins shift back by dy2, so the center stays in place.
                    int x = (int) motionEvent.getRawX();
                    int y = (int) motionEvent.getRawY();
                    // the layout params to resize the layout
                    layoutParams = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    int action = motionEvent.getAction();

                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            // angle of the drag relative to the touch-down point
                            final float degrees = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                            float angle = degrees;
                            if (degrees < 0.0f) {
                                angle = degrees + 360.0f;
                            }
                            // nx and ny are the offsets from the touch-down point
                            int nx = x - touchOffsetX;
                            int ny = y - touchOffsetY;
                            double d = Math.sqrt((nx * nx) + (ny * ny));
                            // Example at rotation 0: a drag from (100,100) to (100,150) gives nx =
                            // 0, ny = 50, d = 50 and angle 90. dx2 = (int)(50*cos 90°) = 0 and dy2
                            // = 50*sin 90° = 50, so width and height each grow by 100 and both
                            // margins drop by 50. A purely sideways drag gives dy2 = 0 and no
                            // resize.
                            int dx2 = (int) (d * Math.cos(Math.toRadians(angle - stickerRoot.getRotation())));
                            int dy2 = (int) (Math.sqrt((dx2 * dx2) + (ny * ny)) * Math.sin(Math.toRadians(angle - stickerRoot.getRotation())));
                            int newWidth = startWidth + (dy2 * 2);
                            int newHeight = startHeight + (dy2 * 2);
                            // Each axis has a 150 px minimum. A step that would go to 150 or below
                            // leaves that axis alone but still applies to the other.
                            if (newWidth > 150) {
                                layoutParams.width = newWidth;
                                layoutParams.leftMargin = startLeftMargin - dy2;
                            }
                            if (newHeight > 150) {
                                layoutParams.height = newHeight;
                                layoutParams.topMargin = startTopMargin - dy2;
                            }

                            stickerRoot.setLayoutParams(layoutParams);
                            // A long click is sent after every resize step, for any long-click
                            // listener on the sticker.
                            stickerRoot.performLongClick();
                        }
                    } else {
                        stickerRoot.invalidate();

                        touchOffsetX = x;
                        touchOffsetY = y;
                        startWidth = stickerRoot.getWidth();
                        startHeight = stickerRoot.getHeight();
                        stickerRoot.getLocationOnScreen(new int[2]);
                        startLeftMargin = layoutParams.leftMargin;
                        startTopMargin = layoutParams.topMargin;
                    }

                    return true;
                }
            });

            rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("NewApi")
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Touch positions are converted from screen coordinates to the parent's
                    // coordinates, the same space as the margins used for the center.
                    layoutParams = (RelativeLayout.LayoutParams) stickerRoot.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];
                    int action = motionEvent.getAction();

                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            // The angle at touch-down minus the current angle, both measured with
                            // y pointing up, gives clockwise degrees, which is the direction
                            // setRotation uses. Example: touch-down right of center (offset 100,0
                            // gives 0°), then a move to directly below center (atan2(-100,0) gives
                            // -90°), yields 90, a quarter turn clockwise.
                            int degrees = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(centerY - rawY, rawX - centerX)));
                            if (degrees < 0) {
                                degrees += 360;
                            }
                            // The drag angle is added to the rotation at touch-down and kept below
                            // 360.
                            stickerRoot.setRotation((degrees + startRotation) % 360.0f);
                        }
                    } else {
                        stickerRoot.invalidate();
                        startRotation = stickerRoot.getRotation();
                        // The center is the margin plus half of this sticker's own size, in parent
                        // coordinates.
                        centerX = layoutParams.leftMargin + (getWidth() / 2);
                        centerY = layoutParams.topMargin + (getHeight() / 2);
                        touchOffsetX = rawX - centerX;
                        touchOffsetY = centerY - rawY;
                    }

                    return true;
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentLayout = (RelativeLayout) getParent();
                    // The parent's click is triggered before the sticker is removed from the
                    // parent.
                    parentLayout.performClick();
                    parentLayout.removeView(stickerRoot);
                }
            });
        }

        public void setColor(int color) {
            // The old filter is cleared before the new one is set.
            clipArtView.getDrawable().setColorFilter(null);
            // The matrix sets each of R, G and B to 0.33 times (r+g+b), plus that channel of the
            // chosen color, and leaves alpha unchanged. The result is grey tinted by the color. A
            // pixel (90,120,150) with a red channel of 100 gets R = 0.33*360 + 100 = 218.8, and
            // values are clamped at 255.
            clipArtView.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0.0f, Color.red(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.green(color), 0.33f, 0.33f, 0.33f, 0.0f, Color.blue(color), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            clipArtView.setTag(color);
            stickerRoot.performLongClick();
        }

        /**
         * The view id is used as list position plus one. For the touch-down handler to highlight
         * the right sticker, the id must equal its index in stickers plus one.
         */
        public int getimageid() {
            return getId();
        }

        public void hideControls() {
            // INVISIBLE hides the handles but keeps their layout space, so the sticker's size does
            // not change.
            deleteButton.setVisibility(INVISIBLE);
            rotateButton.setVisibility(INVISIBLE);
            scaleButton.setVisibility(INVISIBLE);
            stickerImage.setVisibility(INVISIBLE);
        }

        public void setimageid(int i) {
            setId(i);
        }
    }

    /**
     * Text sticker that can be moved, resized, rotated and edited, with text drawn by
     * AutoResizeTextView. It is an inner class, so it reads activity fields such as fontLayout,
     * addTextInput and stickers. When frozen is true, the touch handlers consume events without
     * acting and the close button does nothing.
     */
    @SuppressLint("WrongConstant")
    public class TextSticker extends RelativeLayout {
        public RelativeLayout root;
        public Button closeButton, rotateButton, zoomButton, outRingButton, editButton;
        public Context context;
        public Dialog editDialog;
        /**
         * Margins, size and rotation recorded at touch-down. The zoom and rotate handlers measure
         * each move from these values.
         */
        public float startLeft, startTop, startRotation;
        public int startWidth, startHeight;
        public int touchOffsetX = 0;
        public int touchOffsetY = 0;
        public int centerX = 0;
        public int centerY = 0;
        public LayoutInflater inflater;
        public RelativeLayout parentLayout;
        public BitmapShader shader;
        public AutoResizeTextView textView;
        public int gradientTop = 0;
        public int gradientCenter = 9;
        public int gradientBottom = 0;
        /**
         * Offset passed with every inner shadow that setInnerShadowColor adds.
         */
        public int innerShadowX = 5, innerShadowY = 5;
        public int textColor = Color.BLACK;
        public boolean frozen = false;


        public TextSticker(Context context) {
            super(context);
            this.context = context;
            this.root = this;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.textsticker_view, this, true);
            // default size 500x300
            root.setLayoutParams(new RelativeLayout.LayoutParams(500, 300));

            textView = (AutoResizeTextView) findViewById(R.id.textviewart);
            textView.setText("");
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setEnableSizeCache(true);
            textView.setTextSize(400f);

            closeButton = (Button) findViewById(R.id.close);
            rotateButton = (Button) findViewById(R.id.rotate);
            zoomButton = (Button) findViewById(R.id.zoom);
            outRingButton = (Button) findViewById(R.id.outring);


            // Returning false lets the text view carry out the default handling of editor actions.
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });


            editButton = (Button) findViewById(R.id.edit);
            editButton.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View arg0) {
                    // The edit dialog reuses the add-text layout and takes over the static
                    // addTextInput. Confirming writes to this sticker's text view instead of
                    // creating a new sticker.
                    editDialog = new Dialog(context);
                    editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    editDialog.setCancelable(false);

                    editDialog.getWindow()
                            .setBackgroundDrawableResource(
                                    android.R.color.transparent);
                    editDialog.setContentView(R.layout.addtext_dialog);
                    addTextInput = (EditText) editDialog.findViewById(R.id.edit_add_Text);
                    LinearLayout add_btn = (LinearLayout) editDialog.findViewById(R.id.addtext_btn);
                    add_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!addTextInput.getText().toString()
                                    .isEmpty()) {
                                // Confirming also shows the font panel.
                                fontLayout.setVisibility(View.VISIBLE);
                                textView.setText(addTextInput.getText().toString());
                                editDialog.cancel();
                            } else {
                                Toast.makeText(context, "Add Text", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    ImageView close_btn = (ImageView) editDialog.findViewById(R.id.cancel_btn);
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editDialog.cancel();
                        }
                    });
                    editDialog.show();
                    // The input is filled after show, and it always starts with the sticker's
                    // current text. Confirming writes to this sticker.
                    addTextInput.setText(textView.getText().toString());

                }
            });

            textView.setOnTouchListener(new View.OnTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(new IgnoreDoubleTapListener());

                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {

                    // A frozen sticker consumes every touch so that nothing moves.
                    if (frozen)
                        return frozen;

                    int x, y, actionMasked;

                    RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) root.getLayoutParams();

                    // While the text view has focus, the touch goes back to it so it can be
                    // edited, and dragging is paused.
                    if (textView.isFocused())
                        return false;

                    x = (int) motionEvent.getRawX();
                    y = (int) motionEvent.getRawY();
                    // ACTION_MASK removes the pointer index bits, so events from a second finger
                    // still match the base actions.
                    actionMasked = motionEvent.getAction() & MotionEvent.ACTION_MASK;


                    switch (actionMasked) {

                        case MotionEvent.ACTION_DOWN:
                            // performClick runs the TextStickerClickListener attached in
                            // addTextSticker.
                            root.performClick();
                            closeButton.setVisibility(View.VISIBLE);
                            rotateButton.setVisibility(View.VISIBLE);
                            zoomButton.setVisibility(View.VISIBLE);
                            outRingButton.setVisibility(View.VISIBLE);

                            // All image sticker handles are hidden, so only this sticker's handles
                            // are visible.
                            for (int i = 0; i < stickers.size(); i++) {
                                try {

                                    StickerView frame = stickers.get(i);
                                    frame.hideControls();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            editButton.setVisibility(View.VISIBLE);
                            touchOffsetX = (int) (motionEvent.getRawX() - parms.leftMargin);
                            touchOffsetY = (int) (motionEvent.getRawY() - parms.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:

                            parentLayout = (RelativeLayout) getParent();
                            // The current size is written into the params so that moving keeps the
                            // sticker's size.
                            parms.width = root.getWidth();
                            parms.height = root.getHeight();

                            // The same bounds as the image sticker drag keep at least a third of
                            // the sticker inside the parent on each axis.
                            if (x - touchOffsetX > -(2 * root.getWidth() / 3) && x - touchOffsetX < parentLayout.getWidth() - root.getWidth() / 3)
                                parms.leftMargin = x - touchOffsetX;

                            if (y - touchOffsetY > -(2 * root.getHeight() / 3) && y - touchOffsetY < parentLayout.getHeight() - root.getHeight() / 3)
                                parms.topMargin = y - touchOffsetY;

                            root.setLayoutParams(parms);

                            break;
                    }

                    root.invalidate();

                    return gestureDetector.onTouchEvent(motionEvent);

                }

                private class IgnoreDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }
            });

            // Resizes in the sticker's rotated axes and changes width and height separately. Each
            // change is doubled, and the margins shift back so the sticker grows around its
            // center. Both axes have a 100 px minimum.
            zoomButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (frozen)
                        return frozen;

                    int x = (int) motionEvent.getRawX();
                    int y = (int) motionEvent.getRawY();
                    RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) root.getLayoutParams();
                    int actionMasked = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                    switch (actionMasked) {
                        case MotionEvent.ACTION_DOWN:

                            // Clearing focus ends text editing, so the body drag handler stops
                            // passing touches to the text view.
                            textView.clearFocus();

                            touchOffsetX = x;
                            touchOffsetY = y;
                            startWidth = root.getWidth();
                            startHeight = root.getHeight();
                            int[] location = new int[2];

                            root.getLocationOnScreen(location);
                            startLeft = parms.leftMargin;
                            startTop = parms.topMargin;
                            break;

                        case MotionEvent.ACTION_UP:

                            break;

                        case MotionEvent.ACTION_MOVE:

                            // angle of the drag relative to the touch-down point
                            final float degrees = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                            float angle = degrees;
                            if (degrees < 0) {
                                angle = degrees + 360;
                            }
                            int nx = x - touchOffsetX;
                            int ny = y - touchOffsetY;
                            double r = Math.sqrt((nx * nx) + (ny * ny));

                            // Example at rotation 0: a drag of (+40,+30) gives r = 50 and angle
                            // 36.87. dx1 = (int)(50*cos) = 40, dy1 = sqrt(1600+900) = 50 and dx2 =
                            // (int)(50*sin) = 30. Width grows by 80 and height by 60, and the
                            // margins drop by 40 and 30.
                            int dx1 = (int) (r * Math.cos(Math.toRadians(angle - root.getRotation())));
                            double dy1 = Math.sqrt((dx1 * dx1) + (ny * ny));

                            int dx2 = (int) (dy1 * Math.sin(Math.toRadians(angle
                                    - root.getRotation())));

                            int newWidth = startWidth + (dx1 * 2);
                            int newHeight = startHeight + (dx2 * 2);

                            if (newWidth > 100) {
                                parms.width = newWidth;
                                parms.leftMargin = (int) (startLeft - dx1);

                            }
                            if (newHeight > 100) {
                                parms.height = newHeight;
                                parms.topMargin = (int) (startTop - dx2);

                            }
                            root.setLayoutParams(parms);
                            root.invalidate();
                            break;
                    }
                    // A long click is sent on every event except touch-down, the final lift
                    // included.
                    if (actionMasked != MotionEvent.ACTION_DOWN) {
                        root.performLongClick();
                    }
                    root.invalidate();
                    // adjustTextSize runs after every zoom event, so the text follows the new box
                    // size.
                    textView.adjustTextSize();
                    textView.invalidate();
                    invalidate();
                    return true;
                }
            });


            rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (frozen)
                        return frozen;

                    // The center and touch are worked out in the parent's coordinates, as in the
                    // image sticker's rotate handler. The same angle difference then gives
                    // clockwise degrees.
                    RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) root.getLayoutParams();

                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int rawX = ((int) motionEvent.getRawX()) - location[0];

                    int rawY = ((int) motionEvent.getRawY()) - location[1];

                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            textView.clearFocus();
                            startRotation = root.getRotation();
                            // getWidth and getHeight here are the text sticker's own size.
                            centerX = parms.leftMargin + (getWidth() / 2);
                            centerY = parms.topMargin + (getHeight() / 2);
                            touchOffsetX = rawX - centerX;
                            touchOffsetY = centerY - rawY;


                            break;


                        case MotionEvent.ACTION_MOVE:
                            int degrees = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(centerY - rawY, rawX - centerX)));
                            if (degrees < 0) {
                                degrees += 360;
                            }
                            setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            root.setRotation((degrees + startRotation) % 360.0f);
                            break;
                    }
                    root.invalidate();
                    textView.invalidate();
                    textView.adjustTextSize();
                    return true;
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A frozen sticker cannot be removed with its close button.
                    if (!frozen) {
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.performClick();
                        parentLayout.removeView(root);
                    }
                }
            });


        }

        /**
         * Passes the three gradient stops to the text view, then redraws and refits the text.
         */
        public void refresh() {
            textView.setGradientColors(gradientTop, gradientCenter, gradientBottom);
            root.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        public void setShadowColor(int color) {
            refresh();
        }

        public void setGradientTop(int color) {
            refresh();
            // textColor is cleared whenever a gradient stop changes. The new stop reaches the text
            // view through the second refresh call.
            textColor = 0;
            gradientTop = color;
            refresh();

        }

        public void setGradientCenter(int color) {
            refresh();
            textColor = 0;
            gradientCenter = color;
            refresh();
        }

        public void setGradientBottom(int color) {
            refresh();
            textColor = 0;
            gradientBottom = color;
            refresh();
        }

        public void setInnerShadowColor(int color) {
            // A color of 0 removes every inner shadow. Any other color adds one more shadow at the
            // stored offset, so shadows build up until they are cleared.
            if (color == 0) {
                textView.innerShadows.clear();
            } else {
                textView.addInnerShadow(5, innerShadowX, innerShadowY, color);
            }
        }

        public void setStrokeColor(int color) {
            refresh();
        }

        public void setColorText(int color) {
            // The color is stored in textColor as well as applied, unlike the gradient setters,
            // which set textColor to 0.
            textColor = color;
            textView.setTextColor(color);

        }

        public void setTextGravity(int gravity) {
            // CENTER_VERTICAL is always added. Passing Gravity.LEFT gives text that is
            // left-aligned and vertically centered.
            textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
            root.performLongClick();
        }

        public void setText(String text) {
            textView.setText(text);
        }

        public void setStrokeSize(float size) {
            refresh();
        }

        /**
         * The shader is kept on the sticker and passed to the text view, which is then redrawn and
         * refitted.
         */
        public void setShader(BitmapShader shader) {
            this.shader = shader;
            textView.setShader(shader);
            root.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        /**
         * A new font changes the text's width, so the text size is refitted straight after.
         */
        public void setFont(Typeface typeface) {
            textView.setTypeface(typeface);
            textView.adjustTextSize();
            root.performLongClick();

        }


        public void setFreeze(boolean frozen) {
            this.frozen = frozen;
        }

    }

    /**
     * Tiles for the frame pictures, one for each drawable ID in backgroundIds. The context passed
     * in is used only for Glide loading.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
        public Context context;
        public int[] backgroundIds;

        public class BackgroundHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public BackgroundHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.background_image);
            }
        }

        public BackgroundAdapter(Context context, int[] backgroundIds) {
            this.context = context;
            this.backgroundIds = backgroundIds;
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.landscape_background_image, viewGroup, false);
            return new BackgroundHolder(inflate);

        }

        @Override
        public void onBindViewHolder(BackgroundHolder backgroundHolder, final int i) {
            Glide.with(this.context).load(backgroundIds[i]).into(backgroundHolder.imageView);
            // Each tile's click goes to BackgroundClickListener with this adapter and the tile's
            // position.
            backgroundHolder.imageView.setOnClickListener(new BackgroundClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return backgroundIds.length;
        }
    }

    /**
     * Color swatches built from the color strings in colorList, with a pressed mark on
     * selectedColor.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        public ArrayList<String> colors;

        public class ColorHolder extends RecyclerView.ViewHolder {
            public TextView colorText;
            public ImageView pressedIcon;
            public ColorHolder(View view) {
                super(view);
                colorText = view.findViewById(R.id.color);
                pressedIcon = view.findViewById(R.id.pressed_btn);
            }
        }

        public ColorAdapter(ArrayList<String> colors) {
            this.colors = colors;
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_palette_item, viewGroup, false);
            return new ColorHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ColorHolder colorHolder, final int i) {
            colorHolder.colorText.setOnClickListener(new ColorClickListener(this, i));
            // SRC_IN keeps the shape of the swatch background and replaces its color with the
            // parsed entry.
            colorHolder.colorText.getBackground().setColorFilter(Color.parseColor(colors.get(i)), PorterDuff.Mode.SRC_IN);
            // The mark follows selectedColor at bind time, so a changed selection appears only
            // when the items are bound again.
            colorHolder.pressedIcon.setVisibility(selectedColor == i ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /**
     * Font tiles that show sampleText in each font from the shared fontPaths list.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
        public List<String> fontPaths;
        public String sampleText;

        public class FontHolder extends RecyclerView.ViewHolder {
            public TextView previewText;
            public FontHolder(View view) {
                super(view);
                previewText = view.findViewById(R.id.tv_preview);
            }
        }

        public FontAdapter(ArrayList<String> fontPaths, String sampleText) {
            this.fontPaths = fontPaths;
            this.sampleText = sampleText;
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_font, viewGroup, false);
            return new FontHolder(inflate);
        }

        @Override
        public void onBindViewHolder(FontHolder fontHolder, final int i) {
            fontHolder.previewText.setText(sampleText);
            // The typeface is created from the asset path each time a tile is bound.
            fontHolder.previewText.setTypeface(Typeface.createFromAsset(Ladscape_Dual_Activity.this.getApplication().getAssets(), fontPaths.get(i)));
            // The selected tile gets the text_back drawable. Every other tile gets a plain
            // red-toned background color.
            if (i == selectedFontIndex) {
                fontHolder.previewText.setBackground(getResources().getDrawable(R.drawable.text_back));
            } else {
                fontHolder.previewText.setBackground(null);
                fontHolder.previewText.setBackgroundColor(Color.parseColor("#EF5350"));
            }
            fontHolder.previewText.setOnClickListener(new FontClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return fontPaths.size();
        }
    }

    /**
     * Saves the composition in three phases. The snapshot is taken on the UI thread, the PNG is
     * written and scanned on a worker thread, and the result is handled back on the UI thread.
     */
    public class SaveTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog;
        public File savedFile;

        @Override
        public void onPreExecute() {
            // The progress dialog cannot be cancelled, so it stays up until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(Ladscape_Dual_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // The layout is drawn here, on the UI thread, and the worker writes a copy of it.
            FrameLayout v = mainLayout;
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            // The drawing cache is copied because it is destroyed on the next line. The copy is
            // ARGB_8888 and not mutable.
            frameBitmap = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            v.destroyDrawingCache();
            mainLayout.setDrawingCacheEnabled(false);
        }

        @Override
        public String doInBackground(String... params) {


            // A random UUID file name keeps each save from overwriting an earlier one.
            String uniqueId = UUID.randomUUID().toString() + ".png";

            String path = StartActivity.dualPath + File.separator + uniqueId;

            File folder = new File(StartActivity.dualPath + File.separator);
            // mkdirs creates any missing parent folders. Its result is not checked, so a folder
            // that cannot be made shows up as a failure when the file is opened.
            folder.mkdirs();
            File file = new File(path);
            // The stream is closed even if writing fails.
            try (OutputStream fOut = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                frameBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();

            } catch (Exception e) {
                e.printStackTrace();
                // A file that was not written is not scanned, and savedFile stays null.
                return null;
            } finally {
                // frameBitmap is recycled whether or not writing succeeded, so it must not be
                // drawn again.
                frameBitmap.recycle();
            }
            // Only asks the runtime to collect garbage after the large bitmap has been recycled;
            // it does not force a collection.
            System.gc();

            // savedFile is set only after a successful write, and it names the same path as file.
            savedFile = new File(StartActivity.dualPath + File.separator + uniqueId);
            // The saved file is handed to the media scanner so that other apps can list it.
            // MediaScanListener receives the result.
            MediaScannerConnection.scanFile(Ladscape_Dual_Activity.this, new String[]{savedFile.toString()}, null, new MediaScanListener(this));
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            // A null savedFile means the write failed, so an error toast is shown and no screen is
            // opened.
            if (savedFile == null) {
                Toast.makeText(Ladscape_Dual_Activity.this, "Image could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            // If the ad is shown, its callback opens MyImageActivity. Otherwise the activity is
            // opened here. Both paths set frameOrientation to "Dual" first.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {

                AppFonts.frameOrientation="Dual";
                startActivity(new Intent(Ladscape_Dual_Activity.this, MyImageActivity.class));
            }

        }
    }

    /**
     * Sticker tiles, one for each drawable ID in stickerIds. The context passed in is used only
     * for Glide loading.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

        public Context context;
        public int[] stickerIds;


        public class StickerHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public StickerHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.pip_tiny);
            }
        }

        public StickerAdapter(Context context, int[] stickerIds) {
            this.context = context;
            this.stickerIds = stickerIds;
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View tinyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_image, viewGroup, false);
            return new StickerHolder(tinyView);
        }

        @Override
        public void onBindViewHolder(StickerHolder stickerHolder, final int i) {
            Glide.with(this.context).load(this.stickerIds[i]).into(stickerHolder.imageView);
            // Each tile's click goes to StickerClickListener with this adapter and the tile's
            // position.
            stickerHolder.imageView.setOnClickListener(new StickerClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return this.stickerIds.length;
        }
    }
}
