package com.bravolin.material.interfaces;

public interface IObserverListener {
}
