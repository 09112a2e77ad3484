/*
 * Shows a list of environment messages, each with a title, subtitle, content text and an optional
 * picture. updateDataList replaces the whole list. A click on a row is mapped back to that row's
 * current position, and the row's link is passed to the listener. bindData loads the picture with
 * Glide, or hides the image view when the item has no picture URL.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.esri.arcgis.android.idt.EPA.HL.`object`.news.EnvironmentAD
import com.esri.arcgis.android.idt.EPA.HL.databinding.ItemNewsEnvironmentMessageBinding

class EnvironmentMessageAdapter : RecyclerView.Adapter<EnvironmentMessageAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own list: updateDataList copies the elements in, so later changes to
     * the caller's list do not show here until the next update.
     */
    private val dataList: MutableList<EnvironmentAD> = mutableListOf()

    fun updateDataList(data: List<EnvironmentAD>) {
        dataList.clear()
        dataList.addAll(data)
        // No diff is computed, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    /**
     * While this is null, row clicks are ignored.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = ItemNewsEnvironmentMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(item) {
            // The link is looked up when the click happens, so it matches the list as it is at
            // that moment, not at the time the view was created.
            listener?.onClick(dataList[it].link)
        }
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }


    inner class ViewHolder(private val binding: ItemNewsEnvironmentMessageBinding, onItemClick: (Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or a layout is
                // pending, and indexing dataList with it would fail.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(bindingAdapterPosition)
                }
            }
        }

        fun bindData(data: EnvironmentAD) {
            binding.tvMsgContent.text = data.content
            binding.tvMsgTitle.text = data.title
            binding.tvMsgSubTitle.text = data.subTitle

            // A null or empty picURL falls through to the branch below.
            data.picURL?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                // A recycled view may have been hidden by an item without a picture
                binding.ivMsgPicture.imageAlpha = 255
                // RESOURCE caches the center-cropped result, so a rebind can skip decoding and
                // cropping again.
                Glide.with(binding.root).asDrawable().load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(CenterCrop()).into(binding.ivMsgPicture)
            } ?: let {
                // Alpha 0 only hides the drawing; the view keeps its layout space, and any
                // previously loaded drawable stays attached.
                binding.ivMsgPicture.imageAlpha = 0
            }
        }

        /**
         * This replaces the listener set in init, so this row's click no longer reaches the
         * adapter's Listener.
         */
        fun setOnClickListener(onClickListener: View.OnClickListener) {
            binding.root.setOnClickListener(onClickListener)
        }

    }

    fun interface Listener {
        fun onClick(link: String)
    }

}
