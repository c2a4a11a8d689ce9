// Stands in for Android's media store (authority "media"), which Robolectric does not provide.
// Each query of MediaStore.Images.Media.EXTERNAL_CONTENT_URI indexes the image files under external
// storage into a fresh in-memory SQLite table and answers the query from it.
// Registered with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "webp", "gif", "bmp"};

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other URI, such as the video or audio tables, gives null in this stub, whereas
        // Android's media store answers them.
        if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) return null;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT)");
            index(db, Environment.getExternalStorageDirectory());
            // Copied out so the cursor outlives the database.
            try (Cursor c = db.query("images", projection, selection, selectionArgs, null, null, sortOrder)) {
                MatrixCursor result = new MatrixCursor(c.getColumnNames());
                while (c.moveToNext()) {
                    Object[] row = new Object[c.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
                    }
                    result.addRow(row);
                }
                return result;
            }
        } finally {
            db.close();
        }
    }

    private static void index(SQLiteDatabase db, File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) { index(db, file); continue; }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 0) continue;
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            for (String imageExt : IMAGE_EXTENSIONS) {
                if (imageExt.equals(ext)) {
                    ContentValues row = new ContentValues();
                    row.put("_data", file.getAbsolutePath());
                    row.put("title", name.substring(0, dot));
                    row.put("_display_name", name);
                    db.insert("images", null, row);
                }
            }
        }
    }

    @Override public String getType(Uri uri) { return null; }
    /**
     * Writes are ignored here: insert gives null and delete and update report zero rows, while
     * Android's media store inserts, deletes and updates real entries.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
