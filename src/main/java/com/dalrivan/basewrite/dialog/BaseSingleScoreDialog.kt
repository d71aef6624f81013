package com.dalrivan.basewrite.dialog

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import com.zenlenix.dialog.BaseCustomDialog
import com.melnora.app.request.ModelEssay
import com.dalrivan.basewrite.request.ReqFromTable
import com.zenlenix.net.bean.Socket
import com.dalrivan.basewrite.widget.CompareView
import com.yuri.xlog.XLog

import kotlinx.coroutines.ExperimentalCoroutinesApi

import kotlin.math.abs

@ExperimentalCoroutinesApi
abstract class BaseSingleScoreDialog : BaseCustomDialog<Int>(), CompareView.OnFinishedListener {

    protected var mScore: Socket? = null
    protected var mCompare: ModelEssay? = null
    protected var mRange: ReqFromTable.TableComponentWithSerializable? = null
    protected var mModelInfo: ReqFromTable.ModuleInfo? = null
    protected var mAudioQueue: MutableList<String> = ArrayList<String>()
    protected var mContext : AppCompatActivity? = null
    protected var mMediaPlayer : MediaPlayer? = null
    /**
     * Set in onStop. The completion listener checks it before chaining to the next clip.
     */
    private var mIsStop = false
    /**
     * Index of the next clip in mAudioQueue. Only the completion listener advances it.
     */
    protected var mAudioIndex : Int = 0



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, otherwise this cast throws.
        mContext = context as AppCompatActivity
    }

    override fun onDetach() {
        super.onDetach()
        // With mContext null, playTip's openFd chain yields null and playTip returns without
        // playing.
        mContext = null
    }


    companion object {
        /**
         * build() checks only for DIALOG_DEFAULT. Every other type value, not just DIALOG_MELNORA,
         * builds WriteSingleScoreDialog3.
         */
        const val DIALOG_DEFAULT = 2
        const val DIALOG_MELNORA = 3
        fun with(): Builder {
            return Builder()
        }

        /**
         * An alias of with().
         */
        fun newBuilder(): Builder = with()
    }

    class Builder {
        private var mScore: Socket? = null
        private var mCompare: ModelEssay? = null
        private var mRange: ReqFromTable.TableComponentWithSerializable? = null
        private var mWriteBgType = 3

        fun setData(
            modelInfo: ReqFromTable.ModuleInfo,
            range: ReqFromTable.TableComponentWithSerializable,
            compare: ModelEssay,
            score: Socket?,
            writeBgType: Int
        ): Builder {
            // These are stored unchanged; the other setData and forComponentPair convert the essay
            // first.
            mRange = range
            mCompare = compare
            mScore = score
            mWriteBgType = writeBgType
            return this
        }

        /** The write screens' form: their essay (com.dalrivan.basewrite.request.ModelEssay) copied field by field. */
        fun setData(
            modelInfo: ReqFromTable.ModuleInfo,
            range: ReqFromTable.TableComponentWithSerializable,
            compare: com.dalrivan.basewrite.request.ModelEssay,
            score: Socket?,
            writeBgType: Int
        ) = setData(modelInfo, range, com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(compare), ModelEssay::class.java), score, writeBgType)

        /** The offline works screen's form: its page is a com.melnora.app.request.ModuleInfo, which the dialog does not read either. */
        fun forComponent(
            modelInfo: com.melnora.app.request.ModuleInfo,
            range: ReqFromTable.TableComponentWithSerializable,
            compare: com.dalrivan.basewrite.request.ModelEssay,
            score: Socket?,
            writeBgType: Int
        ) = forComponentPair(range, range, compare, score, writeBgType)

        /** Double-track form (written box, answer box): the dialog scores the written box; compare is the essay fetched for it. */
        fun forComponentPair(
            range: ReqFromTable.TableComponentWithSerializable,
            answer: ReqFromTable.TableComponentWithSerializable,
            compare: com.dalrivan.basewrite.request.ModelEssay,
            score: Socket?,
            writeBgType: Int
        ): Builder {
            mRange = range
            // A fastjson round trip turns the basewrite essay into the melnora ModelEssay type.
            // Properties are matched by name, and ones the target lacks are dropped.
            mCompare = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(compare), ModelEssay::class.java)
            mScore = score
            mWriteBgType = writeBgType
            return this
        }

        /** The pinyin name and code of the word, kept with the dialog's arguments. */
        fun setSpell(spellName: String, spellCode: String): Builder {
            // The order is name first, then code; build() stores the pair under "spell".
            mSpell = arrayOf(spellName, spellCode)
            return this
        }
        /**
         * This default means build() always has a two-element array to store, even if setSpell is
         * never called.
         */
        private var mSpell = arrayOf("", "")

        fun build(type: Int): BaseSingleScoreDialog {
            // DIALOG_DEFAULT is 2.
            val fragment = if (type == DIALOG_DEFAULT) {
                WriteSingleScoreDialog2.getInstance()
            } else {
                WriteSingleScoreDialog3.getInstance()
            }

            val args = Bundle()
            args.putSerializable("range", mRange)
            args.putSerializable("compare", mCompare)
            args.putSerializable("score", mScore)
            args.putInt("write_bg_type", mWriteBgType)
            args.putStringArray("spell", mSpell)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Subclass hooks. Each setView* gets one pass/fail result and optional text; showTextNormal
     * gets a score.
     */
    abstract fun setViewOrder(isRight: Boolean, text: String?)
    abstract fun setViewStruct(isRight: Boolean, text: String?)
    abstract fun setViewLength(isRight: Boolean, text: String?)
    abstract fun setViewCount(isRight: Boolean, text: String?)
    abstract fun showTextError()
    abstract fun showTextNormal(score : Int)

    /**
     * Here a finished comparison leaves the dialog open; subclasses may override this.
     */
    override fun onFinished() { }

    /**
     * 文字是否正确
     */
    fun isTextRight(score: Socket?): Boolean {
        if (score == null) return false
        // 1.0 or more passes, so 0.99 fails.
        return score.regScore >= 1f
    }

    /**
     * 笔画长度是否正确
     */
    fun isLengthRight(score: Socket?): Boolean {
        // Unlike the other checks, a null score or an empty or null list counts as a pass here.
        if (score == null) return true
        val tmp = score.strokeLengthDiffResult
        if (tmp == null || tmp.isEmpty()) return true
        // Any true element fails, so [false, true, false] returns false.
        tmp.forEach {
            if (it) return false
        }
        return true
    }

    /**
     * 笔画结构是否正确
     */
    fun isStructRight(score: Socket?): Boolean {
        if (score == null) return false
        val tmp = score.strokeOffsetResult
        // A null or empty list fails here, and any true element also fails.
        if (tmp == null || tmp.isEmpty()) return false
        tmp.forEach {
            if (it) return false
        }
        return true
    }

    /**
     * 笔画顺序是否正确
     */
    fun isOrderRight(score: Socket?): Boolean {
        if (score == null) return false
        // Passes only when strokeOrderDiff equals false.
        return score.strokeOrderDiff == false
    }

    /**
     * 笔画数目是否正确
     */
    fun isCountRight(score: Socket?): Boolean {
        if (score == null) return false
        return score.strokeCountDiff == 0
    }

    fun getCountStr(score: Socket?): String {
        if (score == null) return ""
        // strokeCountDiff is the user's count minus the correct count. Example: 7 strokes with a
        // diff of 2 give 5 correct and the 多写了2笔 suffix. 4 strokes with a diff of -1 give 5
        // correct and 少写了1笔.
        val count = score.strokeUserCount - score.strokeCountDiff
        var str: String = "正确数量：$count 笔\n本次书写：${score.strokeUserCount} 笔"
        if (score.strokeCountDiff == 0) {
            str += "，正确！"
        } else if (score.strokeCountDiff > 0) {
            str += "，多写了${score.strokeCountDiff}笔"
        } else {
            str += "，少写了${abs(score.strokeCountDiff)}笔"
        }

        return str
    }

    /**
     * It is final, so no subclass can make dismiss do anything other than cancel.
     */
    final override fun dismiss() {
        cancel()
    }

    fun playTip() {
        XLog.d("playTip...................")
        if (mAudioQueue.size == 0) {
            return
        }


        // This guard ends the chain. With three paths, playback runs through indexes 0, 1 and 2;
        // after the last clip the index is 3 and the method returns.
        if(mAudioIndex >= mAudioQueue.size) {
            return
        }

        try {
            val path = mAudioQueue[mAudioIndex]
            // A missing asset makes openFd throw, and the catch below absorbs it.
            val afd = mContext?.assets?.openFd(path) ?: return
            // The player must be reset before it accepts a new data source.
            mMediaPlayer?.reset()
            mMediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // Preparation is asynchronous, so start() waits for the prepared callback.
            mMediaPlayer?.prepareAsync()
            mMediaPlayer?.setOnCompletionListener {
                mAudioIndex++
                if (!mIsStop) playTip()

            }
            mMediaPlayer?.setOnPreparedListener {
                mMediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is set before stop(), so a completion that arrives later does not start the
        // next clip.
        mIsStop = true
        try {
            mMediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            mMediaPlayer?.stop()
            // After release the field is nulled, so any later playTip calls go through the
            // null-safe player calls and play nothing.
            mMediaPlayer?.release()
            mMediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
