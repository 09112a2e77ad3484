/*
 * Shows a row of toggle icons for suggested activities, with a description line beneath, and
 * behaves like a single-choice group. setup() rebuilds the row from an array of ActivityRes and
 * checks the first entry. A click checks the tapped button and unchecks the rest, and each newly
 * checked button writes its activity's description into the text below. Every touch release also
 * reports that description to AnalyticsManager. The static accessors let the anonymous listeners
 * reach the row, the text view and the stored context.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.firebase.AnalyticsManager;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.aqi.ActivityRes;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.InAppScalePixel;

import com.esri.arcgis.android.idt.EPA.HL.ui.home.utility.PixelSize;

public class ActivityIndicateView extends LinearLayout {

    private static final String TAG = "ActivityIndicateView";

    /**
     * iconPaddingHaft is applied as both the left and the right margin, so neighbouring icons end
     * up twice that distance apart.
     */
    private float iconSize;
    private float iconPaddingHaft;

    private LinearLayout iconLinearLayout;
    private TextView description;

    private Context mContext;

    public static LinearLayout getIconLinearLayout(ActivityIndicateView event) {
        return event.iconLinearLayout;
    }

    public static TextView getDescription(ActivityIndicateView event) {
        return event.description;
    }

    public static Context getHostContext(ActivityIndicateView event) {
        return event.mContext;
    }

    public ActivityIndicateView(Context context) {
        super(context);
        init(context);
        // Every constructor sets mContext, which getHostContext() returns.
        mContext = context;
    }

    public ActivityIndicateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext = context;
    }

    public ActivityIndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mContext = context;
    }

    /**
     * Builds the two children once: first the horizontal, centred icon row, then the description
     * below it with a scaled top margin.
     */
    private void init(Context context) {
        iconSize = context.getResources().getDimension(R.dimen.viewActivityIndicate_iconSize);
        iconSize = new InAppScalePixel(context, iconSize).value();

        float textSize = new InAppScalePixel(context, context.getResources().getDimension(R.dimen.viewActivityIndicate_textSize)).value();
        iconPaddingHaft = context.getResources().getDimension(R.dimen.viewActivityIndicate_iconPadding);
        iconPaddingHaft = new InAppScalePixel(context, iconPaddingHaft).value();

        this.setOrientation(LinearLayout.VERTICAL);

        iconLinearLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLinearLayout.setLayoutParams(params);
        iconLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        iconLinearLayout.setGravity(Gravity.CENTER);
        addView(iconLinearLayout);

        description = new TextView(context);
        description.setGravity(Gravity.CENTER);
        description.setTextColor(0xFFFFFFFF);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = new PixelSize(context, (int) new InAppScalePixel(context, 8f).value()).pixels;
        description.setLayoutParams(params2);
        addView(description);
    }

    /**
     * Creates one square toggle of iconSize pixels, adds it to the row, and returns it so setup()
     * can check it.
     */
    private ToggleButton newButton(ActivityRes activity) {
        ToggleButton button = new ToggleButton(getContext());
        LayoutParams params = new LayoutParams((int) iconSize, (int) iconSize);
        params.rightMargin = (int) iconPaddingHaft;
        params.leftMargin = (int) iconPaddingHaft;
        button.setLayoutParams(params);

        StateListDrawable bg = new StateListDrawable();
        final Drawable uncheckedDrawable = activity.uncheckedIcon().drawable();
        final Drawable checkedDrawable = activity.checkedIcon().drawable();
        // When the state list asks to be redrawn, a fresh state list with the same two icons is
        // set as the background two seconds later on the main thread. Scheduling calls are
        // ignored.
        bg.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(final Drawable who) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StateListDrawable d = new StateListDrawable();
                        d.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                        d.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
                        button.setBackgroundDrawable(d);
                        invalidate();
                    }
                }, 2000);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) { }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        // The checked state shows checkedIcon, and every other state shows uncheckedIcon.
        bg.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        bg.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
        button.setBackgroundDrawable(bg);
        // All the texts are blanked so the toggle shows only its background icon.
        button.setTextOn("");
        button.setTextOff("");
        button.setText("");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ToggleButton flips its own state before this listener runs, and the loop then
                // sets every child afresh. Tapping the already-checked button therefore leaves it
                // checked; with three buttons, tapping the second leaves only the second checked.
                // The cast holds because only newButton() adds children to the row.
                for (int i = 0; i < getIconLinearLayout(ActivityIndicateView.this).getChildCount(); i++) {
                    boolean checked = view.equals(getIconLinearLayout(ActivityIndicateView.this).getChildAt(i));
                    ((ToggleButton)getIconLinearLayout(ActivityIndicateView.this).getChildAt(i)).setChecked(checked);
                }
            }
        });
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored, so the text always shows the last button that became
                // checked.
                if (isChecked) {
                    String descriptionText = activity.description();
                    getDescription(ActivityIndicateView.this).setText(descriptionText);
                }
            }
        });
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reporting happens on ACTION_UP, even if the finger has slid off the button by
                // then.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        String descriptionText = activity.description();
                        AnalyticsManager.getInstance().setSuggestBtnClick(getHostContext(ActivityIndicateView.this), descriptionText);
                        break;
                }
                // Returning false lets the button's own handling continue, so the click and the
                // toggle still happen.
                return false;
            }
        });
        iconLinearLayout.addView(button);
        return button;
    }

    public void setup(ActivityRes[] iconResources) {
        // The rebuild starts from an empty row and blank text, so an empty array leaves no icons
        // and no description.
        iconLinearLayout.removeAllViews();
        description.setText("");
        int iconOrder = 0;

        for (ActivityRes iconResource : iconResources) {
            ToggleButton view = newButton(iconResource);
            if (iconOrder == 0) {
                // Checking the first button fires its change listener, which also writes this same
                // description.
                view.setChecked(true);
                description.setText(iconResource.description());
            }
            iconOrder++;
        }
    }
}
