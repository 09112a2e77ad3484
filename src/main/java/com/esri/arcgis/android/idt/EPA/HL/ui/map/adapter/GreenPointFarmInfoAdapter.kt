package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.esri.arcgis.android.idt.EPA.HL.R
import com.esri.arcgis.android.idt.EPA.HL.databinding.ViewSheetGreenPointFarmBinding
import com.esri.arcgis.android.idt.EPA.HL.ui.map.`object`.GreenPointFarmObject
import com.google.android.gms.maps.model.LatLng

/**
 * Pager adapter that shows one card page per farm in dataList. Each page is inflated and then
 * bound with the farm's name and address. The farm's LatLng and guid are stashed in tags on the
 * navigation and feedback views. Every card's clickable views share this adapter as their
 * listener, and onClick dispatches by view id to the card listener or the green point listener.
 */
class GreenPointFarmInfoAdapter constructor(
    private val dataList: List<GreenPointFarmObject>,
    private val facilityCardListener: IFacilityCardListener,
    private val greenPointClickListener: ClickListener
) : PagerAdapter(), View.OnClickListener {

    interface ClickListener {
        fun onGreenPointClicked()
    }

    /**
     * The root view is added to the container manually because attachToRoot is false. That same
     * view is returned as the key object the pager keeps.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val rootView = inflater.inflate(
            R.layout.view_sheet_green_point_farm, container, false/*attachToRoot*/
        )
        val binding = ViewSheetGreenPointFarmBinding.bind(rootView)
        bindInfo(position, binding)
        container.addView(binding.root)
        return binding.root
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key and the page are the same view, so equality identifies the page.
        return view.equals(`object`)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is always the inflated root view, so casting it to View is valid here.
        container.removeView(`object` as View)
    }

    private fun bindInfo(position: Int, binding: ViewSheetGreenPointFarmBinding) {
        // Indexing depends on the pager asking only for positions below getCount, which equals
        // dataList.size.
        val data = dataList[position]
        binding.tvName.text = data.name
        binding.tvAddress.text = data.address
        binding.tvGreenPoint.setOnClickListener(this)
        binding.llNavigation.tag = LatLng(data.latitude, data.longitude)
        // The guid rides on the feedback view, so the ll_feedback click can pass it on without
        // knowing which page it came from.
        binding.llFeedback.tag = data.guid

        binding.imbClose.setOnClickListener(this)
        binding.llNavigation.setOnClickListener(this)
        binding.llFeedback.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // When view is null, the id is null as well, and no branch matches.
        when (view?.id) {
            R.id.imb_close -> facilityCardListener.close()
            R.id.ll_navigation -> facilityCardListener.navigation(view.tag as LatLng)
            // "GREENPOINTFARM" labels this feedback as coming from a farm card, which sets it
            // apart from the friendly store adapter's label.
            R.id.ll_feedback -> facilityCardListener.feedback("GREENPOINTFARM", view.tag as String)
            R.id.tv_green_point -> greenPointClickListener.onGreenPointClicked()
            else -> {}
        }
    }
}
