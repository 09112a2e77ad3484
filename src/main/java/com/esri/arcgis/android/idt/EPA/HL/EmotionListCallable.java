/*
 * Defers the emotion-list request until call() runs, passing whether the locale is not Chinese as
 * read at that moment.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import java.util.concurrent.Callable;

public final class EmotionListCallable implements Callable {

    public final HLApplication application;

    public EmotionListCallable(HLApplication application) {
        this.application = application;
    }

    @Override
    public final Object call() {
        return application.airPhotoApiHelper.getEmotionList(application.isNotChineseLocale());
    }
}
