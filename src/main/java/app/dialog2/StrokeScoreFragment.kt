/*
 * Scores one handwritten character against a model and turns the result into on-screen feedback
 * and a spoken audio sequence, as the shared base of several concrete score dialogs. Builder picks
 * the concrete dialog from the score's dialog type and packs every input into the fragment's
 * argument bundle; initData reads them back and calls buildFeedback, which splits each checked
 * feature into passed items and failed result items. buildAudioQueue then reads those result items
 * and the stroke indexes gathered by the stroke-length hint, so it has to run after buildFeedback.
 * playAudio plays the queued asset files one after another, and the lifecycle callbacks pause,
 * stop and release the player.
 */
package app.dialog2

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlenix.net.bean.Socket
import com.zenlenix.net.response.Calligraphy
import com.melnora.app.request.ModelEssay
import com.melnora.app.request.ModuleInfo
import com.dalrivan.basewrite.request.ReqFromTable.TableComponentWithSerializable
import com.dalrivan.basewrite.widget.CompareView

import app.dialog.BaseDialogFragment

import kotlin.comparisons.compareValues
import kotlin.math.abs

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Subclasses supply the show* hooks and the dialog style. Nothing in this class creates
 * mediaPlayer, and every player call here is null-safe, so no audio plays until it is assigned.
 */
@ExperimentalCoroutinesApi
abstract class StrokeScoreFragment : BaseDialogFragment<Int>() , CompareView.OnFinishedListener{


    var moduleInfo: ModuleInfo? = null
    var rangeComponent: TableComponentWithSerializable? = null
    /**
     * Holds a value only when the builder's setRangeAndLogicRange was used; setRangeAndScore
     * writes null for it into the bundle.
     */
    var logicRangeComponent:TableComponentWithSerializable? = null

    var compareEssay: ModelEssay? = null
    /**
     * The scoring result that every feedback and audio method reads; onDetach clears it.
     */
    var score: Socket? = null
    /**
     * Index into audioPaths of the next clip to play; the completion listener advances it, and
     * playAudio returns once it reaches the queue size.
     */
    private var playCount = 0
    var mediaPlayer: MediaPlayer? = null
    var calligraphy: Calligraphy? = null
    var hostActivity: AppCompatActivity? = null
    /**
     * NO_VALUE (-1) when the arguments carry no average score.
     */
    var avgScore = -1
    /**
     * Features that passed, each stored with only its display name and a null message.
     */
    var feedbackItems: MutableList<SingleScoreData> = ArrayList()
    /**
     * Failed features, or the single wrong-word entry, each with its message, penalty value and
     * feature key; buildAudioQueue ranks these by score.
     */
    var resultItems: MutableList<SingleScoreData> = ArrayList()
    var offline = false
    var showFeedback = false
    /**
     * Set in onStop and cleared in onResume; while true, the completion listener does not chain to
     * the next clip.
     */
    var paused = false
    /**
     * The score's raw log, or empty when it has none.
     */
    var feedbackText = ""

    /**
     * Zero-based indexes of the strokes named in the stroke-length hint. buildStrokeLengthHint
     * appends to it and the stroke-length branch of buildAudioQueue reads it; buildFeedback does
     * not clear it.
     */
    var strokeIndexes:MutableList<Int> = ArrayList()
    /**
     * Asset file names played in list order by playAudio.
     */
    var audioPaths:MutableList<String> = ArrayList()
    /**
     * Holds both the bundle keys and the feature names. The STROKE_*, TONALITY, SIZE, STRESS and
     * SPEED values are the strings matched against the score's supported features and against each
     * result item's feature.
     */
    companion object FACTORY {
        const val STROKE_NUM_KEY = "stroke-num"
        const val STROKE_LENGTH_KEY = "stroke-length"
        const val STROKE_ORDER_KEY = "stroke-order"
        const val STROKE_DIRECTION_KEY = "stroke-direction"
        const val STROKE_OFFSET_KEY = "stroke-offset"
        const val TONALITY_KEY = "tonality"
        const val SIZE_KEY = "size"
        const val STRESS_KEY = "stress"
        const val RANGE_KEY = "range"
        const val COMPARE_KEY = "compare"
        const val SCORE_KEY = "score"
        const val LOGIC_RANGE_KEY = "logicRange"
        const val BG_TYPE_KEY = "bg_type"
        const val SPELL_NAME_KEY = "spellName"
        const val SPELL_CODE_KEY = "spellCode"
        const val AVG_SCORE_KEY = "avgScore"
        const val IS_OFFLINE_KEY = "isOffline"
        const val CALLIGRAPHY_KEY = "calligraphy"
        const val COURSE_KEY = "course"
        const val IS_SHOW_FEEDBACK_KEY = "isShowFeedBack"
        // Values found in strokeOrderAngleTypes; of these, buildAudioQueue acts only on the pre
        // code and on the literal 1.
        const val ORDER_ERROR_PRE_CODE = 2
        const val ORDER_ERROR_CODE = 3
        // Dialog types that Builder.build maps to concrete subclasses. Any other value, including
        // the default 2 used when there is no score, yields SingleScoreDialog.
        const val DIALOG_TYPE_4 = 4
        const val DIALOG_TYPE_5 = 5
        const val DIALOG_TYPE_7 = 7
        const val NO_VALUE = -1
        const val PENALTY_CODE_A = -10;
        const val PENALTY_CODE_B = -11;
        const val SPEED_KEY = "speed"
        fun newBuilder(): Builder {
            return Builder()
        }
        fun builder() = newBuilder()
    }
    /**
     * Hooks each concrete dialog implements to render the outcome of one check, given whether it
     * passed and the message to show.
     */
    abstract fun showStrokeCountResult(
        isRight: Boolean,
        message: String?
    )

    abstract fun showStrokeOrderResult(
        isRight: Boolean,
        message: String?
    )

    abstract fun showStrokeOffsetResult(
        isRight: Boolean,
        message: String?
    )

    abstract fun showStrokeLengthResult(
        isRight: Boolean,
        message: String?
    )

    abstract fun showNextWord()

    abstract fun setDialogStyle(
        dialogType: Int
    )

    /**
     * No-op by default; subclasses may override it to clear their own state.
     */
    open fun resetState() {}
    /**
     * Collects the inputs for the dialog. build creates the concrete subclass and stores every
     * field under the companion's keys as fragment arguments.
     */
    class Builder {
        companion object {
            fun builder() = Builder()
        }
        private var rangeComponent: TableComponentWithSerializable? = null
        private var compareEssay: ModelEssay? = null
        private var score: Socket? = null
        private var logicRangeComponent:TableComponentWithSerializable? = null
        /**
         * Default background type, written under BG_TYPE_KEY unless a range setter supplies
         * another.
         */
        private var bgType = 3
        private var spellName = ""
        private var spellCode = ""
        private var calligraphy: Calligraphy? = null
        private var avgScore = -1
        private var offline = false
        private var showFeedback = false
        fun setCalligraphy(calligraphy: Calligraphy): Builder {
            this.calligraphy = calligraphy
            return this
        }

        /**
         * Clears any logic range set earlier, so whichever of the two range setters is called last
         * decides whether LOGIC_RANGE_KEY carries a value.
         */
        fun setRangeAndScore(
            moduleInfo: ModuleInfo?,
            rangeComponent: TableComponentWithSerializable,
            essay: ModelEssay?,
            scoreData: Socket?,
            bgType: Int
        ): Builder {

            this.rangeComponent = rangeComponent
            compareEssay = essay
            score = scoreData
            logicRangeComponent = null
            this.bgType = bgType
            return this
        }

        /**
         * Same as setRangeAndScore, but also keeps a logic range and requires a non-null essay.
         */
        fun setRangeAndLogicRange(
            rangeComponent: TableComponentWithSerializable,
            logicRange: TableComponentWithSerializable,
            essay: ModelEssay,
            scoreData: Socket?,
            bgType: Int
        ): Builder {
            this.rangeComponent = rangeComponent
            logicRangeComponent = logicRange
            compareEssay = essay
            score = scoreData
            this.bgType = bgType
            return this
        }

        fun build(): StrokeScoreFragment {
            // Example: a score with dialogType 7 yields SingleScoreFragment, while a null score
            // falls back to 2 and so to SingleScoreDialog.
            val dialogType = if (score != null) {
                score!!.dialogType
            } else {
                2
            }
            val fragment: StrokeScoreFragment
            fragment =  when (dialogType) {
                DIALOG_TYPE_4 -> SingleScoreDialog2.newInstance()
                DIALOG_TYPE_5 -> SingleScoreDialog3.create()
                DIALOG_TYPE_7 -> SingleScoreFragment.newInstance()
                else -> SingleScoreDialog.newInstance()
            }

            // Every key is written even when its value is null or still the default, so initData
            // reads back null or that default for anything the builder did not set.
            val bundle = Bundle()
            bundle.putSerializable(RANGE_KEY, rangeComponent)
            bundle.putSerializable(COMPARE_KEY, compareEssay)
            bundle.putSerializable(SCORE_KEY, score)
            bundle.putSerializable(LOGIC_RANGE_KEY, logicRangeComponent)
            bundle.putInt(BG_TYPE_KEY, bgType)
            bundle.putString(SPELL_NAME_KEY, spellName)
            bundle.putString(SPELL_CODE_KEY, spellCode)
            bundle.putSerializable(CALLIGRAPHY_KEY, calligraphy)
            bundle.putInt(AVG_SCORE_KEY, avgScore)
            bundle.putBoolean(IS_OFFLINE_KEY, offline)
            bundle.putBoolean(IS_SHOW_FEEDBACK_KEY, showFeedback)
            fragment.setArguments(bundle)
            return fragment
        }

        fun setOffline(offline: Boolean): Builder {
            this.offline = offline
            return this
        }

        fun setShowFeedback(showFeedback: Boolean): Builder {
            this.showFeedback = showFeedback
            return this
        }
    }

    /**
     * Builds the stroke-length message, naming the two strokes whose length differs most from the
     * model in stroke order, and records their indexes in strokeIndexes. The second argument is
     * split on hyphens to give one name per stroke; a missing or empty name is left out. Example:
     * diffs [0.1, -0.5, 0.3] sort by magnitude to indexes 1, 2, 0. Indexes 1 and 2 are kept, so
     * the hint says stroke 2 is too short and stroke 3 too long.
     */
    private fun buildStrokeLengthHint(success: Socket,spellCode: String):String{
        val split = spellCode.split("-")
        var hint=""
        // When the stroke count is wrong, the per-stroke diffs cannot be matched to strokes. A
        // fixed explanation is returned instead, and strokeIndexes stays untouched.
        if(!success.isCountRight){
            return "笔画数量写错了，无法准确计算笔画长短得分，请仔细观察范本的笔画，再重新书写吧"
        }
        val strokeDiffMaps:MutableList<ScoreCompareMap> = ArrayList()
        success.strokeLengthDiff?.forEachIndexed(){index,it->
            strokeDiffMaps.add(ScoreCompareMap(index,it.toFloat()))
        }
        // Orders by largest absolute difference first, whatever its sign.
        strokeDiffMaps.sortWith(StrokeDiffComparator())
        val needFeedback:MutableList<Int> = ArrayList()
        // Keeps only the first two sorted positions. With fewer than two diffs, all are kept; with
        // none, the hint stays empty and gets no suffix.
        strokeDiffMaps.forEachIndexed { index, y ->
            run lit@{
                if (index < 2) {
                    needFeedback.add(y.index)
                } else {
                    return@lit
                }
            }
        }
        // Sorted back into stroke order, so both the hint and the audio name strokes from first to
        // last.
        needFeedback.sort()
        strokeIndexes.addAll(needFeedback)
        var isFirst = true
        needFeedback.forEach {
            if (!isFirst) {
                hint = "$hint、"
            }
            // Elvis binds tighter than the comparison, so this reads as (diff or 0) > 0. A
            // positive diff means the stroke was longer than the model.
            val diff =success.strokeLengthDiff?.getOrNull(it)?:0f>0f
            var strokeName = split.getOrNull(it)?:""
            val type =  strokeName!!.length > 0
            if(type){
                strokeName = strokeName+"笔画"
            }
            val text = "第${it + 1}笔$strokeName${if(diff) "写长了" else "写短了"}"
            hint = "$hint$text"
            isFirst = false
        }
        // The reminder is added only when at least one stroke was named.
        if(hint.isNotBlank()){
            hint = "$hint，请注意控制笔画的长度哦"
        }
        return hint
    }

    /**
     * Appends clip names to audioPaths in the order they should be spoken; it neither clears the
     * queue nor starts playback. It relies on buildFeedback having filled resultItems and
     * strokeIndexes, and expects calligraphy to be set.
     */
    fun buildAudioQueue(){
        var success = score?:return
        // A perfect score gets only the praise clip and nothing else.
        if(success.score == 100f){
            audioPaths.add("score_dialog_great.mp3")
            return
        }

        // A wrong character gets only the error clip.
        if(!success.isWordRight!!){
            audioPaths.add("score_dialog_error.mp3")
            return
        }
        // At 80 or above, the praise clip comes before the common clip; below 80, the queue starts
        // with the common clip.
        if(success.score >= 80){
            audioPaths.add("score_dialog_great.mp3")
        }
        audioPaths.add("score_dialog_current.mp3")
        // A stroke-count error ends the queue, so no order or feature clips follow it.
        if(success.isCountMore){
            audioPaths.add("score_dialog_count_more.mp3")
            return
        }
        if(success.isCountLess){
            audioPaths.add("score_dialog_count_less.mp3")
            return
        }
        // Per-stroke names from spellCode, used to form clip names such as "<name>.mp3" for the
        // stroke at the same index.
        val split = calligraphy?.spellCode?.split("-")?: emptyList<String>()
        // Stroke-order clips are considered only for normal or empty components.
        if(((calligraphy?.isNormalComponent())!!||(calligraphy?.isEmptyComponent())!!)){
            if(!success.isOrderRight){
                val angleTypes = success.strokeOrderAngleTypes
                if (angleTypes != null) {
                    // Only the first entry equal to the pre code or to 1 produces clips; other
                    // codes are skipped. Example: types [0, 1, 2] queue "2.mp3", then the name
                    // clip for stroke index 1 if one exists, then the order-error clip.
                    loop@ for (i in 0 until angleTypes.size) {
                        val index = i + 1
                        when(success.strokeOrderAngleTypes[i]){
                            ORDER_ERROR_PRE_CODE->{
                                audioPaths.add("score_dialog_order_error_pre.mp3")
                                audioPaths.add("${index}.mp3")
                                audioPaths.add("score_dialog_need_write.mp3")
                                if(split.size>i){
                                    audioPaths.add("${split[i]}.mp3")
                                }
                                audioPaths.add("score_dialog_please_compare.mp3")
                                return
                            }
                            1->{
                                audioPaths.add("${index}.mp3")
                                if(split.size>i){
                                    audioPaths.add("${split[i]}.mp3")
                                }
                                audioPaths.add("score_dialog_order_error1.mp3")
                                return
                            }
                            else->{
                                continue@loop
                            }
                        }
                    }
                    // a wrong stroke order leaves out the other feature audio
                    return
                }
            }
        }
        // Literal feature names matched against each result item's feature. stroke-num and
        // stroke-order are absent, so those items produce no clips here.
        val gradeMap = arrayListOf("stroke-length","stroke-offset","tonality","size","speed","stress","stroke-direction")
        //sort by score, largest first
        val newResultList = ArrayList<SingleScoreData>()
        newResultList.addAll(resultItems)
        // Bubble sort into a copy, so resultItems keeps its original order. Each pass swaps
        // neighbours whose score is lower than the next one, which leaves scores in descending
        // order after size passes.
        repeat(newResultList.size) { outerIndex ->
            loop@ for (i in 0 until newResultList.size - 1) {
                if (newResultList[i]!!.score < newResultList[i + 1]!!.score) {
                    val temp = newResultList[i]
                    newResultList[i] = newResultList[i + 1]
                    newResultList[i + 1] = temp
                } else {
                    continue@loop
                }
            }
        }
        // Walks resultItems in their original order but voices only the items ranked in the top
        // two by score. Clips therefore follow feature order, not rank. Example: scores A=5, B=20,
        // C=10 rank B, C, A, and clips are queued for B, then C.
        resultItems.forEach {lowIndex->
            if(newResultList.indexOf(lowIndex)<2){
                loop@ for(type in gradeMap){
                    if(lowIndex.feature == type){
                        when(lowIndex.feature){
                            "stroke-length"->{
                                // Uses the indexes chosen by buildStrokeLengthHint. Each stroke
                                // gets its number clip, its name clip if known, then a longer or
                                // shorter clip chosen by the sign of its diff.
                                strokeIndexes.forEach{index->
                                    audioPaths.add("${index+1}.mp3")
                                    if(split.size>index){
                                        audioPaths.add("${split[index]}.mp3")
                                    }
                                    if(success.strokeLengthDiff!![index]>0){
                                        audioPaths.add("score_dialog_stroke_length_more.mp3")
                                    }else{
                                        audioPaths.add("score_dialog_stroke_length_less.mp3")
                                    }
                                }
                                audioPaths.add("score_dialog_care_length.mp3")
                            }
                            "tonality"->{
                                // A positive model tonality adds a tone-numbered clip; for
                                // example, tonality 3 gives score_dialog_tone3.mp3. The study clip
                                // is added in either case.
                                if(success.modelTonality>0){
                                    audioPaths.add("score_dialog_tone_error.mp3")
                                    audioPaths.add("score_dialog_need_write.mp3")
                                    audioPaths.add("score_dialog_tone${success.modelTonality}.mp3")
                                }
                                audioPaths.add("score_dialog_study_tone.mp3")
                            }
                            "speed"->{
                                // Only speed values 0 and 2 have clips; any other value adds
                                // nothing.
                                when(success.wordSpeed){
                                    0->{
                                        audioPaths.add("score_dialog_word_speed_0.mp3") }
                                    2->{ audioPaths.add("score_dialog_word_speed_2.mp3") }
                                }
                            }
                            "stroke-offset"->{
                                if(success.isStrokeOffsetLittle){
                                    audioPaths.add("score_dialog_offset_error_less.mp3")
                                }else{
                                    audioPaths.add("score_dialog_offset_error_more.mp3")
                                }

                            }
                            "size"->{
                                // Only sizes 0, 1, 2 and 4 have clips; stress below likewise
                                // voices only 0 and 2.
                                when(success.wordSize){
                                    0->{  audioPaths.add("score_dialog_word_size_0.mp3")  }
                                    1->{
                                        audioPaths.add("score_dialog_word_size_1.mp3")
                                     }
                                    2->{  audioPaths.add("score_dialog_word_size_2.mp3")  }
                                    4->{  audioPaths.add("score_dialog_word_size_4.mp3")  }
                                }
                            }
                            "stress"->{
                                when(success.wordStress){
                                    0-> audioPaths.add("score_dialog_word_stress_0.mp3")
                                    2-> audioPaths.add("score_dialog_word_stress_2.mp3")
                                }


                            }
                            "stroke-direction"->{
                                audioPaths.add("score_dialog_stroke_direction.mp3")
                            }
                        }
                        // Stops scanning gradeMap at the matching name; items whose feature is not
                        // listed add no clips.
                        break@loop
                    }else{
                        continue@loop
                    }
                }
            }
        }
    }
    /**
     * Rebuilds feedbackItems and resultItems from score. A wrong character yields a single result
     * item and nothing else. Otherwise each supported feature becomes either a passed entry or a
     * failed entry carrying the score's message, its penalty and the feature key. Null entries and
     * feature names not matched below are ignored.
     */
    fun buildFeedback() {
        val success = score?:return
        feedbackText = success.log?:""
        resultItems.clear()
        feedbackItems.clear()
        if (!success.isWordRight!!) {
            var hint:String
            // True when the candidate list is null or empty; only then does the hint name just the
            // expected character, otherwise it also names the first candidate.
            val isCandidate = success.candidate?.isEmpty()?:true
            hint = if(isCandidate){
                  "似乎写错字了哦，请练习「${calligraphy?.word}」字"
            }else{
                val wordCode = success.candidate[0]
                  "似乎写错字了哦，您写的是「${wordCode}」字，请练习「${calligraphy?.word}」字"
            }
            resultItems.add(SingleScoreData("很抱歉", hint))

        } else {
            success.supportFeatures?.forEach {feature->
                if (feature == null) {
                    return@forEach
                }
                when (feature) {
                    STROKE_NUM_KEY -> {
                        if (success.strokeCountDiff == 0) {
                            val message = "笔画数量"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "笔画数量"
                            val message = success.strokeCountStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName, message, success.strokeCountPunish, STROKE_NUM_KEY
                                )
                            )
                        }
                    }
                    STROKE_ORDER_KEY -> {
                        if (success.isOrderRight()) {
                            val message = "笔画顺序"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val spellName = calligraphy?.spellName ?: ""
                            val split = spellName.split("-")
                            val dataName = "笔画顺序"
                            // The order message gets the stroke names from spellName, split on
                            // hyphens.
                            val message = success.getOrderStr(split)
                            resultItems.add(
                                SingleScoreData(
                                    dataName, message, success.strokeOrderPunish, STROKE_ORDER_KEY
                                )
                            )
                        }
                    }
                    STROKE_DIRECTION_KEY -> {
                        if (success.isStrokeDirectionRight()) {
                            val message = "笔画方向"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "笔画方向"
                            val message = success.strokeDirectionStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName,
                                    message,
                                    success.directionPunish,
                                    STROKE_DIRECTION_KEY
                                )
                            )
                        }
                    }
                    STROKE_LENGTH_KEY -> {
                        if (success.isStrokeLengthRight()) {
                            val message = "笔画长短"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            // The hint takes stroke names from spellName, while buildAudioQueue
                            // uses spellCode for the clip names.
                            val spellName = calligraphy?.spellName?:""
                            val dataName = "笔画长短"
                            val message =  buildStrokeLengthHint(success,spellName)
                            resultItems.add(
                                SingleScoreData(
                                    dataName,
                                    message,
                                    success.strokeLengthPunish.toInt(),
                                    STROKE_LENGTH_KEY
                                )
                            )
                        }
                    }
                    STROKE_OFFSET_KEY -> {
                        if (success.isStrokeOffsetRight()) {
                            val message = "间架结构"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "间架结构"
                            val message = success.strokeOffsetStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName,
                                    message,
                                    success.strokeOffsetPunish.toInt(),
                                    STROKE_OFFSET_KEY
                                )
                            )
                        }
                    }
                    TONALITY_KEY -> {
                        if (success.isTonalityRight()) {
                            val message = "声调标注"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "声调标注"
                            val message = success.tonalityStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName, message, success.tonalityPunish, TONALITY_KEY
                                )
                            )
                        }
                    }
                    SIZE_KEY -> {
                        if (success.isWordSizeRight()) {
                            val message = "字面大小"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "字面大小"
                            val message = success.wordSizeStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName,
                                    message,
                                    success.wordSizePunish,
                                    SIZE_KEY
                                )
                            )
                        }
                    }
                    STRESS_KEY -> {
                        if (success.isStressRight) {
                            val message = "书写力度"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "书写力度"
                            val message = success.stressStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName,
                                    message,
                                    success.wordStressPunish,
                                    STRESS_KEY
                                )
                            )
                        }
                    }
                    SPEED_KEY -> {
                        if (success.isSpeedRight) {
                            val message = "书写速度"
                            feedbackItems.add(SingleScoreData(message, null))
                        } else {
                            val dataName = "书写速度"
                            val message = success.wordSpeedStr
                            resultItems.add(
                                SingleScoreData(
                                    dataName,
                                    message,
                                    success.wordSpeedPunish,
                                    SPEED_KEY
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the correct count as user count minus diff. Example: 7 written with diff 2 gives a
     * correct count of 5 and reports 2 extra; 7 written with diff -1 gives 8 and reports 1
     * missing. Null gives an empty string.
     */
    fun buildStrokeCountMessage(isSuccess: Socket?): String {
        if (isSuccess == null) {
            return ""
        }
        var resource = "正确数量：" + (isSuccess.strokeUserCount - isSuccess.strokeCountDiff) + " 笔\n本次书写：" + isSuccess.strokeUserCount + " 笔"
        resource = if (isSuccess.strokeCountDiff == 0) {
            "$resource，正确！"
        } else if (isSuccess.strokeCountDiff > 0) {
            resource + "，多写了" + isSuccess.strokeCountDiff + "笔"
        } else {
            resource + "，少写了" + Math.abs(isSuccess.strokeCountDiff) + "笔"
        }
        return resource
    }



    /**
     * Relies on the isCountMore and isCountLess flags rather than the diff's sign; when neither is
     * set, the result is empty, as it is for null.
     */
    fun buildStrokeCountError(isSuccess: Socket?): String {
        var resource = ""
        if (isSuccess == null) {
            return resource + ""
        }
        resource = if(isSuccess.isCountMore){
            "笔画数量有误，多写了" + isSuccess.strokeCountDiff + "笔"
        }else if(isSuccess.isCountLess){
            "笔画数量有误，少写了" + Math.abs(isSuccess.strokeCountDiff) + "笔"
        }else{
            ""
        }
        return resource
    }
    /**
     * Null counts as wrong; otherwise right only when the diff is exactly zero.
     */
    fun isStrokeCountRight(isSuccess: Socket?): Boolean {
        if (isSuccess == null) {
            return false
        }
        return isSuccess.strokeCountDiff == 0
    }

    /**
     * A null score, or a null or empty result list, counts as right; otherwise any true entry
     * marks an error.
     */
    fun isStrokeLengthRight(
        isSuccess: Socket?
    ): Boolean {
        val result = isSuccess != null && !isSuccess.strokeLengthDiffResult.isNullOrEmpty()
        if (result) {
            for (strokeLengthError in isSuccess!!.strokeLengthDiffResult!!) {
                if (strokeLengthError) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * Compares o2 before o1 on absolute score, so sorting puts the largest magnitude first. Both
     * arguments must be ScoreCompareMap, or the casts fail.
     */
    class StrokeDiffComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                abs((o2 as ScoreCompareMap).score),
                abs((o1 as ScoreCompareMap).score)
            )
        }
    }


    fun isStrokeOrderRight(isSuccess: Socket?): Boolean {
        return if (isSuccess == null) {
            false
        } else !isSuccess.strokeOrderDiff
    }

    /**
     * Unlike isStrokeLengthRight, a null score or a null or empty result list counts as wrong
     * here.
     */
    fun isStrokeOffsetRight(
        isSuccess: Socket?
    ): Boolean {
        return if (isSuccess == null || isSuccess.strokeOffsetResult.isNullOrEmpty()) {
            false
        } else {
            for (strokeOffsetError in isSuccess.strokeOffsetResult!!) {
                if (strokeOffsetError) {
                    return false
                }
            }
            true
        }
    }

    /**
     * Null counts as wrong; otherwise returns the score's own word flag.
     */
    fun isWordRight(isSuccess: Socket?): Boolean {
        return if (isSuccess == null) {
            false
        } else isSuccess.isWordRight!!
    }

    /**
     * Plays audioPaths[playCount] from the app's assets. When a clip completes, it advances
     * playCount and calls itself for the next clip unless paused. It returns without playing when
     * the queue is empty or fully played, or when there is no host activity. An exception while
     * opening or preparing is printed, and the chain stops there.
     */
    fun playAudio() {
        if (audioPaths.size == 0) {
            return
        }
        if (playCount >= audioPaths.size) {
            return
        }
        val path = audioPaths.get(playCount)
        try {
            val assetFileDescriptor: AssetFileDescriptor = hostActivity?.assets?.openFd(path)?:return
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(
                assetFileDescriptor.getFileDescriptor(),
                assetFileDescriptor.startOffset,
                assetFileDescriptor.length
            )
            // Preparation is asynchronous; playback starts from the prepared listener, not right
            // after this call.
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnCompletionListener { mp ->
                playCount++
                if (!paused) {
                    playAudio()
                }
            }
            mediaPlayer?.setOnPreparedListener { mp -> mediaPlayer?.start() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early when score, calligraphy or compareEssay is missing from the arguments; it then
     * skips the remaining fields and buildFeedback. The fields read after those three may be null
     * or default.
     */
    override fun initData() {
        val arguments = arguments
        score = arguments?.getSerializable(SCORE_KEY) as Socket? ?: return
        calligraphy = arguments?.getSerializable(CALLIGRAPHY_KEY) as Calligraphy? ?: return
        compareEssay = arguments?.getSerializable(COMPARE_KEY) as ModelEssay? ?: return
        logicRangeComponent = arguments?.getSerializable(LOGIC_RANGE_KEY) as TableComponentWithSerializable?
        rangeComponent =arguments?.getSerializable(RANGE_KEY) as TableComponentWithSerializable?
        avgScore = arguments?.getInt(AVG_SCORE_KEY,NO_VALUE) ?: NO_VALUE
        offline =  arguments?.getBoolean(IS_OFFLINE_KEY) ?: false
        showFeedback = arguments?.getBoolean(IS_SHOW_FEEDBACK_KEY) ?: false
        buildFeedback()
    }

    /**
     * Assumes the host is an AppCompatActivity, since the cast throws otherwise; playAudio opens
     * assets through this reference.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as AppCompatActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        hostActivity = null
    }

    /**
     * Releases the player together with the view. After this, playAudio's player calls do nothing
     * because mediaPlayer is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops the host and data references, so the feedback and audio builders return early if
     * called after detach.
     */
    override fun onDetach() {
        super.onDetach()
        hostActivity = null
        score = null
        compareEssay = null
        calligraphy = null
        rangeComponent = null
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    /**
     * paused stops the completion listener from chaining to the next clip. onResume clears the
     * flag but does not restart playback.
     */
    override fun onStop() {
        super.onStop()
        paused = true
        try {
            mediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the dialog through the base class.
     */
    fun reload(){
        dismissDialog()
    }
    /**
     * CompareView callback, left empty here; subclasses can still override it, because override
     * members stay open.
     */
    override fun onFinished() {

    }



}
