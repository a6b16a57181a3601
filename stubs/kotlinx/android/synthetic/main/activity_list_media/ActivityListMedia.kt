// Stand-in for Kotlin's synthetic view properties of activity_list_media: each one looks its view up by id.
package kotlinx.android.synthetic.main.activity_list_media

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.daltavia.ringtonecutter.R

/**
 * Looks up on every access; Kotlin extensions cache views.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.layout_media: View get() = findViewById<View>(R.id.layout_media)
val Activity.text_null_media: TextView get() = findViewById<TextView>(R.id.text_null_media)
val Activity.list: RecyclerView get() = findViewById<RecyclerView>(R.id.list)
val Activity.mergeCountTv: TextView get() = findViewById<TextView>(R.id.mergeCountTv)
