/*
 * Drives a single-word handwriting practice screen, where strokes arrive through the base writing
 * activity's callbacks and are kept in a local table until uploaded or scored. onCreate binds the
 * layout and reads the model image and book type from the intent; initLoadingViews sorts the
 * module's components, sets up the writing view and centres it in the measured area. Taps go
 * through onClick to exit, submit or show the cover dialog. When practice finishes, stored strokes
 * for the word and table are deleted, write state is reset and either a credit dialog or a plain
 * completion dialog is shown.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.DensityUtil
import app.device.SpUtil
import app.ui.binding.ActivityWhiteWriteBinding
import app.dialog2.CreditGetDialog
import app.dialog2.TextDialogData
import app.dialog2.TextDialogFragment
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo
import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.DotStroke
import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.net.response.Calligraphy
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.request.ModuleInfo
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class WhiteWriteActivity : XCWriteActivity() {
    private var contentHeight: Int = 0
    private var marginPx: Int = 0
    private var modelImage: String = ""
    private var bookType: String = ""
    @JvmField
    var progress: Int = 0
    private lateinit var mBinding: ActivityWhiteWriteBinding

    override fun getFormCoverText(): String {
        // Returns a fixed Chinese prompt about which exercise book to write in.
        return "请使用封面是左边的图片的一字一练田字格本进行书写练习哦"
    }

    override fun updateWriteSession() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        mBinding = ActivityWhiteWriteBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        marginPx = DensityUtil.dp2px(this, 7f)
        modelImage = intent.getStringExtra("modelImage") ?: ""
        bookType = intent.getStringExtra("bookType") ?: ""
        setBatteryView(mBinding.batteryView)
        // The binding and the intent values are set before super.onCreate, so any override here
        // called during it, such as getSessionKey or getSubmitViewId, already has them.
        super.onCreate(savedInstanceState)
    }

    override fun onPracticeFinished() {
        // Credit applies only when at least 14 handwriting entries exist; it is read before the
        // reset below, which may clear that map.
        val shouldGiveCredit: Boolean = handwritingMap.size >= 14
        DotStrokeDbModel.removeDotStrokeByWordIdAndTableId(wordId, tableId)
        resetWriteState()
        clearRemoteStrokes()
        showSubmitResult(shouldGiveCredit)
    }

    override fun initViews() {
    }

    @SuppressLint("SetTextI18n")
    override fun initLoadingViews() {
        writeView = mBinding.writeView
        writeView?.setQuestionWidth(550)
        // The wrapper's height is known only after layout, so it is read in a posted callback;
        // until then contentHeight stays 0.
        mBinding.wrap.post {
            contentHeight = mBinding.wrap.measuredHeight
        }
        val info: ModuleInfo? = moduleInfo
        if (info != null) {
            val components = info.tableList[0].tableComponentsList
            if (components.size > 1) {
                // Sorts the module's own list in place, highest componentsId first.
                components.sortWith(ComponentIdComparator())
            }
            mBinding.writeView.setPageInfo(info)
            // Only components of type 2 count toward the total handed to setupWriting.
            val total: Int = components.filter { c -> c.componentsType == 2 }.size
            mBinding.writeView.setupWriting(total, 2, getSessionKey())
        }
        runOnUiThread {
            val layoutParams: ViewGroup.LayoutParams = mBinding.writeView.layoutParams
            val qh: Int = mBinding.writeView.questionHeight
            layoutParams.height = qh
            mBinding.writeView.layoutParams = layoutParams
            val layoutParamsWrap: ConstraintLayout.LayoutParams? =
                mBinding.wrap.layoutParams as ConstraintLayout.LayoutParams?
            // A short question is centred in the area measured for the wrapper
            if (qh < contentHeight - 50) {
                // Example: contentHeight 1000 and qh 600 pass the check (600 < 950); delta 400
                // adds 200 to both top and bottom margins, and the wrapper becomes 600 plus twice
                // the 7dp margin tall.
                val delta: Int = contentHeight - qh
                if (layoutParamsWrap != null) {
                    layoutParamsWrap.topMargin = layoutParamsWrap.topMargin + delta / 2
                }
                if (layoutParamsWrap != null) {
                    layoutParamsWrap.bottomMargin = layoutParamsWrap.bottomMargin + delta / 2
                }
                if (layoutParamsWrap != null) {
                    layoutParamsWrap.height = layoutParams.height + marginPx * 2
                }
                mBinding.wrap.layoutParams = layoutParamsWrap
            }
            mBinding.tvTitle.text = "书写练习：${calligraphy?.word}"
            mBinding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onClick(v) })
            mBinding.ivSubmit.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onClick(v) })
            mBinding.llBookInfo.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onClick(v) })
            mBinding.ivModel.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onClick(v) })
            mBinding.tvModel.setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> onClick(v) })
            CustomUtils.loadImage(this, this.modelImage, mBinding.ivModel)
        }
    }

    fun onClick(view: View) {
        // Rapid repeat taps are dropped before the click sound plays.
        if (CustomUtils.isFastClick()) {
            return
        }
        val soundUtil = WriteSoundUtil.getInstance()
        soundUtil?.playClickButton()
        if (view.id == mBinding.imageView.id) {
            confirmExit()
        } else if (view.id == mBinding.ivSubmit.id) {
            submitWriting2()
        } else if (view.id == mBinding.llBookInfo.id) {
            showCoverDialog()
        } else if (view.id == mBinding.tvModel.id) {
            loadSampleEssay()
        }
    }

    private fun submitWriting2() {
        // With no handwriting recorded, a tap on submit does nothing.
        if (handwritingMap.isEmpty()) {
            return
        }
        submitWriting()
    }

    private fun showSubmitResult(usedCredit: Boolean) {
        val showCredit: Int? = SpUtil.getInt(this, "is_show_credit", 0)
        // The credit dialog appears only when the stored is_show_credit flag is nonzero (default
        // 0) and credit was earned; the amount defaults to 1, otherwise the plain completion
        // dialog is shown.
        if ((showCredit == null || showCredit != 0) && usedCredit) {
            val credit = SpUtil.getInt(this, "homework_credit", 1)
            runOnUiThread { showCreditDialog(credit, this) }
            return
        }
        TextDialogFragment.newBuilder()
            .setData(
                TextDialogData(
                    "",
                    getString(R.string.write_pro_submit_finish_tip),
                    "",
                    "好的"
                )
            )
            .build()
            .showIn(mBinding.frameContainer.id, supportFragmentManager)
    }

    private fun showCreditDialog(credit: Int, activity: WhiteWriteActivity) {
        CreditGetDialog.FACTORY.newBuilder()
            .setCredit(credit)
            .build()
            .showIn(activity.getSubmitViewId(), activity.supportFragmentManager)
    }

    override fun getSubmitViewId(): Int {
        return mBinding.frameContainer.id
    }

    override fun closePage() {
        finish()
    }

    /**
     * Each stroke is saved locally under this table and with the activity's wordId as its pageId,
     * so it can be read back or removed later.
     */
    override fun onStrokeAdded(componentsId: Int, stroke: String, timestamp: Long) {
        val customStroke = DotStroke()
        customStroke.componentsId = componentsId
        customStroke.timestamp = timestamp
        customStroke.stroke = stroke
        customStroke.tableId = tableId
        customStroke.pageId = wordId
        customStroke.save()
    }

    override fun onStrokeUploaded(timestamp: Long) {
        // Once a stroke is uploaded its local copy is deleted by timestamp, leaving only strokes
        // still pending.
        DotStrokeDbModel.removeDotStrokeByTimeStamp(timestamp)
    }

    override fun onComponentScored(componentsId: Int) {
        // After a component is scored, all its stored strokes for this word are deleted.
        DotStrokeDbModel.removeDotStrokeByComponentsIdAndWordId(wordId, componentsId)
    }

    override fun getSessionKey(): String {
        // An empty book type falls back to the key "1".
        return if (bookType.length > 0) {
            bookType
        } else "1"
    }

    override fun getStrokesByPage(pageId: Int): List<CustomStroke> {
        // Strokes are looked up by the activity's wordId, the value onStrokeAdded stores as
        // pageId.
        return DotStrokeDbModel.getDotStrokeByWordId(wordId).map {
            toCustomStroke(it)
        }.toList()
    }

    override fun getStrokesByComponent(componentsId: Int): List<CustomStroke> {
        return DotStrokeDbModel.getDotStrokeByWordIdAndComponentsId(wordId, componentsId)
            .map {
                toCustomStroke(it)
            }.toList()
    }

    override fun scrollToY(y: Int) {
        runOnUiThread { mBinding.scrollView.smoothScrollTo(0, y) }
    }

    companion object {
        @SuppressLint("CheckResult")
        fun start(
            context: Context,
            calligraphy: Calligraphy,
            modelImage: String,
            bookType: String,
            callback: ((ActivityResultInfo) -> Unit)
        ) {
            // Passes the extras under the keys that onCreate reads, and forwards the result to
            // callback when the started activity returns.
            IntentRouter.forContext(context)
                .setTarget(WhiteWriteActivity::class.java)
                .withObject("calligraphy", calligraphy)
                .withString("modelImage", modelImage)
                .withString("bookType", bookType)
                .startForResult()
                .subscribe { result: ActivityResultInfo ->
                    callback.invoke(
                        result
                    )
                }
        }
    }
}
