package com.selmeria.chatlibrary;

/**
 * The chat library's shared settings: what ImChatImpl.init is given (channel, IM host, order and
 * goods APIs, the storage bridge and the skill-card handler) and what ChatActivity reads from the
 * caller's followData (user, token, app version, device, skill queue) and the session.
 */
public class Constant {
    /** The preference (file "com.chat.ui") holding whether input suggestions are on. */
    public static final String SUGGEST_SWITCH = "suggest_switch";

    /** The channel the chat runs for: "ABM_APP" or "DC_APP". */
    public static String ACCEPTED_ACCOUNT = "";
    /** The IM server, e.g. https://im.host (no trailing slash needed). */
    public static String HOST = "";
    /** The orders API of the order card popup. */
    public static String ORDER_API = "";
    /** The goods (cart) API of the goods card popup. */
    public static String GOODS_API = "";

    public static IOSSTransmission transmission;
    public static SkillCardClickListener cardClickListener;

    public static String userId = "";
    public static String followData = "";
    public static String sessionId = "";
    public static String TOKEN = "";
    public static String VERSION = "";
    public static String DEVICE = "";
    public static String SKILLQUEUE = "";
}
