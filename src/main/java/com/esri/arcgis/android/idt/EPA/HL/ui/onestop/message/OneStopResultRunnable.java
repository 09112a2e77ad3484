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
            	OneStopMessageFragment$2.dispatchBindState((OneStopMessageFragment$2)listener, result);
        		break;
            // Any kind other than 0 goes to the $4 listener, and the cast throws
            // ClassCastException if the listener is of another type.
            default:
            	OneStopMessageFragment$4.dispatchBindResult((OneStopMessageFragment$4)listener, result);
                break;
        }
    }
}
