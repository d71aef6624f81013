/*
 * Shows the reward screen: a vertical tab list on one side switches three fragments in a shared
 * container, and a header shows the user's available credit. Fragments are swapped by hiding the
 * current one and then adding or showing the next, so each keeps its state while hidden. Credit is
 * shown first from the locally stored user, then replaced whenever the view model's creditData
 * emits. When a reward detail screen returns a result, the activity raises its refresh flags,
 * reloads credit, refreshes the main fragment and can jump to the "my reward" tab. onCreate must
 * create the fragments before the first switchFragment call.
 */
package com.melnora.app.reward

import androidx.lifecycle.Observer
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.zenlenix.db.User
import com.zenlenix.db.model.UserDbModel
import com.zenlenix.net.response.CreditResponse
import com.zenlenix.net.response.RewardResponse
import com.zenlenix.widgets.BaseTitleActivity
import com.melnora.app.R
import com.melnora.app.reward.detail.RewardDetailActivity

import com.melnora.app.databinding.ActivityRewardBinding
import common.module.app.reward.MainFragment
import common.module.app.reward.RewardAdapter
import common.module.app.reward.RewardTab
import common.app.core.reward.mycredit.MyCreditFragments
import common.module.app.reward.mine.MyRewardFragment
import com.image.select.utils.AppUtils
import com.melnora.app.utils.CustomUtils
import com.melnora.app.utils.obtainViewModel
import lib.core.ViewModelHost
import common.base.adapter.BaseRecyclerAdapter
import app.routing.intent.IntentRouter as ActivityRouter
import activity.result.ActivityResultInfo as RouteResult
import activity.result.ResultOkPredicate as RouteResultFilter
import activity.result.ActivityResultObserver as RouteResultObserver

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 奖励兑换首页
 */
@ExperimentalCoroutinesApi
class RewardActivity : BaseTitleActivity(), ViewModelHost<RewardViewModel> {

    /**
     * Assigned in onCreate; loadCustomerCredit and the detail-result observer go through it, so
     * they only work after onCreate has run.
     */
    private lateinit var dataBinding: ActivityRewardBinding
    /**
     * The fragment on screen now; switchFragment hides it before showing the next one, and it is
     * null only before the first switch.
     */
    private var currentFragment: Fragment? = null
    private lateinit var mMainFragment: MainFragment
    private lateinit var myRewardFragment: MyRewardFragment
    private lateinit var mCreditFragment: MyCreditFragments
    private var adapter: RewardAdapter? = null
    /**
     * These three flags are set to true together when a detail result comes back; nothing in this
     * class reads or clears them.
     */
    var needRefreshReward = false
    var needRefreshCredit = false
    var needRefreshList = false
    /**
     * Starts true and is cleared only by a TAG_DEFAULT switch.
     */
    private var initialTab = true

    /**
     * TAG_MAIN, TAG_MY_REWARD and TAG_CREDIT are the tags carried by the tab rows; TAG_DEFAULT and
     * TAG_MAIN_EXTRA also resolve to the main fragment.
     */
    companion object {
        const val TAG_DEFAULT = "0"
        const val TAG_MAIN = "1"
        const val TAG_MY_REWARD = "2"
        const val TAG_CREDIT = "3"
        const val TAG_MAIN_EXTRA = "4"
    }

    /**
     * Each fragment is created once here and reused on every switch.
     */
    private fun initFragments() {
        mMainFragment = MainFragment.newInstance()
        mCreditFragment = MyCreditFragments.newInstance()
        myRewardFragment = MyRewardFragment.newInstance()
    }

    private fun initView() {
        // Gives the header the cached credit at once, so it is not blank while the network load
        // runs; the creditData observer overwrites it later.
        val user: User = UserDbModel.getUser()
        val creditText = findViewById<TextView>(R.id.tv_credit)
        creditText.text = AppUtils.formatCredit(user.availableCredit.toString())
    }

    /**
     * Tab order matters: index 1 is the "my reward" tab, which the detail-result handler selects
     * by position.
     */
    private val tabs = arrayListOf(
        RewardTab("奖励兑换", TAG_MAIN),
        RewardTab("我的奖励", TAG_MY_REWARD),
        RewardTab("我的学分", TAG_CREDIT)
    )

    fun loadCustomerCredit() {
        // If the binding holds no view model, the call does nothing.
        dataBinding.getViewModel()?.loadCustomerCredit()
    }

    override fun getViewModel(): RewardViewModel {
        return obtainViewModel(RewardViewModel::class.java)
    }

    fun openRewardDetail(rewardResponse: RewardResponse) {
        // Passes the chosen reward as the "reward" extra, and sends the result through
        // RouteResultFilter before the observer gets it.
        ActivityRouter.from(this)
            .to(RewardDetailActivity::class.java)
            .putExtra("reward", rewardResponse)
            .startForResult()
            .filter(RouteResultFilter())
            .subscribe(object : RouteResultObserver() {
                override fun onNext(routeResult: RouteResult) {
                    // All refreshes run for any result that passes the filter, whether or not it
                    // carries data.
                    needRefreshReward = true
                    needRefreshCredit = true
                    needRefreshList = true
                    dataBinding.getViewModel()?.loadCustomerCredit()
                    mMainFragment?.refreshData()
                    // With no result intent, the screen refreshes but stays on the current tab.
                    if (routeResult.data != null) {
                        routeResult.data?.getStringExtra("to")?.let {
                            if (it == "my_reward") {
                                // Selecting adapter position 1 and switching to TAG_MY_REWARD keep
                                // the highlighted tab and the visible fragment in step.
                                adapter?.setSelectedPosition(1)
                                switchFragment(TAG_MY_REWARD)
                            }
                        }
                    }
                }
            })
    }

    /**
     * An unknown tag returns before a transaction is begun, leaving the screen unchanged. Example:
     * from main to credit for the first time, main is hidden and credit is added to
     * frameContainer; going back to main, main is already added, so it is only shown again.
     */
    fun switchFragment(tag: String) {
        val fragment: Fragment = when (tag) {
            TAG_DEFAULT -> {
                initialTab = false
                mMainFragment
            }
            TAG_MAIN -> mMainFragment
            TAG_MY_REWARD -> myRewardFragment
            TAG_CREDIT -> mCreditFragment
            TAG_MAIN_EXTRA ->mMainFragment
            else -> return
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
        currentFragment = fragment
        // The first visit adds the fragment and later visits only show it, so hidden fragments
        // stay attached with their state.
        if (!fragment.isAdded) {
            transaction.add(R.id.frameContainer, fragment).commit()
        } else {
            transaction.show(fragment).commit()
        }
    }

    /**
     * Finds the fragment by tag; if none is found, nothing happens. The removal is committed in
     * the same transaction that shows currentFragment again.
     */
    fun removeFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            if (currentFragment != null) {
                transaction.show(currentFragment!!).commit()
            }
        }
    }

    override fun subscribeToNavigationChanges(viewModel: RewardViewModel) {
        // Each non-null credit response updates the header text and the stored user; a null
        // response is ignored.
        viewModel.creditData.observe(this, object : Observer<CreditResponse> {
            override fun onChanged(creditResponse: CreditResponse?) {
                if (creditResponse != null) {
                    val creditText = findViewById<TextView>(R.id.tv_credit)
                    creditText.text = AppUtils.formatCredit(
                        creditResponse.availableCount.toString())
                    // Writing the count back means the next initView shows the latest value.
                    UserDbModel.updateCreditInfo(creditResponse.availableCount)
                }
            }
        })
    }

    /**
     * Runs the base class's data loading, then requests fresh credit from the server.
     */
    override fun getData() {
        super.getData()
        loadCustomerCredit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed before setContentView, because Android only accepts window features before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Inflated with no parent, then its root becomes the whole content view.
        dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_reward, null, false)
        setContentView(dataBinding.root)
        val viewModel = getViewModel()
        dataBinding.setViewModel(viewModel)
        // The credit observer is registered before getData starts the credit load at the end of
        // onCreate.
        subscribeToNavigationChanges(viewModel)
        initFragments()
        // Shows the main fragment first and clears initialTab.
        switchFragment(TAG_DEFAULT)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        adapter = RewardAdapter(this)
        adapter?.setData(tabs)
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<RewardTab> {
            override fun onItemClick(rewardTab: RewardTab, position: Int) {
                // When CustomUtils.isFastClick() returns true, the click is dropped and the tab
                // stays as it was.
                if (CustomUtils.isFastClick()) {
                    return
                }
                switchFragment(rewardTab.getTag())
                // The whole tab list is rebound after each accepted click.
                adapter?.notifyDataSetChanged()
            }
        })
        val circleBackButton = findViewById<ImageView>(R.id.iv_back)
        circleBackButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        initView()
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so it is applied again each time the screen
        // returns.
        hideNavigateBar()
    }
}
