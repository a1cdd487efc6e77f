package com.bravolin.material.interfaces;

/**
 * A list registered with BrandRlvObserver/NewPepRlvObserver hears the first and last visible
 * positions of the shared list.
 */
public interface IObserverListener {
    void update(int firstVisible, int lastVisible);
}
