package com.selmeria.chatlibrary;

/**
 * Sets the chat library up: the channel it serves, the IM server, the order and goods APIs its
 * card popups read, the storage its uploads go through and what a tapped skill card opens.
 */
public class ImChatImpl {
    private static final ImChatImpl INSTANCE = new ImChatImpl();

    private ImChatImpl() {
    }

    public static ImChatImpl getInstance() {
        return INSTANCE;
    }

    public void init(String acceptedAccount, String host, String orderApi, String salesApi,
                     IOSSTransmission transmission, SkillCardClickListener cardClickListener) {
        Constant.ACCEPTED_ACCOUNT = acceptedAccount;
        Constant.HOST = host;
        Constant.ORDER_API = orderApi;
        Constant.GOODS_API = salesApi;
        Constant.transmission = transmission;
        Constant.cardClickListener = cardClickListener;
    }
}
