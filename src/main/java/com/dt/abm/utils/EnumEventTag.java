package com.dt.abm.utils;

/**
 * valueOf(int) maps tags by ordinal, so inserting, removing or reordering constants changes which
 * tag each number stands for.
 */
public enum EnumEventTag {
    SHOW_MATERIAL_FGT,//允许添加素材显示
    NEW_CHANGE_ACCOUNT,
    EXIT_APP,
    LOGIN_SUCCESS,//登录成功
    CHANGE_SITE,//切换站点
    CHANGE_ACCOUNT,//切换角色
    LOGOUT,
    ALTER_NICKNAME_SUCCESS,//修改昵称成功
    UPLOAD_USER_HEAD_SUCCESS,//上传头像成功
    //-----------首页-------------
    CHOOSE_LEVEL_SUCCESS,//选择体验店等级成功
    PROXY_RECHARGE_SUCCESS,//充值成功
    TB_AUTHORIZATION_SUCCESS,//淘宝授权成功
    DELETE_ADDRESS_SUCCESS,//删除地址成功
    SETTING_DEFAULT_SUCCESS,//设置默认地址成功
    ADD_ADDRESS_SUCCESS,//添加地址成功
    ADD_BANK_SUCCESS,//添加银行卡成功
    EDIT_WX_ALIPAY_SUCCESS,//修改微信支付宝成功
    CHOOSE_ADDRESS_SUCCESS,//选择地址成功
    PAY_ORDER_SUCCESS,//支付订单成功
    COMMIT_APPROVE_SUCCESS,//升级提交成功
    UPGRADE_PROXY_SUCCESS,//升级代理成功
    PROXY_WITHDRAW_SUCCESS,//代理提现成功
    ORDER_ALIPAY_PAY_SUCCESS,//支付宝支付成功
    ORDER_ALIPAY_PAY_FAIL,//支付宝支付失败
    ORDER_WECHAT_PAY,//微信支付
    ADD_COLLECTION_FOLDER_SUCCESS,//添加收藏分组成功
    Add_COLLECCTION_MATTER_SUCCESS,//添加收藏素材成功
    CONFIRM_ORDER_SUCCESS, //订单确认收货
    CONFIRM_ALL_ORDER_SUCCESS, //全部确认收货
    DELETE_CART_NUM,//开始删除购物车商品
    CLICK_MSG_SUCCESS,//点击消息
    LOAD_CART_NUM,//请求购物车数量
    GO_LOOKS,//跳转看款设置页
    LOAD_HOME_NUM,//刷新首页未读消息数
    SETTING_STORE_INFO,//更改店铺信息成功
    TOGGLE_ACCOUNT_SUCCESS,//切换账户成功 更新所有页面
    ACCOUNT_DOWNGRADE,//账户降级 更新页面是否显示超级用户按钮

    //-------------优惠券----------
    AWAY_COUPONS_SUCCESS,//领取优惠券成功
    //--------------订单列表提交退款 -------------------
    CANCEL_ORDER_SUCCESS,//退款列表提交退款成功
    COUPONS_RECEIVED_SUCESS,
    VERSION_DISMISS_SUCESS,//取消更新成功
    UPDATA_USER_INFO,//更新用户信息
    USER_APPROVE_DISMISS,
    UPDATA_USER_QR,//刷新我的二维码
    FINISH_LAST,//是否结束上一Activity
    TIMER_FINISH,//秒杀倒计时结束
    SHARE_SUCCESS,//返回分享状态
    SETTING_MEMO_SUCCESS,//创建备忘录成功，更正备忘录列表
    MONITOR_DOT_SUCCESS,//设置监测点成功
    CLICK_COUPON_SUCCESS,//检测到优惠券点击事件
    REFRESH_COUPON,//刷新优惠券
    REFRESH_CART_NUM,//刷新购物车数量
    STOCK_UP_SUCCESS,//订单备货成功
    REFUND_COMMIT_SUCESS,//提交退款申请成功
    PAY_WX_SUCCESS,//第三方验证获取token成功
    ORDER_ALIPAY_PAY_ERR,

    WECHAT_PAY_SUCCESS,
    WECHAT_PAY_FAIL,
    ALSO_PAY,
    GET_VOICE_CODE,
    CANCEL_COLLECTION_SUCESS,
    CONTINUE_PAY_SUCCESS,
    REFRESH_ORDER_MANAGER,
    /**
     * The semicolon closes the constant list; adding new tags just above it keeps existing
     * ordinals stable.
     */
    ;

    /**
     * Overloads the generated valueOf(String). Returns null instead of throwing for an ordinal
     * outside 0 to values().length - 1. values() returns a fresh copy on each call.
     */
    public static EnumEventTag valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return null;
        }
        return values()[ordinal];
    }
}
