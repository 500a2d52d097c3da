/*
 * Writes a bitmap as a JPEG under the shared Pictures directory, then broadcasts a media-scan
 * request for it. Any failure before the broadcast returns false, and no scan is requested.
 */
package com.example.eastsound.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.example.eastsound.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePicUtil {

    /**
     * Saves the bitmap as Pictures/eastsound/NAME.jpg and tells the media scanner, so it shows in
     * the album. True only when the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String bitName) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eastsound");
        // exists is checked first because mkdirs returns false for a directory that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // A file with the same name is overwritten.
        File file = new File(dir, bitName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        //通知相册刷新
        BaseApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
