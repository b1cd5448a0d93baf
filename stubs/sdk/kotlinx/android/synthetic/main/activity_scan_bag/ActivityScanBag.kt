// Stand-in for the kotlin-android-extensions synthetic views of layout activity_scan_bag: each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_scan_bag

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.garverio.ezytrak.R

val Activity.bag_numberET: EditText get() = findViewById(R.id.bag_numberET)
val Activity.scan_button: Button get() = findViewById(R.id.scan_button)
val Activity.cancelButton: Button get() = findViewById(R.id.cancelButton)
val Activity.manual_entry_button: ImageView get() = findViewById(R.id.manual_entry_button)
