package com.bravolin.material.event;

public class HomePageEvent {
}
