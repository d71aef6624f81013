/*
 * Screen where the user handwrites one word's practice components. initLoadingViews sorts the
 * first table's components, counts the writable ones and sizes the write view. Each recorded
 * stroke is saved to the DotStroke store, keyed by word, table and component. The getters read
 * those strokes back for redrawing. On submit, the count of written components is checked against
 * the writable count before submitWriteTask runs. Completion clears the saved strokes and offers a
 * dialog that finishes the screen with RESULT_OK.
 */
package com.melnora.app.systemcourse

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.device.ToastUtil
import activity.result.ActivityResultInfo
import app.routing.intent.IntentRouter
import app.ui.binding.SystemCourseWriteBinding
import app.dialog2.TextDialog
import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.DotStroke
import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.net.response.SystemCourseListResponse
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class SystemCourseWriteActivity : SystemBaseWriteActivity() {

    private lateinit var mBinding: SystemCourseWriteBinding
    private var contentHeight = 0
    private var writeComponentCount = 0
    @JvmField
    var pageIndex2 = 0
    private var modelImage = ""
    private var bookType = ""

    /**
     * Falls back to "1" whenever bookType is empty.
     */
    override val recordId: String
        get() = if (bookType.isNotEmpty()) {
            bookType
        } else {
            "1"
        }
    /**
     * Dialogs in this screen use the frame container's id as their showIn target.
     */
    override val submitButtonId: Int
        get() = mBinding.frameContainer.id

    override fun onWriteError() {
    }

    override fun scrollToY(i: Int) {
    }

    /**
     * Deletes the stored strokes that carry this timestamp.
     */
    override fun saveStrokeTimestamp(time: Long) {
        DotStrokeDbModel.removeDotStrokeByTimeStamp(time)
    }

    /**
     * Deletes the stored strokes of one component of the current word.
     */
    override fun setScoreResult(componentsId: Int) {
        DotStrokeDbModel.removeDotStrokeByComponentsIdAndWordId(wordId, componentsId)
    }

    override fun closePage() {
        finish()
    }

    /**
     * Persists one stroke under the current tableId and wordId, so getPageStrokes and
     * onWriteCompleted can find or remove it later.
     */
    override fun onStrokeRecorded(componentsId: Int, stroke: String, timestamp: Long) {
        val dbStroke = DotStroke()
        dbStroke.componentsId = componentsId
        dbStroke.timestamp = timestamp
        dbStroke.stroke = stroke
        dbStroke.tableId = tableId
        dbStroke.pageId = wordId
        dbStroke.save()
    }

    /**
     * Returns only the strokes of component i for the current word, each converted with
     * dotToCustomStroke.
     */
    override fun getPageStrokes(i: Int): List<CustomStroke> {
        val strokes = DotStrokeDbModel
                .getDotStrokeByWordIdAndComponentsId(wordId, i)
                .map { dotToCustomStroke(it) }
        return strokes.toList()
    }

    /**
     * The argument is not used: every stored stroke of the current word is returned.
     */
    override fun getStrokesByBook(i: Int): List<CustomStroke> {
        val strokes = DotStrokeDbModel
                .getDotStrokeByWordId(wordId)
                .map { dotToCustomStroke(it) }
        return strokes.toList()
    }

    /**
     * Stored strokes for this word and table are deleted before writeComplete, so a later visit
     * starts empty. In-view strokes are cleared before the finish dialog appears.
     */
    override fun onWriteCompleted() {
        DotStrokeDbModel.removeDotStrokeByWordIdAndTableId(wordId, tableId)
        writeComplete()
        clearAllStrokes()
        showFinishDialog()
    }

    override fun initViews() {

    }

    @SuppressLint("SetTextI18n")
    override fun initLoadingViews() {
        writeView = mBinding.writeView
        writeView?.setQuestionWidth(328)
        // Height is read in a posted runnable because measuredHeight is only set after layout.
        mBinding.wrap.post { contentHeight = mBinding.wrap.measuredHeight }
        val moduleInfo = moduleInfo

        moduleInfo?.apply {
            // Only the first table is used; an empty tableList throws here. Sorting is in place,
            // so later component indexes follow componentsId order.
            val components = tableList[0].tableComponentsList
            if (components.size > 1) {
                components.sortWith(ComponentIdComparator())
            }
            mBinding.writeView.setPageInfo(moduleInfo)
            // Only type-2 components count as writable; this count is the target in
            // checkWritingComplete.
            val writeComponents = components.filter {
                it.componentsType == 2
            }
            writeComponentCount = writeComponents.size
            val course = course
            // question style: 3 for empty components, 2 for normal ones or without a course, else 1
            var style = 2
            // A null course leaves style at 2.
            course?.let {
                if (it.isEmptyComponent()) {
                    style = 3
                } else if (it.isNormalComponent()) {
                    style = 2
                } else {
                    style = 1
                }
            }
            mBinding.writeView.initQuestion(writeComponentCount, style, recordId)
            runOnUiThread {
                // Inside apply, this is the ModuleInfo, whose formName and pageNum feed the hint.
                showPageHint(this)
            }
        }
        runOnUiThread {
            updateLayout()
        }
    }

    /**
     * Runs on the UI thread after initLoadingViews and sizes the write view to its question
     * height.
     */
    private fun updateLayout() {
        val lp = mBinding.writeView.layoutParams
        lp.height = mBinding.writeView.getQuestionHeight()
        mBinding.writeView.layoutParams = lp

        // If course is null, the title shows the fallback text and "null" for the word.
        mBinding.tvTitle.text = "${course?.grouping ?: "书写练习"}：${course?.word}"

        mBinding.ivExtra.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        // ivModel clicks reach onClick but match no branch there, so only the click sound plays.
        mBinding.ivModel.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        mBinding.ivSubmit.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })
        mBinding.tvModel.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onClick(it)
        })

        CustomUtils.loadImage(this, modelImage, mBinding.ivModel)
    }

    private fun showPageHint(bean: ModuleInfo) {
        course?.let {
            if (it.isEmptyComponent()) {
                mBinding.tvExtra.text = "提示：控笔练习作为辅助训练，不评分哦"
            } else {
                mBinding.tvExtra.text = "提示：请翻到《${bean.formName}》第${bean.pageNum}页"
            }
        }
    }

    private fun showFinishDialog() {
        val title = getString(R.string.finish_one_word_dialog_title)
        val ok = getString(R.string.ok)
        TextDialog.builder().setTexts(title, getString(R.string.finish_one_word_dialog_content), "", ok)
                .build().setResultListener {
                    // A result of -1 sets RESULT_OK and closes the screen; any other result leaves
                    // it open.
                    if (it != null && it == -1) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }.showIn(submitButtonId, getDialogFragmentManager())
    }

    private fun showIncompleteDialog() {
        val ok = getString(R.string.ok)
        TextDialog.builder()
                .setTexts("", getString(R.string.word_no_complete_dialog_content), "", ok)
                .build()
                .setResultListener { if (it != null && it == -1) {
                } }.showIn(submitButtonId, getDialogFragmentManager())
    }

    /**
     * Example with 3 writable components: an empty map shows a toast, 2 entries show the
     * incomplete dialog, and 3 or more submit.
     */
    private fun checkWritingComplete() {
        if (handwritingMap.isEmpty()) {
            ToastUtil.showGlobal("还没有写字哦")
            return
        }
        if (handwritingMap.size < writeComponentCount) {
            showIncompleteDialog()
            return
        }
        submitWriteTask()
    }

    fun onClick(view: View) {
        // Rapid repeat taps are dropped before the sound plays or any action runs.
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        if (view.id == mBinding.ivExtra.id) {
            onExitRequest()
        } else if (view.id == mBinding.ivSubmit.id) {
            checkWritingComplete()
        } else if (view.id == mBinding.tvModel.id) {
            loadWriteExample()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding, content view, modelImage and battery view are set before super.onCreate, so
        // they already exist while the base class's onCreate runs.
        mBinding = SystemCourseWriteBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        // A missing extra becomes an empty string.
        modelImage = intent.getStringExtra("modelImage") ?: ""
        setBatteryView(mBinding.batteryView)
        super.onCreate(savedInstanceState)
    }

    override fun getWriteExampleText(): String {
        // Falls back to a generic book name when moduleInfo is null.
        val name = moduleInfo?.formName ?: "练习册"
        return "请使用封面是左边的图片的《$name》田字格本进行书写练习哦"
    }


    companion object {
        @SuppressLint("CheckResult")
        fun launch(context: Context, mCourse: SystemCourseListResponse.Course,
                   modelImage: String, bookType: String, callback: (ActivityResultInfo) -> Unit) {
            // The course travels under the "data" key next to the two string extras. The callback
            // runs for each result the router emits.
            val router = IntentRouter
                    .forContext(context)
                    .target(SystemCourseWriteActivity::class.java)
                    .putObject("data", mCourse)
                    .putString("modelImage", modelImage)
                    .putString("bookType", bookType)
            router.startForResult().subscribe {
                callback(it)
            }
        }
    }

}
