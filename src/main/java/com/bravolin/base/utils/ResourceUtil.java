/*
 * Reads a whole text file from the app's assets into one String and returns null when the file
 * cannot be opened or read.
 */
package com.bravolin.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ResourceUtil {
    /**
     * 从asset路径下读取对应文件转String输出
     */
    public static String readAssetsData(Context context, String fileName) {
        BufferedReader bufReader = null;
        try {
            StringBuilder input = new StringBuilder();
            String line = "";
            AssetManager assetManager = context.getApplicationContext().getAssets();
            bufReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));

            // readLine strips line terminators and none are added back, so a file with lines "a"
            // and "b" yields "ab".
            while ((line = bufReader.readLine()) != null)
                input.append(line);
            return input.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close runs on both the success path and the failure path, after the return value has
            // been built.
            if (null != bufReader) {
                try {
                    bufReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Reached only after an exception was caught and printed, so callers must handle null.
        return null;
    }
}
