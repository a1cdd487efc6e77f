/*
 * Holds the id and name constants for the goods-list exposure event.
 */
package com.bravolin.buriedpoint.material.exposure;

/**
 * @describe 曝光
 */
public interface ExposureEvent {
    //商品集合
    interface GoodsList_Goods {
        String ID = "ABM_23";
        String NAME = "MaterialLibrary_GoodsList_Goods";
    }
}
