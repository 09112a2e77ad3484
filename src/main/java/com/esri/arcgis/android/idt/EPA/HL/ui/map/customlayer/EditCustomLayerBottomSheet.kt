/*
 * Shows a full-height bottom sheet that lists map layers. Each row has a checkbox, and in edit
 * mode a checked layer with subtypes also gets a row of single-choice chips. Row clicks write
 * straight into the EditLayer objects passed in, so the caller's list is changed in place.
 * onSaveClick later reads those same objects, builds a tag set, passes it to the listener and
 * closes the sheet. onCreateView must set the binding before onViewCreated runs its init steps,
 * and onDestroyView clears it again.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.customlayer

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.ui.binding.ChipFilterBinding
import app.ui.binding.RecyclerPanelBinding

import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.ui.map.layer.SubType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * The title and button text check only for ACTION_ADD, so any other actionType gets the edit
 * wording. Chips need exactly ACTION_EDIT, so a value such as 3 gets edit wording with no chips.
 */
class EditCustomLayerBottomSheet(
    private val editLayerList: List<EditLayer>,
    private val actionType: Int,
    private val listener: Listener
) : BottomSheetDialogFragment() {
    // The fragment manager rebuilds the sheet with this after a recreate: an empty list to close.
    constructor() : this(emptyList(), ACTION_ADD, object : Listener { override fun onSaveCustomLayers(layerTagSet: Set<String>) {} })
    /**
     * Tags are handed over as a set, so a tag shared by two layers arrives once.
     */
    interface Listener {
        fun onSaveCustomLayers(layerTagSet: Set<String>)
    }

    companion object {
        const val ACTION_ADD = 1
        const val ACTION_EDIT = 2
    }

    private var _binding: RecyclerPanelBinding? = null
    /**
     * Throws if read before onCreateView has built the binding or after onDestroyView has cleared
     * it.
     */
    private val binding get() = _binding!!

    inner class ViewHolder(val binding: ChipFilterBinding) : RecyclerView.ViewHolder(binding.rootView) {
        fun bindData(layer: EditLayer, actionType: Int) {
            binding.filterLabel.text = binding.rootView.context.getString(layer.mapLayer.nameResId)
            binding.selectAllCheck.isChecked = layer.isChecked
            // Only the model changes here and the row is not rebound. The chip row therefore keeps
            // the visibility set at its last bind until the adapter binds this row again.
            binding.selectAllCheck.setOnClickListener { view ->
                layer.isChecked = (view as CheckBox).isChecked
            }
            // Holders are recycled across layers, so chips left from an earlier layer must be
            // removed before new ones are added.
            binding.chipGroup.removeAllViews()
            if (actionType == ACTION_EDIT && layer.isChecked && layer.mapLayer.subTypeList.isNotEmpty()) {
                val onCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // The chip's tag carries the SubType set at inflation, and that SubType
                        // becomes the layer's choice.
                        buttonView?.let { button ->
                            layer.checkedSubType = (button as Chip).tag as SubType

                            // Keep exactly one chip checked without re-triggering this listener
                            for (index in 0 until binding.chipGroup.childCount) {
                                val chip = binding.chipGroup.getChildAt(index) as Chip
                                chip.setOnCheckedChangeListener(null)
                                // Tapping the chip that is already checked unchecks it and fires
                                // this listener. The loop then checks it again because button ==
                                // chip, so one chip always stays selected.
                                chip.isChecked = button == chip
                                chip.setOnCheckedChangeListener(this)
                            }
                        }
                    }
                }
                val inflater = LayoutInflater.from(binding.rootView.context)
                layer.mapLayer.subTypeList.forEach {
                    // Inflated without attaching so the ChipGroup's layout params apply, then
                    // added by hand below.
                    val chipView = inflater.inflate(
                        R.layout.item_chip_custom_layer_type,
                        binding.chipGroup,
                        false
                    ) ?: throw NullPointerException("rootView")
                    (chipView as Chip).run {
                        // The literal text "CEMS_" is removed from the label before it is parsed
                        // as HTML.
                        text = Html.fromHtml(getString(it.typeNameResId).replace("CEMS_", ""))
                        // If no subtype is stored yet, no chip starts checked until the user taps
                        // one.
                        isChecked = it.typeTag == layer.checkedSubType?.typeTag
                        tag = it
                        setOnCheckedChangeListener(onCheckedChangeListener)
                        binding.chipGroup.addView(this)
                    }
                }
                binding.chipScroll.visibility = View.VISIBLE
            } else {
                binding.chipScroll.visibility = View.GONE
            }
        }
    }

    /**
     * The list is the one the sheet was built with, so checkbox and chip changes made in rows are
     * the ones onSaveClick reads.
     */
    inner class Adapter(val dataList: List<EditLayer>) :
        RecyclerView.Adapter<ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindData(dataList[position], actionType)
        }

        override fun getItemCount() = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_layer, parent, false)
            // Bind the item's views, failing with the id of the first missing one
            var missingId = R.id.cb_select
            val selectAllCheck = ViewBindings.findChildViewById<View>(itemView, R.id.cb_select) as CheckBox?
            if (selectAllCheck != null) {
                missingId = R.id.chip_sub_item
                val chipGroup = ViewBindings.findChildViewById<View>(itemView, R.id.chip_sub_item) as ChipGroup?
                if (chipGroup != null) {
                    missingId = R.id.scroll_chips
                    val chipScroll = ViewBindings.findChildViewById<View>(itemView, R.id.scroll_chips) as HorizontalScrollView?
                    if (chipScroll != null) {
                        missingId = R.id.tv_layer_name
                        val filterLabel = ViewBindings.findChildViewById<View>(itemView, R.id.tv_layer_name) as TextView?
                        if (filterLabel != null) {
                            // The inflated root must be a ConstraintLayout, or this cast throws
                            // ClassCastException instead of the missing-view error below.
                            return ViewHolder(
                                ChipFilterBinding(
                                    itemView as ConstraintLayout,
                                    selectAllCheck,
                                    chipGroup,
                                    chipScroll,
                                    filterLabel
                                )
                            )
                        }
                    }
                }
            }
            // missingId still holds the id whose lookup failed, since each step moves it on only
            // after the previous view is found.
            val resourceName = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // The design_bottom_sheet frame is only looked up once the dialog is shown.
            setOnShowListener { dialog ->
                val bottomSheet = findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheet.setBackgroundResource(android.R.color.transparent)
                val params = bottomSheet.layoutParams
                // The height comes from the full display metrics, not the window, so on a 2400 px
                // tall screen the sheet is set to 2400 px.
                params.height = Resources.getSystem().displayMetrics.heightPixels
                bottomSheet.layoutParams = params
                // Starts fully expanded rather than at the peek height.
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    private fun initTvTitle() {
        binding.emptyText.setText(if (ACTION_ADD == actionType) R.string.map_add_custom_layer else R.string.map_edit_custom_layer)
    }

    private fun initBtnSave() {
        binding.confirmButton.setText(if (ACTION_ADD == actionType) R.string.general_add else R.string.general_save)
    }

    private fun initRvLayers() {
        LinearLayoutManager(
            binding.rootView.context,
            RecyclerView.VERTICAL,
            false
        ).also {
            binding.listView.run {
                layoutManager = it
                adapter = Adapter(editLayerList)
            }
            binding.listView.addItemDecoration(
                DividerItemDecoration(
                    binding.rootView.context,
                    it.orientation
                ).apply {
                    // Replaces the default divider drawable with the app's own thin divider.
                    setDrawable(resources.getDrawable(R.drawable.shape_list_divider_dp_0_5, null))
                })
        }
    }

    private fun initListener() {
        binding.run {
            closeButton.setOnClickListener {
                dismiss()
            }
            confirmButton.setOnClickListener { onSaveClick(it) }
        }
    }

    /**
     * Reports the checked layers as tags, then closes the sheet.
     */
    fun onSaveClick(view: View?) {
        val tagSet = mutableSetOf<String>().apply {

            // Unchecked layers add nothing. A checked layer "a" with subtypes [s1, s2] and none
            // chosen adds "a" and "s1". A checked layer "b" with no subtypes adds just "b".
            editLayerList.filter { it.isChecked }.forEach {
                add(it.mapLayer.uniqueTag)
                // A stored subtype is used even in add mode, where no chips are shown to change
                // it.
                if (null != it.checkedSubType) {
                    add(it.checkedSubType!!.typeTag)
                } else {
                    if (it.mapLayer.subTypeList.isNotEmpty())
                        add(it.mapLayer.subTypeList[0].typeTag)
                }

            }
        }
        // The listener is called before dismiss, while the fragment still has its view.
        this@EditCustomLayerBottomSheet.listener.onSaveCustomLayers(tagSet)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val xmlView = inflater.inflate(R.layout.fragment_edit_custom_layer_dialog, container, false)
        // Bind the layout's views, failing with the id of the first missing one
        var missingId = R.id.btn_save
        val confirmButton = ViewBindings.findChildViewById<View>(xmlView, R.id.btn_save) as Button?
        if (confirmButton != null) {
            missingId = R.id.ibtn_close
            val closeButton = ViewBindings.findChildViewById<View>(xmlView, R.id.ibtn_close) as ImageButton?
            if (closeButton != null) {
                missingId = R.id.rv_map_layers
                val listView = ViewBindings.findChildViewById<View>(xmlView, R.id.rv_map_layers) as RecyclerView?
                if (listView != null) {
                    missingId = R.id.tv_subtitle
                    // tv_subtitle and view_indicator must exist, but they are only checked and not
                    // kept in the binding.
                    if ((ViewBindings.findChildViewById<View>(xmlView, R.id.tv_subtitle) as TextView?) != null) {
                        missingId = R.id.tv_title
                        val titleText = ViewBindings.findChildViewById<View>(xmlView, R.id.tv_title) as TextView?
                        if (titleText != null) {
                            missingId = R.id.view_indicator
                            if (ViewBindings.findChildViewById<View>(xmlView, R.id.view_indicator) != null) {
                                // The root is cast to ConstraintLayout, so a layout with another
                                // root type throws here.
                                _binding = RecyclerPanelBinding(
                                    xmlView as ConstraintLayout,
                                    confirmButton,
                                    closeButton,
                                    listView,
                                    titleText
                                )
                                return binding.rootView
                            }
                        }
                    }
                }
            }
        }
        val resourceName = xmlView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. Any later use of binding throws until onCreateView runs again.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These steps all read binding, so they rely on onCreateView having set it before this
        // call.
        initTvTitle()

        initBtnSave()

        initRvLayers()

        initListener()
    }
}
