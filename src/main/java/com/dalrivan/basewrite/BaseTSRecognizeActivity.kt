/*
 * Turns logged pen strokes into one recognized character. drawStroke renders each stroke's "x,y,n"
 * points through StrokeDrawer onto a 64×64 white bitmap, preProcess writes one float per pixel
 * into the direct mInputBuffer, and recognize runs ModelInterpreter over that buffer and maps the
 * highest of the 21 scores through wordMap. onCreate sets up the buffer and model only when
 * recognizeEnabled is already true; otherwise getRecognizeResultByTs returns an empty list.
 * saveStrokeImage uses the same drawer and coordinate mapping to write an image file instead of
 * feeding the model.
 */
package com.dalrivan.basewrite

import com.melnora.app.BasePenStateActivity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import pen.agent.PenDot
import com.alibaba.fastjson.JSON
import com.dalrivan.basewrite.utils.CustomViewUtils
import com.melnora.app.utils.StrokeDrawer
import app.log.Logger
import inference.engine.core.ModelInterpreter
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 *笔迹识别
 *
 */
@ExperimentalCoroutinesApi
abstract class BaseTSRecognizeActivity : BasePenStateActivity() {
    companion object {
        /**
         * Side length of the square bitmap and float grid fed to the model.
         */
        const val STROKE_GRID_SIZE = 64
        /**
         * Length of the score array that recognize reads back from the interpreter.
         */
        const val LABEL_COUNT = 21
        const val MAX_CANDIDATES = 4
    }


    // 是否进行识别
    var recognizeEnabled = false

    /** True while the pen offset is calibrated: a tapped component's strokes open the offset editor. */
    var calibrationPending = false

    /** Each pen dot, for the write screens. */
    open fun onDotPen(dot: PenDot) {}

    /** The pen's offline mode changed (false: nothing stored to sync); the pen agent reports no such event here. */
    open fun onModeChanged(offline: Boolean) {}

    /**
     * Every dot from the pen layer is forwarded unchanged to the onDotPen hook.
     */
    override fun onDotReceived(dot: PenDot) {
        onDotPen(dot)
    }

    /**
     * Created in onCreate whatever recognizeEnabled is, and shared by drawStroke and
     * saveStrokeImage; each call clears and recreates the canvas, so one render leaves nothing
     * behind for the next.
     */
    private lateinit var mStrokeDrawer: StrokeDrawer

    /**
     * Stays null when recognition is disabled or the model fails to load, and recognize then skips
     * inference.
     */
    private var interpreter: ModelInterpreter?=null

    private var wordMap: Map<Int, String> = HashMap()

    /**
     * Returns "" rather than null for an index with no entry, for example while wordMap is still
     * the empty initial map.
     */
    private fun lookupCharacter(index: Int): String {
        Logger.log("最终的字： ${wordMap[index]}")

        return if (wordMap[index] != null) {
            wordMap[index]!!
        } else ""

    }

    @Throws(IOException::class)
    private fun loadWordModel(): MappedByteBuffer {
        return mapAssetFile( "word0224.tflite")
    }

    /**
     * An IOException is only printed. It leaves interpreter null, and it also leaves wordMap empty
     * if the model mapping itself failed, because the map is loaded after it.
     */
    private fun initRecognizer() {
        try {
            interpreter =
                ModelInterpreter(loadWordModel())
            interpreter?.setNumThreads(4)
            wordMap = JSON.parse(readJsonString()) as Map<Int, String>
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun mapAssetFile(modelName: String): MappedByteBuffer {
        // openFd works only for assets stored uncompressed in the APK, and the asset sits inside
        // the package file, so the mapping uses startOffset and declaredLength rather than the
        // whole file.
        val fileDescriptor = this!!.assets.openFd(modelName)
        val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
        val fileChannel = inputStream.channel
        val startOffset = fileDescriptor.startOffset
        val declaredLength = fileDescriptor.declaredLength
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
    }

    @Throws(IOException::class)
    private fun mapFile(path: String): MappedByteBuffer {
        val file = File(path)
        val inputStream = FileInputStream(file)
        val fileChannel = inputStream.channel
        val available = inputStream.available()
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, available.toLong())
    }

    // 输入的数据
    private lateinit var mInputBuffer: ByteBuffer

    //调试用的参数
    private fun fillInputFromText() {
        var input = ""
        for (s in input.split(" ")) {
            if (s.isNotEmpty()) {
                mInputBuffer.putFloat(s.toFloat())
            }
        }
    }

    //json转map
    private fun readJsonString(): String {
        val result = StringBuilder()
        try {
            // A word JSON in filesDir takes precedence over the bundled word.json asset.
            val path =
                this.filesDir.absolutePath + File.separator + "word-2021012701.json"
            val storeFile = File(path)
            var reader: BufferedReader
            if (storeFile.exists()) {
                Logger.print("readJsonString from fileDir")
                reader = BufferedReader(InputStreamReader(FileInputStream(storeFile)))
            } else {
                reader = BufferedReader(InputStreamReader(this.assets.open("word.json")))
            }
            var line: String? = null
            // Lines are joined with no separator, and any IOException makes the method return an
            // empty string.
            while (reader.readLine().also { line = it } != null) {
                result.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return result.toString()
    }

    //保存Bitmap
    private fun saveBitmap(bitmap: Bitmap, filePath: String) {
        // IOExceptions from either step are printed and not rethrown, so the caller carries on
        // either way.
        val storeFile = File(filePath)
        if (!storeFile.exists()) {
            try {
                storeFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {

            CustomViewUtils.compressAndGenImage(bitmap!!, filePath)
            Logger.log("--->截图保存地址："+filePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 第一步  填充bitmap
     */
    private fun preProcess(
        bitmap: Bitmap,
        isSave:Boolean = false
    ) {
        val imageWidth = bitmap.width
        val imageHeight = bitmap.height
        // With isSave the rendered bitmap is also written as a PNG under cacheDir/offline, named
        // by the current time in milliseconds.
        if (isSave){
            saveBitmap(bitmap,cacheDir.getAbsolutePath()+"/offline/"+" "+ Date().time+".png");
        }

        // Rewinding puts position back to 0 so the pixel floats overwrite from the start. A 64×64
        // bitmap yields 4096 floats, which is exactly the 16384 bytes allocated in onCreate.
        mInputBuffer.rewind()

        val pixelValues =
            IntArray(imageWidth * imageHeight)
        bitmap.getPixels(
            pixelValues,
            0,
            imageWidth,
            0,
            0,
            imageWidth,
            imageHeight
        )
        // str collects a parallel text dump, "2" for background and "0" for stroke pixels,
        // separated by spaces.
        var str:String = ""
        for (i in pixelValues.indices) {
            // i never reaches imageHeight*imageWidth, so x always equals i.
            val x = i % (imageHeight * imageWidth)
            val pixelValue = pixelValues[i]
            // Only the lowest byte of the ARGB int is read, which is the blue channel. A pixel
            // counts as background only when that byte is exactly 255, so white becomes 255f and
            // any darker pixel, however faint, becomes 0f.
            val r = pixelValue and 0xff

            if (r == 255.toInt()) {
                val v = r.toFloat()
                str += 2.toString()+ " "
                mInputBuffer.putFloat(v)
            } else {
                str += 0.toString()+ " "
                mInputBuffer.putFloat(0.0f)
            }

            if ((x+1) % STROKE_GRID_SIZE == 0 && x > 0) {
                str = "" + str
            }
        }


        // The offline directory is created first if missing, so FileOutputStream can open the file.
        var fileName = cacheDir.getAbsolutePath()+"/offline/"+" "+ Date().time+".txt";
        File(fileName).parentFile?.mkdirs()


        // The text dump is written on every call, not only when isSave is set.
        val fos = FileOutputStream("$fileName")

        val str2:String = str
        val bytes = str2.toByteArray()

        fos.write(bytes) //以字节数组的形式写入

        fos.flush()

        fos.close();




    }


    /**
     * 画笔点
     */
    fun drawStroke(
        width: Int,
        height: Int,
        xzoom: Int,
        yzoom: Int,
        strokeList: List<String>,
        isSave:Boolean = false
    ) {
        // clear() resets position and limit before preProcess fills the buffer, and the floats are
        // stored in the device's native byte order.
        mInputBuffer.clear()
        mInputBuffer.order(ByteOrder.nativeOrder())
        mStrokeDrawer.clearDrawer()

        // With getRecognizeResultByTs the canvas is the 64×64 model grid. A canvas with more than
        // 4096 pixels would write more floats than the 16384-byte mInputBuffer holds.
        mStrokeDrawer.createDrawer(width, height)

        mStrokeDrawer.drawBackground(Color.WHITE)

        for (i in strokeList.indices) {
            // Each entry of strokeList is a JSON array of point strings "x,y,n". Points with fewer
            // than three fields are skipped, and a non-integer third field throws
            // NumberFormatException.
            val pointStringList: List<String> =
                JSON.parse(
                    strokeList[i]
                ) as List<String>

            for (j in pointStringList.indices) {
                val pointString = pointStringList[j]
                    .split(",".toRegex())
                    .toTypedArray()
                if (pointString.size >= 3) {
                    // Raw coordinates are multiplied by 1.524/25.4·300 = 18 and shifted by the
                    // zoom offset, then 174 such units are mapped onto the 64-pixel grid. For
                    // example, raw x = 10 with xzoom = 100 gives 180 − 100 = 80, and 80·64/174 ≈
                    // 29.4.
                    val x = pointString[0].toFloat()*1.524f/25.4f*300f-xzoom
                    val y = pointString[1].toFloat()*1.524f/25.4f*300f-yzoom
                    // The point's index within its stroke and the integer third field are passed
                    // to StrokeDrawer as they are.
                    mStrokeDrawer.drawDot(
                        j,
                        pointString[2].toInt(),
                        x*64/174f,
                        y*64/174f
                    )
                }
            }
        }
        val bitmap = mStrokeDrawer.strokeBitmap

        preProcess(bitmap,isSave)
    }


    /**
     * drawStroke 保存图片
     * @param size drawBitmap
     * @param savePath 图片保存路径
     */
    fun saveStrokeImage(
        size: Int, xzoom: Int,
        yzoom: Int, strokeList: List<String>, savePath: String
    ) {

        // Unlike drawStroke, this neither touches mInputBuffer nor runs the model. The background
        // is transparent and the same 174-unit span is scaled to size pixels, so with size 128 an
        // offset coordinate of 87 lands on pixel 64.
        mStrokeDrawer.clearDrawer()

        mStrokeDrawer.createDrawer(size, size)

        mStrokeDrawer.drawBackground(Color.TRANSPARENT)

        for (i in strokeList.indices) {
            val pointStringList: List<String> =
                JSON.parse(
                    strokeList[i]
                ) as List<String>


            for (j in pointStringList.indices) {
                val pointString = pointStringList[j]
                    .split(",".toRegex())
                    .toTypedArray()
                if (pointString.size >= 3) {
                    val x = pointString[0].toFloat()*1.524f/25.4f*300f-xzoom
                    val y = pointString[1].toFloat()*1.524f/25.4f*300f-yzoom
                    mStrokeDrawer.drawDot(
                        j,
                        pointString[2].toInt(),
                        x*size.toFloat()/174f,
                        y*size.toFloat()/174f
                    )
                }
            }
        }

        val bitmap =  mStrokeDrawer.strokeBitmap
        saveBitmap(bitmap, savePath)
    }





    /**
     * 识别并返回识别结果
     * @param strokeList 用于回放的log数据
     * @return List<String> 识别结果String
     */
    fun getRecognizeResultByTs(
        xzoom: Int,
        yzoom: Int,
        strokeList: List<String>,
        isSave: Boolean = false
    ): List<String> {
        // When recognition is disabled nothing is drawn or read, since mInputBuffer and the
        // interpreter were never created. The result is then an empty list, not a list holding "".
        if (recognizeEnabled) {

            //入参 width height xzoom yzoom strokeList 输出到 ByteBuffer mInputBuffer 中
            drawStroke(STROKE_GRID_SIZE, STROKE_GRID_SIZE, xzoom, yzoom, strokeList,isSave)

            //读取 ByteBuffer mInputBuffer 输出到String中
            return listOf(recognize())
        } else {
            return emptyList()
        }
    }

    fun recognize(): String {

        // The interpreter writes one row of LABEL_COUNT scores into this 1×21 array.
        val labelVals = arrayOf(FloatArray(
            LABEL_COUNT
        ))

        // With no interpreter the scores stay all 0, and since only a strictly greater value
        // replaces the maximum, index 0 is chosen.
        interpreter?.run(mInputBuffer, labelVals)


        val result: FloatArray = labelVals[0]

        var maxM = -99999f
        var maxIndex = 0
        var maxN = -99999f
        var maxIndex2 = 0
        // Argmax over the scores in which ties keep the lower index, so [0.1, 0.7, 0.7] gives
        // maxIndex 1. The runner-up pair is only logged.
        for (i in result.indices) {
            if (result[i] > maxM) {
                maxM = result[i]
                maxIndex = i
            }else if (result[i] > maxN){
                maxN = result[i]
                maxIndex2 = i
            }
        }
        Logger.log("xyz识别结果 maxIndex $maxIndex $maxM $maxIndex2 $maxN")
        // Logs the ten scores at indices 1 through 10.
        for (i in 1..10) {
            Logger.logValue(result[i])
        }

        return lookupCharacter(maxIndex)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStrokeDrawer = StrokeDrawer()
        // recognizeEnabled must already be true when this check runs for the buffer and model to
        // exist. Enabling it later leaves mInputBuffer uninitialized, and drawStroke would then
        // throw.
        if (recognizeEnabled) {
            mStrokeDrawer.setThickness(2)
            // Four bytes per float for each of the 64×64 pixels.
            mInputBuffer = ByteBuffer.allocateDirect(4 * STROKE_GRID_SIZE * STROKE_GRID_SIZE)
            //准备模型数据
            initRecognizer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same flag as onCreate, so teardown matches setup only if the flag has not
        // changed in between.
        if (recognizeEnabled) {
            mStrokeDrawer.destroyDrawer()
            interpreter?.let {
                it.close()
            }
            interpreter = null
        }
    }

}
