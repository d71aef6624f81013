/*
 * Runs a pen-handwriting practice screen for one character, opened for a result through
 * `Launcher.launch` with a calligraphy object and a model image. The layout is inflated before
 * `super.onCreate`, and `initLoadingViews` then finds the wrap view, posts a measurement of its
 * height and calls `setupWriteView`, which configures `writeView` from `moduleInfo` and resizes
 * the wrap. Each pen stroke is saved as a `PrimaryStroke` row keyed by `wordId` and component.
 * Rows are deleted when a stroke is uploaded, when a component is scored or when the practice
 * finishes, and they are read back as `CustomStroke` lists. Submitting checks completeness first,
 * and finishing the practice scores the best component.
 */
package com.melnora.app.preprimary

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.PrimaryStroke
import com.zenlenix.db.model.PrimaryStrokeDbModel
import com.zenlenix.net.response.Calligraphy
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import com.melnora.app.utils.WriteUtils
import com.melnora.app.write.XCWriteActivity
import app.device.DensityUtil
import pen.agent.PenDot
import app.ui.binding.PrePrimaryWriteBinding
import app.dialog2.TextDialogFragment
import app.dialog2.TextDialogData
import app.ui.LoadingFragment
import app.routing.intent.IntentRouter
import activity.result.ActivityResultInfo

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class PrePrimaryWriteActivity : XCWriteActivity(), CustomWriteView.WriteViewListener,
    LoadingFragment.Companion.LoadingCallback {


    companion object Launcher {
        @SuppressLint("CheckResult")
        fun launch(
            context: Context,
            calligraphy: Calligraphy,
            modelImage: String,
            callback: (ActivityResultInfo) -> Unit
        ) {
            // The extras are stored under "calligraphy" and "modelImage", and `callback` receives
            // the result info once the started activity returns.
            IntentRouter.forContext(context).target(PrePrimaryWriteActivity::class.java)
                .withObject("calligraphy", calligraphy)
                .withString("modelImage", modelImage)
                .startForResult().subscribe { callback(it) }
        }
    }

    private lateinit var mBinding: PrePrimaryWriteBinding

    private var wrapView: View? = null
    /**
     * This stays 0 until the posted measurement in `initLoadingViews` runs. `setupWriteView`
     * compares against whatever value it holds at that moment.
     */
    private var wrapHeight: Int = 0
    /**
     * Holds 7dp converted to pixels. It is added above and below the question height when the wrap
     * is shrunk.
     */
    private var verticalPadding: Int = 0

    var extraOffset: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before `super.onCreate`, so any override the superclass calls
        // during its own `onCreate` can read `mBinding`. Reading a lateinit property before it is
        // assigned throws.
        mBinding = PrePrimaryWriteBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
        setBatteryView(mBinding.batteryView)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        writeView?.release()
    }

    override fun initViews() {
    }

    private fun submitPractice() {

        // This returns silently on a rapid repeat tap, or while the calibrating flag is set, for
        // example while the incomplete-practice dialog below is showing.
        if (CustomUtils.isFastClick() || isCalibrating()) return

        if (!hasCompletedAll()) {
            // Setting the flag blocks further submits until the dialog's result listener clears it
            // again.
            setCalibrating(true)
            TextDialogFragment.factory.builder().setData(TextDialogData("提示", "本次练习还未完成哦，请完成练习后再提交作业", right = "好的"))
                .build().setResultListener { clearCalibrating(this) }.showIn(
                    getFrameContainerId(),
                    supportFragmentManager
                )
            return
        }
        submitWriting()
    }

    private fun clearCalibrating(primaryWriteActivity: PrePrimaryWriteActivity) {
        primaryWriteActivity.setCalibrating(false)
    }

    private fun measureWrapHeight(primaryWriteActivity: PrePrimaryWriteActivity) {
        primaryWriteActivity.wrapHeight = primaryWriteActivity.wrapView?.measuredHeight ?: 0
    }

    @SuppressLint("SetTextI18n")
    private fun setupWriteView() {
        writeView = mBinding.writeView
        moduleInfo?.also {
            writeView?.setPageInfo(it)
            // Only the first table is read, and `components.size` counts its components whose type
            // equals 2. For example, if that table has five components and three of them have type
            // 2, `setupWriting` gets 3.
            val components = it.tableList[0].tableComponentsList.filter { component ->
                component.componentsType == 2
            }
            writeView?.setupWriting(
                components.size,
                WriteUtils.getComponentWriteTypeFromServerStr(calligraphy?.type),
                getSessionKey()
            )
        }
        // The `questionHeight` read here is applied to `writeView`, and the wrap is then fitted
        // around it.
        runOnUiThread {
            mBinding.run{
                titleText.text = "书写练习：${calligraphy?.word}"
                bookInfoText.text = "配套练习册：${moduleInfo?.formName ?: ""}，第 ${moduleInfo?.pageNum ?: 0} 页"
                imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
                submitLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
                bookInfoLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
            }

            val writeViewLP = writeView?.layoutParams
            val questionHeight = writeView?.questionHeight ?: 0
            writeViewLP?.height = questionHeight
            writeView?.layoutParams = writeViewLP
            val lp = wrapView?.layoutParams as ConstraintLayout.LayoutParams?
            // Shrink the wrap around a question area that is clearly shorter than it
            if (questionHeight < wrapHeight - 50) {
                // With `wrapHeight` 600 and `questionHeight` 400, 400 < 550, so `extraSpace` is
                // 200. Each margin grows by 100 and the height becomes 400 plus twice
                // `verticalPadding`. With `questionHeight` 560 the condition fails and the wrap is
                // left as it is.
                val extraSpace = wrapHeight - questionHeight
                lp?.topMargin = (lp?.topMargin ?: 0) + extraSpace / 2
                lp?.bottomMargin = (lp?.bottomMargin ?: 0) + extraSpace / 2
                lp?.height = questionHeight + 2 * verticalPadding
                wrapView?.layoutParams = lp
            }
        }

    }



    // True once every writable component has handwriting
    private fun hasCompletedAll(): Boolean {
        val size = handwritingMap.size
        // If `writeView` is null, the right side is null and the result is false. Otherwise
        // completion means the map holds exactly as many entries as the writable list.
        return size == writeView?.mAppCanWriteList?.size
    }

    private fun deleteWordStrokes() {
        PrimaryStrokeDbModel.removeStrokeByWordId(wordId)
    }

    private fun scoreAndAdvance() {
        // `w` starts at -1, so any score above -1 takes the lead. A later equal score does not
        // replace an earlier one. With no scores, `id` stays -1 and no component is expected to
        // match it.
        var w = -1.0f
        var id = -1
        scores.forEach { socket ->
            if (socket.score > w) {
                w = socket.score
                id = socket.componentsId
            }
        }
        val component = moduleInfo?.tableList?.getOrNull(0)?.tableComponentsList?.firstOrNull {
            it.componentsId.toInt() == id
        }
        // The writing is cleared whenever the compare task calls back. `showCreditDialog` runs
        // only when the callback value is -1.
        startCompareTask(moduleInfo, component) {
            clearWriting()
            if (it == -1) {
                showCreditDialog()
            }
        }

    }

    private fun scrollTo(primaryWriteActivity: PrePrimaryWriteActivity, i: Int) {
        primaryWriteActivity.mBinding.scrollView.smoothScrollTo(0, i)
    }

    private fun onClick(view: View) {
        // The click sound plays first, then the view id picks the action. These are the three
        // views whose listeners are set in `setupWriteView`.
        WriteSoundUtil.getInstance()?.playClickButton()
        when (view.id) {
            mBinding.imageView.id -> finish()

            mBinding.submitLayout.id -> submitPractice()

            mBinding.bookInfoLayout.id -> showCoverDialog()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initLoadingViews() {
        wrapView = findViewById(R.id.wrap)
        wrapView?.apply {
            // The height is read in a posted task because `measuredHeight` is only valid after a
            // layout pass.
            post {
                measureWrapHeight(this@PrePrimaryWriteActivity)
            }
        }
        verticalPadding = DensityUtil.dp2px(this,7f)
        setupWriteView()
    }

    override fun onRecognizeRequested(writeComponentType: Int) {
        submitPractice()
    }

    override fun onDotReceived(dot: PenDot) {
        playWrongPoseSound(dot.angle)
    }

    override fun getFrameContainerId(): Int {
        return mBinding.frameContainer.id
    }

    override fun onComponentScored(componentsId: Int) {
        // Once a component is scored, its saved strokes for the current `wordId` are no longer
        // kept.
        PrimaryStrokeDbModel.removeStrokeByComponentId(wordId, componentsId)
    }

    override fun onStrokeUploaded(timestamp: Long) {
        PrimaryStrokeDbModel.removeStrokeByTimeStamp(timestamp)
    }

    override fun onStrokeAdded(componentsId: Int, stroke: String, timestamp: Long) {
        // The stroke is stored with the current `wordId` so that `deleteWordStrokes` and
        // `getStrokesByPage` can find it later.
        PrimaryStroke().also {
            it.componentsId = componentsId
            it.stroke = stroke
            it.timestamp = timestamp
            it.wordId = wordId
            it.save()
        }
    }

    override fun onPracticeFinished() {
        // The word's stored strokes are deleted before scoring starts.
        deleteWordStrokes()
        scoreAndAdvance()
    }

    override fun getStrokesByPage(pageId: Int): List<CustomStroke> {
        // `pageId` is not used here. Strokes are looked up only by the current `wordId`.
        val strokeByWordId = PrimaryStrokeDbModel.getStrokeByWordId(wordId)
        return strokeByWordId.map { stroke -> toCustomStrokeFromPrimary(stroke) }
    }

    override fun scrollToY(y: Int) {
        runOnUiThread {
            scrollTo(this, y)
        }
    }

    override fun getStrokesByComponent(componentId: Int): List<CustomStroke> {
        val strokeByComponentId = PrimaryStrokeDbModel.getStrokeByComponentId(componentId)
        return strokeByComponentId.map { stroke ->  toCustomStrokeFromPrimary(stroke) }
    }

    override fun onOutsideTable() {
        finish()
    }

    override fun getSessionKey(): String {
        // This fixed key is also the value passed to `setupWriting`.
        return "2"
    }

    override fun disconnectPen() {}

    override fun resetWriteState() {}

    override fun updateWriteSession() {
    }

    override fun getFormCoverText(): String {
        // A null `moduleInfo` produces the literal text "null" as the form name and 0 as the page
        // number.
        return "请根据左边的图片找出《 ${moduleInfo?.formName ?: "null"} 》，并翻到第" +
                " ${moduleInfo?.pageNum ?: 0} " +
                "页，然后开始接下来的练习吧"
    }
}
