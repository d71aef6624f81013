/*
 * Second page of the new-hand guide: it inflates its layout, then wires three text buttons to
 * actions on the hosting guide activity. The next button ends the guide through exitGuide. Skip
 * moves on to the pose guide, and the video button opens the problem page keyed "STEP_2". Each
 * click goes through a DotOnclickListener wrapper, and cleanup does nothing.
 */
package app.guide.newhand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class GuideStep2Fragment : BaseGuideFragment() {

    @JvmField
    var stepIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_hand_guide_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are looked up through this.view, which is set once onCreateView has returned;
        // a missing id leaves that button without a listener.
        this.view?.findViewById<TextView>(R.id.tv_next)?.run {
            setOnClickListener(DotOnclickListener.getDotOnclickListener { onNextClicked(it) })
        }

        this.view?.findViewById<TextView>(R.id.tv_skip)?.run {
            setOnClickListener(DotOnclickListener.getDotOnclickListener { onSkipClicked(it) })
        }

        this.view?.findViewById<TextView>(R.id.tv_video)?.run {
            setOnClickListener(DotOnclickListener.getDotOnclickListener { onVideoClicked(it) })
        }

    }

    private fun onNextClicked(view: View) {
        exitGuide()
    }

    private fun onSkipClicked(view: View) {
        // guideActivity() may be null, in which case the tap does nothing.
        guideActivity()?.startPoseGuide()
    }

    private fun onVideoClicked(view: View) {
        guideActivity()?.openProblem("STEP_2")
    }

    override fun onCleanup() {

    }
}
