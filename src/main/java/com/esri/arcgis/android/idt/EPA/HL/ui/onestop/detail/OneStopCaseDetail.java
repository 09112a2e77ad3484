/*
 * Holds one case's detail: name, current status, id, application date and its history entries.
 * Each history entry is a nested OneStopCaseHistory. Both classes compare all their fields through
 * Objects.equals, so nulls are allowed and two nulls match. The history list is compared with
 * List.equals, which depends on order and on each element's equals. Fields are package-private and
 * are read directly by the detail activity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class OneStopCaseDetail {
    String name;
    String currentStatus;
    String id;
    Date date;
    List<OneStopCaseHistory> historyList;


    public OneStopCaseDetail(String name, String currentStatus, String id, Date date, List<OneStopCaseHistory> historyList) {
        this.name = name;
        this.currentStatus = currentStatus;
        this.id = id;
        this.date = date;
        this.historyList = historyList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;
        OneStopCaseDetail that = (OneStopCaseDetail) o;
        return Objects.equals(name, that.name) && Objects.equals(currentStatus, that.currentStatus) && Objects.equals(id, that.id) && Objects.equals(date, that.date) && Objects.equals(historyList, that.historyList);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects always get equal hashes.
        return Objects.hash(name, currentStatus, id, date, historyList);
    }

    public static class OneStopCaseHistory{
        String type;
        String title;
        /**
         * Date may be null; equals and hashCode handle that through Objects.
         */
        @Nullable
        Date date;
        boolean isNewestAction;

        public OneStopCaseHistory(String type, String title, Date date, boolean isNewestAction) {
            this.type = type;
            this.title = title;
            this.date = date;
            this.isNewestAction = isNewestAction;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            OneStopCaseHistory that = (OneStopCaseHistory) o;
            return isNewestAction == that.isNewestAction && Objects.equals(type, that.type) && Objects.equals(title, that.title) && Objects.equals(date, that.date);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, title, date, isNewestAction);
        }
    }
}
