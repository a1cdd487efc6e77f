/*
 * Holds the id, name and type of each anniversary community click event. The ids run from ABM_29
 * to ABM_41 and each is used once. CommunityEventAnalyze hard-codes the same id and name pairs for
 * ANNIVERSARY, VIDEO, BIRTHDAY, CITY_TOP, SEC_TOP and RELEASE instead of reading these constants.
 */
package com.bravolin.buriedpoint.material.event.constants;

public interface CommunityClickEvent {
    //周年庆
    interface ANNIVERSARY {
        String ID = "ABM_29";
        String NAME = "Anniversary";
        String TYPE = "Click";

    }

    //条幅广告
    interface BANNER {
        /**
         * This is the only name here that starts with "Workbench" instead of "Anniversary".
         */
        String ID = "ABM_30";
        String NAME = "Workbench_Banner";
        String TYPE = "Click";
    }

    //周年庆视频
    interface VIDEO {
        String ID = "ABM_31";
        String NAME = "Anniversary_Video";
        String TYPE = "Click";
    }

    //一起为ABM庆生吧
    interface BIRTHDAY {
        String ID = "ABM_32";
        String NAME = "Anniversary_Birthday";
        String TYPE = "Click";
    }

    //城市热度排行榜
    interface CITY_TOP {
        String ID = "ABM_33";
        String NAME = "Anniversary_CityTop";
        String TYPE = "Click";
    }

    //SEC大区排行榜
    interface SEC_TOP {
        String ID = "ABM_34";
        String NAME = "Anniversary_SECTop";
        String TYPE = "Click";
    }

    //城市热度排行榜-切换SEC
    interface CityTop_City{
        /**
         * The switching variants append a suffix to their parent's name; for example,
         * "Anniversary_CityTop" plus "_City".
         */
        String ID = "ABM_35";
        String NAME = "Anniversary_CityTop_City";
        String TYPE = "Click";
    }

    //SEC大区排行榜-切换SEC
    interface SEC_TOP_SEC{
        String ID = "ABM_36";
        String NAME = "Anniversary_SECTop_SEC";
        String TYPE = "Click";
    }

    //生日祝福-城市热度排行榜
    interface BIRTHDAY_CITY_TOP{
        /**
         * The birthday variants insert "Birthday_" after the "Anniversary_" prefix; for example,
         * "Anniversary_CityTop" becomes "Anniversary_Birthday_CityTop".
         */
        String ID = "ABM_37";
        String NAME = "Anniversary_Birthday_CityTop";
        String TYPE = "Click";
    }

    //生日祝福-SEC大区排行榜
    interface BIRTHDAY_SEC_TOP{
        String ID = "ABM_38";
        String NAME = "Anniversary_Birthday_SECTop";
        String TYPE = "Click";
    }

    //生日祝福-城市热度排行榜-切换SEC
    interface Birthday_CityTop_City{
        /**
         * This combines both patterns: the birthday prefix plus the "_City" suffix.
         */
        String ID = "ABM_39";
        String NAME = "Anniversary_Birthday_CityTop_City";
        String TYPE = "Click";
    }

    //生日祝福-SEC大区排行榜-切换SEC
    interface Birthday_SECTop_SEC{
        String ID = "ABM_40";
        String NAME = "Anniversary_Birthday_SECTop_SEC";
        String TYPE = "Click";
    }

    //发布故事
    interface RELEASE{
        String ID = "ABM_41";
        String NAME = "Anniversary_Release";
        String TYPE = "Click";
    }
}
