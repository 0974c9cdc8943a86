/*
 * Shows one PDF page as a ViewGroup. setPage scales the page to the parent and renders it on an
 * AsyncTask into a reused bitmap through the subclass's drawBitmapSection. On non-Eink builds with
 * page caching enabled it first tries an encrypted, downscaled JPEG on disk, and re-renders at
 * full size after showing a cached one. While zoomed, drawZoomSection renders only the visible
 * part into a second image laid over the page. Full-page render tasks capture pageNumber and drop
 * their result if setBookIdAndPage has changed it. Loading, Eink loading and tap-to-retry views
 * are created lazily, shown after a short delay and centred in onLayout.
 */
package com.belroto.meb.reader.pdf.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.AsyncTask
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.belroto.meb.ASKActivity
import com.belroto.meb.R
import com.belroto.meb.util.NetworkUtil
import com.belroto.meb.view.dialog.eink.EinkLoadingTextView
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.ArrayList
import unnamed.AutoCropPresenter
import unnamed.FieldEncryptor
import unnamed.AppContainer
import unnamed.AppScope
import unnamed.BuildConfig
import unnamed.AppLogger as AppLog
import unnamed.LocalizationHelper
import unnamed.MathUtils
import unnamed.PageCallbacks
import unnamed.PageSetListener
import unnamed.PageStruct
import unnamed.ResourceHelper
import unnamed.UnsupportedRenderer
import unnamed.UserManager
import unnamed.ZoomAreaViewModel
import unnamed.ifTrue
import unnamed.launchSafely
import unnamed.orDefault
import unnamed.orElse
import unnamed.orZero
import unnamed.safeToInt

 /**
  * Subclasses supply drawBitmapSection, which draws a w by h window starting at x,y of the page
  * scaled to width by height into the given bitmap; every render path here goes through it.
  * parentSize is the area used for fitting and for loader sizes, and mContext is cast to
  * PdfReaderActivity for double-page and retry calls.
  */
 abstract class PageView(
  private var mContext: ASKActivity,
  private var parentSize: Point,
  private val allowDoublePage: Boolean = false,
  private val structPresenter: StructPresenter,
  private val autoCropPresenter: AutoCropPresenter,
  val pageBitmapListener: UnsupportedRenderer? = null,
  val userManager: UserManager = AppContainer.provideUserManager(),
) : ViewGroup(mContext), IPageView,
  PageCallbacks {

 /**
  * Used for every allocation and passed to autoCropPresenter.detectCrop; at four bytes per pixel a
  * 900 by 1250 page bitmap takes 4.5 MB.
  */
 private val config = Bitmap.Config.ARGB_8888
 private var bookId: String? = null
 /**
  * Set by setBookIdAndPage and compared by the render tasks to discard stale results, whereas
  * currentPage is the page actually passed to drawBitmapSection.
  */
 private var pageNumber: Int = 0
 /**
  * Scaled page size in pixels, computed in setPage or defaulted to parentSize in prepareLoading;
  * while null, onMeasure uses the default measurement and loadPageFromFile returns its bitmap
  * unchanged.
  */
 private var pageSize: Point? = null

  private var pageImage: OpaqueImageView? = null

 /**
  * Size and area of the last zoom tile, in view coordinates; drawZoomSection compares them to skip
  * repeat requests, and onLayout drops them when the view size changes.
  */
 private var zoomSize: Point? = null
 private var zoomArea: Rect? = null

 private var zoomImage: OpaqueImageView? = null

 private var zoomTask: AsyncTask<Void, Void, ZoomAreaViewModel>? = null
 private var zoomPageNumber: Int = 0
 /**
  * The task keeps the tile bitmap only through this weak reference once doInBackground returns, so
  * onPostExecute checks get() for null before using it.
  */
 private var zoomBitmapRef: WeakReference<Bitmap>? = null

 private val pageSetListeners = ArrayList<PageSetListener>()

  /**
   * Soft so the large page bitmap can be reclaimed under memory pressure; setPage and redrawPage
   * allocate a new one whenever get() returns null, and setPage also does when the size no longer
   * matches.
   */
  private var pageBitmapRef: SoftReference<Bitmap>? = null
  private var currentPage: Int = 0
  /**
   * Set by setPage from the reader background (0 default, 1 sepia, 2 night, 3 dark) and pushed to
   * both image views by setColorMode.
   */
  private var colorMode: Int = 0
 /**
  * True while only the loading state is shown (prepareLoading) or after a blank page; setPage
  * clears it, and drawZoomSection draws tiles only while it is false.
  */
 private var pageDrawn = false

 /**
  * Reported by isLoadedFromDiskCache; setPage sets it whenever caching is enabled or the page is
  * blank, even when the page is then rendered rather than read from disk.
  */
 private var isFromDiskCache = false

 private var loadingProgress: ProgressBar? = null
 private var einkDialog: EinkLoadingTextView? = null
 private var tapToRetryView: EinkLoadingTextView? = null

 private var gestureDetector: GestureDetector? = null
 private var renderTask: AsyncTask<Void, Void, Bitmap>? = null
 /**
  * Set true only for blank pages and read through isZoomPending; prepareLoading clears it.
  */
 private var zoomPending: Boolean = false

 /**
  * With no cached or current user the activity is finished; otherwise the background follows the
  * user's reader background choice.
  */
 init {
   val currentUser = userManager.getCachedUser() ?: userManager.getCurrentUser(true)

   if (currentUser != null) {
     when (currentUser.readerBackground()) {
       "sepia" -> setBackgroundColor(-659492)

       "dark" -> setBackgroundColor(-13421773)

       "night" -> setBackgroundColor(-13421773)

       else -> setBackgroundColor(-1)
     }
   } else {
     AppLog.log("PageView", "--- GlobalVariables.currentUserProfile is NULL!---, close the activity")
     mContext.finish()
   }
 }

 open fun showNoInternet() {
  val noInternet = ResourceHelper.getString(R.string.no_internet_message)
  showTapToRetry(noInternet)
 }

 /**
  * Binds the bitmap before notifying structPresenter, then lays the image out at x,y with the
  * given size and raises it above the other children.
  */
 fun placeImage(im: ImageView, x: Int, y: Int, width: Int, height: Int, bm: Bitmap) {
  im.setImageBitmap(bm)

  structPresenter.onImagePlaced(this, im)

  im.layout(x, y, width + x, height + y)
  im.bringToFront()
  im.visibility = View.VISIBLE

  invalidate()
 }

 /**
  * Puts the view into a loading state: any running render is cancelled, both images are cleared,
  * and pageDrawn is set true so drawZoomSection makes no tile until setPage runs. pageSize
  * defaults to parentSize so onMeasure has a size.
  */
 open fun prepareLoading(pageNumber: Int, waitingForWifi: Boolean) {
  cancelRenderTask()

  pageDrawn = true
  isFromDiskCache = false
  currentPage = pageNumber
  if (pageSize == null) {
   pageSize = parentSize
  }
  zoomPending = false
  zoomImage?.setImageResource(android.R.color.transparent)
  pageImage?.setImageResource(android.R.color.transparent)

  if (waitingForWifi) {
   val noWifiMessage = LocalizationHelper.getLocalizedString(R.string.reader_download_waiting_for_wifi)
   showTapToRetry(noWifiMessage)
  } else {
   showLoading()
  }
 }

 private fun cancelRenderTask() {
  renderTask?.cancel(true)
  renderTask = null
 }

  /**
   * Runs through AppScope.main. The retry view is made once and later reused with new text; in
   * both cases it becomes visible, and the loader is hidden, only after
   * DURATION_TIME_FOR_SHOW_LOADER (200 ms).
   */
  @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
  override fun showTapToRetry(message: String) {
   AppScope.main.launchSafely {
     if (tapToRetryView != null) {
       tapToRetryView?.text =
         message + "\n" + ResourceHelper.getString(R.string.tap_to_retry)

       tapToRetryView?.invalidate()
     } else {
       EinkLoadingTextView(mContext).apply {
         setTextColor(ResourceHelper.getColor(R.color.white))
         if (BuildConfig.isEinkReader) {
           val textSize = ResourceHelper.getDimension(R.dimen.eink_pdf_reader_tap_to_retry_text_size)
           setTextSize(textSize)
         } else {
           setTextSize(ResourceHelper.getDimension(R.dimen.pdf_reader_tap_to_retry_text_size))
         }
         textAlignment = View.TEXT_ALIGNMENT_CENTER
         gravity = Gravity.CENTER

         text = message + "\n" + ResourceHelper.getString(R.string.tap_to_retry)

         tapToRetryView = this
         addView(tapToRetryView)
         visibility = View.INVISIBLE
       }
     }

     postDelayed({
       hideLoadingProgress()
       tapToRetryView?.visibility = View.VISIBLE
     }, DURATION_TIME_FOR_SHOW_LOADER)
   }
  }

  override fun refreshStructPresenter() =
  structPresenter.refresh()

  override fun isLoadedFromDiskCache(): Boolean {
  return isFromDiskCache
 }

  override fun isPageDrawn(): Boolean {
  return pageDrawn
 }

  override fun refreshZoom() =
  drawZoomSection()

  /**
   * Stops both the full-page and the zoom-tile task; a cancelled AsyncTask delivers no
   * onPostExecute, so the images keep what they showed.
   */
  override fun cancelTasks() {
  cancelRenderTask()
  cancelZoomTask()
 }

  override fun stopRendering() =
  cancelRenderTask()

  override fun handleStructTap(readerView: ReaderView, tappedStruct: PageStruct, tapPage: Int) =
  structPresenter.handleStructTap(this, readerView, tappedStruct, tapPage)

  override fun clearZoomView() =
  clearZoom()

  private fun cancelZoomTask() {
  if (zoomTask != null) {
   zoomTask?.cancel(true)
   zoomTask = null
  }
 }

 /** Allocates a bitmap with specified specifications. */
 protected fun allocateBitmap(width: Int, height: Int): Bitmap {
  AppLog.debug("PageView" + hashCode() + " createBitmap")
  return Bitmap.createBitmap(width, height, config)
 }

  /**
   * Built once and cached, so the readerView from the first call is the one later double taps act
   * on. A double tap in landscape without allowDoublePage toggles double-page mode; otherwise it
   * toggles between actual and default zoom. Every callback returns false, so no event is consumed
   * here.
   */
  override fun getGestureDetector(readerView: ReaderView): GestureDetector {
  if (gestureDetector == null) {
   gestureDetector = GestureDetector(context, PageGestureListener()).apply {
     setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
       override fun onSingleTapConfirmed(e: MotionEvent): Boolean = false

       override fun onDoubleTap(e: MotionEvent): Boolean = false

       override fun onDoubleTapEvent(e: MotionEvent): Boolean {
         if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !allowDoublePage) {
           readerView.toggleDoublePageMode()
         } else {
           readerView.toggleActualZoomToDefault()
         }
         return false
       }

     })
   }
  }
  return gestureDetector!!
 }

 /**
  * Renders the whole page: the window starts at 0,0 and equals the scaled size.
  */
 fun drawPageSection(page: Int, bitmap: Bitmap, width: Int, height: Int) {
  drawBitmapSection(page, bitmap, width, height, 0, 0, width, height)
 }


 abstract fun drawBitmapSection(
    page: Int,
    bitmap: Bitmap,
    width: Int,
    height: Int,
    x: Int,
    y: Int,
    w: Int,
    h: Int
  )

  /**
   * Returns to the loading state without touching pageDrawn, currentPage or pageSize, unlike
   * prepareLoading.
   */
  override fun reset() {
  cancelTasks()
  clearZoom()
  isFromDiskCache = false
  pageImage?.setImageResource(android.R.color.transparent)
  showLoading()
 }

 @SuppressLint("StaticFieldLeak")
 private fun redrawPage() {
  AppLog.debug("PageView " + pageNumber + " " + currentPage + " redrawPage")
  // Captured so onPostExecute ignores the result if setBookIdAndPage moved the view to another
  // page meanwhile.
  val realPageNumber = pageNumber
  cancelRenderTask()
  renderTask = object : AsyncTask<Void, Void, Bitmap>() {
   override fun doInBackground(vararg params: Void): Bitmap? {
    val dssf =
      if (mContext.resources.displayMetrics.densityDpi > DEVICE_DENSITY_DPI) DESIRED_DEVICE_DENSITY_DPI / mContext.resources.displayMetrics.densityDpi.toDouble() else 1.0

    if (pageBitmapRef?.get() == null) {
     pageBitmapRef = SoftReference(
       allocateBitmap(
         (pageSize?.x.orDefault(1) * dssf).safeToInt(),
         (pageSize?.y.orDefault(1) * dssf).safeToInt()
       )
     )
    }
    val bmm = pageBitmapRef?.get()

    if (bmm == null) AppLog.warn("PageView#" + hashCode() + " redrawPage " + pageNumber + " bitmap is null") else {
     // Cleared because this bitmap is rendered, not decoded from the cache.
     loadingFromFile = false

     drawPageSection(
       currentPage,
       bmm,
       (pageSize?.x.orDefault(1) * dssf).safeToInt(),
       (pageSize?.y.orDefault(1) * dssf).safeToInt()
     )
    }
    return bmm
   }

   override fun onPostExecute(result: Bitmap?) {
    if (realPageNumber == pageNumber) {
     AppLog.info("PDFView" + this@PageView.hashCode() + " reDraw full page set bitmap " + pageNumber + " pageNumber" + currentPage)
     pageImage?.setImageBitmap(result)
     invalidate()
     renderTask = null

     result?.let {
       // Hands the freshly rendered page to pageBitmapListener at scale 1.
       pageBitmapListener?.render(context, this@PageView, currentPage, result, 1f, null, null)
     }
    }
   }

  }.apply {
   execute()
  }
 }

 /**
  * Written by loadPageFromFile on the render thread: true once a cached file is being decoded,
  * false when the page is drawn instead; setPage copies it into the task's isFromFile to decide on
  * a full redraw.
  */
 private var loadingFromFile = false

 /**
  * Prefers the cache file dir/<page>.jpgmeb. A file that throws while decoding or auto-cropping is
  * deleted; if decoding yields null, the passed bitmap is returned as it stands. Whenever no cache
  * file exists afterwards, the page is rendered into bitmap at pageSize times dcf, auto-crop is
  * detected and a new file is written on a background thread. Returns bitmap unchanged if pageSize
  * is null or dir is missing.
  */
 private fun loadPageFromFile(
  file: File?, pageNumber: Int, bitmap: Bitmap,
  dcf: Double
 ): Bitmap {
  val ps = pageSize ?: return bitmap
  var bmm = bitmap
  if (file != null && file.exists()) {
   val cacheFile = File(file.toString() + File.separator, pageNumber.toString() + ".jpgmeb")
   val key = computePageHash(pageNumber, bookId)
   if (cacheFile.exists()) {
    val decoded = try {
     loadingFromFile = true
     decodeCachedFile(cacheFile, key)
    } catch (e: Exception) {
     cacheFile.delete()
     e.printStackTrace()
     null
    }
    if (decoded == null) {
     bmm = bitmap
    } else {
     bmm = decoded
     try {
      autoCropPresenter.detectCrop(bmm, config)
     } catch (e: Exception) {
      cacheFile.delete()
      e.printStackTrace()
     }
    }
   }
   if (!cacheFile.exists()) {
    loadingFromFile = false
    drawPageSection(
      currentPage,
      bmm,
      (ps.x * dcf).safeToInt(),
      (ps.y * dcf).safeToInt()
    )

    autoCropPresenter.detectCrop(bmm, config)
    saveBitmapToFile(mContext, bmm, file, pageNumber, key)
   }
  }
  return bmm
 }

  fun drawZoomArea(viewArea: Rect) = drawZoomSection(viewArea = viewArea, parentSize = parentSize)

 /** Draws or requests asynchronous draw of the specified tile.  */
 @SuppressLint("StaticFieldLeak")
  fun drawZoomSection(
  pageNumber: Int = this.pageNumber,
  viewArea: Rect = Rect(left, top, right, bottom),
  parentSize: Point = this.parentSize
 ) {
  // Tiles are drawn only when pageSize is known, pageDrawn is false and the requested area differs
  // in size from pageSize. newva is the part of viewArea inside the parent, moved into the view's
  // own coordinates: with viewArea (-500,-300,1660,2494) and a 1080 by 1920 parent, the
  // intersection (0,0,1080,1920) is offset by (500,300) to (500,300,1580,2220), and newsp is 2160
  // by 2794.
  pageSize?.let {
   if (!pageDrawn && (viewArea.width() != it.x || viewArea.height() != it.y)) {
    val newsp = Point(viewArea.width(), viewArea.height())
    val newva = Rect(0, 0, parentSize.x, parentSize.y)
    if (!newva.intersect(viewArea)) {
     AppLog.debug("PageView drawZoomSection " + pageNumber + " area not intersect")
     return
    }
    newva.offset(-viewArea.left, -viewArea.top)
    // If this exact tile is already in the process of being requested,
    // don't request it again.
    if (pageNumber == zoomPageNumber && newva == zoomArea && newsp == zoomSize) {
     AppLog.debug("PageView drawZoomSection $pageNumber same as last time area")
     return
    }

    // A new page discards the old tile; the same page only cancels the pending task and leaves the
    // shown tile until the new one arrives.
    if (pageNumber != zoomPageNumber) {
     clearZoom()
    } else {
     cancelZoomTask()
    }


    if (zoomImage == null) {
     val image = OpaqueImageView(mContext)
     image.scaleType = ImageView.ScaleType.FIT_CENTER
     image.setColorMode(colorMode)
     zoomImage = image
     addView(image)
    }
    zoomPageNumber = pageNumber

    AppLog.warn("PageView drawZoomSection start drawing")
    zoomTask = object : AsyncTask<Void, Void, ZoomAreaViewModel>() {
     override fun doInBackground(vararg params: Void): ZoomAreaViewModel {
      val vm = ZoomAreaViewModel(null, newsp, newva)
      val d = if (mContext.resources.displayMetrics.densityDpi > DEVICE_DENSITY_DPI) DESIRED_DEVICE_DENSITY_DPI / mContext.resources.displayMetrics.densityDpi.toDouble() else 1.0
      // Falls back to scale 1.0 when the density factor would shrink the tile below one pixel, and
      // width and height are clamped to at least 1, since a bitmap cannot have a zero side.
      val newd = if (vm.area.width() * d < 1 || vm.area.height() * d < 1) 1.0 else d

      val width = if (vm.area.width() * newd < 1) 1 else (vm.area.width() * newd).toInt()
      val height = if (vm.area.height() * newd < 1) 1 else (vm.area.height() * newd).toInt()

      val bm = allocateBitmap(
        width,
        height
      )
      zoomBitmapRef = WeakReference(bm)

      // The whole page is scaled to newsp and only the window at the tile's top-left corner is
      // drawn, so the bitmap holds exactly the visible part at render density.
      drawBitmapSection(
        currentPage,
        bm,
        (vm.size.x * newd).toInt(),
        (vm.size.y * newd).toInt(),
        (vm.area.left * newd).toInt(),
        (vm.area.top * newd).toInt(),
        width,
        height
      )

      vm.bitmapRef = zoomBitmapRef
      return vm
     }

     override fun onPostExecute(zoomAreaViewModel: ZoomAreaViewModel) {
      // If we are still on the same page
      if (pageNumber == zoomPageNumber) {
       AppLog.info("PDFView" + this@PageView.hashCode() + " drawZoomSection set bitmap " + zoomPageNumber + " pageNumber" + currentPage)
       zoomSize = zoomAreaViewModel.size
       zoomArea = zoomAreaViewModel.area
       zoomImage?.let { image ->
        val bitmap = zoomAreaViewModel.bitmapRef?.get()
        if (bitmap != null) {
         image.setImageBitmap(bitmap)
         // The tile is placed at its area in view coordinates and FIT_CENTER scales the bitmap
         // into it.
         zoomArea?.let { area -> image.layout(area.left, area.top, area.right, area.bottom) }
         image.post(ZoomImageRunnable(image))
        }
       }

       postDelayed({ invalidate() }, 1000)
       zoomTask = null

      }
     }

    }.apply {
     execute()
    }

   } else {
    AppLog.debug("PageView drawZoomSection $pageNumber skip unzoom")
   }
  }
 }

 /**
  * Per-page key for cache files: the hash of the device key, page number, book id and a fixed
  * suffix, so each device, page and book gets its own key; a null book id is concatenated as the
  * text null.
  */
 protected fun computePageHash(pageNumber: Int, book_id: String?): ByteArray {
  return AppLog.md5AsBytes(
    "" + AppLog.deviceKey(context) + pageNumber + book_id + "PAGE_KEY_SALT"
  )
 }

 /**
  * Method to decode bitmap from compressed bitmap in cached directory
  *
  * @param file - cached file path
  * @param key - key
  * @return - decompressed bitmap
  */
 private fun decodeCachedFile(
  file: File,
  key: ByteArray
 ): Bitmap? {
  // Reads the whole file into memory in 8 KB chunks until read returns -1, then decrypts and
  // decodes it.
  var dataPage: ByteArray? = null
  try {
   FileInputStream(file.absolutePath).use { fis ->
   val bos = ByteArrayOutputStream()
   val buf = ByteArray(8 * 1024)
   var n: Int

   while (true) {
    n = fis.read(buf)

    if (n == -1) {
     break
    }
    bos.write(buf, 0, n)
   }
   dataPage = bos.toByteArray()
   }
  } catch (ex: IOException) {
   ex.printStackTrace()
   return decodeDecoded(null, key)
  }
  return decodeDecoded(dataPage, key)
 }

 private fun decodeDecoded(
  dataPage: ByteArray?,
  key: ByteArray
 ): Bitmap? {
  val t = FieldEncryptor.decrypt(key, dataPage)
  val options = BitmapFactory.Options()
  // Stops BitmapFactory from applying density scaling, so the bitmap keeps the stored pixel size.
  options.inScaled = false

  return BitmapFactory.decodeByteArray(t, 0, t.size, options)
 }

 fun getCurrentPage(): Int {
  return currentPage
 }

 open fun getCropLeft(): Float {
  return autoCropPresenter.getCropLeft()
 }

 open fun getCropMargin(cp: Boolean): Float {
  return autoCropPresenter.getCropMargin(cp)
 }

 open fun getCropTop(): Float {
  return autoCropPresenter.getCropTop()
 }

  /**
   * Acts only while the retry message is visible, and only when the host is a PdfReaderActivity.
   */
  override fun onClickTapToRetry() {
  if (tapToRetryView != null && tapToRetryView!!.visibility == View.VISIBLE) {
   (mContext as? PdfReaderActivity)?.retryPageLoad(this)
  }
 }

  /**
   * The page image always fills the view. A zoom tile is kept only if zoomSize still equals the
   * new size, since its area was computed for that size; otherwise it is cleared. Loaders and the
   * retry text are centred by their measured sizes, e.g. a 200 px wide child in a 1080 px view
   * spans 440 to 640.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

  AppLog.debug("PageView onLayout changed $changed $left $top $right $bottom")
  val width = right - left
  val height = bottom - top
  pageImage?.layout(0, 0, width, height)
  zoomSize?.let { zs ->
   if (zs.x != width || zs.y != height) {
    zoomSize = null
    zoomArea = null

    zoomImage?.setImageResource(android.R.color.transparent)
   } else {
    zoomImage?.layout(
      zoomArea?.left.orZero(), zoomArea?.top.orZero(),
      zoomArea?.right.orZero(), zoomArea?.bottom.orZero()
    )
   }
  }
  if (!BuildConfig.isEinkReader) {
   loadingProgress?.let { lp ->
    val childWidth = lp.measuredWidth
    val childHeight = lp.measuredHeight
    lp.layout(
      (width - childWidth) / 2, (height - childHeight) / 2,
      (width + childWidth) / 2, (height + childHeight) / 2
    )
   }
  } else {
   einkDialog?.let { einkProgressView ->

    val childWidth = einkProgressView.measuredWidth
    val childHeight = einkProgressView.measuredHeight
    einkProgressView.layout(
      (width - childWidth) / 2, (height - childHeight) / 2,
      (width + childWidth) / 2, (height + childHeight) / 2
    )
   }
  }


  tapToRetryView?.let { ttrv ->
   val childWidth = ttrv.measuredWidth
   val childHeight = ttrv.measuredHeight
   ttrv.layout(
     (width - childWidth) / 2, (height - childHeight) / 2,
     (width + childWidth) / 2, (height + childHeight) / 2
   )
  }
 }

 /**
  * In double page mode the measured size keeps the page's aspect ratio.
  */
  override fun onMeasure(parentWidth: Int, parentHeight: Int) {
  // Without pageSize the default ViewGroup measurement is used, and an UNSPECIFIED spec takes the
  // page size. In double-page mode one side shrinks to the page ratio: an 834 by 1080 page in a
  // 960 by 1080 spec has ratio 0.77 < 0.89, so pw becomes 834*1080/1080 = 834. Loaders get at most
  // half the smaller parent side, and the retry text up to the whole smaller side in width.
  val ps = pageSize
  if (ps != null) {
   var pw = android.view.View.MeasureSpec.getSize(parentWidth)
   if (android.view.View.MeasureSpec.getMode(parentWidth) == android.view.View.MeasureSpec.UNSPECIFIED) {
    pw = ps.x
   }
   var ph = android.view.View.MeasureSpec.getSize(parentHeight)
   if (android.view.View.MeasureSpec.getMode(parentHeight) == android.view.View.MeasureSpec.UNSPECIFIED) {
    ph = ps.y
   }
   if (isDoublePageMode && ps.y != 0 && ph != 0 && ps.x != 0) {
    if (ps.x / ps.y.toDouble() > pw / ph.toDouble()) {
     ph = ps.y * pw / ps.x
    } else {
     pw = ps.x * ph / ps.y
    }
   }

   setMeasuredDimension(pw, ph)

   val dm = MathUtils.minInt(
     parentSize.x,
     parentSize.y
   ) / 2
   tapToRetryView?.measure(
     android.view.View.MeasureSpec.AT_MOST or (dm * 2), parentHeight
   )

   if (!BuildConfig.isEinkReader) {

    loadingProgress?.measure(
      android.view.View.MeasureSpec.AT_MOST or dm, android.view.View.MeasureSpec.AT_MOST or dm
    )
   } else {
    einkDialog?.measure(
      android.view.View.MeasureSpec.AT_MOST or dm, android.view.View.MeasureSpec.AT_MOST or dm
    )
   }
   return
  }
  super.onMeasure(parentWidth, parentHeight)
 }

 /**
  * False when the host is not a PdfReaderActivity.
  */
 private val isDoublePageMode: Boolean
  get() = (mContext as? PdfReaderActivity)?.isDoublePageMode() ?: false

 /**
  * structPresenter is notified only when the page differs from its current page, so setting the
  * same page again does not notify it.
  */
 fun setBookIdAndPage(bookId: String, pageNumber: Int) {
  this.bookId = bookId
  this.pageNumber = pageNumber

  if (pageNumber != structPresenter.currentPageNumber()) {
   structPresenter.onPageChanged(this)
  }
 }

 fun setColorMode(newColorMode: Int) {
  colorMode = newColorMode
  pageImage?.setColorMode(colorMode)
  zoomImage?.setColorMode(colorMode)
 }

 /**
  * Also makes the background transparent, which prepareLoading alone does not.
  */
 fun setLoadingPage(pageNumber: Int, waitingForWifi: Boolean = false) {
  prepareLoading(pageNumber, waitingForWifi)
  setBackgroundColor(Color.TRANSPARENT)
 }

  override fun setMediaPageNumberAndDownloadMediaFile(readerView: ReaderView, tappedStruct: PageStruct, tapPage: Int) =
  structPresenter.downloadMediaFile(this, readerView, tapPage)

  override fun setMediaPlayed(isMediaPlayed: Boolean) =
  structPresenter.setMediaPlayed(isMediaPlayed)

 /**
  * Keeps a single listener: earlier ones are dropped, and null throws at listener!!.
  */
 fun setOnPageSetListener(listener: PageSetListener?) {
  pageSetListeners.clear()
  pageSetListeners.add(listener!!)
 }

 /**
  * Starts showing page at its unscaled size: sets colour mode and background, drops any zoom tile
  * and running render, computes pageSize, then renders on an AsyncTask whose onPreExecute shows
  * the loader. pageNumber is captured here, so a page change through setBookIdAndPage after this
  * call makes the result be dropped.
  */
 @JvmOverloads
 @SuppressLint("StaticFieldLeak")
 fun setPage(
  page: Int,
  size: PointF,
  keepZoom: Boolean,
  isBlankPage: Boolean = false
 ) {
  val currentUser = userManager.getCachedUser() ?: userManager.getCurrentUser(true)

  if (isBlankPage) {
   setBackgroundColor(Color.TRANSPARENT)
  } else {
   colorMode = when (currentUser?.readerBackground()) {
     "sepia" -> {
      setBackgroundColor(-659492)
      1
     }

     "night" -> {
      setBackgroundColor(-13421773)
      2
     }

     "dark" -> {
      setBackgroundColor(-13421773)
      3
     }

     else -> {
      setBackgroundColor(-1)
      0
     }
    }
  }

  pageDrawn = false
  clearZoom()
  cancelRenderTask()
  val dm = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
  currentPage = page
  if (pageImage == null) {
   val image = OpaqueImageView(mContext)
   image.scaleType = ImageView.ScaleType.FIT_CENTER
   pageImage = image
   addView(image)
  }

  // Landscape fits the width (halved in double-page mode) and the height: a 1920 by 1080 parent
  // and a 612 by 792 page in double-page mode give min(3.137/2, 1080/792) = 1.364, about 834 by
  // 1080. Portrait without allowDoublePage fits both sides: a 1080 by 1920 parent gives min(1.765,
  // 2.424) = 1.765, about 1080 by 1397.
  val dssf: Double
  if (dm) {
   val z1 = parentSize.x.toDouble() / size.x
   val z2 = isDoublePageMode.ifTrue(z1 / 2.0).orElse(z1)
   dssf = MathUtils.min(z2, parentSize.y.toDouble() / size.y)
  } else {
   if (allowDoublePage) {
    // Caps the rendered page area at 1.25 times the parent area
    val z1 = parentSize.x.toDouble() / size.x
    // Fits the width unless that exceeds the capped area, then scales by a square root: for a 1080
    // by 1920 parent the cap is 2,592,000 px; a 612 by 1584 page at width fit would be 1080 by
    // 2795, so dssf = sqrt(2,592,000 / 969,408) ≈ 1.635, about 1000 by 2590.
    dssf =
      if (parentSize.x * parentSize.y * MaxDoublePageWinkGeometryMultiplier < (size.x * z1).toInt() * (size.y * z1).toInt()) kotlin.math.sqrt(
          parentSize.x.toDouble() * parentSize.y.toDouble() * MaxDoublePageWinkGeometryMultiplier / (size.x * size.y)
        ) else z1
   } else {
    val z1 = parentSize.x.toDouble() / size.x
    val z2 = parentSize.y.toDouble() / size.y
    dssf = MathUtils.min(z1, z2)
   }
  }


  pageSize =
    Point((size.x * dssf).safeToInt(), (size.y * dssf).safeToInt())
  val smallestPageSize = Point()
  (context as Activity).windowManager.defaultDisplay.getSize(smallestPageSize)
  // A non-positive result falls back to the display size on that axis.
  if (pageSize!!.x <= 0) pageSize!!.x = smallestPageSize.x
  if (pageSize!!.y <= 0) pageSize!!.y = smallestPageSize.y
  pageImage?.setImageResource(android.R.color.transparent)

  val realPageNumber = pageNumber
  renderTask = object : AsyncTask<Void, Void, Bitmap>() {
   private var isFromFile: Boolean = false
   override fun doInBackground(vararg params: Void): Bitmap? {

    val dssf =
      if (mContext.resources.displayMetrics.densityDpi > DEVICE_DENSITY_DPI) DESIRED_DEVICE_DENSITY_DPI / mContext.resources.displayMetrics.densityDpi.toDouble() else 1.0
    val pageX = (pageSize?.x.orDefault(1) * dssf).safeToInt()
    val pageY = (pageSize?.y.orDefault(1) * dssf).safeToInt()
    // Reuses the page bitmap only when it is still reachable and exactly pageX by pageY; otherwise
    // allocates a new one.
    if (pageBitmapRef?.get() == null || (pageBitmapRef != null && ((pageBitmapRef!!.get()?.width != pageX) || (pageBitmapRef!!.get()?.height != pageY)))) pageBitmapRef =
     SoftReference(allocateBitmap(pageX, pageY))

    val bmm = pageBitmapRef?.get()

    // A blank page draws nothing; it is marked drawn and cached, and the loader is hidden.
    if (isBlankPage) {
     pageDrawn = true
     zoomPending = true
     isFromDiskCache = true
     hideLoadingProgress()
    } else if (bmm == null) AppLog.error("PageView#" + hashCode() + " setPage " + realPageNumber + " bitmap is null!!!") else {
     // Disk caching applies only to non-Eink builds with page caching enabled; the directory is
     // dataRoot/<userId>/<bookId>/temp_page. If it exists the page comes from loadPageFromFile;
     // otherwise the page is rendered, the directory is created and the first file is written.
     if (BuildConfig.isNotEink && PdfReaderActivity.isPageCacheEnabled) {
      isFromDiskCache = true
      val ccp = currentUser?.let {
       File(
         BuildConfig.dataRoot + it.userId() + File.separator + bookId + File.separator + "temp_page"
       )
      }

      if (ccp != null && ccp.exists()) {
       val loaded = loadPageFromFile(ccp, realPageNumber, bmm, dssf)
       isFromFile = loadingFromFile
       return loaded
      } else {
       loadingFromFile = false

       drawPageSection(
         currentPage,
         bmm,
         (pageSize?.x.orDefault(1) * dssf).safeToInt(),
         (pageSize?.y.orDefault(1) * dssf).safeToInt()
       )

       ccp?.let {
        if (!it.isDirectory) it.mkdirs()
        val key = computePageHash(realPageNumber, bookId)
        saveBitmapToFile(mContext, bmm, it, realPageNumber, key)
       }
      }
     } else drawPageSection(
       currentPage,
       bmm,
       (pageSize?.x.orDefault(1) * dssf).safeToInt(),
       (pageSize?.y.orDefault(1) * dssf).safeToInt()
     )
    }
    // Reached for a blank page, a null bitmap and a rendered page, but not after the early return
    // from the cache path.
    hideTapToRetry()
    return bmm
   }

   // Runs only if pageNumber is unchanged: shows the bitmap, notifies page-set listeners, then for
   // non-blank pages redraws at full size when it came from the cache and refreshes the zoom tile.
   override fun onPostExecute(bmm: Bitmap?) {
    // If we are still on the correct page
    if (realPageNumber == pageNumber) {
     if (!isBlankPage) {
      hideLoadingProgress()
     }

     AppLog.info("PDFView" + this@PageView.hashCode() + " setPage full page set bitmap " + pageNumber + " pageNumber" + currentPage)
     pageImage?.setImageBitmap(bmm)
     renderTask = null
     invalidate()
     notifyPageSetListeners()
     if (!isBlankPage) {
      if (isFromFile) redrawPage()
      refreshZoom()
     }
    }
   }

   // Runs before doInBackground, so the loader is scheduled before any rendering starts.
   override fun onPreExecute() {
    pageImage?.setImageResource(android.R.color.transparent)
    showLoading()
   }

  }.apply {
   execute()
  }

  // Applies the chosen colour mode to both image views; requestLayout lets onMeasure pick up the
  // new pageSize.
  setColorMode(colorMode)
  requestLayout()
 }

 fun isZoomPending(): Boolean {
  return zoomPending
 }

 /**
  * Reports pageNumber, not currentPage, together with the scaled pageSize.
  */
 fun notifyPageSetListeners() {
  for (listener in pageSetListeners) {
   listener.onPageSet(pageNumber, pageSize)
  }
 }

 /**
  * Clears the zooming view
  */
 fun clearZoom() {
  // Also forgets the tile's size and area, so the next drawZoomSection call is never taken as a
  // repeat.
  cancelZoomTask()
  zoomSize = null
  zoomArea = null
  zoomImage?.setImageResource(android.R.color.transparent)
 }

 /**
  * Writes the cache file on a new thread: the bitmap is fitted to the screen width (or height if
  * taller), divided by the dp-to-px factor, kept no larger than the source and capped at 800 px
  * high, then JPEG-compressed at quality 40, encrypted and written only if no file exists yet.
  * Example: a 900 by 1250 page on a 1080 by 1920 screen gives 1080 by 1500, and a factor of 2.625
  * turns that into 411 by 571.
  */
 fun saveBitmapToFile(
  context: Context,
  bitmap: Bitmap,
  dir: File,
  page: Int,
  key: ByteArray
 ) {

  Thread(Runnable {
   var swidth = AppLog.screenWidth(context).toInt()
   var sheight = AppLog.screenHeight(context).toInt()

   val width = bitmap.width
   val height = bitmap.height
   var nwidth = swidth
   var nheight = (swidth.toFloat() * (height.toFloat() / width.toFloat())).toInt()

   if (nheight > sheight) {
    nwidth = sheight * width / height
    nheight = sheight
   }
   val value = AppLog.dpToPx(1f, context)
   if (value >= 1) {
    nheight = (nheight / value).toInt()
    nwidth = (nwidth / value).toInt()
   }
   if (nwidth > width) {
    nwidth = width
    nheight = height
   }
   if (nheight > MAX_HEIGHT_OF_PAGE_SEND) {
    nwidth = width * MAX_HEIGHT_OF_PAGE_SEND / height
    nheight = MAX_HEIGHT_OF_PAGE_SEND
   }

   // rotateBitmap receives the height before the width and swaps them again when allocating, so
   // the result is nwidth by nheight.
   val ScaleBitmap = rotateBitmap(bitmap, nheight, nwidth)
   val blob = ByteArrayOutputStream()
   ScaleBitmap.compress(Bitmap.CompressFormat.JPEG, PAGE_IMAGE_QUALITY, blob)
   val data = blob.toByteArray()
   var ter: ByteArray? = null
   try {
    ter = FieldEncryptor.encrypt(key, data)
   } catch (e: Exception) {
    e.printStackTrace()
   }

   val z = File(dir.toString() + File.separator, page.toString() + ".jpgmeb")
   // An existing file is left as it is, so a page is written once unless loadPageFromFile deletes
   // it.
   if (!z.exists()) {
    val os: BufferedOutputStream
    try {
     os = BufferedOutputStream(FileOutputStream(z))
     os.write(ter)
     os.flush()
     os.close()
    } catch (e: IOException) {
     e.printStackTrace()
    }

   }
  }).start()
 }

 /**
  * Rebinds the view to a new host and parent size: mContext changes only for an ASKActivity, the
  * struct presenter is reset, and with no user the activity is finished before the background is
  * set.
  */
 open fun bindActivity(c: Context, parentSize: Point) {
  if (c is ASKActivity) {
   mContext = c
  }
  this.parentSize = parentSize
  structPresenter.reset()

  val currentUser = userManager.getCachedUser() ?: userManager.getCurrentUser(true)

  if (currentUser == null) {
   mContext.finish()
   return
  }
  when (currentUser.readerBackground()) {
   "sepia" -> setBackgroundColor(-659492)

   "night" -> setBackgroundColor(-13421773)

   "dark" -> setBackgroundColor(-13421773)

   else -> setBackgroundColor(-1)
  }
 }

 /**
  * Draws bitmap stretched with filtering into a new bitmap whose width is the height argument and
  * whose height is the width argument; no rotation is applied.
  */
 fun rotateBitmap(
  bitmap: Bitmap,
  width: Int,
  height: Int
 ): Bitmap {
  val canvasBitmap = allocateBitmap(height, width)
  val canvas = Canvas(canvasBitmap)
  val destRect = Rect(0, 0, height, width)
  val srcRect = Rect(0, 0, bitmap.width, bitmap.height)

  val paint = Paint(Paint.FILTER_BITMAP_FLAG)

  canvas.drawBitmap(bitmap, srcRect, destRect, paint)

  return canvasBitmap
 }

 /**
  * Creates the Eink loader once, invisible, and schedules showEinkLoadingRunnable after 200 ms;
  * hideLoadingProgress removes that callback, so a load that finishes sooner shows no loader.
  */
 private fun showEinkLoading() {
  if (einkDialog == null) {
   einkDialog = EinkLoadingTextView(mContext).apply {
     setTextColor(ResourceHelper.getColor(R.color.white))
     setTextSize(ResourceHelper.getDimension(R.dimen.text_size_16))
     einkDialog = this
     addView(einkDialog)
     visibility = View.INVISIBLE
   }
  }
  postDelayed(showEinkLoadingRunnable, DURATION_TIME_FOR_SHOW_LOADER)

 }

 /**
  * Starts the loading animation only when the network is available; otherwise the view just
  * becomes visible.
  */
 private val showEinkLoadingRunnable: Runnable = Runnable {
  einkDialog?.visibility = View.VISIBLE
  if (NetworkUtil.isNetworkAvailable()) {
   einkDialog?.onLoading(true)
  }
 }

 private val showLoadingRunnable: Runnable = Runnable {
  hideLoadingProgress()
  loadingProgress?.visibility = View.VISIBLE
 }

 /**
  * On non-Eink builds one indeterminate ProgressBar is created, kept and shown after
  * DURATION_TIME_FOR_SHOW_LOADER through showLoadingRunnable.
  */
 fun showLoading() {
  if (BuildConfig.isEinkReader) {
   showEinkLoading()
  } else {
   loadingProgress = loadingProgress ?: ProgressBar(mContext).apply {
     this.isIndeterminate = true
     setBackgroundResource(R.drawable.busy)
     loadingProgress = this
     addView(loadingProgress)
     visibility = View.INVISIBLE
   }
   postDelayed(showLoadingRunnable, DURATION_TIME_FOR_SHOW_LOADER)
  }
 }

 /**
  * Removes both pending show callbacks before hiding, so a loader scheduled less than 200 ms
  * earlier never appears; on non-Eink builds the retry text is hidden too.
  */
 fun hideLoadingProgress() {
  AppScope.main.launchSafely {
   removeCallbacks(showLoadingRunnable)
   removeCallbacks(showEinkLoadingRunnable)
   if (BuildConfig.isEinkReader) {
    einkDialog?.onLoading(false)
    einkDialog?.visibility = View.GONE
   } else {
    loadingProgress?.visibility = View.GONE
    hideTapToRetry()
   }
  }
 }

 fun hideTapToRetry() {
  AppScope.main.launchSafely {
   tapToRetryView?.visibility = View.GONE
  }
 }

 companion object {
  // Above 320 dpi pages are rendered as if the screen had 400 dpi
  private const val DESIRED_DEVICE_DENSITY_DPI = 400.0
  private const val DEVICE_DENSITY_DPI = 320
  /**
   * JPEG quality for cache files written by saveBitmapToFile.
   */
  private const val PAGE_IMAGE_QUALITY = 40
  /**
   * Delay in milliseconds before a loader or the retry text becomes visible.
   */
  private const val DURATION_TIME_FOR_SHOW_LOADER: Long = 200
  private const val MaxDoublePageWinkGeometryMultiplier = 1.25
  /**
   * Maximum height of a cached page image; the width is scaled by the same ratio.
   */
  private const val MAX_HEIGHT_OF_PAGE_SEND = 800

 }
}
