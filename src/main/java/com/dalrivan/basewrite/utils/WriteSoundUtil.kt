/*
 * Plays short audio cues from one shared SoundPool, chosen by scene codes from SoundConfig.Scenes.
 * init loads raw resources into the pool and keeps the sound IDs it returns in fields. The play
 * methods map a scene code to one of those IDs and record the resulting stream ID, so a later play
 * or stop can halt that stream. release frees the pool and clears it, so init must run again
 * before any cue can sound.
 */
package com.dalrivan.basewrite.utils

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.dalrivan.basewrite.R
import common.write.config.SoundConfig
import app.log.Logger

class WriteSoundUtil {
    companion object {
        /**
         * The getter creates the instance on first read and returns the same one afterwards;
         * assigning null makes the next read build a fresh instance.
         */
        var instance: WriteSoundUtil? = null
            get() {
                if (field == null) {
                    field = WriteSoundUtil()
                }
                return field
            }

        fun get(): WriteSoundUtil {
            // The !! cannot throw, because reading instance runs the getter, which fills the field
            // before returning it.
            return instance!!
        }
    }

    /**
     * Each field holds a sound ID returned by SoundPool.load, or 0 if it was never loaded; playing
     * ID 0 makes SoundPool.play return 0 and no sound is heard.
     */
    private var write_start_1 = 0
    private var write_start_2 = 0
    private var write_start_3 = 0
    private var write_unfinish = 0
    private var dictate_finish = 0
    private var dictate_wrong = 0
    private var dictate_used = 0
    private var dictate_unfinished = 0
    private var wrong_book = 0
    private var wrong_page = 0
    private var wrong_content = 0
    private var write_count_less = 0
    private var write_count_more = 0
    private var write_length_less = 0
    private var write_length_more = 0
    private var write_order_diff = 0
    private var write_stroke_diff = 0
    private var write_library_finished = 0
    private var write_not_int_area = 0
    private var pen_connect_failed = 0

    private var mSoundPool: SoundPool? = null
    /**
     * Stream ID of the last cue started: -1 before any play, and 0 when the pool is null or play
     * fails.
     */
    private var mCurrentPlayId: Int = -1

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initSoundPool() {
        // Both branches allow up to 10 streams at once; before API 21 the old constructor is used,
        // with the music stream and source quality 0.
        mSoundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val builder = SoundPool.Builder()
            builder.setMaxStreams(10)
            builder.build()
        } else {
            SoundPool(10, AudioManager.STREAM_MUSIC, 0)
        }
    }

    fun init(context: Context) {
        // An existing pool is reused, but calling init again still reloads every resource and
        // overwrites the stored IDs with new ones.
        if (mSoundPool == null) {
            initSoundPool()
        }
        mSoundPool?.let {
            // load works asynchronously and returns the ID at once, so a cue played before loading
            // completes may stay silent.
            write_start_2 = it.load(context, R.raw.write_start_2, 1)
            write_start_3 = it.load(context, R.raw.write_start_3, 1)

            write_unfinish = it.load(context, R.raw.write_unfinish, 1)

            wrong_book = it.load(context, R.raw.write_wrong_book_1, 1)
            wrong_page = it.load(context, R.raw.write_wrong_page_1, 1)
            wrong_content = it.load(context, R.raw.write_wrong_content_1, 1)

            pen_connect_failed = it.load(context, R.raw.pen_connect_failed_1, 1)
            write_library_finished = it.load(context, R.raw.write_library_finished_1, 1)
            write_not_int_area = it.load(context, R.raw.write_not_int_area, 1)
        }
    }

    fun release() {
        mSoundPool?.release()
        // Clearing the reference turns every later play into a no-op that sets mCurrentPlayId to
        // 0, until init builds a new pool.
        mSoundPool = null
    }


    fun playStartUp(scenes: Int) {
        // Any scene other than the first or second start falls through to write_start_3; unlike
        // play, the previous stream is not stopped, so cues can overlap.
        val sound = when (scenes) {
            SoundConfig.Scenes.Companion.getStartFirst() -> {
                write_start_1
            }
            SoundConfig.Scenes.Companion.getStartSecond() -> {
                write_start_2
            }
            else -> {
                write_start_3
            }
        }
        mCurrentPlayId =
            mSoundPool?.play(sound, 1f, 1f, 0, 0, 1f) ?: 0
    }

    fun play(scenes: Int) {
        Logger.debug("scenes..." + scenes)
        // Stops the previous cue first so two cues never overlap; stopping a stream that is not
        // playing has no effect.
        mSoundPool?.stop(mCurrentPlayId)
        val sound = when (scenes) {
            SoundConfig.Scenes.Companion.getWriteUnfinish() -> {
                write_unfinish
            }
            SoundConfig.Scenes.Companion.getDictateWrong() -> {
                dictate_wrong
            }
            SoundConfig.Scenes.Companion.getDictateFinish() -> {
                dictate_finish
            }
            SoundConfig.Scenes.Companion.getDictateUsed() -> {
                dictate_used
            }
            SoundConfig.Scenes.Companion.getWrongBook() -> {
                wrong_book
            }
            SoundConfig.Scenes.Companion.getWrongPage() -> {
                wrong_page
            }
            SoundConfig.Scenes.Companion.getWrongContent() -> {
                wrong_content
            }
            SoundConfig.Scenes.Companion.getPenConnectFailed() -> {
                pen_connect_failed
            }
            SoundConfig.Scenes.Companion.getLibraryFinished() -> {
                write_library_finished
            }
            SoundConfig.Scenes.Companion.getDictateUnfinished() -> {
                dictate_unfinished
            }
            SoundConfig.Scenes.Companion.getCountLess() -> {
                write_count_less
            }
            SoundConfig.Scenes.Companion.getCountMore() -> {
                write_count_more
            }
            SoundConfig.Scenes.Companion.getLengthLess() -> {
                write_length_less
            }
            SoundConfig.Scenes.Companion.getLengthMore() -> {
                write_length_more
            }

            SoundConfig.Scenes.Companion.getOrderDiff() -> {
                write_order_diff
            }
            SoundConfig.Scenes.Companion.getStrokeDiff() -> {
                write_stroke_diff
            }
            SoundConfig.Scenes.Companion.getNotInArea() -> {
                write_not_int_area
            }
            else -> 0
        }

        Logger.debug("dictate_used... " + sound)

        mCurrentPlayId =
            mSoundPool?.play(sound, 1f, 1f, 0, 0, 1f) ?: 0
    }


    fun penConnectFailed() {
        // Plays without stopping the current stream, and replaces the recorded stream ID.
        mCurrentPlayId =
            mSoundPool?.play(pen_connect_failed, 1f, 1f, 0, 0, 1f) ?: 0
    }

    fun playDictateFinished() {
        mCurrentPlayId =
            mSoundPool?.play(dictate_finish, 1f, 1f, 0, 0, 1f) ?: 0
    }

    fun stop() {
        // Stops only the stream recorded last; earlier overlapping streams keep playing.
        mSoundPool?.stop(mCurrentPlayId)
    }
}
