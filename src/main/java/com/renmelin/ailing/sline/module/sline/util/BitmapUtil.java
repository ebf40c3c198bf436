/*
 * Decodes local images at a reduced size and, for upload, writes them as JPEG into the cache image
 * directory. decodeSampled does the two-pass decode that both the thumbnail path and the scaled
 * path use. scalImg can then crop the result to a centred square. writeScaled saves that bitmap
 * under a name derived from the source path, and it falls back to the source file when decoding or
 * writing fails.
 */
package com.renmelin.ailing.sline.module.sline.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renmelin.ailing.sline.common.util.MD5Util;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;

import com.renmelin.toothin.util.YSBitmapUtil;

import java.io.File;

/**
 * 本地图片的缩小与压缩 (显示、上传前用)
 */
public class BitmapUtil {

    /** 缩略图最长边 */
    private static final int THUMBNAIL_SIZE = 800;
    /** 上传 / 预览图最长边 */
    private static final int SCALE_SIZE = 1280;
    /**
     * JPEG quality passed to YSBitmapUtil.writeToFile for the upload files.
     */
    private static final int UPLOAD_QUALITY = 80;

    /**
     * 按 2 的幂采样解码，使最长边不超过 maxSize；文件无法解码时返回 null
     */
    private static Bitmap decodeSampled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 image with maxSize 1280 gives 4000, then 2000, then 1000, so sample
        // ends at 4. If the bounds could not be read they are not positive, so the loop stops at 1
        // and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        // Must be reset, or the second decode would again produce no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getImageThumbnail(String path) {
        return decodeSampled(path, THUMBNAIL_SIZE);
    }

    /**
     * 缩小图片；isSquare 为 true 时再居中裁成正方形
     */
    public static Bitmap scalImg(String path, boolean isSquare) {
        Bitmap bitmap = decodeSampled(path, SCALE_SIZE);
        if (isSquare && bitmap != null && bitmap.getWidth() != bitmap.getHeight()) {
            // Example: a 1000x750 bitmap gives size 750 and a crop starting at x 125, y 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                    (bitmap.getHeight() - size) / 2, size, size);
        }
        return bitmap;
    }

    /**
     * 缩小并压缩成 JPEG，存入缓存图片目录，返回该文件 (用于上传)
     */
    public static File scal(String path) {
        return writeScaled(path, false);
    }

    /**
     * 同 scal，但裁成正方形
     */
    public static File scalSquare(String path) {
        return writeScaled(path, true);
    }

    /**
     * 文件名取原路径的 MD5，同一张图总写到同一个文件。图片无法解码时返回原文件。
     */
    private static File writeScaled(String path, boolean isSquare) {
        Bitmap bitmap = scalImg(path, isSquare);
        if (bitmap == null) {
            // Callers always get a File; when the image cannot be decoded, it is the unscaled
            // source.
            return new File(path);
        }
        YesshowFileUtil.checkDirctory();
        File file = new File(YesshowFileUtil.downPathCacheImageDir
                + MD5Util.md5(path) + (isSquare ? "_square" : "") + ".jpg");
        // When writeToFile reports failure, the source file is returned instead of the cache path.
        if (!YSBitmapUtil.writeToFile(bitmap, file.getPath(), UPLOAD_QUALITY)) {
            return new File(path);
        }
        return file;
    }
}
