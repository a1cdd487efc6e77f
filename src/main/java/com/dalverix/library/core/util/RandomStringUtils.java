/*
 * Builds strings of the requested length, drawing each character independently and uniformly from
 * 62 digits and letters with Math.random; the no-argument form gives six characters.
 */
package com.dalverix.library.core.util;

public class RandomStringUtils {
    // 字符池
    private static final String CHAR_POOL = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 生成指定长度的随机字符串。
     * 该函数通过从一个预定义的字符池中随机选择字符来构建字符串。
     * 字符池包括数字和大小写字母，确保生成的字符串具有足够的随机性和多样性。
     *
     * @param length 生成字符串的长度。应指定一个非负整数，否则可能抛出异常或产生意外结果。
     * @return 生成的随机字符串。该字符串的长度由参数length决定，字符由CHAR_POOL定义。
     */
    public static String getRandomString(int length) {
        // 初始化一个字符数组，用于构建最终的随机字符串
        char[] chars = new char[length];
        // 循环生成指定长度的随机字符串
        for (int i = 0; i < length; i++) {
            // 随机选择CHAR_POOL中的一个字符，并将其放入数组中
            chars[i] = CHAR_POOL.charAt((int) (Math.random() * CHAR_POOL.length()));
        }
        return new String(chars);
    }

    public static String getRandomString() {
        return getRandomString(6);
    }
}
