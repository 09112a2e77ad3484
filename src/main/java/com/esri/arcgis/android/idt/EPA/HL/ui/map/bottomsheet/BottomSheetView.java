package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Wraps the bottom sheet view pager and its behavior.
 */
public class BottomSheetView extends BottomSheetBehavior.BottomSheetCallback {

    private BottomSheetBehavior bottomSheetBehavior;
    private ViewPager bottomSheet;

    /**
     * The activity layout must contain bottom_sheet_view_pager as a ViewPager, or the cast fails.
     * This object registers itself as the callback, so call removeCallbacks when it is done.
     */
    public BottomSheetView(Activity activity) {

        // Bottom Sheets are a view that is displayed overlapping the main layout.
        // It can be dragged up, displaying additional content.
        bottomSheet = (ViewPager) activity.findViewById(R.id.bottom_sheet_view_pager);
        //get the bottomSheetBehavior for the bottomSheet
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        //set callback for changes on the bottomSheetBehavior
        bottomSheetBehavior.addBottomSheetCallback(this);
        // With clipping off, neighbouring pages show inside the side padding set in setData. The
        // page margin is in pixels.
        bottomSheet.setClipToPadding(false);
        bottomSheet.setPageMargin(8);
    }

    /**
     * Relay calls for the Bottom Sheet behaviour state to the
     *  {@link BottomSheetBehavior#getState()}
     */
    public int getState() {
        return bottomSheetBehavior.getState();
    }

    /**
     * Relay calls for the Bottom Sheet behaviour states to the
     *  {@link BottomSheetBehavior#removeBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback)}
     */
    public void removeCallbacks() {
        bottomSheetBehavior.removeBottomSheetCallback(this);

    }

    /**
     * Relay calls for the Bottom Sheet behaviour states to the
     *  {@link BottomSheetBehavior#setState(int)}
     */
    public void setState(int state) {
        bottomSheetBehavior.setState(state);

    }

    /**
     * Indicate which content your BottomSheet will display.
     */
    public void setData(PagerAdapter mPagerAdapter, ViewPager.OnPageChangeListener onPageChangeListener){
        bottomSheet.setAdapter(mPagerAdapter);
        // One page on each side is kept alive, so adjacent cards are already built when the user
        // swipes.
        bottomSheet.setOffscreenPageLimit(1);
        bottomSheet.setCurrentItem(0);
        bottomSheet.setPadding(32,0,32, 16);

        // A null listener is skipped. A non-null one is added on every call, so repeated calls add
        // more listeners.
        if(onPageChangeListener != null) {
            bottomSheet.addOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * Measures the sheet with the given height, uses it as peek height and collapses the sheet.
     */
    public void setView(int paddingHeight) {
        // The width is left unspecified and the height is fixed to paddingHeight, which also
        // becomes the peek height. For example, 400 gives a sheet collapsed to 400 px.
        bottomSheet.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(paddingHeight, View.MeasureSpec.EXACTLY));
        bottomSheetBehavior.setPeekHeight(paddingHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        bottomSheet.setPadding(left, top, right, bottom);
    }

    /**
     * Resetting any drag to collapsed keeps the sheet at its peek height. Its state then changes
     * only through setState.
     */
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        //stop the bottom sheet from dragging
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) { // do nothing

    }
}
