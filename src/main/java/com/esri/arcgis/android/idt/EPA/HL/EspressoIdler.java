/*
 * Tracks pending work on one shared Espresso idling resource; increments and decrements must pair
 * up, and decrement swallows the exception raised when the counter would drop below zero.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import androidx.test.espresso.idling.CountingIdlingResource;

public abstract class EspressoIdler {

    public static final CountingIdlingResource idlingResource = new CountingIdlingResource("EspressoIdler");

    public static void decrement() {
        try {
            idlingResource.decrement();
        } catch (Exception e) {

        }
    }

    public static void increment() {
        idlingResource.increment();
    }
}
