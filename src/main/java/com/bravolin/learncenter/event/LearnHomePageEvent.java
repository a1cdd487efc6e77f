package com.bravolin.learncenter.event;

/**
 * EventBus message posted when a course or package page closes, telling the study home that its
 * learning progress may have changed.
 */
public class LearnHomePageEvent {
}
