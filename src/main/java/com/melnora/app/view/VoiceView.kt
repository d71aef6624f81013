/*
 * A FrameLayout that plays the frame animation held by the ImageView in layout_voice_view. The
 * first startAnimation call caches the image's drawable as an AnimationDrawable and starts it.
 * stopAnimation stops the cached drawable. Detaching from the window stops the animation and
 * clears the cache, so the next start reads the drawable again.
 */
package com.melnora.app.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.melnora.app.R

class VoiceView : FrameLayout {

    private var voiceImage: ImageView? = null

    private var voiceAnimation: AnimationDrawable? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_voice_view, null)
        voiceImage = root.findViewById(R.id.iv_voice)
        addView(root)
    }

    fun reset() {
    }

    fun startAnimation() {
        if (voiceAnimation == null) {
            // A null drawable leaves the cache null, so nothing starts and the next call tries
            // again. A non-null drawable of another type makes this cast throw ClassCastException.
            voiceAnimation = voiceImage?.drawable as AnimationDrawable?
        }
        voiceAnimation?.start()
    }

    fun stopAnimation() {
        voiceAnimation?.stop()
    }


    /**
     * Stops the animation and clears the cache here so a view that is attached again re-reads its
     * drawable on the next start.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        voiceAnimation?.stop()
        voiceAnimation = null
    }


}
