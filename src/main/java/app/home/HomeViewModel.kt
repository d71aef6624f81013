/*
 * Exposes server data as SingleLiveEvent fields that a screen observes. Each load or update method
 * starts one request and hands it a LoadCallback, whose onSuccess posts the result, possibly null,
 * to a matching field. Requests go to model, the HttpModel instance set in the init block, or to
 * the WriteHttpModel singleton for the difficulty calls. Failure handling differs per method: most
 * call handleError, some also post a fallback such as an empty list, false or a default object,
 * and some post nothing. The aliases near the end return the same field objects or call the same
 * methods.
 */
package app.home

import android.app.Application

import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel

import com.zenlenix.db.VersionUpdate
import com.zenlenix.net.bean.BabyBean
import com.zenlenix.net.bean.ContentVideo
import com.zenlenix.net.bean.CustomerRes
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.model.WriteHttpModel
import com.zenlenix.net.response.CalligraphyStatisticResponse
import com.zenlenix.net.response.CreditResponse
import com.zenlenix.net.response.VersionUpdateResponse
import com.zenlenix.net.response.WordDataStatistics
import com.zenlenix.net.response.WriteGroupMember
import com.zenlenix.net.response.WriteGroupResponse
import com.melnora.app.utils.CustomUtils

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 首页数据
 */
@ExperimentalCoroutinesApi
class HomeViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    /**
     * customer is fed by updateCustomer2 and customerInfo by loadCustomerInfo; they are separate
     * events even though both carry CustomerRes.
     */
    var customer = SingleLiveEvent<CustomerRes>()
    var appConfig = SingleLiveEvent<Map<String, String>?>()
    var versionUpdate = SingleLiveEvent<VersionUpdate?>()
    var wordStatistics = SingleLiveEvent<WordDataStatistics?>()
    var credit = SingleLiveEvent<CreditResponse?>()
    var newHandVideoFinished = SingleLiveEvent<Boolean?>()
    /**
     * Only loadAppConfig's failure writes here, always true; on that path appConfig receives
     * nothing.
     */
    var configError = SingleLiveEvent<Boolean?>()
    var video = SingleLiveEvent<ContentVideo?>()
    var customerInfo = SingleLiveEvent<CustomerRes>()
    var hasWriteGroup = SingleLiveEvent<Boolean?>()
    var writeGroups =
        SingleLiveEvent<List<WriteGroupResponse>?>()
    var writeGroupMembers =
        SingleLiveEvent<List<WriteGroupMember>?>()

    /**
     * A failure posts an empty list, so observers then get a non-null list; a successful null
     * response is still posted as null.
     */
    fun loadWriteGroups() {
        model.getWriteGroupList(object : LoadCallback<List<WriteGroupResponse>?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                writeGroups.setValue(listOf<WriteGroupResponse>())
            }

            override fun onSuccess(responses: List<WriteGroupResponse>?) {
                writeGroups.setValue(responses)
            }
        })
    }

    /**
     * A failure is treated as having no group: it posts false without calling handleError.
     */
    fun loadHasWriteGroup() {
        model.getHasWriteGroup(object : LoadCallback<Boolean?> {
            override fun onError(code: Int, message: String?) {
                hasWriteGroup.setValue(false)
            }

            override fun onSuccess(has: Boolean?) {
                hasWriteGroup.setValue(has)
            }
        })
    }

    /**
     * A null answer is posted as false. A failure posts nothing to newHandVideoFinished; it only
     * calls handleError and shows the message with ToastUtil.showGlobal.
     */
    fun loadNewHandVideoFinished() {
        model.getIsFinishTheNewHandVideo(object : LoadCallback<Boolean?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtil.showGlobal(message)
            }

            override fun onSuccess(finished: Boolean?) {
                newHandVideoFinished.setValue(finished ?: false)
            }
        })
    }

    /**
     * On failure video receives nothing, so observers only see successful, possibly null, results.
     */
    fun loadVideo(videoId: String) {
        model.getVideoInfoById(videoId, object : LoadCallback<ContentVideo?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                ToastUtil.showGlobal(message)
            }

            override fun onSuccess(contentVideo: ContentVideo?) {
                video.setValue(contentVideo)
            }
        })
    }

    fun updateCustomer2(babyInfo: BabyBean) {
        model.updateCustomer(babyInfo, object : LoadCallback<CustomerRes?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(customerRes: CustomerRes?) {
                customer.setValue(customerRes)
            }
        })
    }

    /**
     * The first argument is passed as an empty string. A null response makes the version check run
     * on an empty string. When CustomUtils.isNeedVersionUpdate returns false, null is posted so
     * observers can tell no update is due.
     */
    fun checkVersionUpdate() {
        model.versionUpdate("", object : LoadCallback<VersionUpdateResponse?> {
            override fun onSuccess(response: VersionUpdateResponse?) {
                if (CustomUtils.isNeedVersionUpdate(response?.version ?: "")) {
                    val versionUpdate = VersionUpdate()
                    versionUpdate.description = response?.description
                    versionUpdate.downloadUrl = response?.downloadUrl
                    versionUpdate.title = response?.title
                    // The same response version fills both versionCode and versionName.
                    versionUpdate.versionCode = response?.version
                    versionUpdate.versionName = response?.version
                    // The qualified name is needed because the local val versionUpdate shadows the
                    // field; unqualified, it would refer to the local VersionUpdate object instead
                    // of the event.
                    this@HomeViewModel.versionUpdate.setValue(versionUpdate)
                } else {
                    this@HomeViewModel.versionUpdate.setValue(null)
                }
            }

            // Failures are ignored: versionUpdate gets no value and handleError is not called.
            override fun onError(code: Int, message: String?) {
            }
        })
    }

    fun loadWordStatistics() {
        model.getWordDataStatistics(object : LoadCallback<WordDataStatistics?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(wordDataStatistics: WordDataStatistics?) {
                wordStatistics.setValue(wordDataStatistics)
            }
        })
    }

    fun loadAppConfig() {
        model.getAppConfig(object : LoadCallback<Map<String, String>?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                configError.setValue(true)
            }

            override fun onSuccess(config: Map<String, String>?) {
                appConfig.setValue(config)
            }
        })
    }

    /**
     * A failure posts an empty CreditResponse() instead of calling handleError, so observers
     * receive a non-null object after an error.
     */
    fun loadCustomerCredit() {
        model.getCustomerCredit(object : LoadCallback<CreditResponse?> {
            override fun onError(code: Int, message: String?) {
                credit.setValue(CreditResponse())
            }

            override fun onSuccess(creditResponse: CreditResponse?) {
                credit.setValue(creditResponse)
            }
        })
    }

    fun loadCustomerInfo() {
        model.getCustomerInfo(object : LoadCallback<CustomerRes?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(res: CustomerRes?) {
                customerInfo.setValue(res)
            }
        })
    }

    /**
     * As in loadWriteGroups, a failure posts an empty member list after handleError.
     */
    fun loadWriteGroupDetail(groupId: Int) {
        model.getWriteGroupDetail(
            groupId,
            object : LoadCallback<List<WriteGroupMember>?> {
                override fun onSuccess(members: List<WriteGroupMember>?) {
                    writeGroupMembers.setValue(members)
                }

                override fun onError(code: Int, message: String?) {
                    handleError(code, message)
                    writeGroupMembers.setValue(listOf<WriteGroupMember>())
                }
            })
    }

    /** The main screen's statistic, difficulty and difficulty-change results. */
    var statistic = SingleLiveEvent<CalligraphyStatisticResponse?>()
    var writeDifficulty = SingleLiveEvent<String?>()
    var difficultyUpdated = SingleLiveEvent<Boolean?>()

    fun loadStatistic() {
        model.getCalligraphyStatistic(object : LoadCallback<CalligraphyStatisticResponse?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }

            override fun onSuccess(response: CalligraphyStatisticResponse?) {
                statistic.setValue(response)
            }
        })
    }

    /** The difficulty lives on the write service; a failure only shows its message. */
    fun loadWriteDifficulty() {
        // Goes through WriteHttpModel.getInstance() rather than model, as updateWriteDifficulty
        // below does.
        WriteHttpModel.getInstance().getWriteDifficulty(object : LoadCallback<String?> {
            override fun onError(code: Int, message: String?) {
                ToastUtil.show(message)
            }

            override fun onSuccess(difficulty: String?) {
                writeDifficulty.setValue(difficulty)
            }
        })
    }

    /** Posts the server's answer, or false after showing the message on failure. */
    fun updateWriteDifficulty(difficulty: String) {
        WriteHttpModel.getInstance().updateWriteDifficulty(difficulty, object : LoadCallback<Boolean?> {
            override fun onError(code: Int, message: String?) {
                ToastUtil.show(message)
                difficultyUpdated.setValue(false)
            }

            override fun onSuccess(updated: Boolean?) {
                difficultyUpdated.setValue(updated)
            }
        })
    }

    /**
     * The pen's licence code for this device and pen (the older home screen, MainActivity, stores
     * it as pencil_auth); a failed request posts to penAuthFailed.
     */
    var penAuth = SingleLiveEvent<String?>()
    var penAuthFailed = SingleLiveEvent<Boolean?>()

    /**
     * Success and failure write to different events, and a success does not reset penAuthFailed,
     * so a screen must observe both to see every outcome.
     */
    fun requestPenAuth(deviceUuid: String, bleMac: String) {
        model.getPenAuth(deviceUuid, bleMac, object : LoadCallback<String?> {
            override fun onError(code: Int, message: String?) {
                handleError(code, message)
                penAuthFailed.setValue(true)
            }

            override fun onSuccess(authCode: String?) {
                penAuth.setValue(authCode)
            }
        })
    }

    /** The names the older home and letter screens (MainActivity, WriteCharacterList) use. */
    fun getPenAuthData() = penAuth
    fun getPenAuthFailedData() = penAuthFailed
    /**
     * getConfigData and getConfigLiveData return the same appConfig object, and loadConfig and
     * loadConfigs both call loadAppConfig, so callers using either name share one set of events.
     */
    fun getConfigData() = appConfig
    fun getConfigLiveData() = appConfig
    fun loadConfig() = loadAppConfig()
    fun loadConfigs() = loadAppConfig()
    fun getVersionData() = versionUpdate
    /**
     * loadData only runs the version check; it loads no other field.
     */
    fun loadData() = checkVersionUpdate()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the fields above
     * already exist when model is set here. Every load method except the two difficulty calls
     * depends on this assignment.
     */
    init {
        model = HttpModel.getInstance()
    }
}
