/*
 * Builds the app's fixed folder paths once from a base directory and hands out files inside them.
 * The photo and video helpers create the folders first, so a caller gets a file whose parent
 * exists. deleteFile removes a single file or a whole tree, and savePhotoToSDCard writes a bitmap
 * as PNG.
 */
package com.renmelin.ailing.sline.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.renmelin.toothin.app.YSBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用文件目录。根目录在应用的外部文件目录下 (不可用时用内部文件目录)，
 * 设置页的"清除缓存"统计并删除整个根目录。
 */
public class YesshowFileUtil {

    /**
     * Computed in the static initializer, so YSBaseApplication.getInstance() must already return a
     * context when this class is first used; every sub-folder path below is built from this one
     * and ends with a slash.
     */
    public static final String RootDir = getBaseDir() + "/Sline/";
    /** 保存的图片 */
    public static final String downPathImageDir = RootDir + "image/";
    /** 图片缓存、拍照临时文件 */
    public static final String downPathCacheImageDir = RootDir + "cache/image/";
    /** 视频、音频 */
    public static final String downPathVideoDir = RootDir + "video/";

    private static String getBaseDir() {
        Context context = YSBaseApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, and then the
        // internal files directory is used instead.
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    /**
     * 建好各个目录
     */
    public static void checkDirctory() {
        // mkdirs returns false when the folder already exists; the result is ignored, so repeated
        // calls change nothing.
        new File(downPathImageDir).mkdirs();
        new File(downPathCacheImageDir).mkdirs();
        new File(downPathVideoDir).mkdirs();
    }

    /**
     * 新的照片文件 (拍照输出用)，按时间命名，放在图片目录
     */
    public static File getPhotoFile() {
        return getPhotoFile(false);
    }

    /**
     * isCache 为 true 时放在缓存图片目录 (上传后即可丢弃的照片)
     */
    public static File getPhotoFile(boolean isCache) {
        checkDirctory();
        // The name carries milliseconds, so two calls get different files unless they fall in the
        // same millisecond.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
        return new File(isCache ? downPathCacheImageDir : downPathImageDir, name);
    }

    /**
     * 视频 (也用于音频) 目录中名为 name 的文件
     */
    public static File getVideoFile(String name) {
        checkDirctory();
        return new File(downPathVideoDir + name);
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete cannot remove a directory that still has
        // entries; listFiles gives null when the folder cannot be read, and then only the delete
        // below is tried.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 以 PNG 保存图片到 path (目录不存在时创建)，成功返回 true
     */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns whatever compress reports; the quality value 100 has no effect for PNG,
            // which is lossless.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
