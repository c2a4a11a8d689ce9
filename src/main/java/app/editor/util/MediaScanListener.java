package app.editor.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Told by the media scanner when a picture written by an editor's save task has been indexed.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final AsyncTask<?, ?, ?> task;

    public MediaScanListener(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // uri is null when the scan failed. Nothing here waits on the scan; it is only logged.
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
