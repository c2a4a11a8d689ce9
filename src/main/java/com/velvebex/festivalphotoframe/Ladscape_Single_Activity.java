/*
 * Lets the user place one gallery photo inside a landscape frame image, decorate it with a text
 * sticker and image stickers, and save the composed screen as a PNG. onCreate fills horizontal
 * pickers for fonts, colors, stickers and frame thumbnails, then calls loadFrame, which waits for
 * the frame image to be laid out, reads the photo slot from an asset JSON and scales that slot to
 * the frame's displayed size. Text and image stickers are children of flSticker, and static fields
 * such as textSticker, arrayListStickers, photoView and addtext are read by the nested sticker
 * views as well as the activity. Saving first hides every sticker's controls, then SaveFrameTask
 * captures mainframelayout on the UI thread, writes it on a worker thread and moves on to
 * MyImageActivity, showing an interstitial ad first when one is loaded.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import app.editor.util.AppFonts;
import app.frame.common.BackgroundClickListener;
import app.frame.common.ColorClickListener;
import app.frame.common.FontClickListener;
import app.editor.util.MediaScanListener;
import app.frame.common.SelectTextStickerListener;
import app.frame.common.StickerItemClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;
import com.velvebex.festivalphotoframe.autoresizetextsview.AutoResizeTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ladscape_Single_Activity extends AppCompatActivity {
    public ArrayList<String> fontUri = new ArrayList<>();
    /**
     * Text-style panel, shown once text is accepted from a dialog and hidden when the sticker or
     * background panel opens or when saving starts.
     */
    public static LinearLayout textstyle;
    public RecyclerView fontstyle;
    public static EditText addtext;
    /**
     * The text sticker that the style and alignment buttons in onCreate act on. addTextFunction
     * sets it to each new sticker and removeTxt reassigns it while scanning, so the buttons expect
     * a sticker to have been added first.
     */
    public static TextSticker textSticker;
    public Dialog dialog_add_text;


    /**
     * Image stickers in the order matched by ImageSticker, which treats its own view id minus one
     * as its index here, so entries are expected in id order starting at id 1. Replaced by a new
     * list in every onCreate.
     */
    public static ArrayList<ImageSticker> arrayListStickers;
    public ImageSticker selectedSticker;



    /**
     * Sticker and background pickers; myClickHandler shows at most one of them at a time.
     */
    public static RecyclerView sticker;
    public static RecyclerView background;
    public RelativeLayout flSticker;



    /**
     * Kept after a gallery pick so that loadFrame can load the same photo again into the new
     * photoView it creates.
     */
    public Uri selectedimageuri;
    /**
     * Replaced by a fresh ImageView each time loadFrame's layout callback runs; onActivityResult
     * loads the photo into whichever instance is current.
     */
    public static ImageView photoView;
    /**
     * photoframes wraps photoView and is placed by its margins; frames_images is the container
     * that loadFrame empties before adding a new slot.
     */
    public FrameLayout photoframes, frames_images;
    public ImageView imgframe;
    public FrameLayout mainframelayout;

    /**
     * False until a photo is loaded. While false, pickImageListener opens the chooser; once true
     * it ignores taps and photoView gets photoTouchListener instead.
     */
    public boolean check = false;

    public RecyclerView colorPalette;
    public ImageView textboldClick, textItalicClick, textboldItalicClick, textNormalClick, textLeftAlignClick, textCenterAlignClick, textright;


    /**
     * Font paths relative to the assets root, such as "font/" plus a file name, used with
     * Typeface.createFromAsset. Entry 0 is the default font of every new text sticker.
     */
    public ArrayList<String> assetsPathList = new ArrayList<>();


    /**
     * Position of the font item drawn with the text_back highlight; every other item gets a plain
     * red background.
     */
    public int selectedFontPosition = 0;
    public InterstitialAd mInterstitialAd;
    public View selectedView;
    /**
     * Copy of the frame's drawing cache made in onPreExecute, then written and recycled in
     * doInBackground.
     */
    public Bitmap captureBitmap = null;


    /**
     * Attached to the placeholder image. Request code 1 ties the chooser result to the branch in
     * onActivityResult.
     */
    public View.OnClickListener pickImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (check == false) {
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(pickIntent, "Select Picture"), 1);

            }
        }
    };
    /**
     * Created with this activity and attached to photoView only after a photo has been loaded.
     */
    public View.OnTouchListener photoTouchListener = new SinglePhotoTouchListener(this);
    /**
     * Color strings from R.array.background, parsed with Color.parseColor; entry 0 is the default
     * text color.
     */
    public ArrayList<String> color_list;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the gallery chooser. Cancelled or other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // A null result Intent makes this call throw a NullPointerException, which the
                // catch below logs, so nothing changes.
                this.selectedimageuri = data.getData();
                if (this.selectedimageuri != null) {
                    // Decoded at its original size (Glide treats Integer.MIN_VALUE as its
                    // original-size marker), in ARGB_8888, without disk or memory caching, so the
                    // next pick is read fresh. gallery_bg is shown if decoding fails.
                    Glide.with(this).load(this.selectedimageuri).apply(new RequestOptions().fitCenter().error(R.drawable.gallery_bg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(photoView);
                    // Setting check first turns the placeholder's click listener into a no-op, so
                    // taps now reach only the touch listener.
                    this.check = true;
                    photoView.setOnTouchListener(this.photoTouchListener);

                }

            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back handling is delegated entirely; super.onBackPressed is not called, so closing the
        // activity is left to the handler.
        BackPressHandler.handle(this);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title must be removed before setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lanscape_dual_photo_frame);

        // A fresh list on each creation; because the field is static, any stickers from an earlier
        // instance are dropped from it.
        this.arrayListStickers = new ArrayList<>();
        this.textstyle = (LinearLayout) findViewById(R.id.font_layout);
        this.flSticker = (RelativeLayout) findViewById(R.id.flSticker);


        this.fontstyle = (RecyclerView) findViewById(R.id.font_type_view);
        this.colorPalette = (RecyclerView) findViewById(R.id.color_palette);


        // If the font assets cannot be listed, loadFontList throws out of this block, the catch
        // logs it, and the font picker gets no adapter.
        try {
            getAssets();
            loadFontList("font");
            this.fontstyle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Every font item previews the same "ABC" text in its own typeface.
            FontAdapter font_style = new FontAdapter(assetsPathList, "ABC");
            this.fontstyle.setAdapter(font_style);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.color_list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.background)));
        this.colorPalette.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter color_style = new ColorAdapter(color_list);
        this.colorPalette.setAdapter(color_style);


        this.sticker = (RecyclerView) findViewById(R.id.sticker_recycler_view);
        this.sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Sticker thumbnails come from AppFonts.stickerIds; a click on one is handled by
        // StickerItemClickListener.
        StickerAdapter imageRecyclerAdapter = new StickerAdapter(this, AppFonts.stickerIds);
        this.sticker.setAdapter(imageRecyclerAdapter);


        this.background = (RecyclerView) findViewById(R.id.background_recycler_view);
        this.background.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Frame thumbnails come from AppFonts.frameImages, the same array that loadFrame indexes
        // for the full frame.
        BackgroundAdapter backgroundRecyclerAdapter = new BackgroundAdapter(this, AppFonts.frameImages);
        this.background.setAdapter(backgroundRecyclerAdapter);


        this.textboldClick = (ImageView) findViewById(R.id.textstypebold);
        this.textboldClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // setTypeface(typeface, style) applies the style to the current font; when the
                // font has no such variant, TextView fakes bold or skews the glyphs for italic.
                Typeface typeface = textSticker.textView.getTypeface();
                textSticker.textView.setTypeface(typeface, Typeface.BOLD);
            }
        });
        this.textItalicClick = (ImageView) findViewById(R.id.textstypeitalik);
        this.textItalicClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Typeface typeface = textSticker.textView.getTypeface();
                textSticker.textView.setTypeface(typeface, Typeface.ITALIC);
            }
        });
        this.textboldItalicClick = (ImageView) findViewById(R.id.textstypebolditalik);
        this.textboldItalicClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Typeface typeface = textSticker.textView.getTypeface();
                textSticker.textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
            }
        });
        this.textNormalClick = (ImageView) findViewById(R.id.textstypenormal);
        this.textNormalClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The normal style of the current typeface keeps the font chosen from the list.
                textSticker.textView.setTypeface(Typeface.create(textSticker.textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }
        });


        this.textLeftAlignClick = (ImageView) findViewById(R.id.alignleft);
        this.textLeftAlignClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // setGravity replaces the whole gravity, so any vertical part set earlier is
                // dropped, unlike setTextGravity, which keeps CENTER_VERTICAL.
                textSticker.textView.setGravity(Gravity.LEFT);
            }
        });
        this.textCenterAlignClick = (ImageView) findViewById(R.id.acenter);
        this.textCenterAlignClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                textSticker.textView.setGravity(Gravity.CENTER);
            }
        });

        this.textright = (ImageView) findViewById(R.id.aright);
        this.textright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                textSticker.textView.setGravity(Gravity.RIGHT);
            }
        });


        this.mainframelayout = (FrameLayout) findViewById(R.id.mainframelayout);
        this.frames_images = (FrameLayout) findViewById(R.id.framesImages);

        this.imgframe = (ImageView) findViewById(R.id.imgFrame);
        // The frame area is sized to the full display in pixels, so the saved PNG has the screen's
        // dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mainframelayout.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        this.mainframelayout.setLayoutParams(params);
        // The frame index chosen on the previous screen selects both the frame image and the
        // "single_" entry in the asset JSON.
        loadFrame(getIntent().getIntExtra(FrameSelectionActivity.FRAME_INDEX, FrameSelectionActivity.defaultValue));




        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // The ad path ends the same way as the no-ad path in onPostExecute: set the orientation
        // flag and open MyImageActivity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AppFonts.frameOrientation = "Landscape";
                Ladscape_Single_Activity.this.startActivity(new Intent(Ladscape_Single_Activity.this, MyImageActivity.class));
            }
        });
        // One request is started per activity instance, and only if none is already loading or
        // loaded.
        if (!this.mInterstitialAd.isLoading() && !this.mInterstitialAd.isLoaded()) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(requestBuilder);
            this.mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows frame i and places the photo slot over it. The slot can only be sized once imgframe
     * has real width and height, so the work runs in a global-layout callback that is triggered
     * when Picasso puts the frame image into imgframe.
     */
    public void loadFrame(final int i) {
        // Clears the previous slot so that reloading a frame never stacks two photos.
        this.frames_images.removeAllViews();
        // Removed only after the slot has been placed; if parsing throws, the listener stays
        // registered and the work runs again on the next layout pass.
        this.imgframe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    // For i = 3 the key is "single_3". Its first object holds the slot's x, y, w
                    // and h in the frame's design pixels, together with that design's Frame_Width
                    // and Frame_Height.
                    JSONArray frameJson = new JSONObject(Ladscape_Single_Activity.this.readAssetJson()).getJSONObject("dimensions").getJSONArray("single_" + i);
                    Ladscape_Single_Activity.this.photoView = new ImageView(Ladscape_Single_Activity.this);
                    Ladscape_Single_Activity.this.photoframes = new FrameLayout(Ladscape_Single_Activity.this);
                    int x1 = frameJson.getJSONObject(0).getInt("x");
                    int y1 = frameJson.getJSONObject(0).getInt("y");
                    int h1 = frameJson.getJSONObject(0).getInt("h");
                    int w1 = frameJson.getJSONObject(0).getInt("w");
                    int Frame_Width = frameJson.getJSONObject(0).getInt("Frame_Width");
                    int Frame_Height = frameJson.getJSONObject(0).getInt("Frame_Height");
                    // A photo picked earlier is reloaded into the new photoView; otherwise the
                    // placeholder is shown and waits for a tap.
                    if (Ladscape_Single_Activity.this.selectedimageuri != null) {
                        Glide.with(Ladscape_Single_Activity.this).load(Ladscape_Single_Activity.this.selectedimageuri).apply(new RequestOptions().fitCenter().error(R.drawable.gallery_bg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(Ladscape_Single_Activity.this.photoView);
                        Ladscape_Single_Activity.this.check = true;
                        Ladscape_Single_Activity.this.photoView.setOnTouchListener(Ladscape_Single_Activity.this.photoTouchListener);
                    } else {
                        Ladscape_Single_Activity.this.photoView.setImageResource(R.drawable.gallery_bg);
                        Ladscape_Single_Activity.this.photoView.setOnClickListener(Ladscape_Single_Activity.this.pickImageListener);
                    }
                    // Views are added before their layout params are read, because only after
                    // addView does each view have the FrameLayout params generated by its parent;
                    // before that getLayoutParams returns null.
                    Ladscape_Single_Activity.this.frames_images.addView(Ladscape_Single_Activity.this.photoframes);
                    Ladscape_Single_Activity.this.photoframes.addView(Ladscape_Single_Activity.this.photoView);
                    // Scale the photo slot from the frame's design size to the displayed frame size
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Ladscape_Single_Activity.this.photoframes.getLayoutParams();
                    // Multiplying before dividing keeps precision in integer math. For example, x1
                    // = 100, Frame_Width = 1000 and a displayed width of 2000 give leftMargin =
                    // 200, and w1 = 500 gives a slot width of 1000.
                    layoutParams.leftMargin = (x1 * Ladscape_Single_Activity.this.imgframe.getWidth()) / Frame_Width;
                    layoutParams.topMargin = (y1 * Ladscape_Single_Activity.this.imgframe.getHeight()) / Frame_Height;
                    // The wrapper takes the size of the scaled photoView, so the margins alone set
                    // the slot's position.
                    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) Ladscape_Single_Activity.this.photoView.getLayoutParams();
                    photoParams.width = (w1 * Ladscape_Single_Activity.this.imgframe.getWidth()) / Frame_Width;
                    photoParams.height = (h1 * Ladscape_Single_Activity.this.imgframe.getHeight()) / Frame_Height;
                    Ladscape_Single_Activity.this.imgframe.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
        // Loading the frame image changes imgframe's layout, which fires the callback registered
        // above.
        Picasso.with(this).load(AppFonts.frameImages[i]).into(this.imgframe, null);
    }

    /**
     * Handles the four bottom buttons by view id; any other id does nothing.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.button_background:

                // A second tap on the background button only hides the panel and leaves the text
                // panel as it is; opening the panel hides the sticker and text panels.
                if (this.background.getVisibility() == View.VISIBLE) {
                    background.setVisibility(View.GONE);
                    return;
                } else {
                    sticker.setVisibility(View.GONE);
                    background.setVisibility(View.VISIBLE);
                }
                textstyle.setVisibility(View.GONE);
                return;

            case R.id.button_save:
                // Controls are hidden before capture so that handles and outlines do not appear in
                // the saved image.
                deselectAll();
                textstyle.setVisibility(View.GONE);
                sticker.setVisibility(View.GONE);
                background.setVisibility(View.GONE);

                // The argument is ignored by doInBackground.
                new SaveFrameTask().execute("");
                return;

            case R.id.button_sticker:
                // Same toggle as the background button, but for the sticker panel.
                if (this.sticker.getVisibility() == View.VISIBLE) {
                    sticker.setVisibility(View.GONE);
                    return;
                } else {
                    sticker.setVisibility(View.VISIBLE);
                    background.setVisibility(View.GONE);

                }
                textstyle.setVisibility(View.GONE);
                return;

            case R.id.button_text:
                // Closes or makes room for the text panel, then always opens a new add-text
                // dialog; the panel itself becomes visible only when text is accepted.
                if (Ladscape_Single_Activity.this.textstyle.getVisibility() == View.VISIBLE) {
                    textstyle.setVisibility(View.GONE);
                } else {
                    sticker.setVisibility(View.GONE);
                    background.setVisibility(View.GONE);
                }

                dialog_add_text = new Dialog(this);
                dialog_add_text.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only the cancel icon or an accepted text closes the dialog.
                dialog_add_text.setCancelable(false);
                dialog_add_text.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog_add_text.setContentView(R.layout.addtext_dialog);
                // The static addtext now points at this dialog's field; the edit dialog in
                // TextSticker reassigns the same field.
                this.addtext = (EditText) dialog_add_text.findViewById(R.id.edit_add_Text);
                LinearLayout addText_btn = (LinearLayout) dialog_add_text.findViewById(R.id.addtext_btn);


                addText_btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Empty input only shows a toast and leaves the dialog open.
                        if (!addtext.getText().toString().isEmpty()) {
                            textstyle.setVisibility(View.VISIBLE);
                            addTextFunction(addtext.getText().toString());
                        } else {
                            Toast.makeText(Ladscape_Single_Activity.this, "Add Text", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                ImageView btn_cancel = (ImageView) dialog_add_text.findViewById(R.id.cancel_btn);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog_add_text.cancel();
                    }
                });
                dialog_add_text.show();

                return;
            default:
                return;
        }
    }



    /**
     * Adds a new text sticker holding text. removeTxt runs first, so earlier text stickers lose
     * their controls and empty ones are removed; only the new sticker becomes textSticker.
     */
    private void addTextFunction(final String text) {
        removeTxt();
        textSticker = new TextSticker(Ladscape_Single_Activity.this);

        flSticker.addView(textSticker);

        textSticker.textView.setText(text);

        // Uses the first palette color and the first font, so color_list and assetsPathList must
        // both be non-empty or get throws IndexOutOfBoundsException.
        final int color = Color.parseColor(color_list.get(0));
        textSticker.textView.setTextColor(color);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), assetsPathList.get(0));
        textSticker.textView.setTypeface(myTypeface);

        selectedView = textSticker;




        // The click listener receives the activity; a drag on the text calls performClick on the
        // sticker, which runs it.
        textSticker.setOnClickListener(new SelectTextStickerListener(Ladscape_Single_Activity.this));
        dialog_add_text.cancel();
    }

    public final void loadFontList(String path) {
        assetsPathList.clear();
        fontUri.clear();

        String[] list = null;
        try {
            // If listing fails, list stays null and the loop below throws, which the caller in
            // onCreate catches.
            list = getAssets().list(path);

        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.length; i++) {
            fontUri.add("assets://" + path + "/" + list[i]);
            assetsPathList.add(path + "/" + list[i]);
        }

    }

    // Hides the controls of every sticker so they are not drawn into the saved image
    public void deselectAll() {
        // Only the sticker held in textSticker is handled here; its buttons become GONE and its
        // text stops taking focus.
        if (textSticker != null) {
            textSticker.closeButton.setVisibility(View.GONE);
            textSticker.rotateTextButton.setVisibility(View.GONE);
            textSticker.zoomTextButton.setVisibility(View.GONE);
            textSticker.outlineTextButton.setVisibility(View.GONE);
            textSticker.editTextButton.setVisibility(View.GONE);
            textSticker.textView.setFocusable(false);
        }
        // Each image sticker is hidden in its own try, so one failure does not stop the rest from
        // being hidden.
        for (int i = 0; i < arrayListStickers.size(); i++) {
            try {
                arrayListStickers.get(i).hideview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the frame in three steps: capture on the UI thread in onPreExecute, write the PNG and
     * start a media scan on a worker thread, then report the result and navigate in onPostExecute.
     * The String result is unused and is null on every path.
     */
    public class SaveFrameTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public File savedFile;

        public SaveFrameTask() {
        }

        @Override
        public void onPreExecute() {
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Ladscape_Single_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            FrameLayout localFrameLayout = mainframelayout;
            localFrameLayout.setDrawingCacheEnabled(true);
            localFrameLayout.buildDrawingCache();
            // The drawing cache is built from the view hierarchy here, on the UI thread, and the
            // worker writes a copy of it. It captures mainframelayout at its full-screen size.
            captureBitmap = localFrameLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            // The copy is independent of the cache, so the cache can be released straight away.
            localFrameLayout.destroyDrawingCache();
            localFrameLayout.setDrawingCacheEnabled(false);
        }

        @Override
        public String doInBackground(String... strings) {
            // A random UUID name gives each save its own file rather than overwriting an earlier
            // one.
            String saveAssetPath = UUID.randomUUID().toString() + ".png";
            String fullPath = StartActivity.landscapePath + File.separator + saveAssetPath;

            // The mkdirs result is not checked; if the folder still does not exist, opening the
            // stream throws and the catch below returns.
            new File(StartActivity.landscapePath + File.separator).mkdirs();
            // The stream is closed even if writing fails.
            try (FileOutputStream fos = new FileOutputStream(fullPath)) {
                // For PNG the quality argument is ignored, because PNG is lossless.
                captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception localException) {
                localException.printStackTrace();
                // A file that was not written is not scanned, and savedFile stays null.
                return null;
            } finally {
                // The copy is recycled whether or not writing succeeded.
                captureBitmap.recycle();
            }
            System.gc();

            // Set only after a successful write; onPostExecute treats null as failure.
            this.savedFile = new File(StartActivity.landscapePath + File.separator + saveAssetPath);
            // The media scan lets other apps, such as the gallery, find the new image;
            // MediaScanListener receives this task.
            MediaScannerConnection.scanFile(Ladscape_Single_Activity.this, new String[]{savedFile.toString()}, null, new MediaScanListener(this));
            return null;
        }

        @Override
        public void onPostExecute(String paramString) {
            progressDialog.dismiss();
            // Failure shows a toast and keeps the user here, without an ad or navigation.
            if (savedFile == null) {
                Toast.makeText(Ladscape_Single_Activity.this, "Image could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            // With a loaded ad, navigation happens in the ad's onAdClosed; otherwise it happens
            // here right away.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            } else {
                AppFonts.frameOrientation = "Landscape";
                startActivity(new Intent(Ladscape_Single_Activity.this, MyImageActivity.class));
            }
        }
    }

    /**
     * Sticker thumbnails built from drawable resource ids. Each click listener captures the
     * adapter and the bound position.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        public Context context;
        public int[] imageResIds;

        public class StickerHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public StickerHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.pip_tiny);
            }
        }

        public StickerAdapter(Context context, int[] imagesRes) {
            this.context = context;
            imageResIds = imagesRes;
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(StickerHolder stickerHolder, int i) {
            // Glide loads the resource id into the thumbnail, off the UI thread.
            Glide.with(context).load(imageResIds[i]).into(stickerHolder.imageView);
            stickerHolder.imageView.setOnClickListener(new StickerItemClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return imageResIds.length;
        }
    }

    /**
     * Font picker: each item shows text rendered in the font at stringList position i and
     * highlights selectedFontPosition.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {


        public List<String> stringList;
        public String text;

        public class FontHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public FontHolder(View itemView) {
                super(itemView);

                textView = (TextView) itemView.findViewById(R.id.tv_preview);
            }
        }

        public FontAdapter(ArrayList<String> stringList, String text) {

            this.stringList = stringList;
            this.text = text;
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_font, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FontHolder fontHolder, int i) {

            fontHolder.textView.setText(text);

            // A new Typeface is created from the asset on every bind.
            Typeface myTypeface = Typeface.createFromAsset(getApplication().getAssets(), stringList.get(i));
            fontHolder.textView.setTypeface(myTypeface);
            if (i == selectedFontPosition) {
                fontHolder.textView.setBackground(Ladscape_Single_Activity.this.getResources().getDrawable(R.drawable.text_back));
            } else {
                // The drawable is cleared first because recycled holders may still carry the
                // highlight drawable from another position.
                fontHolder.textView.setBackground(null);
                fontHolder.textView.setBackgroundColor(Color.parseColor("#EF5350"));
            }


            fontHolder.textView.setOnClickListener(new FontClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return stringList.size();
        }
    }

    /**
     * Palette of color strings; each swatch's background is tinted with its color, and the pressed
     * marker shows on selectedColorIndex.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        public ArrayList<String> colorsList;

        public class ColorHolder extends RecyclerView.ViewHolder {
            public ImageView pressedvisible;
            public TextView colorView;

            public ColorHolder(View itemView) {
                super(itemView);
                colorView = (TextView) itemView.findViewById(R.id.color);
                pressedvisible = (ImageView) itemView.findViewById(R.id.pressed_btn);
            }
        }

        public ColorAdapter(ArrayList<String> colorsList) {
            this.colorsList = colorsList;

        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_palette_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ColorHolder colorHolder, int i) {
            colorHolder.colorView.setOnClickListener(new ColorClickListener(this, i));

            // SRC_IN keeps the shape of the background drawable and fills it with the parsed
            // color.
            colorHolder.colorView.getBackground().setColorFilter(Color.parseColor(colorsList.get(i)), PorterDuff.Mode.SRC_IN);

            colorHolder.pressedvisible.setVisibility(selectedColorIndex == i ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return colorsList.size();
        }
    }

    /**
     * Starts at 0, matching the first palette color that addTextFunction gives each new text
     * sticker.
     */
    public int selectedColorIndex = 0;

    /**
     * Frame thumbnails from drawable resource ids; a click on one is handled by
     * BackgroundClickListener with its position.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
        public Context context;
        public int[] imageResIds;

        public class BackgroundHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public BackgroundHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.background_image);
            }
        }

        public BackgroundAdapter(Context context, int[] imageUrls) {
            this.context = context;
            this.imageResIds = imageUrls;
        }

        @Override
        public int getItemCount() {
            return this.imageResIds.length;
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BackgroundHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.landscape_background_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(BackgroundHolder backgroundHolder, int i) {
            Glide.with(this.context).load(this.imageResIds[i]).into(backgroundHolder.imageView);
            backgroundHolder.imageView.setOnClickListener(new BackgroundClickListener(this, i));
        }
    }

    /**
     * Returns the whole anniversary_frame.json asset as a UTF-8 string, or null if it cannot be
     * opened or read. The buffer is sized from available() and filled with one read.
     */
    public String readAssetJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("anniversary_frame.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;

    }

    public void removeTxt() {
        // Removing an empty sticker shifts the later children down one index, so the index steps
        // back to visit the child just after it.
        for (int txt = 0; txt < flSticker.getChildCount(); txt++) {
            // Every TextSticker child loses its controls and its editability, and the keyboard is
            // hidden. textSticker is reassigned on each match, so it ends on the last one visited;
            // addTextFunction replaces it straight afterwards.
            if (flSticker.getChildAt(txt) instanceof TextSticker) {
                textSticker = (TextSticker) flSticker.getChildAt(txt);
                textSticker.closeButton.setVisibility(View.GONE);
                textSticker.rotateTextButton.setVisibility(View.GONE);
                textSticker.zoomTextButton.setVisibility(View.GONE);
                textSticker.outlineTextButton.setVisibility(View.GONE);
                textSticker.editTextButton.setVisibility(View.GONE);

                textSticker.textView.setFocusable(false);
                textSticker.textView.setFocusableInTouchMode(false);
                textSticker.textView.setClickable(false);
                textSticker.textView.setSelected(false);
                textSticker.textView.setCursorVisible(false);
                // A sticker whose text is empty is removed outright instead of being left as an
                // invisible box.
                if (textSticker.textView.getText().toString().isEmpty()) {
                    flSticker.removeView(textSticker);
                    txt--;
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(textSticker.getWindowToken(), 0);

            }
        }
    }

    /**
     * A movable text box: an AutoResizeTextView plus close, rotate, zoom, outline and edit buttons
     * inflated from textsticker_view. Dragging the text moves it by its margins, the zoom button
     * resizes it evenly on both sides of its start position, and the rotate button turns it about
     * its center; while frozen, all three gestures and the close button do nothing.
     */
    @SuppressLint("WrongConstant")
    public class TextSticker extends RelativeLayout {
        public Context context;
        public LayoutInflater inflater;
        public RelativeLayout parentLayout, root;
        public Button closeButton;

        public Button zoomTextButton, outlineTextButton;
        public Button rotateTextButton;
        public Dialog dialog_edit;
        public AutoResizeTextView textView;

        /**
         * Shared scratch values. Dragging stores the touch point minus the margins, zooming stores
         * the down point, and rotating stores the vector from the center to the touch with y
         * pointing up.
         */
        public int touchOffsetX, touchOffsetY, startWidth, startHeight, centerX, centerY;
        /**
         * Passed to setGradientColors by refreshStyle.
         */
        public int gradientTop = 0;
        public int gradientCenter = 9;
        public int gradientBottom = 0;
        public int innerShadowDx = 5;
        public int innerShadowDy = 5;

        /**
         * Opaque black by default; the gradient setters set this field to 0.
         */
        public int textColor = 0xff000000;

        public float startX, startY;
        public float startRotation;

        public BitmapShader shader;

        public boolean frozen = false;
        public Button editTextButton;

        public TextSticker(Context context) {
            super(context);
            root = this;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.textsticker_view, this, true);
            // Starts at 500 by 300 pixels with RelativeLayout params, which the touch handlers
            // cast and change; flSticker, its parent, is a RelativeLayout.
            root.setLayoutParams(new LayoutParams(500, 300));
            textView = (AutoResizeTextView) findViewById(R.id.textviewart);
            textView.setText("");
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setEnableSizeCache(true);
            textView.setTextSize(400);
            closeButton = (Button) findViewById(R.id.close);
            rotateTextButton = (Button) findViewById(R.id.rotate);
            zoomTextButton = (Button) findViewById(R.id.zoom);
            outlineTextButton = (Button) findViewById(R.id.outring);
            // Returning false leaves every editor action to the view's default handling.
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    return false;
                }
            });
            editTextButton = (Button) findViewById(R.id.edit);
            // Opens a dialog to edit this sticker's text. It reuses the static addtext field, and
            // the field is filled with the current text after show.
            editTextButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    dialog_edit = new Dialog(TextSticker.this.context);
                    dialog_edit.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_edit.setCancelable(false);
                    dialog_edit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog_edit.setContentView(R.layout.addtext_dialog);

                    addtext = (EditText) dialog_edit.findViewById(R.id.edit_add_Text);
                    LinearLayout addText_btn = (LinearLayout) dialog_edit.findViewById(R.id.addtext_btn);

                    addText_btn.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            if (!addtext.getText().toString().isEmpty()) {
                                textstyle.setVisibility(View.VISIBLE);
                                textView.setText(addtext.getText().toString());
                                dialog_edit.cancel();
                            } else {
                                Toast.makeText(context, "Add Text", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    ImageView btn_cancel = (ImageView) dialog_edit.findViewById(R.id.cancel_btn);

                    btn_cancel.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog_edit.cancel();
                        }
                    });
                    dialog_edit.show();
                    addtext.setText(textView.getText().toString());


                }
            });
            textView.setOnTouchListener(new View.OnTouchListener() {
                private final GestureDetector gestureDetector = new GestureDetector(new TextGestureListener());

                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    // While frozen, the touch is consumed, because frozen is true, and the sticker
                    // does not move.
                    if (frozen) return frozen;
                    final LayoutParams layoutParams = (LayoutParams) root.getLayoutParams();
                    // A focused text view is being edited, so it handles its own touches instead
                    // of being dragged.
                    if (textView.isFocused()) return false;

                    // Masking drops the pointer index so that only the action type is compared.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // performClick runs the sticker's click listener, which
                            // addTextFunction set to SelectTextStickerListener.
                            root.performClick();
                            closeButton.setVisibility(View.VISIBLE);
                            rotateTextButton.setVisibility(View.VISIBLE);
                            zoomTextButton.setVisibility(View.VISIBLE);
                            outlineTextButton.setVisibility(View.VISIBLE);

                            // Image sticker controls are hidden so that only this sticker shows
                            // handles.
                            for (int i = 0; i < arrayListStickers.size(); i++) {
                                try {
                                    arrayListStickers.get(i).hideview();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            editTextButton.setVisibility(View.VISIBLE);
                            // The grab offset keeps the sticker under the finger: rawX 400 with
                            // leftMargin 150 gives 250, and a later rawX of 500 moves leftMargin
                            // to 250.
                            touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                            touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:

                            int x = (int) motionEvent.getRawX();
                            int y = (int) motionEvent.getRawY();
                            parentLayout = (RelativeLayout) TextSticker.this.getParent();
                            // Pinning width and height to the current size stops changes in the
                            // margins from resizing the box.
                            layoutParams.width = TextSticker.this.root.getWidth();
                            layoutParams.height = TextSticker.this.root.getHeight();
                            // Each axis is bounded on its own, so at least a third of the sticker
                            // stays inside the parent. With width 300 and parent width 1000,
                            // leftMargin must be above -200 and below 900; a move outside that
                            // range leaves that axis where it was.
                            if (x - touchOffsetX > (-(root.getWidth() * 2) / 3) && (x - touchOffsetX) < parentLayout.getWidth() - root.getWidth() / 3) {
                                layoutParams.leftMargin = x - touchOffsetX;
                            }
                            if (y - touchOffsetY > (-(root.getHeight() * 2) / 3) && (y - touchOffsetY) < parentLayout.getHeight() - root.getHeight() / 3) {
                                layoutParams.topMargin = y - touchOffsetY;
                            }

                            root.setLayoutParams(layoutParams);
                            break;
                    }
                    root.invalidate();
                    // Every event is passed to the detector, and its return value decides whether
                    // this touch counts as handled.
                    return this.gestureDetector.onTouchEvent(motionEvent);
                }

                public class TextGestureListener extends GestureDetector.SimpleOnGestureListener {
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        return false;
                    }
                }
            });
            zoomTextButton.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (frozen) return frozen;
                    int x = (int) motionEvent.getRawX();
                    int y = (int) motionEvent.getRawY();
                    LayoutParams layoutParams = (LayoutParams) root.getLayoutParams();
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            textView.clearFocus();
                            // The down point, size and margins are the base that each later move
                            // is measured from.
                            touchOffsetX = x;
                            touchOffsetY = y;
                            startWidth = TextSticker.this.root.getWidth();
                            startHeight = TextSticker.this.root.getHeight();
                            int[] location = new int[2];
                            root.getLocationOnScreen(location);
                            startX = layoutParams.leftMargin;
                            startY = layoutParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The drag vector's angle is taken relative to the sticker's rotation,
                            // so the resize follows the sticker's own axes.
                            float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));
                            if (angle < 0.0f) {
                                angle += 360.0f;
                            }
                            int rawX = x - touchOffsetX;
                            int rawY = y - touchOffsetY;
                            int rawYSquared = rawY * rawY;
                            double distance = Math.sqrt(rawX * rawX + rawYSquared);
                            // Example with rotation 0 and a drag of (+30, +40): distance is 50 and
                            // the angle about 53.13°, so deltaX = 30; rotatedDistance is sqrt(900
                            // + 1600) = 50, so deltaY = 40.
                            int deltaX = (int) (Math.cos(Math.toRadians(angle - root.getRotation())) * distance);
                            double rotatedDistance = Math.sqrt(deltaX * deltaX + rawYSquared);
                            int deltaY = (int) (Math.sin(Math.toRadians(angle - root.getRotation())) * rotatedDistance);
                            // Size grows by twice the delta while the margins shift back by the
                            // delta, so the box grows evenly about its start center; in the
                            // example the width gains 60 and leftMargin drops by 30.
                            int newWidth = deltaX * 2 + startWidth;
                            int newHeight = deltaY * 2 + startHeight;
                            // Width and height are checked separately against a 100 pixel minimum;
                            // a step below it leaves that dimension unchanged.
                            if (newWidth > 100) {
                                layoutParams.width = newWidth;
                                layoutParams.leftMargin = (int) (startX - deltaX);
                            }

                            if (newHeight > 100) {
                                layoutParams.height = newHeight;
                                layoutParams.topMargin = (int) (startY - deltaY);
                            }

                            root.setLayoutParams(layoutParams);
                            root.invalidate();
                            root.performLongClick();
                            break;
                        default:
                            root.performLongClick();
                            break;
                    }
                    root.invalidate();
                    // The text is refitted after every change in size.
                    textView.adjustTextSize();
                    textView.invalidate();
                    invalidate();
                    return true;
                }
            });

            rotateTextButton.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    if (frozen) return frozen;
                    LayoutParams layoutParams = (LayoutParams) root.getLayoutParams();
                    parentLayout = (RelativeLayout) TextSticker.this.getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    // Raw screen coordinates are converted to the parent's coordinates, so they
                    // can be compared with the margin-based center.
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];

                    // This switch uses the raw action without masking, unlike the drag and zoom
                    // handlers, so multi-touch pointer actions never reach the down or move cases.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            textView.clearFocus();
                            startRotation = root.getRotation();
                            int i = layoutParams.leftMargin;
                            // getWidth and getHeight here are the sticker's own, so the center is
                            // its margins plus half its size.
                            centerX = getWidth() / 2 + i;
                            i = layoutParams.topMargin;
                            centerY = getHeight() / 2 + i;
                            touchOffsetX = rawX - centerX;
                            touchOffsetY = centerY - rawY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The turn is the start angle minus the current angle, both measured
                            // with y pointing up. A touch that starts right of center and moves to
                            // directly below gives 0 - (-90) = 90, a clockwise turn on screen. The
                            // int cast truncates to whole degrees.
                            i = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(centerY - rawY, rawX - centerX)));
                            if (i < 0) {
                                i += 360;
                            }
                            // A hardware layer is used while rotating the view.
                            root.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            root.setRotation((startRotation + i) % 360.0f);
                            break;
                    }
                    root.invalidate();
                    textView.invalidate();
                    textView.adjustTextSize();
                    return true;
                }
            });

            closeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Ignored while frozen. The parent's click runs before removal, while the
                    // sticker is still attached.
                    if (!frozen) {
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.performClick();
                        parentLayout.removeView(root);
                    }

                }

            });
        }

        /**
         * Pushes the three gradient fields to the text view, then refits and redraws.
         */
        public void refreshStyle() {
            textView.setGradientColors(gradientTop, gradientCenter, gradientBottom);
            root.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        public void setTextGravity(int paramInt) {
            // CENTER_VERTICAL is OR'd in so the text stays vertically centered whatever
            // horizontal gravity is passed.
            textView.setGravity(Gravity.CENTER_VERTICAL | paramInt);
            root.performLongClick();
        }

        public void setText(String paramString) {
            textView.setText(paramString);
        }

        public void setFreeze(boolean paramFreeze) {
            this.frozen = paramFreeze;
        }

        public void setFont(Typeface paramTypeface) {
            textView.setTypeface(paramTypeface);
            textView.adjustTextSize();
            root.performLongClick();
        }

        public void setColorText(int paramColorText) {
            textColor = paramColorText;
            textView.setTextColor(paramColorText);
        }

        /**
         * Only the textColor field is cleared here; the text view's own color is not changed. The
         * same applies to the center and bottom setters.
         */
        public void setGradientTop(int gradientTop) {
            this.refreshStyle();
            this.textColor = 0;
            this.gradientTop = gradientTop;
            this.refreshStyle();
        }

        public void setGradientCenter(int gradientCenter) {
            this.refreshStyle();
            this.textColor = 0;
            this.gradientCenter = gradientCenter;
            this.refreshStyle();
        }

        public void setGradientBottom(int gradientBottom) {
            this.refreshStyle();
            this.textColor = 0;
            this.gradientBottom = gradientBottom;
            this.refreshStyle();
        }

        /**
         * The shader is stored and passed to the text view, and the text is refitted and redrawn.
         */
        public void setShader(BitmapShader paramShader) {
            this.shader = paramShader;
            textView.setShader(paramShader);
            root.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        public void setShadowColor(int paramColor) {
            this.refreshStyle();
        }

        public void setStrokeColor(int paramColor) {
            this.refreshStyle();
        }

        public void setStrokeSize(float paramSize) {
            this.refreshStyle();
        }

        public void setInnerShadowColor(int paramColor) {
            // Zero empties textView.innerShadows. Any other color is passed to addInnerShadow
            // together with 5.0f and the two offset fields.
            if (paramColor == 0) {
                textView.innerShadows.clear();
                return;
            }
            textView.addInnerShadow(5.0f, innerShadowDx, innerShadowDy, paramColor);
        }
    }

    /**
     * An image sticker: the bitmap in clipArtView with delete, rotate and scale buttons and the
     * contentImage outline around it. Dragging moves it, the scale button grows it evenly, and the
     * rotate button turns it about its center. It is static, so it reaches the activity's state
     * only through the static arrayListStickers and textSticker fields.
     */
    public static class ImageSticker extends RelativeLayout {
        public LayoutInflater inflater;
        public RelativeLayout root, parentLayout;
        public RelativeLayout.LayoutParams layoutParams;
        public Context context;
        public Bitmap bitmap;

        public ImageView deleteButton, rotateButton, scaleButton, contentImage, clipArtView;


        public int stickerIndex;

        public int touchOffsetX, touchOffsetY, startWidth, startHeight, centerX, centerY;
        public int startLeftMargin, startTopMargin;

        public float startRotation;


        public ImageSticker(final Context context, Bitmap bitmap) {
            super(context);
            this.context = context;
            root = this;

            touchOffsetX = touchOffsetY = centerX = centerY = 0;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation is skipped when no inflater is returned; every findViewById below then
            // returns null.
            if (inflater != null) {
                inflater.inflate(R.layout.image_sticker, this, true);
            }

            deleteButton = (ImageView) findViewById(R.id.del);
            rotateButton = (ImageView) findViewById(R.id.rotate);

            scaleButton = (ImageView) findViewById(R.id.sacle);
            contentImage = (ImageView) findViewById(R.id.image);
            // Width is 200 dp and height keeps the bitmap's aspect ratio, computed in integer math
            // before the density is applied. A 400 by 300 bitmap at density 2 gives 400 by 300 px
            // (300*200/400 = 150, then times 2).
            layoutParams = new LayoutParams((int)(200* Resources.getSystem().getDisplayMetrics().density),
                    (int)(bitmap.getHeight()*200/bitmap.getWidth()* Resources.getSystem().getDisplayMetrics().density));
            root.setLayoutParams(layoutParams);
            clipArtView = (ImageView) findViewById(R.id.clipart);
            this.bitmap = bitmap;
            clipArtView.setImageBitmap(bitmap);

            // Tag 0 is the starting value; setColor replaces it with the tint color.
            clipArtView.setTag(0);
            clipArtView.setOnTouchListener(new View.OnTouchListener() {
                private final GestureDetector gestureDetector = new GestureDetector(new StickerGestureListener());

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The view id is a 1-based position, so id 3 selects entry 2. That entry
                        // shows its controls, every other entry is hidden, and the text sticker's
                        // handles are hidden as well.
                        stickerIndex = getimageid() - 1;

                        for (int i = 0; i < arrayListStickers.size(); i++) {
                            try {
                                if (i == stickerIndex) {
                                    ImageSticker sticker = arrayListStickers.get(i);
                                    sticker.deleteButton.setVisibility(View.VISIBLE);
                                    sticker.rotateButton.setVisibility(View.VISIBLE);
                                    sticker.scaleButton.setVisibility(View.VISIBLE);
                                    sticker.contentImage.setVisibility(View.VISIBLE);

                                } else {
                                    arrayListStickers.get(i).hideview();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (textSticker != null) {
                            textSticker.closeButton.setVisibility(View.GONE);
                            textSticker.rotateTextButton.setVisibility(View.GONE);
                            textSticker.zoomTextButton.setVisibility(View.GONE);
                            textSticker.outlineTextButton.setVisibility(View.GONE);
                            textSticker.editTextButton.setVisibility(View.GONE);
                            textSticker.textView.setFocusable(false);

                        }

                        root.invalidate();

                        gestureDetector.onTouchEvent(motionEvent);
                        // bringToFront draws the touched sticker above its siblings.
                        root.bringToFront();


                        // The layoutParams field holds the same params that the scale and rotate
                        // handlers refresh from root.getLayoutParams().
                        ImageSticker.this.touchOffsetX = (int) (motionEvent.getRawX() - layoutParams.leftMargin);
                        ImageSticker.this.touchOffsetY = (int) (motionEvent.getRawY() - layoutParams.topMargin);
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        int x = (int) motionEvent.getRawX();
                        int y = (int) motionEvent.getRawY();
                        parentLayout = (RelativeLayout) ImageSticker.this.getParent();
                        // Same bounds as the text sticker: at least a third of the sticker stays
                        // inside the parent on each axis.
                        if (x - ImageSticker.this.touchOffsetX > (-(root.getWidth() * 2) / 3) && (x - ImageSticker.this.touchOffsetX) < parentLayout.getWidth() - root.getWidth() / 3) {
                            layoutParams.leftMargin = x - ImageSticker.this.touchOffsetX;
                        }
                        if (y - ImageSticker.this.touchOffsetY > (-(root.getHeight() * 2) / 3) && (y - ImageSticker.this.touchOffsetY) < parentLayout.getHeight() - root.getHeight() / 3) {
                            layoutParams.topMargin = y - ImageSticker.this.touchOffsetY;
                        }

                        // Very large negative right and bottom margins keep RelativeLayout from
                        // shrinking the sticker as its left or top margin pushes it toward the far
                        // edge.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;
                        root.setLayoutParams(layoutParams);
                    }
                    return true;
                }

                public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        return false;
                    }
                }
            });


            scaleButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int rawX = (int) motionEvent.getRawX();
                    int rawY = (int) motionEvent.getRawY();

                    layoutParams = (LayoutParams) root.getLayoutParams();

                    // The action is not masked here, so pointer actions from a second finger match
                    // neither case.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            root.invalidate();
                            ImageSticker.this.touchOffsetX = rawX;
                            ImageSticker.this.touchOffsetY = rawY;

                            ImageSticker.this.startWidth = ImageSticker.this.root.getWidth();
                            ImageSticker.this.startHeight = ImageSticker.this.root.getHeight();
                            int[] location = new int[2];
                            root.getLocationOnScreen(location);

                            ImageSticker.this.startLeftMargin = layoutParams.leftMargin;
                            ImageSticker.this.startTopMargin = layoutParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Same rotated projection as the text zoom, but only the y component
                            // is used, and it is added equally to width and height. With rotation
                            // 0 and a drag of (+30, +40), rotatedY = 40 and growth = 80, so each
                            // side gains 80 and each margin drops by 40, keeping the center fixed.
                            float angle = (float) Math.toDegrees(Math.atan2(rawY - touchOffsetY, rawX - touchOffsetX));
                            if (angle < 0.0f)
                                angle += 360.0f;

                            int x = rawX - touchOffsetX;
                            int y = rawY - touchOffsetY;
                            int ySquared = y * y;
                            double distance = Math.sqrt(x * x + ySquared);
                            int rotatedX = (int) (Math.cos(Math.toRadians(angle - root.getRotation())) * distance);
                            double rotatedDistance = Math.sqrt(rotatedX * rotatedX + ySquared);
                            int rotatedY = (int) (Math.sin(Math.toRadians(angle - root.getRotation())) * rotatedDistance);
                            int growth = rotatedY * 2;
                            int btSize = 150;

                            int aWidthNew = startWidth + growth;
                            int aHeightNew = growth + startHeight;

                            // Each dimension has its own 150 pixel minimum; below it, that
                            // dimension and its margin stay unchanged.
                            if (aWidthNew > btSize) {
                                layoutParams.width = aWidthNew;
                                layoutParams.leftMargin = startLeftMargin - rotatedY;
                            }

                            if (aHeightNew > btSize) {
                                layoutParams.height = aHeightNew;
                                layoutParams.topMargin = ImageSticker.this.startTopMargin - rotatedY;
                            }
                            ImageSticker.this.root.setLayoutParams(layoutParams);


                            root.performLongClick();
                            break;
                    }
                    return true;
                }
            });


            rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    layoutParams = (LayoutParams) root.getLayoutParams();
                    parentLayout = (RelativeLayout) getParent();

                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    // The touch is converted to parent coordinates before being compared with the
                    // margin-based center.
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];


                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            root.invalidate();
                            startRotation = root.getRotation();
                            int i = layoutParams.leftMargin;
                            centerX = getWidth() / 2 + i;
                            i = layoutParams.topMargin;
                            centerY = getHeight() / 2 + i;
                            touchOffsetX = rawX - centerX;
                            touchOffsetY = centerY - rawY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The same angle math as the text sticker's rotation: the start angle
                            // minus the current angle, wrapped to 0..359, added to the start
                            // rotation and reduced modulo 360.
                            i = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(centerY - rawY, rawX - centerX)));
                            if (i < 0) {
                                i += 360;
                            }
                            root.setRotation((startRotation + i) % 360.0f);
                            break;
                    }
                    return true;
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The parent's click runs before the sticker is removed from the layout.
                    parentLayout = (RelativeLayout) getParent();
                    parentLayout.performClick();
                    parentLayout.removeView(root);

                }
            });

        }

        /**
         * INVISIBLE rather than GONE, so the controls keep their space and the sticker's size and
         * position do not shift when it is deselected.
         */
        public void hideview() {
            deleteButton.setVisibility(View.INVISIBLE);
            rotateButton.setVisibility(View.INVISIBLE);
            scaleButton.setVisibility(View.INVISIBLE);
            contentImage.setVisibility(View.INVISIBLE);
        }

        /**
         * The view id doubles as the sticker's 1-based position in arrayListStickers.
         */
        public int getimageid() {
            return root.getId();
        }

        public void setimageid(int imageid) {

            root.setId(imageid);

        }

        /**
         * Tints the bitmap. Each output channel is the average of R, G and B (0.33 each) plus the
         * matching channel of color, and alpha is kept. A gray pixel of 100 with color #FF0000
         * becomes red 255 (clamped), green 99 and blue 99.
         */
        public void setColor(int color) {
            clipArtView.getDrawable().setColorFilter(null);
            clipArtView.getDrawable().setColorFilter(
                    new ColorMatrixColorFilter(new float[]{
                            0.33f, 0.33f, 0.33f, 0, Color.red(color),
                            0.33f, 0.33f, 0.33f, 0, Color.green(color),
                            0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                            0, 0, 0, 1, 0}));
            // The tag records the tint that was last applied.
            clipArtView.setTag(color);

            root.performLongClick();

        }
    }
}
