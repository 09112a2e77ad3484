package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Builds the activity component (the fragment builder is in
 * ActivityComponentImpl.fragmentComponentBuilder(): a Java class can't have both builders' build()
 * methods, which return different components).
 */
public final class ActivityFragmentComponentBuilder implements HLApplication_HiltComponents$ActivityC$Builder {
    public final SingletonComponentImpl activityComponent;
    /**
     * This holds the activity-retained component the activity component is built under.
     */
    public final GeneratedComponent generatedComponent;

    public ActivityFragmentComponentBuilder(SingletonComponentImpl singletonComponentImpl, ActivityRetainedCImpl activityRetainedCImpl) {
        this.activityComponent = singletonComponentImpl;
        this.generatedComponent = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ActivityComponentImpl(activityComponent, (ActivityRetainedCImpl) generatedComponent);
    }
}
