package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;

public final class OneStopResultRunnable
    implements Runnable
{

    public final int kind;
    public final ResultListener listener;
    public final Boolean result;

    public OneStopResultRunnable(ResultListener resultlistener, Boolean obj, int i)
    {
        kind = i;
        listener = resultlistener;
        result = obj;
    }

    @Override
    public final void run()
    {
        // kind selects which fragment listener receives the result
        switch (kind)
        {
            case 0:
            	OneStopMessageFragment.BindStateListener.dispatchBindState((OneStopMessageFragment.BindStateListener)listener, result);
        		break;
            // Any kind other than 0 goes to the BindResultListener, and the cast throws
            // ClassCastException if the listener is of another type.
            default:
            	OneStopMessageFragment.BindResultListener.dispatchBindResult((OneStopMessageFragment.BindResultListener)listener, result);
                break;
        }
    }
}
