/*
 * Value holder for one case in the message lists. Equality and hash cover all six fields, so the
 * list adapters' content checks treat a change to any field as a changed row.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import java.util.Objects;

/**
 * OneStop案件摘要
 */
public class OneStopCaseSummary {

    public String id;
    public String displayId;
    public String title;
    public String currentState;
    public String caseState;
    public boolean isFinish;

    /**
     * Takes displayId before id, the reverse of the field order, so arguments must be passed in
     * this order.
     */
    public OneStopCaseSummary(String displayId, String id, String title, String currentState, String caseState, boolean isFinish) {
        this.displayId = displayId;
        this.id = id;
        this.title = title;
        this.currentState = currentState;
        this.caseState = caseState;
        this.isFinish = isFinish;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OneStopCaseSummary that = (OneStopCaseSummary) o;
        // Objects.equals lets two null fields compare equal, which matches Objects.hash in
        // hashCode.
        return isFinish == that.isFinish &&
                Objects.equals(displayId, that.displayId) &&
                Objects.equals(id, that.id) &&
                Objects.equals(title, that.title) &&
                Objects.equals(currentState, that.currentState) &&
                Objects.equals(caseState, that.caseState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayId, id, title, currentState, caseState, isFinish);
    }
}
