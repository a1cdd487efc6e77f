package com.bravolin.material.interfaces;

public interface ICollectClickCallBack {
}
