/*
 * Shows a dialog for one achievement and lets the user claim it. The Builder puts the item into
 * the arguments under "data", and initData reads it back. bindAchievement then picks one of three
 * layouts: claimed with a date, claimable with a claim button, or in progress with a count and a
 * bar. Claiming sends a GetAchievementRequest in a coroutine from the fragment's own MainScope,
 * drives the host activity's loading dialog, and on success updates the item in place and rebinds.
 * The host must be an AchievementActivity; it is held from onAttach to onDetach, and onDestroy
 * cancels the scope.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import app.device.TimeUtils
import app.device.ToastUtil
import app.dialog.BaseDialogFragment
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.api.AsyncApiService
import com.zenlenix.net.request.GetAchievementRequest
import com.zenlenix.net.response.AchievementItemResponse
import com.bumptech.glide.Glide
import com.tendcloud.dot.DotOnclickListener
import com.melnora.app.R
import com.melnora.app.home.AchievementActivity
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.WriteSoundUtil
import java.util.Date
import kotlinx.android.synthetic.main.layout_dialog_achievement_get.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
class AchievementGetDialog : BaseDialogFragment<Int>(),CoroutineScope by MainScope() {
    /**
     * Filled from the arguments in initData and updated in place after a successful claim; both
     * bindAchievement and claimAchievement read it.
     */
    private var achievement: AchievementItemResponse? = null
    /**
     * Set only between onAttach and onDetach, so each use goes through ?. and does nothing while
     * the dialog is detached.
     */
    private var activity: AchievementActivity? = null
    @JvmField
    var pendingState = 0


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the dialog is attached to anything other than an
        // AchievementActivity.
        activity = context as AchievementActivity
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, and with it any claim coroutine launched from it.
        cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_achievement_get
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        arguments?.let {
            // The return exits initData itself, not just the let block, so when no item was
            // supplied neither the binding nor the close listener below is set up.
            val data = it.getSerializable("data") as AchievementItemResponse? ?: return
            achievement = data
            bindAchievement()
        }
        iv_close?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            WriteSoundUtil.getInstance()?.playClickButton()
            dismissDialog()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindAchievement() {
        val item = achievement ?: return
        // Computed once; finished takes the first branch below even if canGet would also be true,
        // and it also picks which cover Glide loads.
        val finished = item.isFinished()
        Glide.with(this)
                .load(CustomUtils.getImageUrlWithQuality(if (finished) {
                    item.cover
                } else {
                    item.unLockCover
                }))
                .into(iv_main)
        tv_name?.text = item.name
        // Every N in typeName is replaced by the limit, so a typeName with one N and limitCount 5
        // shows 5 in its place; a null typeName shows as empty.
        tv_content?.text = (item.typeName ?: "").replace("N", item.limitCount.toString())
        if (finished) {
            // 已领取
            tv_get?.visibility = View.GONE
            tv_date?.visibility = View.VISIBLE
            ll_progress?.visibility = View.GONE
            // getTime is nullable; a null value leaves the date line blank instead of being
            // formatted with the pattern below.
            if (item.getTime != null) {
                tv_date?.text = "于" + TimeUtils.formatTime(item.getTime!!, "MM月dd日") + "领取"
            } else {
                tv_date?.text = ""
            }
        } else if (item.canGet()) {
            tv_get?.visibility = View.VISIBLE
            ll_progress?.visibility = View.GONE
            tv_get?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                // Taps for which CustomUtils.isFastClick() returns true are ignored before any
                // sound plays or request is sent.
                if (CustomUtils.isFastClick()) return@getDotOnclickListener
                WriteSoundUtil.getInstance()?.playClickButton()
                claimAchievement()
            })
        } else {
            tv_get?.visibility = View.GONE
            ll_progress?.visibility = View.VISIBLE
            tv_progress.text = "${item.finishCount}/${item.limitCount}"
            // Integer percent for the bar: finishCount 3 of limitCount 8 gives 300.0 / 8 = 37.5,
            // truncated to 37; a limitCount of 0 or less gives 0 instead of dividing by it.
            val percent = if (item.limitCount > 0) {
                (item.finishCount * 100.0 / item.limitCount).toInt()
            } else 0
            progressBar.progress = percent
        }
    }

    /**
     * Any exception thrown while building the request, including a null achievement at the !!,
     * lands in the outer catch; exceptions from the call itself are caught inside the coroutine.
     */
    private fun claimAchievement() {
        val apiService: AsyncApiService =
                RetrofitClient.getInstance().create(AsyncApiService::class.java)

        // Reports 0 through notifyResult before the request is sent; -1 is reported only after a
        // confirmed claim.
        this.notifyResult(0)
        try {
            val request = GetAchievementRequest()
            request.customerAchievementId = achievement!!.customerAchievementId
            request.customerId = activity?.getCustomerId() ?: -1
            activity?.runOnUiThread(Runnable { activity?.showCancelableMessageDialog("正在领取成就...", false) })
            // Runs on the main dispatcher of MainScope, so bindAchievement below touches the views
            // on the main thread.
            launch {
                val response = try {
                    apiService.getAchievement(request)
                } catch (e: Exception) {
                    activity?.runOnUiThread {
                        activity?.dismissLoadingDialog()
                        ToastUtil.showGlobal("领取失败，请稍后重试")
                    }
                    return@launch
                }
                if (response == null) {
                    return@launch
                }

                // Success needs both code 0 and a true data flag; any other reply falls through to
                // the failure message below.
                if (response.code == 0) {
                    val data = response.data
                    if (data) {
                        activity?.runOnUiThread {
                            activity?.dismissLoadingDialog()
                            ToastUtil.showGlobal("领取成功")
                        }
                        // Marks the item locally with the new status and the current time as its
                        // claim time, then rebinds so the layout is chosen again from the updated
                        // item.
                        achievement?.status = "3"
                        achievement?.getTime = Date().time
                        bindAchievement()

                        notifyResult(-1)
                        return@launch
                    }

                }
                activity?.runOnUiThread {
                    activity?.dismissLoadingDialog()
                    ToastUtil.showGlobal("领取失败，请稍后重试")
                }


            }
        } catch (e: Exception) {
            activity?.runOnUiThread(Runnable {
                activity?.dismissLoadingDialog()
                ToastUtil.showGlobal("领取失败，请稍后重试")
            })
        }
    }

    class Builder {
        private var achievement: AchievementItemResponse? = null

        /**
         * Puts the item under the "data" key that initData reads; calling build() without setData
         * stores null, and the dialog then binds nothing.
         */
        fun build(): AchievementGetDialog {
            val fragment = AchievementGetDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", achievement)
            fragment.arguments = bundle
            return fragment
        }

        fun setData(data: AchievementItemResponse): Builder {
            achievement = data
            return this
        }
    }

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }


}
