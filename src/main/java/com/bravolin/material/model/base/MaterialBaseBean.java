package com.bravolin.material.model.base;

public class MaterialBaseBean {
}
