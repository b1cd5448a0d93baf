/*
 * Shows a checkable flashlight icon that mirrors a camera's torch state and writes user toggles
 * back as the camera's desired torch state. setCamera detaches from the previous camera, syncs the
 * checked state from the new one, then registers as its torch listener so later changes arrive
 * through onTorchStateChanged.
 */
package com.belritra.datacapture.core.internal.module.ui.control

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import com.belritra.datacapture.core.R
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.TorchListener
import com.belritra.datacapture.core.source.TorchState

class TorchButton(context: Context) : BaseImageButton(context), TorchListener {

    private var camera: Camera? = null

    init {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        background = ColorDrawable(Color.TRANSPARENT)
        setPadding(0, 0, 0, 0)

        setImageResource(R.drawable.flashlight_icon)

        isChecked = false
    }

    fun setCamera(newCamera: Camera?) {
        camera?.removeTorchListener(this)
        camera = newCamera

        // Syncs at once from the new camera; with null, the checked state stays as it was.
        newCamera?.run {
            onTorchStateChanged(desiredTorchState)
        }

        camera?.addTorchListener(this)
        setOnCheckedChangeListener { isChecked ->
            camera?.desiredTorchState =
                if (isChecked) {
                    TorchState.ON
                } else {
                    TorchState.OFF
                }
        }
    }

    override fun onTorchStateChanged(state: TorchState) {
        when (state) {
            TorchState.ON -> updateChecked(true)
            TorchState.OFF -> updateChecked(false)
            // AUTO keeps the current checked state.
            TorchState.AUTO -> {
            }
        }
    }

    private fun updateChecked(checked: Boolean) {
        // Off the main thread, the view change is posted so it runs on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // we are on UI thread.
            isChecked = checked
        } else {
            post {
                isChecked = checked
            }
        }
    }
}
