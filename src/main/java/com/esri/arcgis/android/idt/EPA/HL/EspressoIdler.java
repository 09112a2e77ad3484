package com.esri.arcgis.android.idt.EPA.HL;

import android.os.SystemClock;

import androidx.test.espresso.idling.CountingIdlingResource;

public abstract class EspressoIdler {

    public static final CountingIdlingResource idlingResource = new CountingIdlingResource();

    /**
     * Marks finished work for Espresso, and reaching zero makes the app idle. Going below zero
     * throws, but the catch here swallows that exception.
     */
    public static void decrement() {
        try {
            int value = idlingResource.a.decrementAndGet();
            if (value == 0) {
                SystemClock.uptimeMillis();
            }

            if (value <= -1) {
                throw new IllegalStateException("Counter has been corrupted! counterVal=" + value);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Pairs with decrement. The first call from zero makes the app busy for Espresso.
     */
    public static void increment() {
        if (idlingResource.a.getAndIncrement() == 0) {
            SystemClock.uptimeMillis();
        }
    }
}
