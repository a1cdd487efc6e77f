package com.bravolin.material.model.collect;

public class SelectCollectBean {
}
