/*
 * Runs the frame animation set as the iv_main background, starting it in initData and stopping and
 * releasing it in onDestroyView.
 */
package com.dalrivan.basewrite.dialog

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

import com.zenlenix.dialog.BaseCustomDialog
import com.dalrivan.basewrite.R

class WriteMarkingDialog : BaseCustomDialog<Int>() {
    private var mAnimationDrawable: AnimationDrawable? = null

    override fun initData() {
        // The nullable cast leaves the field null when the view or background is missing, but a
        // background of another drawable type throws.
        mAnimationDrawable =
            view?.findViewById<ImageView>(R.id.iv_main)?.background as AnimationDrawable?
        mAnimationDrawable?.start()
    }

    override fun getContentResId(): Int {
        return R.layout.layout_dialog_write_marking
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAnimationDrawable?.stop()
        mAnimationDrawable = null
    }

    override fun dismiss() {
        // dismiss calls cancel instead of the inherited dismiss path.
        this.cancel()
    }

    class Builder {


        fun build() =
            WriteMarkingDialog().apply {
            }
    }

    companion object {
        fun with() = Builder()
    }
}
