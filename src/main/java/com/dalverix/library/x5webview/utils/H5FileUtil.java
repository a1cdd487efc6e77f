/*
 * Builds a local file name for a downloaded H5 image or video. The name is a numeric id that
 * FileDownloadUtils derives from the URL and type, plus the URL's extension when MimeTypeMap
 * recognises it, or otherwise a default chosen by type.
 */
package com.dalverix.library.x5webview.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class H5FileUtil {
    /**
     * 根据url和类型生成文件名
     * @param type image | video
     */
    public static String fileNameFormat(String fileName, String type) {

        //取url和type计算生成id值
        int id = FileDownloadUtils.generateId(fileName, type);

        //解析 文件的url值 -> 入参url -> blog/20210122/download.mp4?xxx  读取文件的后缀, -> .mp4
        //判断系统MimeTypeMap是否有该类型 -> getMimeTypeFromExtension

        String suffix = getSuffix(fileName, type);

        // An empty suffix, which happens when the type is neither image nor video and the
        // extension is unknown, leaves the bare id.
        if (TextUtils.isEmpty(suffix)) {
            return String.valueOf(id);
        } else {
            return id + "." + suffix;
        }


    }

    private static String getSuffix(String fileName, String type) {
        try {
            String suffix = parseSuffix(fileName);

            // An extension is kept only when MimeTypeMap knows it; otherwise image falls back to
            // png, video to mp4, and anything else to an empty suffix.
            if (suffix != null) {

                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String mimeType = mimeTypeMap.getMimeTypeFromExtension(suffix);

                if (mimeType != null) {
                    return suffix;
                } else {

                    if ("image".equals(type)) {
                        return "png";
                    } else if ("video".equals(type)) {
                        return "mp4";
                    } else {
                        return "";
                    }

                }

            } else {
                if ("image".equals(type)) {
                    return "png";
                } else if ("video".equals(type)) {
                    return "mp4";
                } else {
                    return "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parsing errors, such as a null fileName or one that is just "/" (its split array is
            // empty), get the same type-based fallback.
            if ("image".equals(type)) {
                return "png";
            } else if ("video".equals(type)) {
                return "mp4";
            } else {
                return "";
            }
        }

    }

    /**
     * Takes the last path segment, drops any query after '?', and returns the text after the last
     * dot, so "a/b/photo.jpeg?w=200" gives "jpeg". A segment with no dot is returned whole and is
     * then left to the MIME check.
     */
    private static String parseSuffix(String fileName) {
        //正则匹配,合理string
        String regex = "\\S*[?]\\S*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(fileName);

        String[] split = fileName.split("/");
        String urlFileName = split[split.length - 1];

        // The regex matches when a '?' appears anywhere in fileName, but the '?' split is applied
        // only to the last segment.
        if (matcher.find()) {
            //待分析文件后缀是否带问号
            String[] split1 = urlFileName.split("\\?");
            String[] split2 = split1[0].split("\\.");
            return split2[split2.length - 1];
        }

        String[] split2 = urlFileName.split("\\.");

        return split2[split2.length - 1];
    }

}
