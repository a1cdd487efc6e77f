package com.bravolin.material.utils;

public class AutoPlayUtils {
}
