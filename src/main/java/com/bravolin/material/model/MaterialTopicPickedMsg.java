package com.bravolin.material.model;

/**
 * The topic picked on the topic screen, handed back to the publish screen.
 */
public class MaterialTopicPickedMsg {
    public String tagId;
    public String topicId;
    public String topicName;
}
