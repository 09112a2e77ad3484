/*
 * Wraps one field's text and says whether it holds a real value: null, or "null" or "--" in any
 * case, count as absent.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.webapi.site;

public class StringValue {
    private final String value;
    public StringValue(final String value)
    {
        this.value = value;
    }

    public boolean isAvailable() {
        return this.value != null && !this.value.equalsIgnoreCase("null") && !this.value.equalsIgnoreCase("--");
    }

    public String value() {
        return this.value;
    }
}
