/*
 * Recursive size and delete over a file tree; anything that is not a plain file is treated as a
 * directory.
 */
package com.renmelin.toothin.util;

import java.io.File;

/**
 * 文件工具
 */
public class YSFileUtil {

    /** 文件或目录（含子目录）的字节数 */
    public static long getDirSize(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for a missing path or a non-directory, which counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getDirSize(f);
        }
        return size;
    }

    /** 删除文件，或删除目录及其中的一切 */
    public static void deleteDirectoryOrFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) deleteDirectoryOrFile(f);
        }
        // Children are removed first, because a directory must be empty before delete succeeds;
        // failures are ignored.
        file.delete();
    }
}
