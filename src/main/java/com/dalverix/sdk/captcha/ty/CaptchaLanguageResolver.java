/*
 * Maps a caller's language code onto one of the three lowercase codes the captcha page accepts,
 * falling back to Chinese when no code is given.
 */
package com.dalverix.sdk.captcha.ty;

import java.util.Locale;

/**
 * 天御安语言处理说明：
 * 1. 天御安侧固定使用 zh-cn/en/vi，因此在此处对传入的语言码做一次映射。
 * 2. window.language 需要保持小写语言码。
 */
final class CaptchaLanguageResolver {

    static final String CHINESE = "zh-cn";
    static final String ENGLISH = "en";
    static final String VIETNAMESE = "vi";

    private CaptchaLanguageResolver() {

    }

    static String resolve(String language) {
        if (language == null || language.trim().isEmpty()) {
            return CHINESE;
        }
        // Underscores become hyphens so "zh_CN" parses like "zh-CN", and only the primary language
        // subtag is kept, e.g. "vi-VN" gives "vi".
        String normalizedLanguage = Locale.forLanguageTag(language.trim().replace('_', '-')).getLanguage();
        if (Locale.CHINESE.getLanguage().equalsIgnoreCase(normalizedLanguage)) {
            return CHINESE;
        }
        // Any other language, including a tag Locale cannot parse, falls back to English.
        return "vi".equalsIgnoreCase(normalizedLanguage) ? VIETNAMESE : ENGLISH;
    }
}
