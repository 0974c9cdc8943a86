/*
 * Keeps the image's settings (drawable, scale type, matrix, padding and background) in fields, so
 * they can be set before or after the view exists. Each setter stores its value and, if the
 * ImageView is already made, applies it at once. onCreateView then applies every stored value to
 * the new view. A tap on the image calls the listener's closeZoomImageFragment.
 */
package com.belroto.meb.view

import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** A book's image shown full size over the reader; a tap closes it through the listener. */
class ZoomImageFragment : Fragment() {
    interface ZoomImageFragmentListener {
        fun closeZoomImageFragment()
    }

    private var listener: ZoomImageFragmentListener? = null
    private var imageView: ImageView? = null
    private var drawable: Drawable? = null
    private var scaleType = ImageView.ScaleType.CENTER_INSIDE
    private var matrix: Matrix? = null
    private var background = 0
    /**
     * Left, top, right and bottom, in that order, as setPadding stores them and onCreateView reads
     * them.
     */
    private var padding = IntArray(4)

    fun setListener(listener: ZoomImageFragmentListener?) {
        this.listener = listener
    }

    fun setDrawable(drawable: Drawable?, title: String?) {
        this.drawable = drawable
        imageView?.setImageDrawable(drawable)
    }

    /** An image given by its address: it is shown once loaded (the reader hands loaded drawables). */
    fun setImageUrl(url: String?) {
        arguments = Bundle().apply { putString(ARG_URL, url) }
    }

    fun setInitialMatrix(matrix: Matrix?) {
        this.matrix = matrix
        imageView?.imageMatrix = matrix
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
        imageView?.scaleType = scaleType
    }

    /** Scales the image by factor about the point. */
    fun setScale(factor: Float, pivotX: Float, pivotY: Float) {
        // Copies the current matrix, or an identity one, before scaling, so the stored matrix is
        // not changed in place. Scales compose: setScale(2f, x, y) twice gives a factor of 4 about
        // that point.
        val m = Matrix(matrix ?: Matrix()).apply { postScale(factor, factor, pivotX, pivotY) }
        // An ImageView uses imageMatrix only with the MATRIX scale type, so the type is set before
        // the matrix.
        setScaleType(ImageView.ScaleType.MATRIX)
        setInitialMatrix(m)
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = intArrayOf(left, top, right, bottom)
        imageView?.setPadding(left, top, right, bottom)
    }

    /** The colour behind the image: opaque when shown, transparent when not. */
    fun setBackgroundColor(color: Int, shown: Boolean) {
        // A hidden background is stored as 0, fully transparent.
        background = if (shown) color else 0
        imageView?.setBackgroundColor(background)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).also { view ->
            imageView = view
            view.scaleType = scaleType
            // Only a matrix that was set replaces the view's own.
            matrix?.let { view.imageMatrix = it }
            view.setImageDrawable(drawable)
            view.setBackgroundColor(background)
            view.setPadding(padding[0], padding[1], padding[2], padding[3])
            view.setOnClickListener { listener?.closeZoomImageFragment() }
        }

    companion object {
        private const val ARG_URL = "url"

        @JvmStatic
        fun newInstance(url: String?): ZoomImageFragment = ZoomImageFragment().apply { setImageUrl(url) }
    }
}
