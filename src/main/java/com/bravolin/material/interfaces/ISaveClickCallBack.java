package com.bravolin.material.interfaces;

public interface ISaveClickCallBack {
}
