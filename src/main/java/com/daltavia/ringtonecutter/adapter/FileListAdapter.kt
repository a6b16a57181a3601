/*
 * Backs a ListView of audio files, where each row shows a file's name, its formatted size and an
 * icon chosen by mediaType. Each row also has a popup menu that deletes the file or starts an edit
 * intent aimed at this package's cutter screen. Rows read arrlist by position, while allFiles
 * keeps the unfiltered set so filter can rebuild arrlist from it. A delete drops the file from
 * both lists before the rows redraw, so a later filter cannot bring it back.
 */
package com.daltavia.ringtonecutter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.PopupMenu
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.daltavia.ringtonecutter.R
import com.daltavia.ringtonecutter.utils.FormatUtils
import java.io.File
import java.util.Locale

/**
 * arrlist is the caller's list and is changed in place by filter and by delete. allFiles is a
 * separate copy of the entries that were present at construction, less those deleted since.
 */
class FileListAdapter(private val context: Context, private val arrlist: ArrayList<File>, private val mediaType: Int) : BaseAdapter() {
    private val allFiles: ArrayList<File> = ArrayList()

    fun getContext(): Context {
        return context
    }

    init {
        allFiles.addAll(arrlist)
    }

    /**
     * Returns the position itself rather than the File at that position.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return arrlist.size
    }

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // its own views and its own click listener tied to this position.
        val view = LayoutInflater.from(context).inflate(R.layout.item_file_media, null, false)
        val nameView = view.findViewById(R.id.media_name) as TextView
        val sizeView = view.findViewById(R.id.media_size) as TextView
        val typeIcon = view.findViewById(R.id.image_type) as ImageView
        val moreIcon = view.findViewById(R.id.image_more) as ImageView
        nameView.text = arrlist[position].name
        sizeView.text = FormatUtils.formatter.formatSize(arrlist[position].length())
        // mediaType 1 to 4 picks the music, alarm, notification or ringtone icon; any other value
        // leaves typeIcon as inflated.
        if (mediaType == 1) {
            typeIcon.setImageResource(R.mipmap.icon_music)
        } else if (mediaType == 2) {
            typeIcon.setImageResource(R.mipmap.icon_alarm)
        } else if (mediaType == 3) {
            typeIcon.setImageResource(R.mipmap.icon_notify)
        } else if (mediaType == 4) {
            typeIcon.setImageResource(R.mipmap.icon_ringtone)
        }
        moreIcon.setOnClickListener {
            val popup = PopupMenu(context, moreIcon)
            popup.menuInflater.inflate(R.menu.popup_menu_more, popup.menu)
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.delete -> {
                            // allFiles must drop the entry before arrlist does, because both
                            // removals read arrlist[position]; removing from arrlist first would
                            // shift the next file into that index.
                            val path = arrlist[position].path
                            val file = File(path)
                            file.delete()
                            // File equality compares paths, so this matches the same entry in
                            // allFiles.
                            allFiles.remove(arrlist[position])
                            arrlist.remove(arrlist[position])
                            this@FileListAdapter.notifyDataSetChanged()
                            // Sends a broadcast with the action "empty" after each delete, for any
                            // receiver registered for that action.
                            context.sendBroadcast(Intent("empty"))
                        }

                        R.id.edit -> try {
                            val uri = Uri.parse(arrlist[position].path)
                            val intent = Intent("android.intent.action.EDIT", uri)
                            // The editor receives was_get_content_intent as false, and the row's
                            // displayed name as media_name.
                            intent.putExtra("was_get_content_intent", false)
                            intent.putExtra("media_name", nameView.text.toString())
                            // The target class is this app's package name plus
                            // .screen.CutterMediaActivity; if the start fails, the exception is
                            // caught and only logged.
                            intent.setClassName(context.packageName, context.packageName + ".screen.CutterMediaActivity")
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Log.e("Ringdroid", "Couldn't start editor")
                        }
                    }
                    return true
                }
            })
            popup.show()
        }
        return view
    }

    /**
     * Rebuilds arrlist in place from allFiles. An empty query restores every remaining file;
     * otherwise only names containing the query case-insensitively are kept, so "RING" keeps
     * "MyRingtone.mp3".
     */
    fun filter(charText: String) {
        val charText = charText.lowercase(Locale.getDefault())
        arrlist.clear()
        if (charText.isEmpty()) {
            arrlist.addAll(allFiles)
        } else {
            val listResult = ArrayList<File>()
            for (item in allFiles) {
                if (item.name.lowercase(Locale.getDefault()).contains(charText)) {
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
