/*
 * Shows MediaItem entries in a RecyclerView and reports a tapped row's data and name to a single
 * OnMediaClickListener. arrlist is the caller's list and is filtered in place, while allItems
 * holds the entries present at construction so every filter starts from the full set.
 */
package com.daltavia.ringtonecutter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltavia.ringtonecutter.R
import java.util.Locale

class MediaListAdapter(private val context: Context, private val layoutId: Int, private val arrlist:ArrayList<MediaItem>) : RecyclerView.Adapter<MediaListAdapter.MediaViewHolder>() {
    /**
     * Open so that the merge list's ItemViewHolder can reuse the name and size lookups; either
     * view is null when the inflated row lacks that id.
     */
    open class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var nameView: TextView? = null
        private var sizeView: TextView? = null

        fun getNameView(): TextView? {
            return nameView
        }
        fun getSizeView(): TextView? {
            return sizeView
        }

        init {
            nameView = itemView.findViewById(R.id.media_name) as TextView?
            sizeView = itemView.findViewById(R.id.media_size) as TextView?
        }
    }
    /**
     * selected is the only mutable field, and the instance is shared by every list holding it, so
     * a toggle is seen through all of them.
     */
    class MediaItem(private val id: Int, private val mediaName: String, private val mediaSize: String, private val mediaData: String, private var selected: Boolean) {
        fun getId(): Int {
            return id
        }
        fun setSelected(selected: Boolean) {
            this.selected = selected
        }
        fun getName(): String {
            return mediaName
        }
        fun getSize(): String {
            return mediaSize
        }
        fun getData(): String {
            return mediaData
        }
        fun isSelected(): Boolean {
            return selected
        }
    }

    fun getItems(): ArrayList<MediaItem> {
        return arrlist
    }
    private var listener: OnMediaClickListener? = null
    private val allItems = ArrayList<MediaItem>()

    init {
        allItems.addAll(arrlist)
    }
    interface OnMediaClickListener {
        fun onMediaSelected(data: String, name: String)
    }

    /**
     * Returns this so that setting the listener can be chained onto construction.
     */
    fun setListener(listener: OnMediaClickListener): MediaListAdapter {
        this.listener = listener
        return this
    }

    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_media, p0, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {

        holder.getNameView()?.text = arrlist[position].getName()
        holder.getSizeView()?.text = arrlist[position].getSize()
        // Fires only if a listener was set, and reads the item at the bound position from the
        // current list at the moment of the tap.
        holder.itemView.setOnClickListener {
            listener?.onMediaSelected(getItems()[position].getData(), getItems()[position].getName())
        }
    }
    override fun getItemCount(): Int {
        return arrlist.size
    }

    /**
     * Follows the same rule as the file list: an empty query restores allItems, otherwise
     * case-insensitive substring matches on the name are kept, and the rows redraw.
     */
    fun filter(charText: String) {
        val text = charText.lowercase(Locale.getDefault())
        arrlist.clear()
        if (text.isEmpty()) {
            arrlist.addAll(allItems)
        } else {
            val listResult = ArrayList<MediaItem>()
            for (item in allItems) {
                if (item.getName().lowercase(Locale.getDefault()).contains(text)) {
                    listResult.add(item)
                }
            }
            for (item in listResult) {
                arrlist.add(item)
            }
        }
        notifyDataSetChanged()
    }

}
