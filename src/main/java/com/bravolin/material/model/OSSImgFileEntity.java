package com.bravolin.material.model;

public class OSSImgFileEntity {
}
