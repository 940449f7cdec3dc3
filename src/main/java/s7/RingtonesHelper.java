package s7;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.brasanix.mobileringtones.view_models.RingtoneViewModel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Names ringtone files and makes a saved file a default tone. */
public final class RingtonesHelper {
    private RingtonesHelper() {
    }

    /** One file name per ringtone: its title and id, with the extension of its downloadUrl. */
    public static String getRingtoneFileName(RingtoneViewModel model) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(model.getDownloadUrl());
        return model.getTitle().replaceAll("[^A-Za-z0-9]+", "_") + "_" + model.getId() + "."
                + (extension == null || extension.isEmpty() ? "mp3" : extension);
    }

    /**
     * Records the file in MediaStore as audio (the row for the same path is reused) and makes it
     * the default ringtone and/or notification tone; a message tone is the notification default.
     */
    public static void setRingtone(Context context, String path, String name, boolean asRingtone, boolean asMessage, boolean asNotification) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, name);
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/mpeg");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, asRingtone);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, asMessage || asNotification);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        Uri uri = null;
        try (Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        }
        if (uri == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 apps may not set _data: the new row names its folder and file and
            // is given the file's bytes.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            uri = resolver.insert(collection, values);
            try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
                FileUtils.copy(in, out);
            }
        } else if (uri == null) {
            values.put(MediaStore.MediaColumns.DATA, path);
            uri = resolver.insert(collection, values);
        } else {
            resolver.update(uri, values, null, null);
        }
        if (asRingtone) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        }
        if (asMessage || asNotification) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
        }
    }
}
