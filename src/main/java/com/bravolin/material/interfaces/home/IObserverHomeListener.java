package com.bravolin.material.interfaces.home;

public interface IObserverHomeListener {
}
