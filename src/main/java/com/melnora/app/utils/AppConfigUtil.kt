/*
 * Reads and stores the list of writing models kept in shared preferences under "write_model_type".
 * The getter parses the stored JSON with Gson and falls back to a built-in two-entry list when
 * nothing is stored or parsing throws. The setter stores the raw string as given, which the getter
 * later parses.
 */
package com.melnora.app.utils

import android.content.Context
import app.device.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnora.app.bean.WriteModelBean
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
object AppConfigUtil {
    fun getWriteModelType(context: Context):List<WriteModelBean>{
        val defaultModelList = listOf<WriteModelBean>(
            WriteModelBean("melnora","默认"),
            WriteModelBean("melnora_hst","衡水体")
        )
        val writeModelStr = SpUtil.getString(context,"write_model_type","")
        // An empty stored string means nothing has been saved yet, so the defaults are returned
        // without parsing.
        return if(writeModelStr == ""){
            defaultModelList
        }else{
            try {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // WriteModelBean items for the list.
                val type = object : TypeToken<List<WriteModelBean>>(){}.type
                Gson().fromJson<List<WriteModelBean>>(writeModelStr,type)
            }catch (e:Exception){
                e.printStackTrace()
                defaultModelList
            }
        }
    }

    fun setWriteModelType(context: Context,data:String){
        try {
            SpUtil.putString(context,"write_model_type",data)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
