/*
 * Uploads a batch of byte arrays to an OSS bucket using short-lived STS credentials. uploadItems
 * fetches the credentials through the Retrofit API service on an IO coroutine, builds a new client
 * from them, then starts one concurrent putObject per item. Each putObject turns the SDK's
 * callback into a suspension through UploadCallback and records its task in pendingTasks so
 * cancelAll can reach it. The client, the API service and pendingTasks are shared object state
 * across calls.
 */
package app.upload

import android.content.Context

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.zenlenix.net.RetrofitClient
import com.zenlenix.net.ServerSettings
import com.zenlenix.net.api.AsyncApiService

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 阿里云oss 工具类
 */
object OssUploader {
    /**
     * Replaced by createOssClient on every uploadItems call, so putObject only works after that
     * step has run.
     */
    private var client: OSS? = null
    private const val endpoint = "https://oss-cn-hangzhou.aliyuncs.com"
    private const val bucket = "example-bucket"

    private var apiService: AsyncApiService? = null
    /**
     * Collects the task handle from each upload started by putObject; it is emptied after a
     * batch's results are gathered or by cancelAll.
     */
    private var pendingTasks = mutableListOf<OSSAsyncTask<PutObjectResult>>()

    //初始化oss Client
    private fun createOssClient(
        context: Context,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String
    ) {
        // 初始化 OSS 客户端
        val credentialProvider = OSSStsTokenCredentialProvider(
            accessKeyId,
            accessKeySecret,
            securityToken
        )
        // Timeouts are in milliseconds (30000 is 30 s); the SDK runs at most 5 requests at once
        // and retries a failed one up to 2 times.
        val conf = ClientConfiguration().apply {
            connectionTimeout = 30000
            socketTimeout = 30000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
            // An endpoint given by IP address (a local server) gets PUT /<key> with the bucket's own host as the Host header.
            ipWithHeader = "$bucket." + java.net.URI.create(endpoint).host
        }
        client = OSSClient(
            context,
            ServerSettings.oss(endpoint),
            credentialProvider,
            conf
        )
    }

    /**
     * Exceptions thrown while cancelling are printed, not rethrown.
     */
    fun cancelAll() {
        try {
            pendingTasks.forEach { it.cancel() }
            pendingTasks.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Results carry the object key in url and a status text in errMsg: "success", or the exception
     * text prefixed with client_error or service_error.
     */
    class UploadCallback(
        private val continuation: Continuation<UploadWriteTaskResult>, private val key: String
    ) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
            continuation.resume(UploadWriteTaskResult(key, "success"))
        }

        override fun onFailure(
            request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?
        ) {
            clientException?.let {
                continuation.resume(UploadWriteTaskResult(key, "client_error: $clientException"))
                it.printStackTrace()
            }

            serviceException?.let {
                continuation.resume(UploadWriteTaskResult(key, "service_error: $serviceException"))
                it.printStackTrace()
            }
        }
    }

    // 定义单文件上传方法
    private suspend fun putObject(bytes: ByteArray, key: String) =
        suspendCoroutine<UploadWriteTaskResult> { continuation ->
            val request = PutObjectRequest("$bucket", "$key", bytes)
            val callback = UploadCallback(continuation, key)
            // asyncPutObject returns at once; the coroutine stays suspended until the SDK calls
            // back.
            val task = client?.asyncPutObject(request, callback)
            pendingTasks.add(task!!)
        }

    // 获取 STS 凭证后并发上传全部文件
    suspend fun uploadItems(context: Context, list: List<UploadWriteTaskItem>) =
        suspendCoroutine<List<UploadWriteTaskResult>> { continuation ->
            // 懒加载接口服务
            if (apiService == null) {
                // Created on the first call and reused afterwards.
                apiService = RetrofitClient.getInstance().create(AsyncApiService::class.java)
            }

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = apiService?.getOssCertificate()
                    // If the response or its data is null, the caller gets an empty list and no
                    // upload starts.
                    val ossParam = result?.data ?: run {
                        continuation.resume(listOf())
                        return@launch
                    }

                    createOssClient(
                        context, ossParam.accessKeyId, ossParam.accessKeySecret, ossParam.securityToken
                    )

                    // Each async block is a child of this launch, so all items upload concurrently
                    // within the client's request limit.
                    val ids = list.map { item ->
                        async {
                            putObject(item.bytes, item.key)
                        }
                    }

                    val results = mutableListOf<UploadWriteTaskResult>()
                    // Awaiting in list order keeps results aligned with input, e.g. items [a, b]
                    // give [result a, result b] even if b finishes first.
                    ids.forEach {
                        results.add(it.await())
                    }
                    pendingTasks.clear()
                    continuation.resume(results)
                } catch (e: Exception) {
                    // Any thrown exception, whether during the credential request or while
                    // awaiting, ends the whole batch with an empty list.
                    continuation.resume(listOf())
                    e.printStackTrace()
                }
            }
        }

}
