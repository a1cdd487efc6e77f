/*
 * Integer codes 1 to 4 for a material's content kind, implicitly public static final as interface
 * fields.
 */
package com.bravolin.material.constants;

public interface ContentType {
    int MATERIAL_TYPE_ONLY_WORD = 1;   //纯文字
    int MATERIAL_TYPE_ONLY_IMAGES = 2;  //纯图片
    int MATERIAL_TYPE_WORD_AND_IMAGES = 3;  //图文结合
    int MATERIAL_TYPE_WORD_AND_VIDEO = 4;  //图文视频
}
