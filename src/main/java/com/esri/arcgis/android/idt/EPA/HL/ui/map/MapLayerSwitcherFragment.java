/*
 * Shows a layer-switching panel inside a bottom sheet, with the current layer's name, a list of
 * favourite layers, a list of other layers and an add-custom-map button. onCreateView inflates and
 * binds the views, and onViewCreated creates the preference store, fills the lists through
 * initView, wires the buttons and reports the header height once the first layout finishes. Taps
 * on a row either change stored preferences (default layer, adding a favourite, favourite order,
 * custom layers) and rebuild the lists through refreshView, or pick a layer. Picking a layer
 * updates the label, notifies the Listener and flips the sheet between collapsed and expanded.
 * Every method that touches binding must run between onCreateView and onDestroyView.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.MapLayerPreference;
import com.esri.arcgis.android.idt.EPA.HL.databinding.FragmentMapLayerSwitcherBinding;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer.EditCustomLayerBottomSheet;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer.EditLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayer;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.MapLayerMapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MapLayerSwitcherFragment extends Fragment {

    /*
     ***********************************************
     * Method for Listener Callbacks
     ***********************************************
     */
    public interface Listener {
        /**
         * Receives the header's height in pixels from updatePeekHeight, after the first layout and
         * again after each layer is chosen.
         */
        void onPeekHeightMeasured(int height);

        /**
         * Called from setMapLayer with the chosen layer, whether it came from a favourite row, an
         * other-layer row or saving custom layers.
         */
        void onItemClicked(MapLayer item);
    }

    /*
     ***********************************************
     * Fields - Private
     ***********************************************
     */
    private FragmentMapLayerSwitcherBinding binding;
    /**
     * Set only in newInstance, not kept in the arguments bundle; setMapLayer and updatePeekHeight
     * call it without a null check.
     */
    private Listener envTypeListener;
    /**
     * Created in onViewCreated, so initView and every click handler that reads or writes layer
     * choices can run only after that point.
     */
    private MapLayerPreference prefsManager;

    /*
     ***********************************************
     * Factory method
     ***********************************************
     */
    public static MapLayerSwitcherFragment newInstance(Listener envTypeListener) {
        // The arguments bundle stays empty; the listener is assigned directly to the new instance.
        MapLayerSwitcherFragment fragment = new MapLayerSwitcherFragment();
        fragment.envTypeListener = envTypeListener;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /*
     ***********************************************
     * Overridden method from Fragment class
     ***********************************************
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params on the root's XML are not applied; the
        // fragment framework attaches the returned root.
        View view = inflater.inflate(R.layout.fragment_map_layer_switcher, null, false);
        // Bind the layout's views, failing fast if a required view is missing
        int missingId = R.id.bt_switch_layer;
        Button switchLayerButton = (Button) ViewBindings.findChildViewById(view, R.id.bt_switch_layer);
        if (switchLayerButton != null) {
            missingId = R.id.btn_add_custom_map;
            MaterialButton addCustomMapButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_add_custom_map);
            if (addCustomMapButton != null) {
                missingId = R.id.cl_header;
                ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_header);
                if (headerLayout != null) {
                    // The layout root must be a LinearLayout; it becomes binding.root.
                    LinearLayout root = (LinearLayout) view;
                    missingId = R.id.ll_fav_map_layer;
                    LinearLayout favLayerContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_fav_map_layer);
                    if (favLayerContainer != null) {
                        missingId = R.id.ll_other_map_layer;
                        LinearLayout otherLayerContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_other_map_layer);
                        if (otherLayerContainer != null) {
                            missingId = R.id.tv_current_focus;
                            // tv_current_focus, tv_green_point_hint, view_divider and
                            // view_indicator are only checked for presence and are not kept in the
                            // binding.
                            if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_current_focus) != null) {
                                missingId = R.id.tv_current_layer;
                                TextView currentLayerText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_current_layer);
                                if (currentLayerText != null) {
                                    missingId = R.id.tv_edit_fav;
                                    TextView editFavText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_edit_fav);
                                    if (editFavText != null) {
                                        missingId = R.id.tv_green_point_hint;
                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_green_point_hint) != null) {
                                            missingId = R.id.view_divider;
                                            if (ViewBindings.findChildViewById(view, R.id.view_divider) != null) {
                                                missingId = R.id.view_indicator;
                                                if (ViewBindings.findChildViewById(view, R.id.view_indicator) != null) {
                                                    // Reached only when all ten lookups succeed; any
                                                    // null falls through to the throw below.
                                                    binding = new FragmentMapLayerSwitcherBinding(root, switchLayerButton,
                                                            addCustomMapButton, headerLayout, favLayerContainer,
                                                            otherLayerContainer, currentLayerText, editFavText);
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId is set just before each lookup, so it names the first absent view; for
        // example, if btn_add_custom_map is missing, the message names that ID.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the views; the global layout callback checks for null
        // because it can fire after this.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, which reads the default, favourite, other and custom layer
        // sets from it.
        prefsManager = new MapLayerPreference(requireActivity());
        initView();
        initListener();
        // Waits for a layout pass so the header has a real height, then unregisters itself, so the
        // height is reported once per view; if the view is destroyed first, the callback does
        // nothing.
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding != null) {
                    updatePeekHeight();
                    binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /*
     ***********************************************
     * Public methods
     ***********************************************
     */
    public void refreshView() {
        // Rebuilds the label, both lists and the button visibility from the stored preferences;
        // click listeners on the fixed views are set once in initListener and need no redo.
        initView();
    }

    /**
     * Needs a live binding, so call it only while the view exists.
     */
    public void setTvCurrentLayer(String text) {
        binding.currentLayerText.setText(text);
    }

    /*
     ***********************************************
     * Private methods
     ***********************************************
     */
    private void initView() {
        // Each step stands alone; together they redraw everything that depends on stored
        // preferences.
        initCurrentLayerName();
        initFavMapLayer();
        initOtherMapLayer();
        initBtnAddCustomMap();
    }

    private void initCurrentLayerName() {
        // A layer last shown on the map takes priority over the user's saved default.
        MapLayer lastLayer = MapV2Fragment.lastWatchedLayer;
        if (lastLayer != null) {
            binding.currentLayerText.setText(lastLayer.getNameResId());
        } else {
            MapLayer defaultLayer = prefsManager.getUserDefaultLayer();
            binding.currentLayerText.setText(defaultLayer.getNameResId());
        }
    }

    private void initFavMapLayer() {
        // Clearing first keeps repeated refreshView calls from stacking duplicate rows.
        binding.favLayerContainer.removeAllViews();
        int i = 0;
        MapLayer defaultLayer = prefsManager.getUserDefaultLayer();
        Set<MapLayer> mapLayerSet = prefsManager.getFavoriteLayerSet();
        // Rows appear in the set's iteration order; i counts the rows added so far.
        for (MapLayer item : mapLayerSet) {
            View mapLayerItemView = getLayoutInflater().inflate(R.layout.item_fav_map_layer, binding.favLayerContainer, false);
            // Bind the item's views, failing fast if a required view is missing
            int missingId = R.id.iv_info;
            ImageView ivInfo = (ImageView) ViewBindings.findChildViewById(mapLayerItemView, R.id.iv_info);
            if (ivInfo != null) {
                missingId = R.id.iv_pin;
                ImageView ivPin = (ImageView) ViewBindings.findChildViewById(mapLayerItemView, R.id.iv_pin);
                if (ivPin != null) {
                    missingId = R.id.iv_star;
                    ImageView ivStar = (ImageView) ViewBindings.findChildViewById(mapLayerItemView, R.id.iv_star);
                    if (ivStar != null) {
                        missingId = R.id.tv_default;
                        TextView tvDefault = (TextView) ViewBindings.findChildViewById(mapLayerItemView, R.id.tv_default);
                        if (tvDefault != null) {
                            missingId = R.id.tv_layer_name;
                            TextView tvLayerName = (TextView) ViewBindings.findChildViewById(mapLayerItemView, R.id.tv_layer_name);
                            if (tvLayerName != null) {
                                missingId = R.id.view_divider;
                                View vDivider = ViewBindings.findChildViewById(mapLayerItemView, R.id.view_divider);
                                if (vDivider != null) {
                                    ConstraintLayout clMapLayerItem = (ConstraintLayout) mapLayerItemView;

                                    ivPin.setImageResource(item.getIconResId());
                                    tvLayerName.setText(item.getNameResId());
                                    // Rows are matched to the default by unique tag; the matching
                                    // row shows the default label and a filled star, and all the
                                    // others show an empty star.
                                    if (defaultLayer.getUniqueTag().equals(item.getUniqueTag())) {
                                        tvDefault.setVisibility(View.VISIBLE);
                                        ivStar.setImageResource(R.drawable.ic_star_fill);
                                    } else {
                                        tvDefault.setVisibility(View.GONE);
                                        ivStar.setImageResource(R.drawable.ic_star);
                                    }
                                    // Tapping the star makes this layer the default and rebuilds
                                    // the lists so only it carries the filled star.
                                    ivStar.setOnClickListener(v -> setFavLayerAsDefault(item));

                                    // Every row but the last shows a divider; with 3 layers, i = 0
                                    // and 1 are visible and i = 2 is invisible, keeping its space.
                                    if (i < mapLayerSet.size() - 1) {
                                        vDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        vDivider.setVisibility(View.INVISIBLE);
                                    }
                                    ivInfo.setOnClickListener(v -> showFavLayerInfo(item));
                                    // Tapping anywhere else on the row selects the layer.
                                    clMapLayerItem.setOnClickListener(v -> selectFavLayer(item));

                                    binding.favLayerContainer.addView(clMapLayerItem);
                                    i++;
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when an item layout lacks a required view; the whole rebuild stops
            // there.
            String resourceName = mapLayerItemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    private void initListener() {
        // Giving the root a click listener makes it take taps that land on blank parts of the
        // panel.
        binding.root.setOnClickListener(MapLayerSwitcherFragment::onEmptyClick);
        binding.switchLayerButton.setOnClickListener(this::onSwitchButtonClicked);
        binding.editFavText.setOnClickListener(this::onEditFavClicked);
        binding.addCustomMapButton.setOnClickListener(this::onAddCustomMapClicked);
    }

    private void initOtherMapLayer() {
        // Built the same way as the favourites, but with a plus icon in place of the star and no
        // default marker.
        binding.otherLayerContainer.removeAllViews();
        int i = 0;
        Set<MapLayer> mapLayerSet = prefsManager.getOtherLayerSet();
        for (MapLayer item : mapLayerSet) {
            View mapLayerItemView = getLayoutInflater().inflate(R.layout.item_other_map_layer, binding.otherLayerContainer, false);
            // Bind the item's views, failing fast if a required view is missing
            int missingId = R.id.iv_info;
            ImageView ivInfo = (ImageView) ViewBindings.findChildViewById(mapLayerItemView, R.id.iv_info);
            if (ivInfo != null) {
                missingId = R.id.iv_pin;
                ImageView ivPin = (ImageView) ViewBindings.findChildViewById(mapLayerItemView, R.id.iv_pin);
                if (ivPin != null) {
                    missingId = R.id.iv_plus;
                    ImageView ivPlus = (ImageView) ViewBindings.findChildViewById(mapLayerItemView, R.id.iv_plus);
                    if (ivPlus != null) {
                        missingId = R.id.tv_layer_name;
                        TextView tvLayerName = (TextView) ViewBindings.findChildViewById(mapLayerItemView, R.id.tv_layer_name);
                        if (tvLayerName != null) {
                            missingId = R.id.view_divider;
                            View vDivider = ViewBindings.findChildViewById(mapLayerItemView, R.id.view_divider);
                            if (vDivider != null) {
                                ConstraintLayout clMapLayerItem = (ConstraintLayout) mapLayerItemView;

                                ivPin.setImageResource(item.getIconResId());
                                tvLayerName.setText(item.getNameResId());
                                // Plus adds this layer to the favourites, then rebuilds both lists
                                // from the updated preferences.
                                ivPlus.setOnClickListener(v -> addOtherLayerToFav(item));

                                if (i < mapLayerSet.size() - 1) {
                                    vDivider.setVisibility(View.VISIBLE);
                                } else {
                                    vDivider.setVisibility(View.INVISIBLE);
                                }
                                clMapLayerItem.setOnClickListener(v -> selectOtherLayer(item));
                                ivInfo.setOnClickListener(v -> showOtherLayerInfo(item));

                                binding.otherLayerContainer.addView(clMapLayerItem);
                                i++;
                                continue;
                            }
                        }
                    }
                }
            }
            String resourceName = mapLayerItemView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    private void initBtnAddCustomMap() {
        // The button is shown only while no custom layer tags are saved; after any are saved it is
        // hidden.
        Set<String> customTagSet = prefsManager.getCustomLayerTagSet();
        if (customTagSet.isEmpty()) {
            binding.addCustomMapButton.setVisibility(View.VISIBLE);
        } else {
            binding.addCustomMapButton.setVisibility(View.GONE);
        }
    }

    // Intentionally empty: consumes taps on the sheet background.
    static void onEmptyClick(View view) {

    }

    void onSwitchButtonClicked(View view) {
        toggleSwitchButton();
    }

    void onEditFavClicked(View view) {
        onEditFavoriteLayers();
    }

    void onAddCustomMapClicked(View view) {
        showEditCustomLayerBottomSheet();
    }

    /*
     ***********************************************
     * Click handlers
     ***********************************************
     */
    void setFavLayerAsDefault(MapLayer item) {
        // refreshView redraws the stars and labels to match the new default.
        prefsManager.setUserDefaultLayerTag(item.getUniqueTag());
        refreshView();
    }

    void showFavLayerInfo(MapLayer item) {
        showLayerInfoDialog(item.getNameResId(), item.getInfoResId());
    }

    void selectFavLayer(MapLayer item) {
        setMapLayer(item);
    }

    void addOtherLayerToFav(MapLayer item) {
        prefsManager.addLayerToFav(item);
        refreshView();
    }

    void showOtherLayerInfo(MapLayer item) {
        showLayerInfoDialog(item.getNameResId(), item.getInfoResId());
    }

    void selectOtherLayer(MapLayer item) {
        setMapLayer(item);
    }

    /**
     * Called back by EditFavLayerDialog with the edited list; it stores the order and rebuilds so
     * the favourites show it.
     */
    void saveFavLayerOrder(List<MapLayer> items) {
        prefsManager.setFavLayerNames(items);
        refreshView();
    }

    /*
     ***********************************************
     * Private helpers
     ***********************************************
     */
    private void onEditFavoriteLayers() {
        // Copies the favourites into a list in the set's iteration order for the dialog to edit.
        ArrayList<MapLayer> mapLayerList = new ArrayList<>(prefsManager.getFavoriteLayerSet());
        EditFavLayerDialog.newInstance(mapLayerList, this::saveFavLayerOrder).show(getChildFragmentManager(), "edit_fav_layers");
    }

    private void setMapLayer(MapLayer item) {
        // The label changes right away; the height report and the toggle are posted so they run
        // after this tap is handled, once the header can be laid out with the new label.
        binding.currentLayerText.setText(item.getNameResId());
        envTypeListener.onItemClicked(item);
        binding.root.post(new Runnable() {
            @Override
            public void run() {
                updatePeekHeight();
                toggleSwitchButton();
            }
        });
    }

    private void showEditCustomLayerBottomSheet() {
        List<EditLayer> mEditLayerList = prefsManager.getEditLayerList();
        // Edits the stored custom layer list; on save it stores the chosen tags and switches the
        // map to a layer.
        EditCustomLayerBottomSheet bottomSheet = new EditCustomLayerBottomSheet(mEditLayerList, 1, new EditCustomLayerBottomSheet.Listener() {
            @Override
            public void onSaveCustomLayers(@NonNull Set<String> tagSet) {
                prefsManager.setCustomLayerTagSet(tagSet);
                MapLayerMapper mapLayerMapper = new MapLayerMapper();
                // The custom layer is always looked up, but it is used only when at least one tag
                // was saved.
                MapLayer customLayer = mapLayerMapper.transform("custom_layer");
                // Fall back to the air monitor layer when no custom layers are left
                MapLayer defaultLayer = tagSet.isEmpty() ? mapLayerMapper.transform("air_monitor") : customLayer;
                // Rebuilding before setMapLayer lets the add button's visibility match the new tag
                // set before the sheet toggles.
                refreshView();
                setMapLayer(defaultLayer);
            }
        });
        bottomSheet.show(getChildFragmentManager(), "add_custom_layers");
    }

    private void showLayerInfoDialog(@StringRes int titleRes, @StringRes int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Set title, message and a dismiss-only OK button on the builder's params
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);
        // A null listener means OK just dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    private void toggleSwitchButton() {
        // Acts only when the view's parent is a FrameLayout carrying a BottomSheetBehavior; if the
        // sheet is in any state other than collapsed or expanded (dragging, settling, hidden),
        // nothing changes.
        if (requireView().getParent() instanceof FrameLayout) {
            BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) requireView().getParent());
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // The button text follows the new state: close when expanded, switch when
                // collapsed.
                binding.switchLayerButton.setText(R.string.close_layer);
            } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                binding.switchLayerButton.setText(getString(R.string.switch_layer));
            }
        }
    }

    private void updatePeekHeight() {
        // The height is 0 before layout, which is why onViewCreated waits for a layout pass before
        // calling this.
        int height = binding.headerLayout.getHeight();
        envTypeListener.onPeekHeightMeasured(height);
    }
}
