/*
 * Shows CEMS cards in a bottom sheet dialog fragment whose data lives in static fields.
 * newInstance copies the map's values into a card list and stores the listener, and onViewCreated
 * passes that list to a CemsInfoAdapter in a ViewPager. After the first layout, onStart fixes the
 * sheet collapsed at the measured card height plus the application's dialogCount. onClick handles
 * close, detail and info clicks, and maps a clicked card back to its map key. Because the state is
 * static, newInstance must run before the view is created, and a later call replaces the data of
 * the single shared fragment.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.bottomsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter.CemsInfoAdapter;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSCardObject;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.CEMSObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * We implement a bottom sheet based on a BottomSheetDialogFragment
 */
public class CEMSDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{
    /**
     * These static fields are shared by every use of the fragment; newInstance writes them and the
     * lifecycle methods read them.
     */
    private static Listener mListener;
    /**
     * Keys are CEMS data and values are cards; onClick searches the values to recover a key.
     */
    private static Map<CEMSObject.CEMSData,CEMSCardObject> mCEMSDataMap;
    private static CEMSDialogFragment fragment;
    /**
     * Card order follows the keySet iteration order of whatever map type the caller passes.
     */
    private static List<CEMSCardObject> mCardDataList;

    public static CEMSDialogFragment newInstance(Map<CEMSObject.CEMSData,CEMSCardObject> map, Listener listener){


        mCEMSDataMap = map;
        // A null map throws a NullPointerException here, and an empty map leaves an adapter with
        // no pages.
        Set<CEMSObject.CEMSData> mSet = mCEMSDataMap.keySet();
        mCardDataList = new ArrayList<>();
        for(CEMSObject.CEMSData myKey:mSet){
            // Each key adds its value, so equal cards under different keys become separate pages.
            mCardDataList.add(mCEMSDataMap.get(myKey));
        }

        mListener = listener;

        //The fragment is created once and then reused.
        if(fragment==null) {
            fragment = new CEMSDialogFragment();
        }
        // Callers always get the same object, now holding this call's data.
        return fragment;
    }


    /**
     * We call setStyle in onCreate so the dialog will use our style.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                STYLE_NORMAL,
                R.style.CustomBottomSheetDialogTheme
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cems_dialog,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        ViewPager bottomSheetViewPager = view.findViewById(R.id.cems_view_pager);
        // The adapter gets this fragment as click listener, so card clicks come back to onClick.
        CemsInfoAdapter mPagerAdapter = new CemsInfoAdapter(getContext(),mCardDataList,this);
        bottomSheetViewPager.setAdapter(mPagerAdapter);
        bottomSheetViewPager.setClipToPadding(false);
        bottomSheetViewPager.setPageMargin(8);
        // Zero clip-to-padding plus 32 px side padding lets neighbouring cards show at the edges;
        // all values are raw pixels.
        bottomSheetViewPager.setPadding(32, 0,32, 0);
    }

    /**
     * In onStart we give the desired height for our dialog. We use the
     * ViewTreeObserver so the bottom sheet exists when its height is set.
     */
    @Override
    public void onStart() {
        super.onStart();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The card layout is inflated only to be measured and is never attached.
        View cemsView = inflater.inflate(R.layout.view_sheet_cems, null, false);

        final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // UNSPECIFIED on both axes yields the layout's natural size; for example, a card 300 px
        // tall with dialogCount 120 gives a peek height of 420.
        cemsView.measure(spec, spec);

        final int height = cemsView.getMeasuredHeight();

        final int tabHeight = ((HLApplication)(requireContext().getApplicationContext())).dialogCount;


        // The listener removes itself, so this block runs on the first layout pass only.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        final BottomSheetDialog mDialog = (BottomSheetDialog)getDialog();

                        // The cast fails unless the dialog is a BottomSheetDialog holding this
                        // container.
                        FrameLayout bottomSheet = (FrameLayout) mDialog.findViewById(R.id.design_bottom_sheet);

                        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                        // With outside taps and hiding disabled, the sheet stays open until the
                        // close button reaches the listener.
                        mDialog.setCanceledOnTouchOutside(false);
                        behavior.setHideable(false);
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                            @Override
                            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                // Any drag is snapped back to collapsed, so the sheet never leaves
                                // its peek height.
                                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                                }
                            }
                            @Override
                            public void onSlide(@NonNull View bottomSheet, float slideOffset) {// do nothing
                            }
                        });

                        behavior.setPeekHeight(height + tabHeight);
                    }
                }
        );
    }

    @Override
    public void onDetach() {
        // Clearing the static listener stops the fragment from holding the detached host.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.imb_close:{
                // After onDetach the listener is null until the next newInstance call, e.g. in a
                // sheet the activity rebuilt, so a click then does nothing.
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
            }
            case R.id.view_cems_detail:{
                // The tag must hold a CEMSCardObject; a null tag makes the equals call below
                // throw.
                CEMSCardObject cemsCardObject = (CEMSCardObject)v.getTag();
                CEMSObject.CEMSData cemsData = null;
                // The scan compares every key's card; with duplicate cards the last matching key
                // wins, and no match passes null to the listener.
                for(CEMSObject.CEMSData key : mCEMSDataMap.keySet()){
                    if(cemsCardObject.equals(mCEMSDataMap.get(key))){
                        cemsData = key;
                    }
                }
                if (mListener != null) {
                    mListener.openDetailActivity(cemsData);
                }
                break;
            }
            case R.id.cems_image_info: {
                // The window exists only after show(), so the rounded background is set on the
                // shown dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.cems_sheet_info))
                        .setPositiveButton(getString(R.string.OKText), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .show().getWindow()
                        .setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_circle_border));
                break;
            }
        }
    }

    /**
     * The host implements this to react to close and detail requests.
     */
    public interface Listener {
        void onClose();
        void openDetailActivity(CEMSObject.CEMSData cemsData);
    }

}
