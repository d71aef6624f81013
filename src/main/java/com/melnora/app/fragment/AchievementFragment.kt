/*
 * Shows the user's achievements in a grid and lets one be claimed. When the view is created, it
 * shows the list cached in NewMainActivity at once, then loads a fresh list, stores it back in the
 * host and shows it. A long press opens the host's achievement dialog, whose claim calls the
 * server and reloads the list on success. All requests run in a main-thread scope that onDestroy
 * cancels.
 */
package com.melnora.app.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtil
import app.home.AchievementAdapter
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.GetAchievementRequest
import com.melnora.app.NewMainActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 成就 tab of NewMainActivity: the user's achievements, three a row (five in landscape), kept in the
 * host; tapping one opens the host's achievement dialog, and claiming there claims it and reloads.
 */
@ExperimentalCoroutinesApi
class AchievementFragment : Fragment() {

    private var adapter: AchievementAdapter? = null
    /**
     * A main-thread scope, so results update the adapter directly; onDestroy cancels it, so no
     * request completes into a destroyed fragment.
     */
    private val scope = MainScope()
    private val api: AsyncApiService by lazy { RetrofitClient.getInstance().create(AsyncApiService::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Portrait unless the argument says otherwise, which includes the case with no arguments
        // at all.
        val portrait = arguments?.getBoolean("portrait", true) ?: true
        adapter = AchievementAdapter(inflater.context)
        // A long press opens the host's dialog; the dialog's callback passes the item back, and
        // its customerAchievementId is what gets claimed.
        adapter?.setItemLongClickListener { item, _ ->
            (activity as NewMainActivity?)?.showAchievementDialog(item) { claim(it.customerAchievementId) }
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, if (portrait) 3 else 5)
            adapter = this@AchievementFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NewMainActivity?)?.getAchievements()?.let { show(it) }
        load()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun show(items: List<com.zenlenix.net.response.AchievementItemResponse>) {
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
    }

    private fun load() {
        scope.launch {
            try {
                val result = api.getAchievementList("")
                // A non-zero code leaves the shown list unchanged without a message; only thrown
                // errors show the toast.
                if (result.code != 0) return@launch
                (activity as NewMainActivity?)?.setAchievements(result.data)
                show(result.data)
            } catch (e: Exception) {
                ToastUtil.showGlobal("数据异常，请稍后重试")
            }
        }
    }

    private fun claim(customerAchievementId: Int) {
        val request = GetAchievementRequest()
        request.customerAchievementId = customerAchievementId
        // -1 when the fragment is detached or the host has no user id to give.
        request.customerId = (activity as NewMainActivity?)?.userId ?: -1
        scope.launch {
            try {
                val result = api.getAchievement(request)
                // Success needs both code 0 and a true result; the list is then reloaded so the
                // claimed state shows.
                if (result.code == 0 && result.data) {
                    ToastUtil.showGlobal("领取成功")
                    load()
                } else {
                    ToastUtil.showGlobal("领取失败，请稍后重试")
                }
            } catch (e: Exception) {
                ToastUtil.showGlobal("领取失败，请稍后重试")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    companion object {
        /**
         * Stores the orientation flag that onCreateView reads to choose between three and five
         * columns.
         */
        fun newInstance(portrait: Boolean): AchievementFragment =
            AchievementFragment().apply { arguments = Bundle().apply { putBoolean("portrait", portrait) } }
    }
}
