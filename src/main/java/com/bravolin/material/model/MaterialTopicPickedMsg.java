package com.bravolin.material.model;

public class MaterialTopicPickedMsg {
}
