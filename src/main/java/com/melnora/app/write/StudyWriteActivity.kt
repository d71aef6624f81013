/*
 * Runs a writing exercise for one calligraphy word on a printed workbook page. onCreate binds the
 * layout and reads the model image URL; initLoadingViews loads the page's components into the
 * write view, sizes the container to the question and wires the buttons. Each pen stroke is saved
 * to the local stroke table keyed by wordId. Saved strokes are deleted once scored, uploaded or
 * when practice ends. At the end the best-scoring writable component goes to a comparison task,
 * and the Launcher companion starts the screen for a result.
 */
package com.melnora.app.write

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.TextDialogData
import app.dialog2.TextDialogFragment
import app.routing.intent.IntentRouter
import app.ui.binding.StudyWriteBinding
import activity.result.ActivityResultInfo
import com.zenlenix.bean.CustomStroke
import com.zenlenix.db.DotStroke
import com.zenlenix.db.model.DotStrokeDbModel
import com.zenlenix.net.response.Calligraphy
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.AppLogicComponent
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import app.log.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class StudyWriteActivity: XCWriteActivity() {

    private lateinit var binding: StudyWriteBinding

    private var originWrapHeight: Int = 0
    private var extraPadding: Int = 0
    var extraHeight: Int = 0
    private var modelImageUrl = ""

    /**
     * Binding, model image URL and battery view are set before super.onCreate, so any override the
     * base class calls from there finds binding already initialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = StudyWriteBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // A missing "modelImage" extra becomes an empty string, which is what loadImage later
        // receives.
        modelImageUrl = intent.getStringExtra("modelImage") ?: ""
        setBatteryView(binding.batteryView)
        super.onCreate(savedInstanceState)
    }

    override fun onRetry() = finish()

    override fun updateWriteSession() {

    }

    override fun initViews() {
    }

    @SuppressLint("SetTextI18n")
    override fun initLoadingViews() {
        writeView = binding.writeView
        writeView?.setQuestionWidth(550)

        // post runs after layout, so measuredHeight is real; until it runs originWrapHeight stays
        // 0.
        binding.wrap.post {
            originWrapHeight = binding.wrap.measuredHeight
        }
        val info = moduleInfo
        if (info != null) {
            // Sorts components row by row, then left to right: (y0=10,x0=50), (y0=10,x0=80),
            // (y0=20,x0=0) keep that order.
            info.tableList[0].tableComponentsList.sortWith(
                compareBy(
                    { it.y0 },
                    { it.x0 })
            )

            binding.writeView.setPageInfo(info)

            // Only components of type 2 are counted; with three such components the write view is
            // set up for 3, using session key "0".
            val scoringCharComponentNumber =
                info.tableList[0].tableComponentsList.filter { item -> item.componentsType == 2 }
                    .size
            binding.writeView.setupWriting(scoringCharComponentNumber, 2, getSessionKey())
        }

        runOnUiThread {
            val wrapLayoutParams = binding.writeView.layoutParams
            val questionHeight = binding.writeView.questionHeight
            wrapLayoutParams.height = questionHeight
            binding.writeView.layoutParams = wrapLayoutParams

            Logger.e("questionHeight $questionHeight mOriginWrapHeight: $originWrapHeight")
            val params = binding.wrap.layoutParams as ConstraintLayout.LayoutParams?
            if (questionHeight < originWrapHeight - 50) {
                if (params != null) {
                    // the margins are kept, only the height follows the question
                    params.topMargin = params.topMargin
                    params.bottomMargin =
                        params.bottomMargin
                    params.height = questionHeight + 2 * extraPadding
                }
                binding.wrap.layoutParams = params
            }
            val calligraphy = calligraphy

            binding.tvTitle.text = "书写练习：${calligraphy?.word}"
            val m = moduleInfo ?: null
            val formName = m?.formName ?: ""
            val pageNum = m?.pageNum ?: 0
            // A missing module shows an empty form name and page 0.
            binding.tvBookInfo.text = "配套练习册：$formName，第 $pageNum 页"
            binding.imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
            binding.ivModel.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
            binding.ivSubmit.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
            binding.llBookInfo.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
            binding.tvModel.setOnClickListener(DotOnclickListener.getDotOnclickListener { onClick(it) })
            CustomUtils.loadImage(this, modelImageUrl, binding.ivModel)
        }
    }

    /**
     * Taps inside the fast-click window are dropped before the click sound plays; the rest are
     * routed by view id.
     */
    private fun onClick(v: View) {
        if (CustomUtils.isFastClick()) {
            return
        }
        WriteSoundUtil.getInstance()?.playClickButton()
        if (v.id == binding.imageView.id) {
            confirmExit()
        }else if (v.id == binding.ivSubmit.id){
            submitHomework()
        }else if (v.id == binding.llBookInfo.id){
            showCoverDialog()
        }else if (v.id == binding.tvModel.id){
            loadSampleEssay()
        }
    }

    override fun scrollToY(yTarget: Int) {

    }

    /**
     * Submission is blocked with a notice dialog, shown in frameContainer, until every component
     * is written.
     */
    private fun submitHomework() {
        if (isAllComponentsWritten().not()) {
            TextDialogFragment.newBuilder()
                .setData(
                    TextDialogData(
                        "温馨提示",
                        "本次练习还未完成哦，请完成练习后再提交作业",
                        "",
                        "好的"
                    )
                ).build().showIn(getSubmitButtonId(), supportFragmentManager)
            return
        }
        submitWriting()
    }

    override fun getSubmitButtonId(): Int {
        return binding.frameContainer.id
    }

    override fun getFormCoverText(): String =
            "请根据左边的图片找出《 ${moduleInfo?.formName} 》，" +
                "并翻到第 ${moduleInfo?.pageNum ?: 0} 页，然后开始接下来的练习吧"

    override fun getSessionKey(): String = "0"

    /**
     * Locally saved strokes for this word and table are deleted before the best component is
     * compared.
     */
    override fun onPracticeFinished() {
        DotStrokeDbModel.removeDotStrokeByWordIdAndTableId(wordId, tableId)
        startBestComponent()
    }

    /**
     * Rows stored for this word and component are converted to CustomStroke through
     * toCustomStroke.
     */
    override fun getStrokesByComponent(componentId: Int): List<CustomStroke> {
        return  DotStrokeDbModel.getDotStrokeByWordIdAndComponentsId(wordId, componentId).map { toCustomStroke(it) }.toList()
    }
    override fun getStrokesByPage(tableIndex: Int): List<CustomStroke> {
        return  DotStrokeDbModel.getDotStrokeByWordId(wordId).map { toCustomStroke(it) }.toList()
    }

    override fun onComponentScored(componentId: Int) {
        DotStrokeDbModel.removeDotStrokeByComponentsIdAndWordId(wordId, componentId)
    }

    override fun onStrokeUploaded(timestamp: Long) {
        DotStrokeDbModel.removeDotStrokeByTimeStamp(timestamp)
    }

    /**
     * Each stroke is saved immediately with its timestamp, which onStrokeUploaded later uses to
     * delete exactly that row; pageId is filled with wordId.
     */
    override fun onStrokeAdded(componentId: Int, stroke: String, currentTimeMillis: Long) {
        // 保存笔画数据 到本地数据库
        DotStroke().apply {
            this.componentsId = componentId
            timestamp = currentTimeMillis
            this.stroke = stroke
            tableId = this@StudyWriteActivity.tableId
            pageId = wordId
        }.save()

    }

    /**
     * Picks the highest score among components that appear in the write view's writable list;
     * scores of other components are skipped. The comparison is strict, so on a tie the earlier
     * score wins. Example: A=80, B=90 (not writable), C=85 picks C. With no writable score the id
     * stays -1 and the component lookup yields null.
     */
    private fun startBestComponent() {
        var bestScore = -1f
        var bestComponentId = -1
        for (score in scores) {
            var componentMeta: AppLogicComponent? = null
            writeView?.mAppCanWriteList?.let {
                for (componentMeta1 in it) {
                    if (componentMeta1.paperComponentId == score.componentsId) {
                        componentMeta = componentMeta1
                        break
                    }
                }
            }
            // only components that can be written here are considered
            if (componentMeta == null) continue
            if (score.score > bestScore) {
                bestScore = score.score
                bestComponentId = score.componentsId
            }
        }
        val component =  moduleInfo?.tableList?.firstOrNull { it.tableId == tableId }
            ?.tableComponentsList
            ?.firstOrNull { it.componentsId == bestComponentId }
        // Remote strokes are cleared whatever the result; the credit dialog appears only for
        // RESULT_OK.
        startCompareTask(moduleInfo, component) { resultCode ->
            clearRemoteStrokes()
            if (resultCode == RESULT_OK) {
                showCreditDialog()
            }
        }
    }



    /**
     * Starts the screen for a result, passing the calligraphy object and the "modelImage" string
     * that onCreate reads back. The callback runs with the result info when the router's stream
     * emits it.
     */
    companion object Launcher {


        @SuppressLint("CheckResult")
        fun launch(
            context: Context,
            calligraphy: Calligraphy,
            modelImage: String,
            callback: (ActivityResultInfo) -> Unit
        ) {
            IntentRouter.forContext(context)
                .target(StudyWriteActivity::class.java)
                .withObject("calligraphy", calligraphy)
                .withString("modelImage", modelImage)
                .startForResult()
                .subscribe {
                    callback.invoke(it)
                }
        }
    }



}
