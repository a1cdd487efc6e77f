/*
 * Gives the two directions a slideshow can move in.
 */
package com.bravolin.resources.widget.view.slideshow;

public enum Direction {
    LEFT, RIGHT
}
