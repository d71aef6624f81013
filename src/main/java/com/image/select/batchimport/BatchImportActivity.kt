/*
 * Shows the images of the first album folder, split into batches by BatchImporter, in a
 * RecyclerView and returns the ticked images to the caller. onCreate registers with EventBus and
 * calls initViews, which builds the adapter, binds listeners and starts folder loading.
 * onFoldersLoaded passes the first folder's images to loadBatchImages, which hands the batches to
 * the adapter. Tapping an image opens ImagePreviewActivity. ImageSelection events from EventBus
 * then change the selected count and the checkbox in the batch recorded at the tap. Import sends
 * the ticked list back under "buckimport" with RESULT_OK.
 */
package com.image.select.batchimport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.image.select.R
import com.image.select.album.ImagePreviewActivity
import com.image.select.bean.AlbumFolder
import com.image.select.bean.ImageInfo
import com.tendcloud.dot.DotActivityLifeCycleManager
import com.tendcloud.dot.DotOnCheckedChangeListener
import com.tendcloud.dot.DotOnclickListener
import app.device.ToastUtil
import app.image.batchimport.BatchImporter
import app.image.batchimport.BatchImportAdapter
import app.image.batchimport.ImageSelection
import app.log.Logger
import album.select.AlbumLoader
import app.album.select.callback.AlbumCallback
import app.storage.OriginalSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BatchImportActivity : AppCompatActivity() {

    private lateinit var adapter: BatchImportAdapter
    lateinit var albumRepository: AlbumLoader

    private var importButton: Button? = null
    private var artworkCheckBox: CheckBox? = null
    /**
     * Size of the list last passed to loadBatchImages, used as the denominator of the button
     * label.
     */
    private var totalCount = 0
    /**
     * Numerator of the button label. onSelectionChanged replaces it, and each ImageSelection event
     * moves it by one.
     */
    private var selectedCount = 0
    var importCount = 0
    /**
     * Adapter position of the batch whose image was tapped last. syncCheckboxStatus marks
     * checkboxes in this batch, so it must be set before the preview posts events.
     */
    private var currentPosition = 0

    private fun initViews() {
        // The AlbumLoader singleton is initialised with the application context. This must happen
        // before loadAlbumImages, and onDestroy clears it.
        albumRepository = AlbumLoader.instance.apply { init(applicationContext) }
        val rv = findViewById<RecyclerView>(R.id.rv_batch_import)
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(this)
        // Starts empty and is filled once BatchImporter reports batches.
        adapter = BatchImportAdapter(this, ArrayList())
        adapter.setSelectionListener(object : BatchImportAdapter.BatchListener {

            override fun onImageClicked(position: Int, index: Int, v: View) {
                currentPosition = position
                // Throws if the adapter has no image list at this position.
                val fullImages: ArrayList<ImageInfo> = adapter.getImages(position)!!
                val i = Intent(this@BatchImportActivity,
                    ImagePreviewActivity::class.java)
                // The preview gets every image of the tapped batch and opens at index. The same
                // index is also sent under "itemposition".
                i.putParcelableArrayListExtra(ImagePreviewActivity.EXTRA_IMAGE_LIST, fullImages)
                i.putExtra(ImagePreviewActivity.EXTRA_CURRENT_POSITION, index)
                i.putExtra("itemposition", index)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            }

            override fun onSelectionChanged(position: Int) {
                // The int reported by the adapter replaces the count outright, unlike
                // updateSelectedCount, which steps it by one.
                selectedCount = position
                updateImportButton()
            }

        })
        rv.adapter = adapter
        val isartwork = findViewById<CheckBox>(R.id.cb_isartwork)
        // Restores the saved original-image flag, defaulting to true, before the box is hidden.
        isartwork.isChecked = OriginalSettings.getIsOriginal(applicationContext, true)

        // The box is hidden, yet bindListeners still attaches its change listener.
        findViewById<CheckBox>(R.id.cb_isartwork).visibility = View.GONE
        bindListeners()
        loadAlbumImages()
    }

    private fun loadAlbumImages() {
        // Loads folders through the support LoaderManager, and results arrive in the AlbumCallback
        // below.
        albumRepository.loadFolders(this.supportLoaderManager, object :
            AlbumCallback {
            override fun onEmpty() {
                Logger.log("无数据")
            }

            override fun onFoldersLoaded(folders: ArrayList<AlbumFolder>?) {
                // Only the first folder's images are batched, and a null folder list loads
                // nothing.
                folders?.get(0)?.images?.let { loadBatchImages(it) }

            }

        })
    }

    private fun updateImportButton() {
        // For example, 3 ticked of 20 loaded gives "3/20 导入".
        findViewById<Button>(R.id.btn_import).text = "${selectedCount}/${totalCount} 导入"
    }

    /**
     * Each listener is wrapped by a Dot helper that calls the handler methods below.
     */
    private fun bindListeners() {
        // 选择原图
        findViewById<CheckBox>(R.id.cb_isartwork).setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener { buttonView, isChecked ->
            onArtworkChecked(buttonView, isChecked)
        })


        //导入按钮
        findViewById<Button>(R.id.btn_import).setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
            onImportClick(v)
        })
    }

    private fun onArtworkChecked(buttonView: CompoundButton, isChecked: Boolean) {
        findViewById<CheckBox>(R.id.cb_isartwork).isChecked = isChecked
        // Persisted so that the next initViews reads the same value.
        OriginalSettings.setIsOriginal(applicationContext, isChecked)
    }

    private fun onImportClick(v: View) {
        val selectedImages = adapter.getSelectedImages()
        // An empty selection shows a toast and keeps the screen open.
        if (selectedImages.size == 0) {
            ToastUtil.showInContext(applicationContext, "请选择图片")
        } else {
            val intent = Intent().apply {
                // The caller reads the chosen images from the "buckimport" extra.
                putParcelableArrayListExtra("buckimport", selectedImages)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * Adds or removes one per selection event, then redraws the label.
     */
    private fun updateSelectedCount(isSelected: Boolean) {
        if (isSelected)
            selectedCount++
        else
            selectedCount--
        updateImportButton()
    }

    fun loadBatchImages(allImages: ArrayList<ImageInfo>) {
        // The total is taken from the full list before batching, so the label counts every image,
        // not the number of batches.
        totalCount = allImages.size
        Logger.log("" + allImages.size)
        val batchImporter = BatchImporter()
        // A null batch list leaves the adapter's current data unchanged.
        batchImporter.loadBatches(allImages, object : BatchImporter.BatchCallback {
            override fun onBatchesReady(batches: ArrayList<BatchImageInfo>?, totalCount: Long) {
                if (batches != null) {
                    adapter.updateData(batches)
                    // A full rebind follows updateData, because the whole batch list is replaced.
                    adapter.notifyDataSetChanged()
                }

            }
        })
        // Refreshes the label with the new total, leaving selectedCount as it was.
        updateImportButton()
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each lifecycle callback notifies DotActivityLifeCycleManager after calling super.
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState)
        setContentView(R.layout.activity_import)
        setTitle("批量导入")
        // The generic submit text is hidden, and btn_import is the only confirm action.
        findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        // Paired with unregister in onDestroy, since EventBus keeps registered subscribers and
        // would go on delivering to a destroyed activity.
        EventBus.getDefault().register(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this)
        EventBus.getDefault().unregister(this)
        // albumRepository is set in initViews during onCreate, so it is initialised by this point.
        albumRepository.clear()
    }

    @Subscribe
    fun syncCheckboxStatus(event: ImageSelection) {
        Logger.log("" + event.imagePosition + "  " + event.batchPosition + "  " + event.isSelected)
        updateSelectedCount(event.isSelected)
        adapter.setImageChecked(currentPosition, event.batchPosition, event.isSelected)
    }

    override fun onPause() {
        super.onPause()
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this)
    }

    override fun onStart() {
        super.onStart()
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this)
    }

    override fun onStop() {
        super.onStop()
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this)
    }


}
