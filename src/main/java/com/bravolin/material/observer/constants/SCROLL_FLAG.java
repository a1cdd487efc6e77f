/*
 * Scroll direction codes, UP as 1 and DOWN as 2, plus SCROLL_DIS of 20.
 */
package com.bravolin.material.observer.constants;

public interface SCROLL_FLAG {
    int DOWN = 2;
    int UP = 1;

    int SCROLL_DIS = 20;
}
