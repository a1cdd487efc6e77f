package com.bravolin.material.model;

public class BrandChannelBean {
}
