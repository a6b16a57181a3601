/*
 * Lists songs with a checkbox each for multiple selection, and inserts a banner ad row at every
 * ninth position after the first. getItemCount and getItemViewType lay out the positions, and
 * onBindViewHolder maps a song position back to its index in items. Tapping a row's select area
 * flips the shared MediaItem's selected flag, adds it to or removes it from selectedItems by id,
 * and passes the new count to the selection listener. Banners loaded for ad rows are kept in
 * adViews until destroyAds releases them.
 */
package com.daltavia.ringtonecutter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.ads.AdView
import com.daltavia.ringtonecutter.R
import com.daltavia.ringtonecutter.adapter.MediaListAdapter.MediaItem
import com.daltavia.ringtonecutter.utils.AdManager
import java.util.Locale

class MergeListAdapter(private val context: Context, listItem: ArrayList<MediaItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The name and size views come from the music list's holder.
    class ItemViewHolder(view: View) : MediaListAdapter.MediaViewHolder(view) {
        private var checkIcon: ImageView? = null
        private var selectArea: View? = null

        fun getCheckIcon(): ImageView? {
            return checkIcon
        }
        fun getSelectArea(): View? {
            return selectArea
        }

        init {
            checkIcon = itemView.findViewById(R.id.image_check) as ImageView?
            selectArea = itemView.findViewById(R.id.layout_select) as View?
        }
    }
    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var containerView: View? = null

        fun getContainerView(): View? {
            return containerView
        }

        init {
            containerView = itemView.findViewById(R.id.layout_ads) as View?
        }
    }
    /**
     * items is what is shown and is rebuilt by filter, and allItems is the full copy it filters
     * from. Both hold the caller's MediaItem objects, so selection flags survive filtering.
     */
    private val items = ArrayList<MediaItem>()
    private val allItems = ArrayList<MediaItem>()
    /**
     * addSelected keeps this free of duplicate ids; getSelectedItems and getSelectedList both hand
     * out this same live list.
     */
    private val selectedItems = ArrayList<MediaItem>()

    fun getSelectedItems(): ArrayList<MediaItem> {
        return selectedItems
    }

    interface OnSelectionChangeListener {
        fun onSelectionChanged(count: Int)
    }

    fun getSelectionListener(): OnSelectionChangeListener? {
        return selectionListener
    }

    init {
        items.addAll(listItem)
        allItems.addAll(listItem)
    }

    fun getSelectedList(): ArrayList<MediaItem> {
        return selectedItems
    }

    private var selectionListener: OnSelectionChangeListener? = null
    fun setSelectionListener(listener: OnSelectionChangeListener):MergeListAdapter {
        selectionListener = listener
        return this
    }

    override fun onCreateViewHolder(p0: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var holder:RecyclerView.ViewHolder
        // getItemViewType returns 1 for ad slots; every other type inflates a song row.
        if (i == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_merge_ads, p0, false)
            holder = AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_merge, p0, false)
            holder = ItemViewHolder(view)
        }
        return holder
    }

    private val adViews = ArrayList<AdView>()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) != 1) {
            // With ad rows at 9, 18 and so on, position 19 reads items[19 - 19 / 9] = items[17].
            val itemHolder = holder as ItemViewHolder
            // Songs are indexed past the ad rows above this position.
            val data = items[i - i / 9]
            itemHolder.getNameView()?.text = data.getName()
            itemHolder.getSizeView()?.text = data.getSize()
            if (data.isSelected()) {
                itemHolder.getCheckIcon()?.setImageResource(R.drawable.check)
            } else {
                itemHolder.getCheckIcon()?.setImageResource(R.drawable.uncheck)
            }
            // The icon is updated directly rather than through notifyDataSetChanged, so only this
            // row changes.
            itemHolder.getSelectArea()?.setOnClickListener {
                data.setSelected(!data.isSelected())
                if (data.isSelected()) {
                    itemHolder.getCheckIcon()?.setImageResource(R.drawable.check)
                    addSelected(data)
                } else {
                    itemHolder.getCheckIcon()?.setImageResource(R.drawable.uncheck)
                    removeSelected(data)
                }
                selectionListener?.onSelectionChanged(selectedItems.size)
            }
        } else {
            val adsHolder = holder as AdViewHolder
            // Every ad bind's banner is kept, so destroyAds releases them all.
            adViews.add(AdManager.adLoader.loadBanner(context, adsHolder.getContainerView() as ViewGroup))
        }
    }
    /**
     * Calls destroy on each banner collected in adViews.
     */
    fun destroyAds() {
        for (adView in adViews) {
            adView.destroy()
        }
    }

    /**
     * Kotlin integer division truncates toward zero, so 0 or 1 songs add no ad row. 10 songs give
     * 10 + 1 = 11 rows with the ad at 9, and 18 songs give 18 + 2 = 20 rows with ads at 9 and 18.
     */
    override fun getItemCount(): Int {
        // One ad row before the 10th song and before every 8 songs after it.
        return items.size + (items.size - 2) / 8
    }

    // Every ninth position except the first is an ad slot (view type 1).
    override fun getItemViewType(position: Int): Int {
        // This check is needed because 0 % 9 is 0, which would otherwise make the top row an ad.
        if (position == 0) {
            return -1
        }
        if (position % 9 == 0) {
            return 1
        }
        return -1
    }
    /**
     * Adds the item only when no entry with the same id is already selected.
     */
    private fun addSelected(item: MediaItem) {
        var b = false
        for (item1 in selectedItems) {
            if (item1.getId() == item.getId()) {
                b = true
                break
            }
        }
        if (!b) {
            selectedItems.add(item)
        }
    }
    /**
     * Removes the first entry whose id matches, and the list holds at most one entry per id.
     */
    private fun removeSelected(item: MediaItem) {
        for (i in selectedItems.indices) {
            if (selectedItems[i].getId() == item.getId()) {
                selectedItems.removeAt(i)
                break
            }
        }
    }

    /**
     * An empty name restores all songs; otherwise names are matched as case-insensitive
     * substrings. selectedItems is left untouched, so songs hidden by the filter stay selected.
     */
    fun filter(name: String) {
        if (name == "") {
            items.clear()
            items.addAll(allItems)
            notifyDataSetChanged()
        } else {
            items.clear()
            for (item in allItems) {
                if (item.getName().lowercase(Locale.getDefault()).contains(name.lowercase(Locale.getDefault()))) {
                    items.add(item)
                }
            }
            notifyDataSetChanged()
        }
    }

}
