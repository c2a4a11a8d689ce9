/*
 * Builds a portrait photo frame: it loads a frame image and a JSON slot layout, lets the user pick
 * a photo for the slot, and overlays text and image stickers that can be dragged, resized and
 * rotated. When saved, it renders the whole main frame to a PNG and opens MyImageActivity.
 * onCreate wires views, adapters and buttons, then calls loadFrame, which waits for a layout pass
 * so that the frame view's measured size can scale the JSON coordinates. Static fields such as
 * currentTextSticker, stickerViews, fontLayout, the recyclers, photoView and addTextInput are
 * shared by the activity, its inner views and the listener objects it creates. Saving runs through
 * SaveImageTask, which captures the frame on the UI thread before writing the file on a worker
 * thread.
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
import app.editor.util.BackgroundItemClickListener;
import app.editor.util.ColorItemClickListener;
import app.editor.util.FontItemClickListener;
import app.editor.util.MediaScanListener;
import app.editor.util.StickerItemClickListener;
import app.editor.util.TextSelectListener;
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

public class Potrait_Activity extends AppCompatActivity {

    /**
     * Loaded in onCreate and shown after a successful save; closing it opens MyImageActivity, just
     * as the save path does when no ad is loaded.
     */
    public InterstitialAd interstitialAd;
    public Button stickerButton, textButton, backgroundButton, saveButton, backButton;
    /**
     * Panel holding the font and color pickers. It is shown when text is added or edited, and
     * hidden when the sticker or background panel opens or a save starts.
     */
    public static LinearLayout fontLayout;
    /**
     * The text sticker that the style and alignment buttons act on. It is null until text is first
     * added; addTextOnOverlay sets it, and clearTextSelection reassigns it to each text sticker it
     * visits.
     */
    public static TextStickerView currentTextSticker;

    public ArrayList <String> fontAssetUris=new ArrayList <String>();
    /**
     * Asset-relative paths such as "font/a.ttf", the form Typeface.createFromAsset takes; entry 0
     * is the default font for new text.
     */
    public ArrayList <String> fontAssetPaths=new ArrayList <String>();
    /**
     * Color strings from R.array.background; ColorAdapter and addTextOnOverlay pass them to
     * Color.parseColor, which throws IllegalArgumentException on an entry it cannot parse. Entry 0
     * is the default text color.
     */
    public ArrayList <String> colorList;

    /**
     * Shared by the add-text dialog and the edit dialog; each dialog points it at its own EditText
     * when it opens.
     */
    public static EditText addTextInput;
    public static RecyclerView stickerRecycler;
    public static RecyclerView backgroundRecycler;

    /**
     * The FontAdapter row at selectedFontIndex gets the highlight background. selectedColorIndex
     * starts at 0, so the first swatch is marked until it changes.
     */
    public int selectedFontIndex=0,selectedColorIndex;

    public View selectedView;
    public RecyclerView fontRecycler,colorRecycler;
    /**
     * Image stickers. StickerView's touch handler treats a sticker whose view id is n as element
     * n-1 of this list when it decides which controls to show.
     */
    public static ArrayList<StickerView> stickerViews;

    /**
     * Request code that onActivityResult matches to know the result came from the image chooser.
     */
    private static final int SELECT_PICTURE  = 1;
    /**
     * Set when the user picks a picture; loadFrame reloads it into a new photo slot when it is
     * non-null.
     */
    public Uri imageUri;

    //Editior View
    public static ImageView photoView;
    /**
     * Created in loadFrame to hold photoView. Its margins place the photo slot inside the frame.
     */
    public FrameLayout photoContainer;
    public StickerView selectedSticker;

    /**
     * Layer the text stickers are added to; clearTextSelection walks its children.
     */
    public RelativeLayout stickerLayer;
    public ImageView boldButton,italicButton,boldItalicButton,normalButton,alignLeftButton,alignCenterButton,alignRightButton;
    public ImageView frameImage;
    /**
     * Immutable copy of the frame's drawing cache, made in onPreExecute and recycled in
     * doInBackground once written.
     */
    public Bitmap savedBitmap = null;
    /**
     * framesLayout holds the photo container and is cleared on each loadFrame; mainFrame is sized
     * to the display in onCreate and is the view captured on save.
     */
    public FrameLayout framesLayout,mainFrame;
    /**
     * Becomes true once a photo has been loaded; after that pickImageListener ignores taps, so the
     * photo view responds only to photoTouchListener.
     */
    public boolean photoSet;
    public Dialog addTextDialog;

    /**
     * Views are looked up before loadFrame runs, because loadFrame and its layout listener use
     * framesLayout and frameImage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potrait_photo_frame);

        stickerViews = new ArrayList<StickerView>();
        fontLayout = (LinearLayout) findViewById(R.id.font_layout);
        stickerLayer = (RelativeLayout) findViewById(R.id.flSticker);
        fontRecycler = (RecyclerView) findViewById(R.id.font_type_view);
        colorRecycler= (RecyclerView)findViewById(R.id.color_palette);
        // If listing or reading the fonts throws, the font picker gets no adapter and the rest of
        // the setup still runs.
        try {
            getAssets();

            loadFontAssets("font");

            fontRecycler.setLayoutManager(new LinearLayoutManager(fontRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Each font row previews the string "ABC" in its font.
            fontRecycler.setAdapter(new FontAdapter(fontAssetPaths,"ABC"));
        } catch (Exception e) {
            e.printStackTrace();

        }

        colorList = new ArrayList<String>(Arrays.asList(this.getResources().getStringArray(R.array.background)));
        colorRecycler.setLayoutManager(new LinearLayoutManager(colorRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(new ColorAdapter(colorList));

        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recycler_view);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(stickerRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The same AppFonts.stickerIds array backs the thumbnails and, through the click
        // listener's position, the chosen sticker.
        stickerRecycler.setAdapter(new StickerAdapter(this, AppFonts.stickerIds));

        backgroundRecycler = (RecyclerView) findViewById(R.id.background_recycler_view);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(backgroundRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // AppFonts.backgroundIds is also indexed by the frame position in loadFrame, so one index
        // names the same frame in the picker and on screen.
        backgroundRecycler.setAdapter(new BackgroundAdapter(this, AppFonts.backgroundIds));

        boldButton=(ImageView) findViewById(R.id.textstypebold);
        boldButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // setTypeface(tf, style) applies the style on top of the current typeface. If the
                // font lacks that style, the platform fakes bold or skews for italic.
                currentTextSticker.textView.setTypeface(currentTextSticker.textView.getTypeface(), Typeface.BOLD);
            }
        });

        italicButton=(ImageView) findViewById(R.id.textstypeitalik);
        italicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentTextSticker.textView.setTypeface(currentTextSticker.textView.getTypeface(), Typeface.ITALIC);
            }
        });

        boldItalicButton=(ImageView) findViewById(R.id.textstypebolditalik);
        boldItalicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentTextSticker.textView.setTypeface(currentTextSticker.textView.getTypeface(), Typeface.BOLD_ITALIC);
            }
        });

        normalButton=(ImageView) findViewById(R.id.textstypenormal);
        normalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Typeface.create builds the plain variant of the current family, and style NORMAL
                // also turns off any faked bold or skew left by the buttons above.
                currentTextSticker.textView.setTypeface(Typeface.create(currentTextSticker.textView.getTypeface(), Typeface.NORMAL),Typeface.NORMAL);
            }
        });

        alignLeftButton=(ImageView) findViewById(R.id.alignleft);
        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // setGravity replaces the text view's whole gravity with only this horizontal
                // flag, unlike setTextGravity, which adds CENTER_VERTICAL.
                currentTextSticker.textView.setGravity(Gravity.LEFT);
            }
        });

        alignCenterButton=(ImageView) findViewById(R.id.acenter);
        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentTextSticker.textView.setGravity(Gravity.CENTER);
            }
        });

        alignRightButton=(ImageView) findViewById(R.id.aright);
        alignRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentTextSticker.textView.setGravity(Gravity.RIGHT);
            }
        });
        backButton=(Button) findViewById(R.id.button_back);
        backButton.setTypeface(AppFonts.buttonTypeface);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Routes the on-screen back button through the same onBackPressed path as the
                // system back key.
                onBackPressed();
            }
        });

        saveButton=(Button) findViewById(R.id.button_save);
        saveButton.setTypeface(AppFonts.buttonTypeface);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The panels and sticker controls must be hidden before execute, because execute
                // runs onPreExecute at once on the UI thread and that is where the frame is
                // captured.
                fontLayout.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);
                hideStickerControls();
                // The "" argument is not read by doInBackground.
                new SaveImageTask().execute("");
            }
        });

        // These three buttons get no listener here; myClickHandler switches on their ids.
        stickerButton=(Button) findViewById(R.id.button_sticker);
        stickerButton.setTypeface(AppFonts.buttonTypeface);

        textButton=(Button) findViewById(R.id.button_text);
        textButton.setTypeface(AppFonts.buttonTypeface);

        backgroundButton=(Button) findViewById(R.id.button_background);
        backgroundButton.setTypeface(AppFonts.buttonTypeface);

        mainFrame = (FrameLayout) findViewById(R.id.mainframelayout);
        framesLayout = (FrameLayout) findViewById(R.id.framesImages);
        frameImage = (ImageView) findViewById(R.id.imgFrame);

        // mainFrame is sized to the display's pixel size, for example 1080 by 1920 px. The cast
        // needs mainFrame's parent to be a RelativeLayout.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();
        params.width =  metrics.widthPixels;
        params.height = metrics.heightPixels;
        mainFrame.setLayoutParams(params);

        // The intent's frame index picks both the JSON entry "potrait_<index>" and the frame
        // drawable in loadFrame.
        loadFrame(getIntent().getIntExtra(FrameSelectionActivity.FRAME_INDEX, FrameSelectionActivity.defaultValue));
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // frameOrientation tells MyImageActivity which directory of saved images to show.
                AppFonts.frameOrientation="Potrait";
                startActivity(new Intent(Potrait_Activity.this, MyImageActivity.class));
            }
        });
        // An ad is requested only when none is loading or already loaded.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest(new AdRequest.Builder());
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Attached to the placeholder photo view in loadFrame. It opens a chooser for any image type,
     * and the result comes back to onActivityResult with SELECT_PICTURE.
     */
    public View.OnClickListener pickImageListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (!photoSet){
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns another result code, so the placeholder and its click
        // listener stay in place.
        if (resultCode == RESULT_OK) {
            {
                try {
                    if (requestCode == SELECT_PICTURE) {
                        // Get the uri of the image from data
                        imageUri = data.getData();
                        // A null Uri leaves the photo unchanged. A null data intent throws
                        // NullPointerException, which the catch below absorbs.
                        if (null != imageUri) {
                            // update the preview image in the layout
                            Glide.with(this).load(imageUri).apply(new RequestOptions().fitCenter().error(R.drawable.gallery_bg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(photoView);
                            photoSet = true;

                            // Taps stop opening the chooser once photoSet is true, and touches are
                            // handed to photoTouchListener from here on.
                            photoView.setOnTouchListener(photoTouchListener);
                        }
                    }
                }catch (NullPointerException e){e.printStackTrace();}
                catch (IndexOutOfBoundsException e){e.printStackTrace();}
                catch (Resources.NotFoundException e){e.printStackTrace();}
            }

        }
    }

    /**
     * Steps run in order: capture on the UI thread, write the PNG on a worker thread, then dismiss
     * and navigate on the UI thread. savedFile stays null unless the write succeeds.
     */
    public class SaveImageTask extends AsyncTask{
        public ProgressDialog progressDialog;
        public File savedFile;

        @Override
        public void onPreExecute() {
            // A non-cancelable dialog keeps the user from editing the frame while it is written.
            progressDialog = new ProgressDialog(Potrait_Activity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            FrameLayout content = mainFrame;
            // The drawing cache of the whole main frame is what gets saved, so sticker controls
            // are hidden before the task starts to keep them out of the image. Views are drawn
            // here on the UI thread, and the worker writes a copy of the cache.
            content.setDrawingCacheEnabled(true);
            content.buildDrawingCache();
            // copy(config, false) makes an immutable ARGB_8888 bitmap that outlives
            // destroyDrawingCache on the next line, which frees the cache.
            savedBitmap = content.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
            content.destroyDrawingCache();
            content.setDrawingCacheEnabled(false);
        }
        @Override
        public Object doInBackground(Object[] params) {
            // A random UUID name gives each save a new file instead of overwriting an earlier one.
            String fnm = UUID.randomUUID().toString() + ".png";
            String filename =StartActivity.portraitDir + File.separator + fnm;
            File dir = new File(StartActivity.portraitDir + File.separator);

            // mkdirs also creates missing parent folders. Its result is not checked; if the folder
            // is still missing, FileOutputStream throws and the catch returns before savedFile is
            // set.
            dir.mkdirs();
            // The stream is closed even if writing fails.
            try (OutputStream fos = new FileOutputStream(filename)) {
                // PNG is lossless, so the quality value 100 has no effect.
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A file that was not written is not scanned, and savedFile stays null.
                return null;
            }
            finally {
                // The copy is recycled even if writing fails, and it must not be used after this.
                savedBitmap.recycle();
            }
            // Asks the runtime to collect garbage after the large bitmap has been recycled.
            System.gc();
            // Set only after a successful write; onPostExecute reads it to choose between the
            // error toast and navigation.
            savedFile = new File(StartActivity.portraitDir + File.separator + fnm);
            // A null MIME type leaves the scanner to infer the type from the ".png" extension;
            // MediaScanListener receives the result.
            MediaScannerConnection.scanFile(Potrait_Activity.this, new String[] {
                    savedFile.toString() }, null,new MediaScanListener(this));
            return null;
        }
        @Override
        public void onPostExecute(Object result) {
            progressDialog.dismiss();
            if (savedFile == null) {
                Toast.makeText(Potrait_Activity.this, "Image could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            // If an ad is loaded, the user reaches MyImageActivity through the ad listener's
            // onAdClosed; otherwise the activity opens directly.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                AppFonts.frameOrientation="Potrait";
                startActivity(new Intent(Potrait_Activity.this, MyImageActivity.class));
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back presses are handed to BackPressHandler with this activity.
        BackPressHandler.handle(this);
    }
    /**
     * Handles the text, sticker and background buttons by view id. Each branch returns, so the
     * cases never fall through.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            // If the font panel is open it is closed; otherwise the sticker and background panels
            // are closed. Either way the add-text dialog then opens.
            case R.id.button_text:
                if (fontLayout.getVisibility()==View.VISIBLE){
                    fontLayout.setVisibility(View.GONE);
                }else{
                    stickerRecycler.setVisibility(View.GONE);
                    backgroundRecycler.setVisibility(View.GONE);
                }

                // A new non-cancelable dialog is built on every press, so only its add and cancel
                // buttons close it.
                addTextDialog = new Dialog(this);
                addTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                addTextDialog.setCancelable(false);
                addTextDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                addTextDialog.setContentView(R.layout.addtext_dialog);
                addTextInput=(EditText)addTextDialog.findViewById(R.id.edit_add_Text);

                LinearLayout addtextbutton=(LinearLayout)addTextDialog.findViewById(R.id.addtext_btn);
                addtextbutton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Empty input keeps the dialog open and shows a toast. Whitespace-only
                        // text counts as text, because isEmpty does not trim.
                        if (!addTextInput.getText().toString().isEmpty()){
                            fontLayout.setVisibility(View.VISIBLE);
                            // The font panel is made visible before the sticker is created, so the
                            // new sticker can be styled at once.
                            addTextOnOverlay(addTextInput.getText().toString());
                            addTextDialog.cancel();
                        }else{
                            Toast.makeText(Potrait_Activity.this, "Add Text", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                ImageView cancelButton=(ImageView)addTextDialog.findViewById(R.id.cancel_btn);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        addTextDialog.cancel();
                    }
                });
                addTextDialog.show();
                return;
            // Toggles the sticker panel. Opening it closes the background and font panels; closing
            // it returns early and leaves the font panel as it was.
            case R.id.button_sticker:
                if (stickerRecycler.getVisibility()==View.VISIBLE){
                    stickerRecycler.setVisibility(View.GONE);
                    return;
                }else{
                    stickerRecycler.setVisibility(View.VISIBLE);
                    backgroundRecycler.setVisibility(View.GONE);
                }
                fontLayout.setVisibility(View.GONE);
                return;
            // Mirrors the sticker case: opening the background panel closes the sticker and font
            // panels.
            case R.id.button_background:
                if (backgroundRecycler.getVisibility()==View.VISIBLE){
                    backgroundRecycler.setVisibility(View.GONE);
                    return;
                }else{
                    stickerRecycler.setVisibility(View.GONE);
                    backgroundRecycler.setVisibility(View.VISIBLE);
                }
                fontLayout.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * One thumbnail per drawable id. The click listener receives this adapter and the row position
     * to act on the chosen sticker.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerRecyclerHolder> {
        public int[] stickerIds;
        public Context context;
        public StickerAdapter(Context context, int[] stickerIds) {
            this.context = context;
            this.stickerIds = stickerIds;
        }
        @Override
        public StickerRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerRecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerRecyclerHolder holder, final int position) {
            // Glide loads the drawable resource id into the recycled thumbnail view.
            Glide.with(context).load(stickerIds[position]).into(holder.imageView);
            holder.imageView.setOnClickListener(new StickerItemClickListener(this,position));

        }

        @Override
        public int getItemCount() {
            return stickerIds.length;
        }

        public class StickerRecyclerHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public StickerRecyclerHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.pip_tiny);
            }
        }
    }
    /**
     * Same pattern as StickerAdapter for backgroundIds, using the potriat_background_image row
     * layout.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
        public int[] backgroundIds;
        public Context context;

        public BackgroundAdapter(Context context, int[] backgroundIds) {
            this.context = context;
            this.backgroundIds = backgroundIds;
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.potriat_background_image, parent, false));
        }

        @Override
        public void onBindViewHolder(BackgroundHolder holder, final int position) {
            Glide.with(context).load(backgroundIds[position]).into(holder.imageView);
            holder.imageView.setOnClickListener(new BackgroundItemClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            return backgroundIds.length;
        }

        public class BackgroundHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public BackgroundHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.background_image);
            }
        }
    }
    /**
     * Each row previews textStr in one font from fontPaths. The row at selectedFontIndex gets the
     * text_back drawable, and the others a plain #EF5350 fill.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
        public List<String> fontPaths;
        public String textStr;


        public FontAdapter(ArrayList<String> fontPaths, String textStr) {
            this.fontPaths = fontPaths;
            this.textStr = textStr;

        }

        @Override

        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_font, parent, false));
        }

        @Override

        public void onBindViewHolder(FontHolder holder, final int position) {

            holder.tvPreview.setText(textStr);
            // createFromAsset builds a new Typeface on every bind and throws a RuntimeException if
            // the asset cannot be read as a font.
            holder.tvPreview.setTypeface(Typeface.createFromAsset(getApplication().getAssets(),fontPaths.get(position)));

            // Both branches set the background because rows are recycled; without the else, a
            // reused row would keep the highlight of a row it showed earlier.
            if (position==selectedFontIndex){
                holder.tvPreview.setBackground(getResources().getDrawable(R.drawable.text_back));
            }else{
                holder.tvPreview.setBackground(null);
                holder.tvPreview.setBackgroundColor(Color.parseColor("#EF5350"));
            }

            holder.tvPreview.setOnClickListener(new FontItemClickListener(this,position));

        }

        @Override

        public int getItemCount() {

            return fontPaths.size();

        }

        public class FontHolder extends RecyclerView.ViewHolder {

            public TextView tvPreview;

            public FontHolder(View itemView) {

                super(itemView);

                tvPreview = (TextView) itemView.findViewById(R.id.tv_preview);

            }
        }
    }
    /**
     * Each row is a swatch tinted with one color string. pressedView marks the row at
     * selectedColorIndex, and both visibilities are set so recycled rows do not keep the mark.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        public ArrayList<String> colorHexes;

        public ColorAdapter(ArrayList<String> colorHexes) {
            this.colorHexes = colorHexes;
        }

        @Override

        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ColorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_palette_item, parent, false));
        }

        @Override

        public void onBindViewHolder(ColorHolder holder, final int position) {


            holder.colorView.setOnClickListener(new ColorItemClickListener(this,position));
            // SRC_IN keeps the background drawable's shape and alpha but replaces its color. For
            // example, "#EF5350" tints the whole swatch shape that red.
            holder.colorView.getBackground().setColorFilter(Color.parseColor(colorHexes.get(position)), PorterDuff.Mode.SRC_IN);
            if (selectedColorIndex==position){

                holder.pressedView.setVisibility(View.VISIBLE);
            }else{

                holder.pressedView.setVisibility(View.GONE);
            }

        }

        @Override

        public int getItemCount() {

            return colorHexes.size();

        }

        public class ColorHolder extends RecyclerView.ViewHolder {

            public TextView colorView;
            public ImageView pressedView;

            public ColorHolder(View itemView) {

                super(itemView);

                colorView = (TextView) itemView.findViewById(R.id.color);
                pressedView = (ImageView) itemView.findViewById(R.id.pressed_btn);

            }
        }
    }

    public final void loadFontAssets(String path){
        fontAssetPaths.clear();
        fontAssetUris.clear();
        String[] fontNames = null;
        try {
            fontNames = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for(int i=0; i<fontNames.length; i++){
            fontAssetUris.add("assets://"+path+"/"+fontNames[i]);
            fontAssetPaths.add(path+"/"+fontNames[i]);
        }
    }

    /**
     * clearTextSelection runs first, so earlier text stickers lose their controls and empty ones
     * are removed before the new one becomes current. The default color and font use index 0 of
     * colorList and fontAssetPaths, so both lists must be non-empty.
     */
    private void addTextOnOverlay(String text){
        clearTextSelection();
        currentTextSticker =new TextStickerView(this);
        stickerLayer.addView(currentTextSticker);

        currentTextSticker.textView.setText(text);

        currentTextSticker.textView.setTextColor(Color.parseColor(colorList.get(0)));

        currentTextSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(),fontAssetPaths.get(0)));

        // selectedView is set to the new sticker, and its click listener is added after it joins
        // the layer.
        selectedView=currentTextSticker;

        currentTextSticker.setOnClickListener(new TextSelectListener(this));

    }

    /**
     * Hides the controls of currentTextSticker only, then of every image sticker. Each image
     * sticker is wrapped in its own try, so one failure does not stop the rest.
     */
    public void hideStickerControls() {
        if (currentTextSticker!=null){
            currentTextSticker.closeButton.setVisibility(View.GONE);
            currentTextSticker.rotateButton.setVisibility(View.GONE);
            currentTextSticker.zoomButton.setVisibility(View.GONE);
            currentTextSticker.outlineButton.setVisibility(View.GONE);
            currentTextSticker.editButton.setVisibility(View.GONE);
            currentTextSticker.textView.setFocusable(false);
        }

        for (int i = 0; i < stickerViews.size(); i++) {
            try {
                stickerViews.get(i).hideControls();
            }	catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }
    /**
     * A text sticker placed by leftMargin and topMargin in its RelativeLayout parent. Dragging the
     * text moves it, the zoom button resizes it, the rotate button turns it, close removes it and
     * edit reopens the text dialog. offsetX, offsetY, centerX and centerY mean different things in
     * each gesture, and each gesture's ACTION_DOWN sets them afresh.
     */
    @SuppressLint("WrongConstant")
    public class TextStickerView extends RelativeLayout {

        public Context context;
        public RelativeLayout root;
        public AutoResizeTextView textView;
        public RelativeLayout parentLayout;
        /**
         * For a drag, the distance from the touch to the current margins. For a zoom, the raw
         * touch point at ACTION_DOWN. For a rotation, the vector from the center to the first
         * touch, with y flipped.
         */
        public int offsetX = 0;
        public int offsetY = 0;
        /**
         * Rotation pivot in parent coordinates, computed from the margins plus half the size at
         * rotate ACTION_DOWN.
         */
        public int centerY = 0;
        public int centerX = 0;
        /**
         * Margins, size and rotation captured at the start of a zoom or rotation; each move is
         * computed from these, not added to the previous move.
         */
        public float startMarginX;
        public float startMarginY;
        public float startRotation;
        public int startWidth;
        public int startHeight;
        /**
         * Colors passed to setGradientColors by refreshText, once a setGradient method has set
         * textColor to 0.
         */
        public int gradientCenter=9;
        public int gradientTop=0;
        public int gradientBottom=0;
        /**
         * Offsets in pixels for each inner shadow added by setInnerShadowColor.
         */
        public int shadowDx=5;
        public int shadowDy=5;
        /**
         * Opaque black, applied to the text in the constructor.
         */
        public int textColor=0xFF000000;
        public Dialog editDialog;
        public BitmapShader shader;
        public LayoutInflater inflater;
        /**
         * When true, every touch handler returns at once without acting, and close does nothing.
         */
        public boolean frozen=false;
        public Button closeButton,rotateButton,zoomButton,outlineButton,editButton;

        public TextStickerView(Context context) {

            super(context);
            this.context=context;
            root = this;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.textsticker_view,this, true);

            // Each text sticker starts at 500 by 300 px with zero margins, which puts it at the
            // top-left of the sticker layer.
            LayoutParams onTouch = new LayoutParams(500,300);
            root.setLayoutParams(onTouch);

            textView=(AutoResizeTextView)findViewById(R.id.textviewart);
            textView.setText("");
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setEnableSizeCache(true);
            // The size is given in sp, as single-argument setTextSize uses.
            textView.setTextSize(400);



            closeButton = (Button)findViewById(R.id.close);
            rotateButton = (Button)findViewById(R.id.rotate);
            zoomButton = (Button)findViewById(R.id.zoom);
            outlineButton = (Button)findViewById(R.id.outring);
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Returning false leaves the editor action to the default handling.
                    return false;
                }
            });
            editButton = (Button)findViewById(R.id.edit);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit dialog reuses addtext_dialog and points addTextInput at its
                    // EditText. The field is filled with the current text once the dialog is
                    // shown.
                    editDialog = new Dialog(context);
                    editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    editDialog.setCancelable(false);
                    editDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    editDialog.setContentView(R.layout.addtext_dialog);
                    addTextInput=(EditText)editDialog.findViewById(R.id.edit_add_Text);

                    LinearLayout addtextbutton=(LinearLayout)editDialog.findViewById(R.id.addtext_btn);
                    addtextbutton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            if (!addTextInput.getText().toString().isEmpty()){
                                // The font panel is reopened after an edit, as it is after adding
                                // text.
                                fontLayout.setVisibility(View.VISIBLE);
                                textView.setText(addTextInput.getText().toString());
                                editDialog.cancel();
                            }else{
                                Toast.makeText(context, "Add Text", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    ImageView cancelButton=(ImageView)editDialog.findViewById(R.id.cancel_btn);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            editDialog.cancel();
                        }
                    });
                    editDialog.show();
                    addTextInput.setText(textView.getText().toString());
                }
            });

            textView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressWarnings("deprecation")
                private final GestureDetector gestureDetector=new GestureDetector(new NoDoubleTapListener());

                class NoDoubleTapListener extends
                        GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }
                @Override
                public final boolean onTouch(View v, MotionEvent event) {

                    // A frozen sticker still returns true, so the event is consumed without moving
                    // it.
                    if(frozen){ return frozen;} //if layout is frozen do nothing

                    LayoutParams onTouch = (LayoutParams)root.getLayoutParams();

                    // While the text view has focus, the listener returns false and the text
                    // view's own touch handling runs instead of a drag.
                    if (!textView.isFocused()){

                        int x= (int) event.getRawX();
                        int y= (int) event.getRawY();
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {

                            case MotionEvent.ACTION_DOWN:

                                // performClick fires the sticker's click listener, set in
                                // addTextOnOverlay, before the controls are shown.
                                root.performClick();
                                closeButton.setVisibility(View.VISIBLE);
                                rotateButton.setVisibility(View.VISIBLE);
                                zoomButton.setVisibility(View.VISIBLE);
                                outlineButton.setVisibility(View.VISIBLE);

                                // Image sticker controls are hidden so that only this text sticker
                                // shows handles.
                                for (int i = 0; i < stickerViews.size(); i++) {
                                    try {

                                        stickerViews.get(i).hideControls();
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                editButton.setVisibility(View.VISIBLE);

                                //record the coordinates where the layout was touched (on motion, it will be compared with these)
                                offsetX = (int) (event.getRawX() - onTouch.leftMargin);
                                offsetY = (int) (event.getRawY() - onTouch.topMargin);

                                break;

                            case MotionEvent.ACTION_MOVE:

                                //calculate the position of touch
                                x= (int) event.getRawX();
                                y= (int) event.getRawY();

                                //move the layout around, while touch is on motion
                                parentLayout = (RelativeLayout)getParent();

                                // The current measured size is copied into the params, so moving
                                // the sticker keeps its size.
                                onTouch.width=root.getWidth();onTouch.height=root.getHeight();
                                // A new margin is accepted only while at least a third of the
                                // sticker stays inside the parent. For a 300 px wide sticker in a
                                // 1080 px parent, leftMargin can range from -199 to 979; a move
                                // outside that keeps the old margin on that axis.
                                if (x-offsetX>-(root.getWidth()*2/3) && x-offsetX<(parentLayout.getWidth()-root.getWidth()/3))
                                    onTouch.leftMargin = (x-offsetX);
                                if (y-offsetY>-(root.getHeight()*2/3)&& y-offsetY<(parentLayout.getHeight()-root.getHeight()/3))
                                    onTouch.topMargin = (y-offsetY);
                                root.setLayoutParams(onTouch);
                                break;
                        }

                        root.invalidate();
                        // The detector's result is returned rather than true; when it is false,
                        // the text view's own onTouchEvent also gets the event.
                        return gestureDetector.onTouchEvent(event);

                    }else{return false;}

                }
            });
            zoomButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v,MotionEvent event)
                {

                    if(frozen){ return frozen;} //if layout is frozen do nothing

                    int x= (int) event.getRawX();
                    int y= (int) event.getRawY();
                    LayoutParams onTouch = (LayoutParams)root.getLayoutParams();
                    int e = event.getAction() & MotionEvent.ACTION_MASK;

                    // ACTION_DOWN records the start state; every other action resizes, on
                    // ACTION_MOVE only, and then fires a long click.
                    if (e!=MotionEvent.ACTION_DOWN){

                        if (e==MotionEvent.ACTION_MOVE){
                            // The finger's movement is projected onto the sticker's rotated axes.
                            // Each side grows by twice the projected part and the margin moves
                            // back by it once, so the box grows around its center. With no
                            // rotation, a drag of 40 px right from a 500 by 300 sticker gives
                            // width 580 and leftMargin 40 smaller, with the height still 300.
                            float angle=(float)Math.toDegrees(Math.atan2(y-offsetY,x-offsetX));
                            if (angle<0.0f) {angle+=360.0f;}
                            int distanceX = x-offsetX;
                            int distanceY =y-offsetY;
                            double distanceFinger=Math.sqrt(  distanceX*distanceX + distanceY*distanceY );
                            int distanceForIncrementX=(int) (  distanceFinger*Math.cos( Math.toRadians(  angle  - root.getRotation()   ) )   ) ; //calculate X for input angle
                            // The Y part uses a length rebuilt from the X part and the raw
                            // vertical movement, not the original finger distance.
                            distanceFinger=Math.sqrt( distanceForIncrementX*distanceForIncrementX + distanceY*distanceY );
                            int distanceForIncrementY=(int) (  distanceFinger*Math.sin( Math.toRadians(  angle- root.getRotation()   ) )   );
                            int widthNew=(distanceForIncrementX*2+startWidth);
                            int heightNew=(distanceForIncrementY*2+startHeight) ;

                            // A new size is applied only above 100 px per axis, so shrinking stops
                            // there and the margin on that axis holds too.
                            if(widthNew>100){
                                onTouch.width = widthNew ;
                                onTouch.leftMargin=(int) (startMarginX-distanceForIncrementX);
                            }
                            if(heightNew>100){
                                onTouch.height = heightNew ;
                                onTouch.topMargin=(int) (startMarginY-(distanceForIncrementY));
                            }

                            root.setLayoutParams(onTouch);
                            root.invalidate();

                        }
                        root.performLongClick();
                    }
                    else{
                        // Start state for the zoom: focus is cleared, and the raw touch point,
                        // current size and margins are recorded.
                        textView.clearFocus();
                        offsetX = x;
                        offsetY = y;
                        startWidth=root.getWidth();
                        startHeight=root.getHeight();
                        root.getLocationOnScreen(new int[2]);

                        startMarginX = onTouch.leftMargin;
                        startMarginY = onTouch.topMargin;
                    }

                    root.invalidate();
                    // adjustTextSize runs after every zoom event so the text follows the new box.
                    textView.adjustTextSize();textView.invalidate();invalidate();
                    return true;
                }})
            ;
            // Touches are converted to parent coordinates by subtracting the parent's screen
            // position, the same space as the margins used for the center.
            rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {

                    if(frozen){ return frozen;} //if layout is frozen do nothing

                    LayoutParams onTouch = (LayoutParams)root.getLayoutParams();
                    parentLayout = (RelativeLayout)getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int x= (int) event.getRawX() - location[0];
                    int y= (int) event.getRawY() - location[1];
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:
                            textView.clearFocus();
                            startRotation=root.getRotation();
                            centerX = onTouch.leftMargin + getWidth()/2;
                            centerY = onTouch.topMargin + getHeight()/2;
                            // y is flipped, as centerY - y, so atan2 measures the angle
                            // counterclockwise, as in ordinary math axes.
                            offsetX = x - centerX;
                            offsetY = centerY - y;

                            break;

                        case MotionEvent.ACTION_MOVE:

                            // The rotation is the start vector's angle minus the current one.
                            // Screen rotation is positive clockwise, so moving the finger from the
                            // right of the center to just below it gives a = 0 and b = -90, which
                            // turns the sticker 90 degrees clockwise.
                            double a = Math.toDegrees( Math.atan2(offsetY, offsetX));
                            double b = Math.toDegrees(Math.atan2((centerY - y), (x - centerX)));
                            int angle =  (int)(a-b);
                            // Negative differences are moved into 0 to 359. Casting to int drops
                            // fractional degrees, and the sum with startRotation is reduced modulo
                            // 360.
                            if (angle < 0){angle += 360;}

                            // The sticker is drawn in a hardware layer while it is being rotated.
                            root.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            root.setRotation(  (startRotation + angle) % 360 );

                            break;

                        case MotionEvent.ACTION_UP:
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
                public void onClick(View v) {
                    // The parent's click listener runs before the sticker is removed; a frozen
                    // sticker ignores close.
                    if (!frozen){
                        parentLayout = (RelativeLayout)getParent();
                        parentLayout.performClick();
                        parentLayout.removeView(root);
                    }
                }
            });
        }


        public void setText(String content)
        {
            textView.setText(content);
        }


        /**
         * Setting textColor to 0 marks the text as gradient-colored; refreshText then pushes all
         * three gradient colors to the text view.
         */
        public void setGradientTop(int color){
            refreshText();
            textColor=0;
            gradientTop=color;
            refreshText();
        }

        public void setGradientBottom(int color){
            refreshText();
            textColor=0;
            gradientBottom=color;
            refreshText();
        }

        public void setGradientCenter(int color){
            refreshText();
            textColor=0;
            gradientCenter=color;
            refreshText();
        }

        /**
         * Sends the gradient colors to the text view, then redraws and refits the text.
         */
        public void refreshText(){
            AutoResizeTextView tv=textView;
            tv.setGradientColors(gradientTop, gradientCenter, gradientBottom);
            root.invalidate();
            tv.invalidate();
            tv.adjustTextSize();
            invalidate();
        }

        public void setShadowColor(int color){
            refreshText();
        }

        /**
         * A color of 0 clears all inner shadows; any other color calls addInnerShadow with 5f and
         * the stored offsets 5 and 5.
         */
        public void setInnerShadowColor(int color){
            if(color==0){
                this.textView.innerShadows.clear();
            }else{
                this.textView.addInnerShadow(5f, shadowDx, shadowDy, color);
            }
        }

        public void setStrokeColor(int color){
            refreshText();
        }

        public void setStrokeSize(float size){
            refreshText();
        }

        /**
         * Sets a solid color and keeps textColor in step with what the view shows.
         */
        public void setColorText(int color){
            this.textColor=color;
            this.textView.setTextColor(color);
        }

        /**
         * The typeface is applied, the text is refit, and then the sticker's long click fires.
         */
        public void setFont(Typeface tf){
            AutoResizeTextView tv=textView;
            tv.setTypeface(tf);
            tv.adjustTextSize();
            root.performLongClick();
        }


        public void setTextGravity(int gravity){
            AutoResizeTextView tv=textView;
            // CENTER_VERTICAL is added to the given gravity, so Gravity.LEFT becomes LEFT |
            // CENTER_VERTICAL and the text stays vertically centered.
            tv.setGravity(gravity|Gravity.CENTER_VERTICAL);
            root.performLongClick();
        }

        /**
         * The shader is stored and passed to the text view, then the sticker is redrawn and the
         * text refit.
         */
        public void setShader(BitmapShader result){
            this.shader=result;
            this.textView.setShader(result);
            root.invalidate();
            textView.invalidate();
            textView.adjustTextSize();
            invalidate();
        }

        public void setFreeze(boolean f){this.frozen=f;}

    }

    /**
     * Deselects every text sticker in the layer by hiding its controls and turning off focus,
     * clicks, selection and cursor. Afterwards currentTextSticker points at the last text sticker
     * visited, which may be one just removed.
     */
    public void clearTextSelection() {
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            if(stickerLayer.getChildAt(i) instanceof TextStickerView){
                TextStickerView previousView=(TextStickerView)stickerLayer.getChildAt(i);
                currentTextSticker=previousView;
                currentTextSticker.closeButton.setVisibility(View.GONE);
                currentTextSticker.rotateButton.setVisibility(View.GONE);
                currentTextSticker.zoomButton.setVisibility(View.GONE);
                currentTextSticker.outlineButton.setVisibility(View.GONE);
                currentTextSticker.editButton.setVisibility(View.GONE);
                currentTextSticker.textView.setFocusable(false);
                currentTextSticker.textView.setFocusableInTouchMode(false);
                currentTextSticker.textView.setClickable(false);
                currentTextSticker.textView.setSelected(false);
                currentTextSticker.textView.setCursorVisible(false);
                // A text sticker left with empty text is removed when selection is cleared. The
                // next child shifts into its index, so the index steps back to visit it.
                if(currentTextSticker.textView.getText().toString().isEmpty()){
                    stickerLayer.removeView(currentTextSticker);
                    i--;
                }
                // The keyboard is hidden for each text sticker visited, using that sticker's
                // window token.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentTextSticker.getWindowToken(), 0);
            }
        }
    }

    /**
     * Clears the old photo slot, queues a global layout listener on frameImage and then starts
     * loading the frame image. The listener runs after a layout pass, so frameImage has a measured
     * size for scaling the JSON coordinates.
     */
    public void loadFrame(int position) {

        framesLayout.removeAllViews();
        ViewTreeObserver viewTreeObserver = frameImage.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                try {
                    // readFrameJson reads the whole asset each time the listener runs.
                    JSONObject mainObject = new JSONObject(readFrameJson());

                    // Only the first element of "dimensions" → "potrait_<position>" is read; x, y,
                    // w and h are in the frame's own pixels, with Frame_Width and Frame_Height as
                    // that pixel space.
                    JSONArray mainArray = mainObject.getJSONObject("dimensions").getJSONArray("potrait_"+position);
                    photoView = new ImageView(Potrait_Activity.this);
                    photoContainer = new FrameLayout(Potrait_Activity.this);

                    int x = mainArray.getJSONObject(0).getInt("x");
                    int y = mainArray.getJSONObject(0).getInt("y");
                    int h = mainArray.getJSONObject(0).getInt("h");
                    int w = mainArray.getJSONObject(0).getInt("w");
                    int FrameWidth = mainArray.getJSONObject(0).getInt("Frame_Width");
                    int FrameHeight = mainArray.getJSONObject(0).getInt("Frame_Height");


                    // A photo picked earlier is reloaded into the new slot with the same Glide
                    // options as onActivityResult; otherwise a placeholder opens the picker when
                    // tapped.
                    if (imageUri != null){
                        Glide.with(Potrait_Activity.this).load(imageUri).apply(new RequestOptions().fitCenter().error(R.drawable.gallery_bg).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(photoView);
                        photoSet=true;
                        photoView.setOnTouchListener(photoTouchListener);
                    }
                    else{
                        photoView.setImageResource(R.drawable.gallery_bg);
                        photoView.setOnClickListener(pickImageListener);
                    }
                    // The container is added before photoView is added to it, so both get
                    // FrameLayout.LayoutParams from addView, which the casts below rely on.
                    framesLayout.addView(photoContainer);
                    photoContainer.addView(photoView);

                    FrameLayout.LayoutParams photoContainerParams = (FrameLayout.LayoutParams) photoContainer.getLayoutParams();
                    // Coordinates scale by view size over frame size, multiplying first and then
                    // dividing in int. For example, x = 100 with Frame_Width 1000 and a 720 px
                    // wide frameImage gives leftMargin 72, and w = 600 gives a 432 px wide photo.
                    photoContainerParams.leftMargin=(x*frameImage.getWidth()/FrameWidth);
                    photoContainerParams.topMargin=(y*frameImage.getHeight()/FrameHeight);
                    photoContainerParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    photoContainerParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;


                    FrameLayout.LayoutParams photoViewParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                    photoViewParams.width=(w*frameImage.getWidth()/FrameWidth);
                    photoViewParams.height=(h*frameImage.getHeight()/FrameHeight);


                    // The listener removes itself only after the whole block succeeds. When one of
                    // the caught errors is thrown, it stays registered and runs again on the next
                    // layout pass.
                    frameImage.getViewTreeObserver().removeOnGlobalLayoutListener( this );

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }


            }
        });
        // The frame drawable comes from AppFonts.backgroundIds at the same position that picked
        // the JSON entry; no callback is passed.
        Picasso.with(Potrait_Activity.this).load(AppFonts.backgroundIds[position]).into(frameImage,null);

    }
    /**
     * Reads the asset anniversary_frame.json into one buffer sized by available() and decodes it
     * as UTF-8. An IOException returns null.
     */
    public String  readFrameJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("anniversary_frame.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * An image sticker, nested statically, so it reaches the activity's state only through the
     * static stickerViews and currentTextSticker. Dragging the clipart moves it, the scale and
     * rotate handles transform it and delete removes it. Its view id, minus one, is used as its
     * index in stickerViews.
     */
    public static class StickerView extends RelativeLayout {
        public RelativeLayout stickerRoot;
        public RelativeLayout parentLayout;

        public Context context;
        public ImageView deleteButton,rotateButton,scaleButton,clipartView,borderView;
        /**
         * Used as the drag offset from the margins, the raw touch point at scale start, or the
         * rotation vector, depending on which gesture's ACTION_DOWN set it last.
         */
        public int offsetX = 0;
        public int offsetY = 0;
        public int centerX;
        public int centerY;
        public float startRotation;
        public LayoutParams layoutParams;
        public int startWidth;
        public int startHeight;
        public int startLeftMargin;
        public int startTopMargin;
        public LayoutInflater inflater;
        public Bitmap bitmap;
        public int selectedIndex;

        public StickerView(Context context,Bitmap bitmap) {
            super(context);
            this.context=context;
            stickerRoot = this;
            offsetX = 0;
            offsetY = 0;centerX=0;centerY=0;
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(R.layout.image_sticker, this, true);
            }
            deleteButton=(ImageView)findViewById(R.id.del);
            rotateButton=(ImageView)findViewById(R.id.rotate);
            scaleButton=(ImageView)findViewById(R.id.sacle);
            borderView=(ImageView)findViewById(R.id.image);
            // The width is 200 dp in pixels, and the height keeps the bitmap's aspect ratio. A 400
            // by 300 bitmap at density 2.0 gives 300*200/400 = 150, then 300 px high and 400 px
            // wide; the division is integer, done before scaling by density.
            int stickerDefaultWidth = (int) (200*Resources.getSystem().getDisplayMetrics().density);
            int stickerDefaultHeight = (int) ((bitmap.getHeight()*200/bitmap.getWidth())*Resources.getSystem().getDisplayMetrics().density);

            layoutParams = new LayoutParams(stickerDefaultWidth,stickerDefaultHeight);
            stickerRoot.setLayoutParams(layoutParams);
            clipartView = (ImageView) findViewById(R.id.clipart);
            this.bitmap=bitmap;
            clipartView.setImageBitmap(this.bitmap);
            // The tag holds the sticker's current tint; 0 means untinted until setColor stores a
            // color.
            clipartView.setTag(0);

            clipartView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressWarnings("deprecation")
                private final GestureDetector gestureDetector=new GestureDetector(new NoDoubleTapListener());

                class NoDoubleTapListener extends
                        GestureDetector.SimpleOnGestureListener {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }
                }


                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int x= (int) event.getRawX();
                    int y= (int) event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:
                            // The sticker whose index matches its id minus one gets visible
                            // handles; every other image sticker is hidden.
                            selectedIndex=getimageid()-1;
                            for (int i = 0; i < stickerViews.size(); i++) {
                                try {
                                    if (i==selectedIndex){
                                        StickerView st = stickerViews.get(i);
                                        st.deleteButton.setVisibility(VISIBLE);
                                        st.rotateButton.setVisibility(VISIBLE);
                                        st.scaleButton.setVisibility(VISIBLE);
                                        st.borderView.setVisibility(VISIBLE);
                                    }else{
                                        stickerViews.get(i).hideControls();
                                    }

                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The current text sticker's controls are hidden so that only this
                            // image sticker shows handles.
                            if (currentTextSticker!=null){
                                currentTextSticker.closeButton.setVisibility(View.GONE);
                                currentTextSticker.rotateButton.setVisibility(View.GONE);
                                currentTextSticker.zoomButton.setVisibility(View.GONE);
                                currentTextSticker.outlineButton.setVisibility(View.GONE);
                                currentTextSticker.editButton.setVisibility(View.GONE);
                                currentTextSticker.textView.setFocusable(false);
                            }
                            stickerRoot.invalidate();
                            gestureDetector.onTouchEvent(event);
                            // bringToFront raises the touched sticker above its siblings before
                            // its drag offset is recorded.
                            stickerRoot.bringToFront();
                            offsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            offsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            //calculate the position of touch
                            x= (int) event.getRawX();
                            y= (int) event.getRawY();
                            parentLayout = (RelativeLayout)getParent();
                            // Same bounds as the text drag: at least a third of the sticker stays
                            // inside the parent on each axis, or that axis keeps its old margin.
                            if (x-offsetX>-(stickerRoot.getWidth()*2/3) && x-offsetX<(parentLayout.getWidth()-stickerRoot.getWidth()/3))
                                layoutParams.leftMargin = (x-offsetX);
                            if (y-offsetY>-(stickerRoot.getHeight()*2/3)&& y-offsetY<(parentLayout.getHeight()-stickerRoot.getHeight()/3))
                                layoutParams.topMargin = (y-offsetY);
                            // Large negative right and bottom margins stop RelativeLayout from
                            // limiting the sticker's size to the space left after the margins, so
                            // it keeps its full size near the right or bottom edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            stickerRoot.setLayoutParams(layoutParams);
                            break;
                    }

                    // Always consumes the event so the whole gesture comes to this listener.
                    return true;
                }

            });
            // Same projection as the text zoom, with a 150 px minimum, and both sides grow by the
            // Y part. With no rotation, a drag of 30 px straight down gives an X part of 0 and a Y
            // part of 30, so width and height each grow by 60 and both margins drop by 30.
            scaleButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                public boolean onTouch(View v, MotionEvent event) {

                    int x= (int) event.getRawX();
                    int y= (int) event.getRawY();
                    layoutParams = (LayoutParams)stickerRoot.getLayoutParams();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_MOVE:
                            float angle=(float)Math.toDegrees(Math.atan2(y-offsetY,x-offsetX));
                            if (angle<0.0f) {angle+=360.0f;}

                            int distanceX = x-offsetX;
                            int distanceY =y-offsetY;
                            double distanceFinger=Math.sqrt(  distanceX*distanceX + distanceY*distanceY );
                            int distanceForIncrementX=(int) (  distanceFinger*Math.cos( Math.toRadians(  angle  - stickerRoot.getRotation()   ) )   ) ; //calculate X for input angle
                            distanceFinger=Math.sqrt( distanceForIncrementX*distanceForIncrementX + distanceY*distanceY );
                            int distanceForIncrementY=(int) (  distanceFinger*Math.sin( Math.toRadians(  angle- stickerRoot.getRotation()   ) )   );
                            // both sides grow by the same amount so the sticker scales uniformly
                            int widthNew=(distanceForIncrementY*2+startWidth);
                            int heightNew=(distanceForIncrementY*2+startHeight) ;
                            if(widthNew>150){
                                layoutParams.width = widthNew ;
                                layoutParams.leftMargin=(int) (startLeftMargin-distanceForIncrementY);
                            }
                            if(heightNew>150){
                                layoutParams.height = heightNew ;
                                layoutParams.topMargin=(int) (startTopMargin-distanceForIncrementY);
                            }

                            stickerRoot.setLayoutParams(layoutParams);

                            // A long click fires after each resize step.
                            stickerRoot.performLongClick();
                            break;
                        case MotionEvent.ACTION_DOWN:

                            stickerRoot.invalidate();

                            // Start state for the scale: the raw touch point, the current size and
                            // the margins that the moves are measured from.
                            offsetX = x;
                            offsetY = y;

                            //record the starting width & height of the view
                            startWidth = stickerRoot.getWidth();
                            startHeight = stickerRoot.getHeight();

                            //record the x & y co-ordinates of the view
                            int[] location = new int[2];
                            stickerRoot.getLocationOnScreen(location);

                            startLeftMargin=layoutParams.leftMargin;
                            startTopMargin=layoutParams.topMargin;

                            break;
                        case MotionEvent.ACTION_UP:
                        default:
                            break;
                    }
                    return true;
                }
            });
            // Same angle method as the text sticker's rotate handle: the start vector's angle
            // minus the current one, moved into 0 to 359 and applied modulo 360 on top of
            // startRotation.
            rotateButton.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("NewApi")
                public boolean onTouch(View v, MotionEvent event) {

                    layoutParams = (LayoutParams)stickerRoot.getLayoutParams();
                    parentLayout = (RelativeLayout)getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    int x= (int) event.getRawX() - location[0];
                    int y= (int) event.getRawY() - location[1];
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_DOWN:

                            stickerRoot.invalidate();
                            startRotation=stickerRoot.getRotation();
                            centerX = layoutParams.leftMargin + getWidth()/2;
                            centerY = layoutParams.topMargin + getHeight()/2;
                            offsetX = x - centerX;
                            offsetY = centerY - y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            double a = Math.toDegrees( Math.atan2(offsetY, offsetX));
                            double b = Math.toDegrees(Math.atan2((centerY - y), (x - centerX)));
                            int angle =  (int)(a-b);
                            if (angle < 0){angle += 360;}
                            stickerRoot.setRotation((startRotation + angle)%360);
                            break;
                        case MotionEvent.ACTION_UP:

                            break;
                    }
                    return true;
                }
            });
            // The parent's click listener runs before this sticker is removed from it.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentLayout = (RelativeLayout)getParent();
                    parentLayout.performClick();
                    parentLayout.removeView(stickerRoot);
                }
            });
        }
        /**
         * The view id doubles as the sticker's 1-based position in stickerViews.
         */
        public int getimageid(){
            return this.getId();
        }
        public void setimageid(int i){
            this.setId(i);
        }

        /**
         * INVISIBLE hides the handles but keeps their layout space, so the sticker's size does not
         * change when they hide.
         */
        public void hideControls(){

            deleteButton.setVisibility(INVISIBLE);
            rotateButton.setVisibility(INVISIBLE);
            scaleButton.setVisibility(INVISIBLE);
            borderView.setVisibility(INVISIBLE);
        }
        /**
         * Each output channel is 0.33 times the sum of R, G and B plus that channel of the chosen
         * color, while alpha is kept. Tinting a pixel (90, 60, 30) with pure red gives R = 59.4 +
         * 255, clamped to 255, and G and B about 59.
         */
        public void setColor(int color){

            // The old filter is cleared before the new one is built.
            clipartView.getDrawable().setColorFilter(null);
            int red = Color.red(color) ;
            int green = Color.green(color) ;
            int blue = Color.blue(color) ;

            float r=0.33f;
            float[] cm = new float[]
                    {
                            r, r, r, 0, red,
                            r, r, r, 0, green,
                            r, r, r, 0, blue,
                            0, 0, 0, 1, 0
                    };
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            //Use the filter.
            clipartView.getDrawable().setColorFilter(filter);

            // The tag is updated to the new tint, then the sticker's long click fires.
            clipartView.setTag(color);
            stickerRoot.performLongClick();
        }
    }
    /**
     * Created during field initialization with this activity, before onCreate runs; it is attached
     * to photoView only once a photo is set.
     */
    public View.OnTouchListener photoTouchListener = new PotraitTouchListener(this);
}
