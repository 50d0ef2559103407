package com.lorreza.mandala.util;

import java.io.File;

public class FileUtil {
    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkDirs(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
