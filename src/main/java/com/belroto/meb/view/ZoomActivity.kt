package com.belroto.meb.view

import android.os.Bundle
import android.widget.ImageView
import com.belroto.meb.ASKActivity
import com.belroto.meb.R
import com.bumptech.glide.Glide

/** An image (the "image_url" extra) shown on the whole screen; a tap closes it. */
class ZoomActivity : ASKActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom)
        // The !! fails at once if activity_zoom has no zoom_image.
        val image = findViewById<ImageView>(R.id.zoom_image)!!
        // Glide ties the load to this activity, so it stops when the activity is destroyed.
        Glide.with(this).load(intent.getStringExtra("image_url")).into(image)
        image.setOnClickListener { finish() }
    }
}
