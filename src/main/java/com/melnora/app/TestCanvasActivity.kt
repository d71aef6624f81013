/*
 * Test screen that asks for the microphone permission and, once it is granted, sets up i_2.E()
 * with a RecognizerListener and settings, then calls F(). onCreate sets the layout and calls
 * requestRecordPermission. That call either initializes right away or asks the system, and
 * onRequestPermissionsResult then initializes on grant or shows a toast and closes the activity on
 * denial. The isPermissionRequested flag stops a second request from being sent while one is
 * pending. onDestroy calls b() on i_2.E().
 */
package com.melnora.app

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zenlenix.widgets.BaseWriteTitleActivity
import app.device.ToastUtil as ToastUtils
import f.p.a.a.b.i_2
import f.p.a.a.b.j_2
import f.p.a.a.b.k_2
import f.p.a.a.b.l
import app.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class TestCanvasActivity : BaseWriteTitleActivity() {

    private var recognizer: i_2? = null

    /**
     * Copies an asset in 2048-byte chunks. outDir and fileName are joined by plain concatenation,
     * so outDir must end with a separator: "dir/" plus "a.bin" gives "dir/a.bin".
     */
    @Throws(IOException::class)
    private fun copyAssetFile(assetManager: AssetManager, fileName: String, outDir: String?) {
        // Create output directory, if it doesn't exist
        if (outDir != null) {
            val dir = File(outDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }

        val inputStream = assetManager.open(fileName)
        val outFile = outDir + fileName
        val outputStream = FileOutputStream(File(outFile).apply { createNewFile() })
        val buffer = ByteArray(2048)
        while (true) {
            val numBytesRead = inputStream.read(buffer)
            // read returns -1 only at end of stream and may fill less than the buffer, so only
            // numBytesRead bytes are written each time.
            if (numBytesRead == -1) {
                break
            }
            outputStream.write(buffer, 0, numBytesRead)
        }

        // Close inputStream and outputStream
        outputStream.close()

        inputStream.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_test)

        requestRecordPermission()
    }

    override fun onDestroy() {
        super.onDestroy()

        i_2.E().b();
    }

    private fun initRecognizer() {
        i_2.E().s(RecognizerListener())

        i_2.E().u(true);
        i_2.E().n(true);
        i_2.E().m(true);
        i_2.E().v(1);
        i_2.E().A(500);

        // The listener and settings are applied before c is called; a nonzero return from c is
        // logged, and F() is then skipped.
        val ret = i_2.E().c(mContext, "YOUR_WECHAT_APP_ID");
        if (ret != 0) {
            Logger.e("录音初始化失败 " + ret)
            return
        }
        Logger.e("初始化")
        i_2.E().F();
    }

    private class RecognizerListener : j_2 {

        override fun a(error: Int) {
            Logger.e("mRecognizer error " + error)
        }

        override fun b(data: ByteArray?, size: String?) {

        }

        override fun c(size: Int) {

        }

        /**
         * Null results are ignored, and a result is logged only when its b field is true.
         */
        override fun d(result: k_2?) {
            if (result == null) return
            if (result.b) {
                Logger.e("${result.a} ${result.b}")
            }
        }

        override fun e(status: l?) {
        }

    }

    /**
     * Set before asking and cleared on grant, so calls made while a request is pending send
     * nothing.
     */
    private var isPermissionRequested = false

    fun requestRecordPermission() {
        val permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!isPermissionRequested) {
                isPermissionRequested = true

                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        REQUEST_RECORD_AUDIO)
            }
        } else {
            initRecognizer()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_RECORD_AUDIO -> {

                // An empty grantResults array, as Android returns when the request is interrupted,
                // counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionRequested = false

                    initRecognizer()
                } else {
                    ToastUtils.show("需要打开录音权限")
                    finish()
                }

            }
        }
    }


    companion object {
        /**
         * The only request code handled in onRequestPermissionsResult; any other code matches no
         * branch and is ignored.
         */
        const val REQUEST_RECORD_AUDIO = 1
    }
}
