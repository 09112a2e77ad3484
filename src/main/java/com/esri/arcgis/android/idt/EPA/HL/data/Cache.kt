/*
 * Pairs a value with the time it was stored, and judges its age.
 */
package com.esri.arcgis.android.idt.EPA.HL.data

data class Cache<T>(val data: T, val updateTime: Long) {

    fun isExpired(currentTime: Long = System.currentTimeMillis(), maxAge: Long = 15000) : Boolean {
        // An age equal to maxAge already counts as expired: updateTime 1000 and currentTime 16000
        // give 15000, which is expired.
        return (currentTime - updateTime) >= maxAge
    }
}
