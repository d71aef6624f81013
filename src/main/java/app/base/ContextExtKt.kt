/*
 * Small helpers for dp/px conversion, screen metrics, fragment transactions, ViewModel lookup and
 * toasts; transact is the shared commit path that the activity fragment helpers build on.
 */
package app.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

fun View.dpToPx(dp: Float): Int {
    // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, so 28
    // px.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

//屏幕高度（像素）
fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

//获取状态栏高度
@SuppressLint("PrivateApi")
fun Context.getStatusBarHeight(): Int {
    var result = 0
    // Reads the internal status_bar_height dimen id by reflection; any failure, such as a missing
    // class or field, is printed and the result stays 0.
    try {
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val `object` = clazz.newInstance()
        val resId = clazz.getField("status_bar_height")[`object`] as Int
        result = resources.getDimensionPixelSize(resId)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

//屏幕宽度（像素）
fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun FragmentManager.transact(func: FragmentTransaction.() -> FragmentTransaction) {
    // The lambda must return the transaction it was given, as add, remove and replace do; commit
    // only schedules the change, so it is not applied when this returns.
    func(beginTransaction()).commit()
}

fun <T : ViewModel> AppCompatActivity.getViewModel(viewModelClass: Class<T>): T =
    ViewModelProviders.of(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
        .get(viewModelClass)

fun <T : ViewModel> Fragment.viewModelInitializer(viewModelClass: Class<T>): () -> Unit =
    {
        activity?.application?.let { app ->
            ViewModelProviders.of(this, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get(viewModelClass)
        }
    }

fun View.pxToDp(px: Float): Int {
    // Same half-up rounding as dpToPx: 55 px at density 2.75 gives 20 + 0.5, so 20 dp.
    return (px / resources.displayMetrics.density + 0.5f).toInt()
}

fun Activity.bindContext(value: Context) {
    bindContext(value)
}

fun Context.showToast(msg: String) {
    Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.showFragmentToast(msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

fun Activity.asContext(): Context {
    return this
}

/**
 * Masking to the low 32 bits maps negative ints to their unsigned value: -1 becomes 4294967295.
 */
fun Int.toUnsignedLong(): Long = toLong() and 0xffffffffL
