package org.galnorix.util;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.galnorix.App;

public final class FileUtils {
    public static String newTempFilePath() {
        // Named by the current time in milliseconds under the temp directory, so two calls in the
        // same millisecond give the same path.
        String tempFilePath = StoragePaths.getTempDir() + File.separator + System.currentTimeMillis();
        return tempFilePath;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flushes before closing so buffered bytes reach the file. A failure is printed, not rethrown.
     */
    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.flush(); // 清空缓存区
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveIntentTo(final Intent data, final String tempFilePath, final String targetFilePath) {
        boolean swapResult = false;
        if (data != null) {
            final Uri uri = data.getData();
            if (uri != null) {
                String uriStr = uri.toString();
                boolean startsWith = (uriStr != null && !"".equals(uriStr)) ? uriStr.startsWith("file://") : false;
                final String localPath;
                if (startsWith) {
                    localPath = uri.getPath();// file:///mnt/local/Pictures/DSM/photo.jpg
                }
                else {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = App.getInstance().getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.getCount(); // 有可能返回多行
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // Only the first row's path is used.
                    cursor.moveToFirst();
                    localPath = cursor.getString(columnIndex);
                    cursor.close();
                }
                swapResult = copyFile(localPath, targetFilePath);
            } else {
                try {
                    Bundle extra = data.getExtras();
                    Bitmap bitmap = (Bitmap) extra.getParcelable("data"); // 取得data中关于图片的字节流保存到bitmap中
                    swapResult = saveBitmap(bitmap, targetFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no Intent, the caller's temp file is copied to the target.
            swapResult = copyFile(tempFilePath, targetFilePath);
        }
        return swapResult;
    }

    private static boolean saveBitmap(final Bitmap bitmap, final String toPath) {
        boolean swapResult = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(toPath);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            swapResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return swapResult;
    }

    private static boolean copyFile(final String _src, final String _dest) {
        boolean swapResult = false;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(_src);
            out = new FileOutputStream(_dest);
            // Copies in chunks of 2024 bytes and writes only the count actually read, so the final
            // partial chunk is exact.
            byte[] buffer = new byte[2024];
            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            swapResult = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, including when the input opened but the output
            // failed.
            closeQuietly(in);
            closeQuietly(out);
        }
        return swapResult;
    }
}
