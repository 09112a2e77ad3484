package com.esri.arcgis.android.idt.EPA.HL.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.esri.arcgis.android.idt.EPA.HL.R;

import org.robolectric.Robolectric;

/** The home page's left drawer as a user works it: the menu button, then an item by its title. */
public final class LeftDrawer {
    private LeftDrawer() {
    }

    /** Taps the menu button and the item titled by the string resource; returns the screen it starts. */
    public static Intent open(MainActivity main, int title) {
        main.findViewById(R.id.iv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = main.findViewById(R.id.lv_left_drawer);
        for (int i = 0; i < menu.getCount(); i++) {
            if (main.getString(title).equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Brings the screen an intent names up to resumed, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T show(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
