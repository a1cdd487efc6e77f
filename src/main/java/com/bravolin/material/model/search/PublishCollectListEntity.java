package com.bravolin.material.model.search;

public class PublishCollectListEntity {
}
