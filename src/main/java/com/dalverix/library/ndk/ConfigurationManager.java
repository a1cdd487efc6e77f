package com.dalverix.library.ndk;

/**
 * Configuration values the app keeps out of its code: the cipher transformation the login
 * encrypts the mobile number with (LoginHelper.getEncodeAndAESMobile).
 */
public class ConfigurationManager {

    public static String getAesAlgorithmstr() {
        return "AES/ECB/PKCS5Padding";
    }
}
