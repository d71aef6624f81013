/*
 * Plays short feedback sounds for write, dictation, idiom and click events through one shared
 * SoundPool, held by a singleton that is created on first use. init builds the pool if needed and
 * loads each raw resource, storing the sample id that load returns in a field. The play methods
 * pick one of those ids and record the returned stream id in mCurrentPlayId. Most play methods
 * first stop the stream recorded there, so a new cue cuts off the previous one, while
 * penConnectFailed, playDictateFinished and playStartUp play on top of it. After release, init
 * must run again before anything sounds.
 */
package com.melnora.app.utils

import android.content.Context
import android.media.SoundPool
import com.melnora.app.R
import app.base.AppConstants
import app.log.Logger

class WriteSoundUtil private constructor(){

    /**
     * Null before init and after release; every play call goes through ?. so it does nothing while
     * the pool is null.
     */
    private var mSoundPool:SoundPool?=null
    /**
     * Stream id of the last play, read by stop; -1 until the first play, and 0 when play ran
     * without a pool or SoundPool.play failed.
     */
    private var mCurrentPlayId = -1

    /**
     * Sample ids returned by SoundPool.load in init; each play method passes one of them to
     * SoundPool.play, and a field keeps 0 until init assigns it.
     */
    private var write_start_1  = 0
    private var write_start_2  = 0
    private var write_start_3  = 0
    private var write_unfinish = 0
    private var wrong_angle = 0
    private var wrong_book = 0
    private var wrong_content = 0
    private var wrong_page = 0
    private var pen_connect_failed = 0
    private var write_library_finished = 0
    private var write_not_int_area = 0
    private var write_order_diff = 0
    private var write_stroke_diff = 0

    private var write_count_more = 0
    private var write_count_less = 0

    private var write_length_more = 0
    private var write_length_less = 0

    private var dictate_unfinished = 0

    private var idiom_right = 0
    private var idiom_error = 0

    private var click_button = 0
    private var click_expand = 0
    private var click_tab = 0

    private var dictate_wrong = 0
    private var dictate_used = 0
    private var dictate_finish = 0
    private var dictate_already = 0


    /**
     * Up to 10 streams may sound at once, which matters for the methods that play without stopping
     * the current stream.
     */
    private fun initSoundPool(){
        val builder = SoundPool.Builder()
        builder.setMaxStreams(10)
        mSoundPool = builder.build()
    }


    /**
     * Calling this again loads every sample into the existing pool again and overwrites the stored
     * ids. SoundPool.load is asynchronous, so a play issued right after init can find its sample
     * not yet ready.
     */
    fun init(context: Context){
        if(mSoundPool == null){
            initSoundPool()
        }
        mSoundPool?.let {
            write_start_2 = it.load(context, R.raw.write_start_2,1)
            write_start_3 = it.load(context, R.raw.write_start_3,1)
            write_unfinish = it.load(context, R.raw.write_unfinish,1)
            wrong_angle = it.load(context, R.raw.write_component_used,1)
            wrong_book = it.load(context, R.raw.write_wrong_book_1,1)
            wrong_page = it.load(context, R.raw.write_wrong_page_1,1)
            wrong_content = it.load(context, R.raw.write_wrong_content_1,1)
            pen_connect_failed = it.load(context, R.raw.pen_connect_failed_1,1)
            write_library_finished = it.load(context, R.raw.write_library_finished_1,1)
            write_not_int_area = it.load(context, R.raw.write_not_int_area,1)
            idiom_right = it.load(context, R.raw.idiom_right,1)
            idiom_error = it.load(context, R.raw.idiom_error,1)
            click_button = it.load(context, R.raw.click_button,1)
            click_expand = it.load(context, R.raw.click_expend,1)
            click_tab = it.load(context, R.raw.click_tab,1)
        }
    }

    fun penConnectFailed(){
        // Plays once (loop 0) at full volume on both channels, with priority 0 and normal rate,
        // the same arguments every play call here uses; unlike play, it does not stop the current
        // stream first.
        mCurrentPlayId = mSoundPool?.play(pen_connect_failed,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    /**
     * Compares the value against each AppConstants.SoundScenes constant in turn to pick a sample
     * id; a value matching none falls back to id 0. The previous stream is stopped before the new
     * one starts.
     */
    fun play(scenes: Int){
        mSoundPool?.stop(mCurrentPlayId)
        val scene = AppConstants.SoundScenes
        val  soundId = if(scenes == scene.writeUnfinish){
            write_unfinish
        }else if(scenes == scene.dictateWrong){
            dictate_wrong
        }else if(scenes == scene.dictateFinish){
            dictate_finish
        }else if(scenes == scene.dictateUsed){
            dictate_used
        }else if(scenes == scene.wrongBook){
            wrong_book
        }else if(scenes == scene.wrongPage){
            wrong_page
        }else if(scenes == scene.wrongContent) {
            wrong_content
        }else if(scenes == scene.penConnectFailed){
            pen_connect_failed
        }else if(scenes == scene.writeLibraryFinished){
            write_library_finished
        }else if(scenes == scene.dictateUnfinished){
            dictate_unfinished
        }else if(scenes == scene.writeCountLess){
            write_count_less
        }else if(scenes == scene.writeCountMore){
            write_count_more
        }else if(scenes == scene.writeLengthLess){
            write_length_less
        }else if(scenes == scene.writeLengthMore){
            write_length_more
        }else if(scenes == scene.writeOrderDiff){
            write_order_diff
        }else if(scenes == scene.writeStrokeDiff){
            write_stroke_diff
        }else if(scenes == scene.writeNotIntArea){
            write_not_int_area
        }else{
            0
        }
        Logger.log("dictate_used... $soundId")
        mCurrentPlayId = mSoundPool?.play(soundId,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    fun playClickButton(){
        mSoundPool?.stop(mCurrentPlayId)
        mCurrentPlayId = mSoundPool?.play(click_button,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    fun playClickExpand(){
        mSoundPool?.stop(mCurrentPlayId)
        mCurrentPlayId = mSoundPool?.play(click_expand,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    fun playClickTab(){
        mSoundPool?.stop(mCurrentPlayId)
        mCurrentPlayId = mSoundPool?.play(click_tab,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    /**
     * Does not stop the current stream, so the finish sound can overlap a cue that is still
     * playing.
     */
    fun playDictateFinished(){
        mCurrentPlayId = mSoundPool?.play(dictate_finish,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    fun playIdiomSound(isRight: Boolean){
        mSoundPool?.stop(mCurrentPlayId)
        val soundId = if(isRight) idiom_right else idiom_error
        mCurrentPlayId = mSoundPool?.play(soundId,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }

    /**
     * writeStart1 and writeStart2 choose their own samples; any other value, not only writeStart3,
     * plays write_start_3. The current stream keeps running.
     */
    fun playStartUp(scenes: Int){
        val scene = AppConstants.SoundScenes
        val soundId = if(scenes == scene.writeStart1){
            write_start_1
        }else if(scenes == scene.writeStart2){
            write_start_2
        }else{
            write_start_3
        }
        mCurrentPlayId = mSoundPool?.play(soundId,
            1.0f, 1.0f, 0, 0,1.0f) ?: 0
    }


    /**
     * Frees the pool together with its loaded samples; the ids kept in the fields belong to the
     * freed pool, so init must load the samples again before playing.
     */
    fun release(){
        mSoundPool?.release()
        mSoundPool = null
    }

    /**
     * Stops only the most recently started stream, because each play overwrites mCurrentPlayId;
     * earlier overlapping streams keep playing.
     */
    fun stop(){
        mSoundPool?.stop(mCurrentPlayId)
    }


    companion object {
        fun get():WriteSoundUtil { return instance!! }
        @JvmStatic fun getInstance(): WriteSoundUtil? = instance
        /**
         * The getter creates the object on first read, so it does not return null; get() and
         * getInstance() both read through it and so return the same object.
         */
        var instance: WriteSoundUtil? = null
            @JvmName("instanceOrCreate") get() {
                if(field == null){
                    field = WriteSoundUtil()
                }
                return field
            }
    }

}
