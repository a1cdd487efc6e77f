package com.bravolin.luban;

/**
 * Decides per path whether an image is compressed (true) or passed on unchanged (false).
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
