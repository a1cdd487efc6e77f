package com.selmeria.chatlibrary.bean;

import java.util.List;

/**
 * The hot-questions answer: the hot words above the input, the hot questions by category and the
 * skill cards of the welcome bubble.
 */
public class HotResBean {
    private List<String> lxywantList;
    private List<GuessBean> hotQuestions;
    private List<SkillCardBean> skillCardList;

    public List<String> getLxywantList() {
        return lxywantList;
    }

    public List<GuessBean> getHotQuestions() {
        return hotQuestions;
    }

    public List<SkillCardBean> getSkillCardList() {
        return skillCardList;
    }

    /** One category of hot questions. */
    public static class GuessBean {
        private String typeName;
        private List<String> questions;

        public String getTypeName() {
            return typeName;
        }

        public List<String> getQuestions() {
            return questions;
        }
    }

    /** A skill card: its name, icon and the link a tap opens. */
    public static class SkillCardBean {
        private String cardName;
        private String cardIcon;
        private String cardLink;

        public String getCardName() {
            return cardName;
        }

        public String getCardIcon() {
            return cardIcon;
        }

        public String getCardLink() {
            return cardLink;
        }
    }
}
