package com.esri.arcgis.android.idt.EPA.HL;

import dagger.hilt.internal.GeneratedComponent;

/**
 * One class serves as both the activity and fragment builder.
 */
public final class ActivityFragmentComponentBuilder implements HLApplication_HiltComponents$ActivityC$Builder,
        HLApplication_HiltComponents$FragmentC$Builder {
    public final SingletonComponentImpl activityComponent;
    /**
     * This holds the activity-retained component or the activity component, depending on which
     * constructor ran.
     */
    public final GeneratedComponent generatedComponent;

    public ActivityFragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
        this.activityComponent = singletonComponentImpl;
        this.generatedComponent = activityRetainedCImpl;
    }

    public ActivityFragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.activityComponent = singletonComponentImpl;
        this.generatedComponent = activityCImpl;
    }
}
