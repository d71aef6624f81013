/*
 * Turns a pen-down dot into a word lookup, asks the user to confirm it in a dialog, and then opens
 * the practice screen for that page. Control runs onPenDown → requestPageWord, which fetches page
 * data on an IO coroutine, → findWordAtDot on the main thread, which hit-tests the dot against the
 * page's table cells, → showPageWordDialog → openPageWordTarget. Two flags, requesting and
 * processing, make later dots be ignored while a lookup is running or a dialog is open. Every
 * resource access and configuration change also reapplies AutoSize density scaling.
 */
package com.melnora.app

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.RectF
import android.os.Looper
import com.zenlenix.BaseApplication
import com.zenlenix.net.response.Calligraphy
import com.zenlenix.net.response.SystemCourseListResponse
import com.melnora.app.request.ReqGetPageWord
import com.melnora.app.start.NewHandGuideActivity
import com.melnora.app.systemcourse.SystemCourseWordDetailActivity
import com.melnora.app.write.CommonWordDetailActivity
import com.melnora.app.write.WhiteWriteListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.GuideVideos
import app.dialog2.ImageChoiceDialogFragment
import app.device.SpUtil
import pen.agent.PenDot
import app.log.Logger
import app.routing.intent.IntentRouter
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

@ExperimentalCoroutinesApi
abstract class XCStateActivity : BasePenStateActivity() {

    private var dialog: ImageChoiceDialogFragment? = null

    /**
     * True from just before the coroutine launches until it ends, including the time spent in
     * findWordAtDot on the main thread.
     */
    private var requesting = false
    /**
     * Subclasses return true to close this activity after openPageWordTarget has started the next
     * screen.
     */
    open fun shouldFinish() = false

    /**
     * Set when the dialog is shown and cleared only by the dialog's result listener; while it is
     * true, pen-downs start no request and no second dialog opens.
     */
    var processing = false


    override fun onFinishGuide() {
        GuideVideos.openGuideVideo(this)
    }

    /**
     * Copies a Calligraphy into the Course shape used by the system-course screen. Null ids and
     * stroke become -1, while sort and modelEssayId are always -1. Score is truncated toward zero,
     * so 87.9 becomes 87 and a null score becomes -1.
     */
    private fun toCourse(c: Calligraphy?): SystemCourseListResponse.Course {
        val course = SystemCourseListResponse.Course()
        if (c == null) {
            return SystemCourseListResponse.Course()
        }
        course.id = c.id
        course.courseId = c.courseId ?: -1
        course.day = ""
        course.tableId = c.tableId ?: -1
        course.sort = -1
        course.label = c.label
        course.grouping = c.grouping
        course.wordId = c.wordId ?: -1
        course.word = c.word
        course.type = c.type
        course.image = c.wordImage
        course.phoneticize = c.phoneticize
        course.stroke = c.stroke ?: -1
        course.spell = c.spell
        course.spellCode = c.spellCode
        course.spellName = c.spellName
        course.structure = c.structure
        course.teachVideoId = c.teachVideoId
        course.modelEssayId = -1
        course.modelEssayType = c.modelEssayType
        course.modelImage = c.modelImage
        course.guideVideoId = c.guideVideoId
        course.modelEssayList = null
        course.isVideoStudy = ""
        course.isStudy = c.isStudy
        course.score = (c.score ?: -1f).toInt()
        return course
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The last argument is true unless the device is in landscape, so density follows screen
        // width in portrait and height in landscape.
        AutoSize.autoConvertDensity(this, getScale(), newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onPenDown(dot: PenDot) {
        requestPageWord(dot)
    }

    private fun requestPageWord(dot: PenDot) {
        // Checks run in order: a pending reconnect, then non-PEN_DOWN dots, then a lookup or
        // dialog already in progress; each of these drops the dot.
        if (isPendingReconnect()) return
        if (dot.type != PenDot.DotType.PEN_DOWN) return
        if (requesting || processing) return
        // Set before the launch so a dot arriving before the coroutine starts is already rejected.
        requesting = true
        val params = ReqGetPageWord.Params(dot.pageId, dot.bookId, dot.ownerId, dot.sectionId)
        // The lookup runs in this IO coroutine; `findWordAtDot` and the dialog it opens run on the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val data = ReqGetPageWord(params).requestAsync()?.data
                Logger.e("data.." + data)
                if (data == null) {
                    requesting = false
                    return@launch
                }
                // withContext suspends until findWordAtDot returns, so the finally block clears
                // requesting only after the hit test and any dialog setup. Exceptions from either
                // step are printed and swallowed.
                withContext(Dispatchers.Main) { findWordAtDot(data, dot) }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                requesting = false
            }
        }
    }

    /**
     * White-write and new-guide pages skip the hit test and open the dialog with no word. Other
     * pages scan the cells in list order, and the first rectangle containing the dot wins. If no
     * cell contains the dot, nothing is shown.
     */
    open fun findWordAtDot(data: ReqGetPageWord.PageWordData, dot: PenDot) {
        if (!data.isWhiteWrite()) {
            if (data.isNewGuide()) {
                showPageWordDialog(data, null)
                return
            } else {
                var c: Calligraphy? = null
                for (res in data.formPageCourseWordResList) {
                    val tr = res.pageTableRes
                    val wi = res.writingCourseWordInfoRes
                    val r = RectF(
                        pixelsToMm(tr.x0),
                        pixelsToMm(tr.y0),
                        pixelsToMm(tr.x1),
                        pixelsToMm(tr.y1)
                    )
                    // platform "1" maps the dot through the base activity, others use the dot's own coordinates
                    val x: Float
                    val y: Float
                    // Either way, x and y must be in the same units as the millimetre rectangle
                    // built from pixelsToMm.
                    if (BaseApplication.getPlatform() == "1") {
                        x = getDotX(dot)
                        y = getDotY(dot)
                    } else {
                        x = dot.screenX
                        y = dot.screenY
                    }
                    // RectF.contains includes the left and top edges but excludes the right and
                    // bottom ones, and it is false for a cell whose x0 >= x1 or y0 >= y1.
                    if (r.contains(x, y)) {
                        // Built positionally: id is 0, the word fields come from wordRes, the
                        // image and type from modelEssayQueryRes, and the table id from
                        // pageTableRes. All other slots are null.
                        c = Calligraphy(
                            0,
                            null,
                            res.modelEssayQueryRes.guideVideoId,
                            null,
                            null,
                            null,
                            null,
                            null,
                            res.pageTableRes.tableId,
                            null,
                            null,
                            res.wordRes.word,
                            wi.label,
                            wi.grouping,
                            res.wordRes.id,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            res.wordRes.phoneticize,
                            res.wordRes.stroke,
                            null,
                            res.wordRes.spell,
                            res.modelEssayQueryRes.type,
                            res.wordRes.type,
                            res.modelEssayQueryRes.image,
                            null,
                            res.wordRes.spellCode,
                            null,
                            res.wordRes.structure
                        )
                        BaseApplication.setChannelId(c.modelEssayType)
                        // Mutates the response, so the dialog title becomes course name, cell
                        // label and word, each on its own line.
                        data.writingCourseInfoRes.name=data.writingCourseInfoRes.name+'\n'+res.writingCourseWordInfoRes.label
                        break
                    }
                }
                if (c == null) {
                    return
                } else {
                    showPageWordDialog(data, c)
                }
            }
        } else {
            showPageWordDialog(data, null)
        }
    }

    open fun showPageWordDialog(data: ReqGetPageWord.PageWordData, c: Calligraphy?) {
        if (processing) {
            return
        }
        processing = true
        // White-write and new-guide pages get fixed titles. Course pages show the name, already
        // extended with the label, followed by the word.
        val title = if (data.isWhiteWrite())"一字一练" else if (data.isNewGuide()) "新手体验训练" else "${data.writingCourseInfoRes.name}\n${c?.word}"

        dialog = ImageChoiceDialogFragment.newInstance(title)
        // Any result clears processing. Only -1 opens the target and drops the dialog reference.
        dialog?.setResultListener({ result ->
            processing = false
            if (result != null && result == -1) {
                openPageWordTarget(data, c)
                dialog = null
            }
        })?.showIn(getFrameContainerId(), supportFragmentManager)
    }

    /**
     * White-write and new-guide pages need no word. Course pages return early without a word, so
     * shouldFinish is not reached. A course page matching none of the three kinds opens nothing,
     * but may still finish.
     */
    fun openPageWordTarget(data: ReqGetPageWord.PageWordData, c: Calligraphy?) {
        if (data.isWhiteWrite()) {
            IntentRouter.instance.forAppCompatActivity(this).to(WhiteWriteListActivity::class.java).start()
        } else if (data.isNewGuide()) {
            IntentRouter.instance.forAppCompatActivity(this).to(NewHandGuideActivity::class.java)
                .putExtra("from_any_dot", true)
                .start()
        } else {
            if (c == null) return
            when {
                data.isDayWrite() -> {
                    // Stores the last word and level ids before opening the detail screen in mode
                    // "0".
                    SpUtil.put(this, "latest_course_word_id", c.wordId)
                    SpUtil.put(this, "latest_course_level_id", data.writingCourseInfoRes.id)
                    CommonWordDetailActivity.start(this, c, "0", -1, null)
                }
                data.isPrePrimary() -> {
                    // Same as the day-write branch but under pre-primary keys, with the table id
                    // added and mode "2".
                    SpUtil.put(this, "latest_pre_primary_word_id", c.wordId)
                    SpUtil.put(this, "latest_pre_primary_level_id", data.writingCourseInfoRes.id)
                    SpUtil.put(this, "latest_pre_primary_table_id", c.tableId)
                    CommonWordDetailActivity.start(this, c, "2", -1, null)
                }
                data.isSystemPractice() -> {
                    val course = toCourse(c)
                    SystemCourseWordDetailActivity.startForResult(this, course) { }
                }
            }
        }
        if (shouldFinish()) {
            finish()
        }
    }

    // page units at 300 dpi to millimetres, divided by 1.524
    private fun pixelsToMm(px: Int): Float {
        // Example: 300 units give 1 inch, which is 25.4 mm, and 25.4 / 1.524 gives about 16.67;
        // 600 units give about 33.33.
        val inch = px * 1.0f / 300
        return (inch * 25.4 / 1.524f).toFloat()
    }

    override fun initViews() {
    }

    override fun getResources(): Resources {
        // Scaling is applied only on the main thread, and calls from other threads get resources
        // unchanged. The last argument is true when the screen is narrower than it is tall.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                getScale(),
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            );
        }
        return super.getResources()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, not only on the first start.
        enterImmersiveMode()
    }

    override fun onStop() {
        super.onStop()
        // The dialog is dismissed when the activity stops, but the reference is kept.
        dialog?.dismissDialog()
    }
}
