/*
 * Base class for guide steps. The host activity is found by casting it to GuideHost, and each
 * step's onCleanup runs automatically after its view is destroyed.
 */
package app.guide.newhand

import androidx.fragment.app.Fragment

/**
 * Base of a step of the beginner guide, shown in a guide host activity (GuideHost).
 */
abstract class BaseGuideFragment : Fragment() {

    /** The activity that shows the guide's steps. */
    interface GuideHost {
        fun startPoseGuide()
        fun openProblem(step: String)
    }

    /**
     * Null when the fragment is detached or the activity does not implement GuideHost.
     */
    fun guideActivity(): GuideHost? = activity as? GuideHost

    /** Leaves the guide: closes the host activity. */
    fun exitGuide() {
        activity?.finish()
    }

    /** Releases what the step holds; called when its view goes. */
    abstract fun onCleanup()

    override fun onDestroyView() {
        super.onDestroyView()
        onCleanup()
    }
}
