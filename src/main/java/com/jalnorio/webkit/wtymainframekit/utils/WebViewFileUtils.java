/*
 * Sets compressPath to <external files dir>/QWB/temp/head.png for a picked image, creating the
 * folder if needed and deleting any earlier file at that path.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

import java.io.File;

public class WebViewFileUtils {
    public static String compressPath = "";

    /**
     * 准备选择图片的临时路径（与 LearnSpaceAc.selectImage 相同），用当前页面的外部文件目录
     */
    public static void selectImage() {
        // BaseConstants.mainActivity must be set, since its external files directory is the base
        // folder.
        compressPath = BaseConstants.mainActivity.getExternalFilesDir(null).getPath() + "/QWB" + "/temp";
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // From here on compressPath holds the file path, not the folder.
        compressPath = compressPath + File.separator + "head.png";
        File fileFromFile = new File(compressPath);
        if (fileFromFile.exists()) {
            fileFromFile.delete();
        }
    }
}
