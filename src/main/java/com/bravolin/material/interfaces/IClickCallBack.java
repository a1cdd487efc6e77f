package com.bravolin.material.interfaces;

public interface IClickCallBack {
}
