/*
 * Builds random strings from a 62-character alphabet of digits and ASCII letters.
 */
package com.dalverix.library.cloud.utils;

import java.util.Random;

/**
 *  生成随机字符串工具类
 */
public class RandomUtils {

    public static String getRandomString (int length){
        String str="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            // Picks an index in 0..61 uniformly, so each position is drawn independently. A length
            // of zero or less returns an empty string.
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getRandomString (){
        //默认长度
        return getRandomString(6);
    }

}
