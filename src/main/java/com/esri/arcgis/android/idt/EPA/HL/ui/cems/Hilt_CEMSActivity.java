/*
 * Hilt base for CEMSActivity that creates the activity's component lazily and injects the
 * activity's members once a context is available. The constructor registers a context-available
 * listener whose callback calls inject. The injected flag stops inject after its first run, and it
 * casts the generated component to the CEMSActivity injector. Both componentManager and
 * generatedComponent go through obtainComponentManager, so they share a single
 * ActivityComponentManager. The default ViewModel factory is wrapped with Hilt's activity factory.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.cems;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_CEMSActivity extends BaseActivity implements GeneratedComponentManagerHolder
{
	private volatile ActivityComponentManager componentManager;

	private final Object componentManagerLock = new Object();

	private boolean injected = false;

	public Hilt_CEMSActivity()
	{
		_initHiltInternal();
	}

	private void _initHiltInternal()
	{
		this.addOnContextAvailableListener(new OnContextAvailableListener()
		{
			@Override
			public void onContextAvailable(@NonNull Context context)
			{
				inject();
			}
		});
	}

	@NonNull
	@Override
	public final ActivityComponentManager componentManager()
	{
		return obtainComponentManager();
	}

	@NonNull
	public ActivityComponentManager createComponentManager()
	{
		return new ActivityComponentManager(this);
	}


	@NonNull
	@Override
	public final Object generatedComponent()
	{
		return obtainComponentManager().generatedComponent();
	}

	@NonNull
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		return DefaultViewModelFactories.getActivityFactory
				(
						this, super.getDefaultViewModelProviderFactory()
				);
	}


	public void inject()
	{
		if (!injected)
		{
			injected = true;
			((CEMSActivity_GeneratedInjector) generatedComponent()).injectCEMSActivity((CEMSActivity) this);
		}
	}

	@NonNull
	public final ActivityComponentManager obtainComponentManager()
	{
		// Double-checked locking: the volatile field lets the unlocked read see a fully built
		// manager, and the second check inside the lock stops two threads from each creating one.
		if (componentManager == null)
		{
			synchronized (componentManagerLock)
			{
				if (componentManager == null)
				{
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}
}
