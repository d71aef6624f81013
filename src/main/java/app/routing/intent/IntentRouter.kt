/*
 * Entry point that wraps each kind of screen or context in its matching NavigationTarget. Every
 * factory call returns a new IntentBuilderImpl, so builder state is not shared between
 * navigations.
 */
package app.routing.intent

import android.app.Activity
import android.app.Fragment
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment as SupportFragment

object IntentRouter {


    fun forActivity(activity: Activity) = IntentBuilderImpl(ActivityTarget(activity))

    fun forFragment(fragment: Fragment) = IntentBuilderImpl(FragmentTarget(fragment))

    /**
     * Result launches from this builder only work when the context is an Activity. Otherwise
     * observeResult yields an empty Observable.
     */
    fun forContext(context: Context) = IntentBuilderImpl(ContextTarget(context))

    fun forAppCompatActivity(activity: AppCompatActivity) = IntentBuilderImpl(
        AppCompatActivityTarget(activity)
    )

    fun forSupportFragment(fragment: SupportFragment) = IntentBuilderImpl(
        SupportFragmentTarget(fragment)
    )


    /** The router itself, for callers that write IntentRouter.instance.forX(...). */
    val instance: IntentRouter
        get() = this

    /**
     * from and with are aliases of forAppCompatActivity, and each call returns a separate builder.
     */
    fun from(activity: AppCompatActivity) = forAppCompatActivity(activity)

    fun with(activity: AppCompatActivity) = forAppCompatActivity(activity)
}
