/*
 * Requests report data through the HttpModel singleton and publishes the results in two
 * SingleLiveEvent holders, which observers reach through the getters. loadReportInfo and
 * loadReportList each start one request with a callback. On success the data, which may be null,
 * is written to that request's holder. On failure the error goes to handleError, and list failures
 * also show a global toast with the message.
 */
package app.report

import android.app.Application
import app.base.SingleLiveEvent
import app.callback.LoadCallback
import app.device.ToastUtil
import app.ui.provider.BaseViewModel
import com.zenlenix.net.ListResponse
import com.zenlenix.net.model.HttpModel
import com.zenlenix.net.response.ReportInfoResponse
import com.zenlenix.net.response.ReportListResponse

class ReportViewModel(application: Application) : BaseViewModel<HttpModel>(application) {
    init {
        // The model must be set before any load call, because both loaders call it without a null
        // check.
        model = HttpModel.getInstance()
    }

    private val reportListData = SingleLiveEvent<ListResponse<ReportListResponse>>()

    private val reportInfoData = SingleLiveEvent<ReportInfoResponse>()


    fun loadReportInfo(reportId: Int) {
        model.getReportInfo(reportId, object : LoadCallback<ReportInfoResponse> {
            override fun onSuccess(data: ReportInfoResponse?) {
                getReportInfoData().value = data
            }

            override fun onError(code: Int, message: String?) {
                handleError(code, message)
            }
        })
    }

    fun getReportInfoData() = reportInfoData

    /**
     * The page size is fixed at 10. type and page are passed through unchanged.
     */
    fun loadReportList(type: Int, page: Int) {
        model.getReportList(
            type,
            page,
            10,
            object : LoadCallback<ListResponse<ReportListResponse>> {
                override fun onSuccess(data: ListResponse<ReportListResponse>?) {
                    // Null data is also written, so observers must handle a null list response.
                    getReportListData().value = data
                }

                override fun onError(code: Int, message: String?) {
                    handleError(code, message)
                    // The toast is shown in addition to handleError and receives the possibly null
                    // message.
                    ToastUtil.showGlobal(message)
                }
            })
    }

    fun getReportListData() = reportListData
}
