/*
 * Lists audio files from the device's internal and external media tables and, depending on the
 * MODE extra, lets the user either open one track in the cutter screen or pick several tracks to
 * join into one MP3. onCreate checks the storage state, runs queryMedia, keeps rows whose file
 * still exists as MediaItem objects in mediaItems, and hands that list to a MediaListAdapter in
 * mode 0 or a MergeListAdapter in mode 1. The search box filters whichever adapter is active.
 * Merging writes the selected paths to a list file and runs an ffmpeg concat command through the
 * ffmpeg field, then opens Preview on success. When the screen was opened for ACTION_GET_CONTENT,
 * an OK result from the cutter is passed back to the caller.
 */
package com.daltavia.ringtonecutter.screen

import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.github.hiteshsondhi88.libffmpeg.a.b
import com.github.hiteshsondhi88.libffmpeg.d
import com.github.hiteshsondhi88.libffmpeg.e
import com.github.hiteshsondhi88.libffmpeg.h
import com.daltavia.ringtonecutter.R
import com.daltavia.ringtonecutter.adapter.MediaListAdapter
import com.daltavia.ringtonecutter.adapter.MediaListAdapter.MediaItem
import com.daltavia.ringtonecutter.adapter.MergeListAdapter
import com.daltavia.ringtonecutter.codec.AudioFile
import com.daltavia.ringtonecutter.utils.AdManager
import com.daltavia.ringtonecutter.utils.FormatUtils
import com.daltavia.ringtonecutter.utils.StorageHelper
import com.daltavia.ringtonecutter.view.LoadingDialog
import kotlinx.android.synthetic.main.activity_list_media.*
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MediaActivity : AppCompatActivity() {

    /**
     * Null until onCreateOptionsMenu finds a SearchView as the search item's action view.
     */
    private var searchView: SearchView? = null
    private var mediaAdapter: MediaListAdapter? = null
    private var mergeAdapter: MergeListAdapter? = null
    /**
     * Read from the MODE extra: 0 builds the single-pick list and 1 builds the merge list; any
     * other value gets the "Merge" title but no adapter.
     */
    private var mode = 0
    /**
     * Assigned at the start of startMerge and set back to null by the c override of its callback.
     */
    private var ffmpeg: e? = null


    /**
     * Forwarded to the cutter as "was_get_content_intent" so it knows whether its result goes back
     * to another app.
     */
    private var wasGetContent = false
    private val requestCode = 1
    /**
     * Shared by whichever adapter onCreate builds; item ids count only the rows kept.
     */
    private val mediaItems = ArrayList<MediaItem>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        var error: CharSequence? = null
        val status = Environment.getExternalStorageState()
        // Read-only and shared are tested before the generic not-mounted case, because neither
        // state equals MEDIA_MOUNTED and would otherwise get the no_sdcard message.
        when {
            status == Environment.MEDIA_MOUNTED_READ_ONLY -> {
                error = resources.getText(R.string.sdcard_readonly)
            }
            status == Environment.MEDIA_SHARED -> {
                error = resources.getText(R.string.sdcard_shared)
            }
            status != Environment.MEDIA_MOUNTED -> {
                error = resources.getText(R.string.no_sdcard)
            }
        }
        if (error != null) {
            showErrorDialog(error)
            // Returning before setContentView leaves the screen empty behind the dialog, whose OK
            // button finishes the activity.
            return
        }

        val intent = intent
        val action = intent.action
        wasGetContent = action == Intent.ACTION_GET_CONTENT

        setContentView(R.layout.activity_list_media)
        mode = intent.getIntExtra("MODE", 0)

        setSupportActionBar(toolbar)
        if (mode == 0) {
            toolbar.title = "Music list"
        } else {
            toolbar.title = "Merge"
        }
        this.supportActionBar!!.b(true)
        this.supportActionBar!!.a(true)

        // An empty search string skips the title, artist and album filter, so every supported file
        // is listed.
        val mediaCursor = queryMedia("")
        val numResults = mediaCursor.count
        if (numResults == 0) {
            layout_media.visibility = View.GONE
            text_null_media.visibility = View.VISIBLE
        } else if (mediaCursor.moveToFirst()) {
            layout_media.visibility = View.VISIBLE
            text_null_media.visibility = View.GONE
            mediaItems.clear()
            // i advances only for files that exist, so ids stay contiguous: if the second of three
            // rows points at a missing file, the kept items get ids 0 and 1.
            var i = 0
            do {
                val titleIndex = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val sizeIndex = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val dataIndex = mediaCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val path = mediaCursor.getString(dataIndex)
                val file = File(path)
                if (file.exists()) {
                    mediaItems.add(MediaItem(i, mediaCursor.getString(titleIndex), FormatUtils.formatter.formatSize(mediaCursor.getLong(sizeIndex)), mediaCursor.getString(dataIndex), false))
                    i++
                }
            } while (mediaCursor.moveToNext())
            // Every row can be dropped by the exists check, so a non-empty cursor can still end in
            // the empty view.
            if (mediaItems.isEmpty()) {
                layout_media.visibility = View.GONE
                text_null_media.visibility = View.VISIBLE
            } else {
                if (mode == 0) {
                    mediaAdapter = MediaListAdapter(this@MediaActivity, R.layout.item_list_media, mediaItems).setListener(object : MediaListAdapter.OnMediaClickListener {
                        override fun onMediaSelected(mediaData: String, mediaName: String) {
                            startCutterActivity(mediaData, mediaName)
                        }
                    })
                    list.adapter = mediaAdapter
                    mediaAdapter!!.notifyDataSetChanged()
                } else if (mode == 1) {
                    mergeCountTv.visibility = View.VISIBLE
                    mergeAdapter = MergeListAdapter(this@MediaActivity, mediaItems).setSelectionListener(object : MergeListAdapter.OnSelectionChangeListener {
                        override fun onSelectionChanged(count: Int) {
                            mergeCountTv.text = "Merge ($count)"
                        }
                    })
                    list.adapter = mergeAdapter
                    mergeAdapter!!.notifyDataSetChanged()

                }
            }
        } else {
            layout_media.visibility = View.GONE
            text_null_media.visibility = View.VISIBLE
        }
        // The merge only starts once the merge adapter exists and at least two items are selected;
        // in mode 0 mergeAdapter stays null and the click does nothing.
        mergeCountTv.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mergeAdapter != null){
                    if (mergeAdapter?.getSelectedItems()?.size!! < 2){
                        Toast.makeText(this@MediaActivity, "The number of item must greater than 2", Toast.LENGTH_SHORT).show()
                    }else{
                        startMerge()
                    }
                }
            }

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only mode 1 creates a merge adapter, so ads are released only then.
        if (mode == 1)
            mergeAdapter?.destroyAds()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The editor hands a new clip back when this screen was opened to pick content; it goes on to
    // the app that asked.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result leaves the list open so the user can pick another track.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * The loading dialog stays up until one of the callbacks below, or the catch block, dismisses
     * it.
     */
    fun startMerge(){
        val loadingDialog = LoadingDialog(this@MediaActivity, "Loading")
        loadingDialog.show()
        ffmpeg = e.a(this);
        try {
            ffmpeg?.apply {
                a(object : h {
                    // Builds the concat list and starts the command; the list file is deleted in
                    // both the success and the failure override.
                    override fun d() {
                        val text = File(StorageHelper.getAppDirectory() + "/tyh.txt")
                        // Deleting and recreating the file first means the append-mode stream
                        // starts on an empty list, not after a previous merge's entries.
                        if(text.exists())
                            text.delete()
                        text.createNewFile()
                        val fileoutputstream = FileOutputStream(text, true)
                        val listPath = mergeAdapter?.getSelectedList()
                        // Each selected path becomes one line; for example /m/it's.mp3 is written
                        // as file '/m/it'\''s.mp3'.
                        for (indexer in 0..listPath!!.size - 1) {
                            // Single quotes inside a quoted concat entry are written as '\''
                            val pathfile = "file '" + listPath[indexer].getData().replace("'", "'\\''") + "'\n"
                            fileoutputstream.write(pathfile.toByteArray())
                        }
                        fileoutputstream.close()
                        //ffmpeg -f concat -safe 0 -i mylist.txt -c copy output
                        val strtemp = StorageHelper.getAppDirectory()+"/Audio_merge"+SimpleDateFormat("HHmmss_yyyyMMdd", Locale.ENGLISH).format(Calendar.getInstance().time)+".mp3"
                        // "-safe 0" lets the concat demuxer accept the absolute paths in the list,
                        // and "-c copy" joins the streams without re-encoding, so the inputs must
                        // share a compatible format.
                        val cmd = arrayOf("-f", "concat", "-safe","0","-i", text.absolutePath, "-c", "copy", strtemp)
                        ffmpeg!!.a(cmd, object : d() {
                            override fun a(s: String?) {
                                text.delete()
                                loadingDialog.dismiss()
                                Toast.makeText(this@MediaActivity, "Merge success!", Toast.LENGTH_SHORT).show()
                                // The scan request adds the new file to the media store so it
                                // shows up in audio lists.
                                sendBroadcast( Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(File(strtemp))))
                                startActivity(Intent(this@MediaActivity, Preview::class.java).putExtra("PATH", strtemp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                finish()
                            }

                            // On failure the list file is deleted but the screen stays open, so
                            // the selection can be changed and retried.
                            override fun c(s: String?) {
                                text.delete()
                                loadingDialog.dismiss()
                                Toast.makeText(this@MediaActivity, "Merge fail!", Toast.LENGTH_SHORT).show()
                            }

                            override fun a() {

                            }

                            override fun b() {

                            }

                            override fun b(s: String?) {

                            }

                        })
                        AdManager.adLoader.loadInterstitial(this@MediaActivity, 0)
                    }

                    // Dismisses the dialog, clears the ffmpeg field and reports the device as
                    // unsupported without running any command.
                    override fun c() {
                        loadingDialog.dismiss()
                        ffmpeg = null
                        Toast.makeText(this@MediaActivity, "This device not support", Toast.LENGTH_SHORT).show()
                        AdManager.adLoader.loadInterstitial(this@MediaActivity, 0)
                    }

                    override fun a() {

                    }

                    override fun b() {

                    }

                })
            }
        } catch (e: b) {
            // This catch block gives the same unsupported message as the c override above.
            e.printStackTrace()
            loadingDialog.dismiss()
            Toast.makeText(this@MediaActivity, "This device not support", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.select_options, menu)

        val searchMenu = menu!!.findItem(R.id.action_search_filter)
        // The safe cast leaves searchView null if the action view is some other type, and then no
        // filter listener is attached.
        searchView = searchMenu.actionView as? SearchView
        if (searchView != null) {
            searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filters on every text change; mode 0 passes an empty string when the box is
                // cleared, mode 1 passes the text as it is, and other modes filter nothing.
                override fun b(newText: String): Boolean {
                    if (mode == 0) {
                        if (TextUtils.isEmpty(newText)) {
                            mediaAdapter?.filter("")
                        } else {
                            mediaAdapter?.filter(newText)
                        }
                    }else if (mode == 1){
                        mergeAdapter?.filter(newText)
                    }
                    return true
                }

                override fun a(query: String): Boolean {

                    // Returning false leaves handling of a submitted query to the SearchView.
                    return false
                }
            })
        }
        return true
    }



    private fun startCutterActivity(media_data:String, media_name: String) {
        try {
            // The media path is parsed as the intent's data, and the target class is named
            // explicitly, so only this app's CutterMediaActivity receives the edit request.
            val action = Intent(Intent.ACTION_EDIT,
                    Uri.parse(media_data))
            action.putExtra("was_get_content_intent", wasGetContent)
            action.putExtra("media_name", media_name)
            action.setClassName(packageName, "com.daltavia.ringtonecutter.screen.CutterMediaActivity")

            // The result comes back through onActivityResult above.
            startActivityForResult(action, requestCode)
        } catch (e: Exception) {
        }

    }

    private fun queryInternalMedia(selection: String?, selectionArgs: Array<String>): Cursor {
        // Rows are sorted by TITLE_KEY within each table; the merged cursor keeps the two tables
        // apart rather than sorting across them.
        return managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, internalProjection,
                selection, selectionArgs, MediaStore.Audio.Media.TITLE_KEY)
    }

    private fun queryExternalMedia(selection: String?, selectionArgs: Array<String>): Cursor {
        return managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, externalProjection,
                selection, selectionArgs, MediaStore.Audio.Media.TITLE_KEY)
    }

    private fun queryMedia(search: String?): Cursor {
        val selectionArgs = ArrayList<String>()

        // With two extensions, for example mp3 and wav, this loop builds "((_DATA LIKE ?) OR
        // (_DATA LIKE ?))" with arguments "%.mp3" and "%.wav"; the length check skips " OR " only
        // before the first term.
        var selection = "("
        val supportedExtensions = AudioFile.getSupportedExtensions()
        for (i in supportedExtensions.indices) {
            selectionArgs.add("%." + supportedExtensions[i])
            if (selection.length > 1)
                selection += " OR "
            selection += "(_DATA LIKE ?)"
        }
        selection += ")"

        // Only match files with a supported extension, and skip files whose _DATA field
        // contains "espeak-data/scratch".
        selection = "($selection) AND (" +
                "_DATA NOT LIKE ?)"
        selectionArgs.add("%espeak-data/scratch%")
        // Three copies of the same pattern are added, one for each placeholder in the title,
        // artist and album clause, so for "rock" each gets "%rock%".
        if (search != null && search.isNotEmpty()) {
            val searchQuery = "%$search%"
            selection = "($selection AND ((" +
                    "TITLE LIKE ?) OR (" +
                    "ARTIST LIKE ?) OR (" +
                    "ALBUM LIKE ?)))"
            selectionArgs.add(searchQuery)
            selectionArgs.add(searchQuery)
            selectionArgs.add(searchQuery)
        }

        // Query both the internal and the external audio media tables
        val selectionArgsArray = selectionArgs.toTypedArray()
        val internalCursor = queryInternalMedia(selection, selectionArgsArray)
        val externalCursor = queryExternalMedia(selection, selectionArgsArray)
        // Let the activity manage the merged cursor
        val mergeCursor = MergeCursor(arrayOf(externalCursor, internalCursor))
        startManagingCursor(mergeCursor)
        return mergeCursor
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it finishes the activity.
     */
    private fun showErrorDialog(message: CharSequence) {
        AlertDialog.Builder(this)
                .a(resources.getText(R.string.alert_title_failure))
                .b(message)
                .a(R.string.alert_ok_button, object : DialogInterface.OnClickListener {

                    override fun onClick(dialog: DialogInterface, which: Int) {
                        finish()
                    }
                }).a(false).c()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {

        /**
         * The last column is the table's content URI in double quotes; SQLite reads a quoted name
         * that matches no column as a string literal, so each row carries its source URI.
         */
        private val internalProjection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE,
                "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"")

        private val externalProjection = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE,
                "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"")

    }
}
