/*
 * Changes which app the system treats as the default home screen through PackageManager
 * preferred-activity calls. clearHomeLauncher and clearDefaultLauncher remove existing home
 * preferences. The first clears the package held in launcherPackage; the second scans every
 * recorded preference for MAIN plus HOME filters. setPreferredLauncher and setLauncher3AsDefault
 * register a new preferred home activity with a MAIN, HOME and DEFAULT filter, after clearing
 * earlier preferences of the package concerned. Only clearDefaultLauncher catches
 * SecurityException; the others pass any failure to the caller.
 */
package app.device

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.yuri.xlog.XLog

object LauncherUtils {

    /**
     * Replaced on each clearHomeLauncher call with the activities that answer the HOME intent.
     */
    private var resolveInfos: List<ResolveInfo> = ArrayList()
    private var homeCleared = false



   /**
    * Package whose preferences clearHomeLauncher clears; callers can reassign it before calling.
    */
   var  launcherPackage="com.android.launcher"




    /**
     *  Clears the preferred activities of [launcherPackage] once for every home activity found.
     */
     fun clearHomeLauncher(context: Context) {
        val pm: PackageManager = context.getPackageManager()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
            resolveInfos = pm.queryIntentActivities(intent, 0)
            var i = 0
            val j = resolveInfos.size
            if (j > 0) {
                do {
                    XLog.d("cancelHomeLauncher .. " + resolveInfos[i].activityInfo.packageName + " ")
                    pm.clearPackagePreferredActivities(launcherPackage)
                    i++
                } while (i < j)
            }
    }

    fun clearDefaultLauncher(context: Context) {
        try {
            val intents = ArrayList<IntentFilter>()
            val comps = ArrayList<ComponentName>()
            context.packageManager.getPreferredActivities(intents, comps, null)
            // getPreferredActivities fills intents and comps in parallel, so index i pairs a
            // filter with its component; only pairs whose filter has both MAIN and HOME have their
            // package cleared.
            for (i in comps.indices) {
                val intent = intents[i]
                if (intent.hasAction(Intent.ACTION_MAIN) && intent.hasCategory(Intent.CATEGORY_HOME)) {
                    XLog.d("clearDefaultLauncher " + comps[i].packageName)
                    context.packageManager.clearPackagePreferredActivities(comps[i].packageName)
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     *  设置偏好启动器
     */
    fun setPreferredLauncher(context: Context) {
        var bestActName = ComponentName("com.android.launcher3", "com.android.launcher3.Launcher")

        // The array lists the candidate home components the preference covers, and bestActName is
        // the one recorded as preferred among them.
        val compNames = arrayOf(ComponentName("com.example.study", "com.example.study.SplashActivity"), bestActName)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_MAIN)
        intentFilter.addCategory(Intent.CATEGORY_HOME)
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)

        // Removes earlier preferences of the first candidate's package before the new one is
        // added.
        context.packageManager.clearPackagePreferredActivities(
            "com.example.study"
        )

        context.packageManager.addPreferredActivity(
            intentFilter,
            IntentFilter.MATCH_CATEGORY_EMPTY,
            compNames,
            bestActName
        )
    }
    fun setLauncher3AsDefault(context: Context) {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfoList = pm.queryIntentActivities(intent, 0)
        if (resolveInfoList.isNotEmpty()) {
            var maxMatch = 0
            var activityNums = resolveInfoList.size

            var i = 0
            // Keeps only entries from the launcher3 package: after a removal the index steps back
            // and the count drops, so the element that shifted into slot i is still checked. For
            // example, [A, L, B] loses A at i=0, i returns to 0, L is kept, then B is removed,
            // leaving [L] and activityNums 1.
            while (i < activityNums) {
                val resolveInfo = resolveInfoList[i]
                if (resolveInfo.activityInfo.packageName != "com.android.launcher3") {
                    resolveInfoList.remove(resolveInfo)
                    activityNums--
                    i--
                }
                i++
            }

            // Sized to the filtered count, so the loop below fills every slot.
            val componentNames = arrayOfNulls<ComponentName>(activityNums)
            val launcher3Name =
                ComponentName("com.android.launcher3", "com.android.launcher3.Launcher")
            for ((i1, resolveInfo) in resolveInfoList.withIndex()) {
                val activityInfo = resolveInfo.activityInfo
                componentNames[i1] = ComponentName(activityInfo.packageName, activityInfo.name)
                if (launcher3Name.className == resolveInfo.activityInfo.name)
                    // maxMatch takes the match quality reported for the Launcher activity and
                    // stays 0 if that activity is absent; addPreferredActivity records the
                    // preference at that match level.
                    maxMatch = resolveInfo.match
            }
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MAIN)
            filter.addCategory(Intent.CATEGORY_HOME)
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            pm.clearPackagePreferredActivities(launcher3Name.packageName)
            pm.addPreferredActivity(filter, maxMatch, componentNames, launcher3Name)
        }
    }

}
