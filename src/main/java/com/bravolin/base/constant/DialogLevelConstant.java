package com.bravolin.base.constant;

public class DialogLevelConstant {

    /**
     * The number, not the name or declaration order, sets the rank: LEVEL_ZERO (86) is above
     * LEVEL_H5_POP (85), and LEVEL_TEN (100) is the top.
     */
    public interface DialogLevel {
        //新人拉升新
        int LEVEL_ZERO = 86;
        //h5 各种弹窗
        int LEVEL_H5_POP = 85;
        //10个系统弹窗广播
        int LEVEL_ONE = 87;
        int LEVEL_ONE_KEY_UPGRADE = 91;//一键升级>重要的系统通知
        int LEVEL_IMPORTANT_NOTIFICATION = 90;//重要的系统通知
        //言商转正弹窗
        int LEVEL_TWO = 88;

        //注册/登录后?看视频送的钱
        int LEVEL_THREE = 89;

        //新人礼券弹窗
        int LEVEL_FOUR = 92;
        //app目前的更新弹窗
        int LEVEL_FIVE = 93;
        //通知栏权限/高价值选品/单否可以分享/点击再分享一份
        int LEVEL_SIX = 94;
        int LEVEL_MAIN_AREA = 95;
        //tabbar下浮层
        int LEVEL_SEVEN = 96;
        //离开首页 弹窗
        int LEVEL_EIGHT = 97;

        //tabbar下浮层
        int LEVEL_NINE = 98;
        /**
         * 首页推送开关/临时授权推送开关  弹窗
         */
        int LEVEL_PUSH_SWITCH = 99;

        /**
         * 最顶级的dialog显示出来的  Native测试使用
         */
        int LEVEL_TEN = 100;

    }
}
