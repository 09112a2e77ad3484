/*
 * Shows a full-height bottom sheet listing the favourite map layers passed in, letting the user
 * remove layers and then save the shortened list. newInstance puts the list into the arguments and
 * sets the listener, and onCreate reads the list back. onCreateView builds the binding by hand,
 * and onViewCreated expands the sheet, then builds one row per layer and wires the buttons.
 * Deleting a layer removes it from the list and rebuilds all rows. Save passes that same list to
 * the listener and closes the dialog.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.binding.ButtonBarBinding;

import java.util.ArrayList;
import java.util.List;

public class EditFavLayerDialog extends BottomSheetDialogFragment {

    private ButtonBarBinding binding;
    private List<MapLayer> favoriteLayers;
    /**
     * Set only in newInstance and not kept in the arguments, so it is null unless the dialog was
     * created through that factory.
     */
    private Listener listener;

    private static final String KEY_FAVORITE_LAYER = "KEY_FAVORITE_LAYER";

    /**
     * The list is stored as a Serializable, so it must be an ArrayList rather than any List.
     */
    public static EditFavLayerDialog newInstance(ArrayList<MapLayer> favoriteLayers, Listener listener) {
        EditFavLayerDialog dialog = new EditFavLayerDialog();

        Bundle args = new Bundle();
        args.putSerializable(KEY_FAVORITE_LAYER, favoriteLayers);
        dialog.setArguments(args);
        dialog.listener = listener;

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection unchecked
        favoriteLayers = (ArrayList<MapLayer>) requireArguments().getSerializable(KEY_FAVORITE_LAYER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_fav_layer_dialog, null, false);
        // Tracks which required child is missing for the error message
        int missingId = R.id.btn_save;
        // Each required view is looked up in turn, and missingId moves forward only after the
        // previous lookup succeeds. For example, if the save button is found but the close button
        // is not, missingId still holds R.id.ibtn_close when the exception is built.
        Button saveButton = (Button) ViewBindings.findChildViewById(view, R.id.btn_save);
        if (saveButton != null) {
            missingId = R.id.ibtn_close;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.ibtn_close);
            if (closeButton != null) {
                missingId = R.id.ll_fav_map_layer;
                LinearLayout layerList = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_fav_map_layer);
                if (layerList != null) {
                    // The layout's root must be a FrameLayout, or this cast fails.
                    FrameLayout root = (FrameLayout) view;
                    binding = new ButtonBarBinding(root, saveButton, closeButton, layerList);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When there are no layers, the user sees a message and the dialog closes before any rows
        // or listeners are set up.
        if (favoriteLayers == null || favoriteLayers.isEmpty()) {
            Toast.makeText(requireActivity().getApplicationContext(), "常用清單為空", Toast.LENGTH_LONG).show();
            dismiss();
            return;
        }
        if (getDialog() != null) {
            // Sizing waits for the show event, because the sheet's container view is only
            // reachable once the dialog is on screen.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                    if (bottomSheetDialog != null) {
                        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(com.esri.arcgis.android.idt.EPA.HL.R.id.design_bottom_sheet);
                        if (bottomSheet != null) {
                            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                            // The full physical screen height is used both as the peek height and
                            // as the container height. With peek equal to the whole screen, the
                            // sheet opens fully expanded and has no partly collapsed resting
                            // state.
                            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
                            behavior.setPeekHeight(height);
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                            layoutParams.height = height;
                            bottomSheet.setLayoutParams(layoutParams);
                            bottomSheet.requestLayout();
                        }
                    }
                }
            });
            if (getDialog().getWindow() != null) {
                // A transparent window background lets the layout's own background and shape show
                // through.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        initView();
        initListener();
    }

    private void initListener() {
        binding.iconButton.setOnClickListener(EditFavLayerDialog.this::handleClose);
        binding.primaryButton.setOnClickListener(EditFavLayerDialog.this::handleSave);
    }

    private void initView() {
        // Clearing first lets this method be called again after each delete without adding
        // duplicate rows.
        binding.buttonRow.removeAllViews();
        int i = 0;
        for (MapLayer mapLayer : favoriteLayers) {
            View view = getLayoutInflater().inflate(R.layout.item_delete_map_layer, binding.buttonRow, false);
            ((ImageView) view.findViewById(R.id.iv_pin)).setImageResource(mapLayer.getIconResId());
            ((TextView) view.findViewById(R.id.tv_layer_name)).setText(mapLayer.getNameResId());
            ImageView deleteButton = view.findViewById(R.id.iv_delete);
            // The layer tagged "air_monitor" gets no delete icon, so it can never be removed from
            // the list here.
            if (mapLayer.getUniqueTag().equals("air_monitor")) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setOnClickListener(v -> handleDelete(mapLayer, v));
            // Every row except the last shows its divider. For example, with three layers, rows 0
            // and 1 show it and row 2 hides it, because 2 is not less than 3 - 1.
            view.findViewById(R.id.view_divider).setVisibility((i < favoriteLayers.size() - 1) ? View.VISIBLE : View.INVISIBLE);
            binding.buttonRow.addView(view);
            i++;
        }
    }

    void handleClose(View view) {
        dismiss();
    }


    void handleSave(View view) {
        // With no listener, Save does nothing at all, and the dialog stays open.
        if (listener != null) {
            listener.onNewFavLayerNames(favoriteLayers);
            dismiss();
        }
    }

    void handleDelete(MapLayer mapLayer, View view) {
        // Removes the first element equal to mapLayer and then redraws every row, so the dividers
        // are recomputed for the new last row.
        favoriteLayers.remove(mapLayer);
        initView();
    }

    public interface Listener {
        void onNewFavLayerNames(List<MapLayer> newFavoriteLayers);
    }
}
