/*
 * Declares a one-way conversion from an input of type T to R.
 */
package com.esri.arcgis.android.idt.EPA.HL.data

interface DataMapper<T, R> {
    fun transform(input: T): R
}
