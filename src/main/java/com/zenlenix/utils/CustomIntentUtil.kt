/*
 * Reads and rewrites the system's preferred home-screen activity through PackageManager. One path
 * clears stored preferences for a home intent, either for a configurable package or for each
 * package found with a MAIN/HOME preferred filter. Two setter paths register a fixed launcher
 * component as the preferred handler for a MAIN filter with HOME and DEFAULT categories. Each
 * setter first clears that package's earlier preferences so only the new entry remains. The
 * methods take only a Context and share no state apart from the cached query list.
 */
package com.zenlenix.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo

import com.yuri.xlog.XLog

object CustomIntentUtil {
    /**
     * Replaced on each cancelHomeLauncher call by the activities that answer a MAIN/HOME intent.
     */
    private var mHome: MutableList<ResolveInfo> = ArrayList()
    private var mFirstLaunch = false
    /**
     * Package whose preferred activities cancelHomeLauncher clears; callers may reassign it before
     * calling.
     */
    var intentCustomString_pkg = "com.android.launcher"

    fun cancelHomeLauncher(context: Context) {
        val pkgMgt = context.packageManager
        val it = Intent(Intent.ACTION_MAIN)
        it.addCategory(Intent.CATEGORY_HOME)
        // With flags 0 the result is not limited to activities carrying CATEGORY_DEFAULT.
        mHome = pkgMgt.queryIntentActivities(it, 0)
        for (ii in mHome.indices) {
            val ai = mHome[ii].activityInfo
            XLog.d("cancelHomeLauncher .. " + ai.packageName + " ")
            // The cleared package is intentCustomString_pkg on every pass; each home activity
            // found is only logged.
            pkgMgt.clearPackagePreferredActivities(intentCustomString_pkg)
        }
    }

    /** 清除默认Launcher */
    fun clearDefaultLauncher(context: Context) {
        try {
            val intentList = ArrayList<IntentFilter>()
            val cnList = ArrayList<ComponentName>()
            // Fills the two lists in parallel, so intentList[i] is the filter stored for
            // cnList[i]; the null argument applies no package filter.
            context.packageManager.getPreferredActivities(intentList, cnList, null)
            for (i in cnList.indices) {
                val dhIF = intentList[i]
                // Only entries whose filter has both MAIN and HOME are cleared, so other stored
                // defaults stay.
                if (dhIF.hasAction(Intent.ACTION_MAIN) && dhIF.hasCategory(Intent.CATEGORY_HOME)) {
                    XLog.d("clearDefaultLauncher " + cnList[i].packageName)
                    val packageManager = context.packageManager
                    packageManager.clearPackagePreferredActivities(cnList[i].packageName)
                }
            }
        } catch (e: SecurityException) {
            // A caller lacking permission to read or clear preferences lands here, keeping
            // whatever was cleared before the throw.
            e.printStackTrace()
        }
    }

    /**
     * 方式1 设置默认HomeLauncher
     */
    fun setDefaultLauncher(context: Context) {
        val pm = context.packageManager
        val examplePackageName = "com.android.launcher3"
        val exampleActivityName = "com.android.launcher3.Launcher"
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        var resolveInfoList = pm.queryIntentActivities(intent, 0)

        // With no home activities found, nothing is changed.
        if (resolveInfoList.isNotEmpty()) {
            var i = 0
            var len = resolveInfoList.size
            while (i < len) {
                val r = resolveInfoList[i]
                if (r.activityInfo.packageName != examplePackageName) {
                    // Removing at i and stepping i back keeps the element that slid into slot i
                    // from being skipped, while len tracks the shrunk size. For packages [A,
                    // launcher3, B], A is removed and i returns to 0, launcher3 stays, B is
                    // removed, and len ends at 1.
                    resolveInfoList.removeAt(i--)
                    len--
                }
                i++
            }
            // The candidate set holds only the remaining components of the target package.
            val set = arrayOfNulls<ComponentName>(len)

            val defaultLauncher = ComponentName(examplePackageName, exampleActivityName)
            var defaultMatch = 0
            i = 0
            while (i < len) {
                val resolveInfo = resolveInfoList[i]
                set[i] = ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                // Matching by class name takes the match value the resolver gave the target
                // activity; if it is absent, defaultMatch stays 0.
                if (defaultLauncher.className == resolveInfo.activityInfo.name) {
                    defaultMatch = resolveInfo.match
                }
                i++
            }

            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MAIN)
            filter.addCategory(Intent.CATEGORY_HOME)
            filter.addCategory(Intent.CATEGORY_DEFAULT)

            // Dropping the package's earlier preferences before adding leaves a single current
            // entry for it.
            pm.clearPackagePreferredActivities(defaultLauncher.packageName)

            // The stored preference covers the components in set and names defaultLauncher as the
            // one to launch.
            pm.addPreferredActivity(filter, defaultMatch, set, defaultLauncher)
        }
    }

    /**
     * 方式2 设置默认HomeLauncher
     */
    fun setDefaultHome(context: Context) {
        val packageName = "com.android.launcher3"
        val className = "com.android.launcher3.Launcher"
        val oldPkg = "com.timeqie.study"
        val oldCls = "com.timeqie.study.SplashActivity"
        val pm = context.packageManager
        val f = IntentFilter()
        f.addAction(Intent.ACTION_MAIN)
        f.addCategory(Intent.CATEGORY_HOME)
        f.addCategory(Intent.CATEGORY_DEFAULT)
        val component = ComponentName(packageName, className)
        // The set lists both the old home component and the new one, so the preference covers a
        // choice between exactly these two.
        val comps = arrayOf(ComponentName(oldPkg, oldCls), component)
        pm.clearPackagePreferredActivities(oldPkg)
        // The match value is the fixed MATCH_CATEGORY_EMPTY rather than one read from a resolver
        // query.
        pm.addPreferredActivity(f, IntentFilter.MATCH_CATEGORY_EMPTY, comps, component)
    }
}
