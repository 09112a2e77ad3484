/*
 * Fills in topics for favourite locations that lack one: it loads every site for the current
 * locale flag, then passes each favourite whose topic is empty to updateTopic along with that
 * list. HLApplication's settingsApiHelper and sqlHelper must be injected before run().
 */
package com.esri.arcgis.android.idt.EPA.HL;

import com.esri.arcgis.android.idt.EPA.HL.object.TWCounty;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;

import java.util.List;

public final class TopicUpdateTask implements Runnable {

    public final HLApplication application;

    public TopicUpdateTask(HLApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        List<TWCounty> allSites = application.settingsApiHelper.getAllSites(application.isNotChineseLocale());
        List<TownLocation> locationList = application.sqlHelper.selectFavoriteLocation();
        for(TownLocation tl : locationList){
            // A null topic does not match, since "".equals(null) is false.
            if("".equals(tl.getTopic())){
                application.sqlHelper.updateTopic(tl, allSites);
            }
        }
    }
}
