package common.photo.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font asset once and hands back the same Typeface afterwards.
 */
public class FontCache {
    /**
     * Keyed by asset path. Entries are never removed, so each Typeface lives as long as the
     * process.
     */
    public static final HashMap<String, Typeface> fonts = new HashMap<>();

    /** The Typeface of the asset, or null if the asset cannot be loaded. */
    public static synchronized Typeface get(String assetName, Context context) {
        // Failures are not stored, so an asset that cannot be loaded is tried again on every call.
        // synchronized keeps two threads from creating the same font twice.
        Typeface typeface = fonts.get(assetName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            } catch (Exception e) {
                // A missing or unreadable asset: the caller keeps its default typeface.
                return null;
            }
            fonts.put(assetName, typeface);
        }
        return typeface;
    }
}
