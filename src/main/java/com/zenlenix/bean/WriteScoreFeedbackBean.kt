package com.zenlenix.bean

import java.io.Serializable

/**
 * 对评分结果进行的反馈
 *
 * @param tableId 表id
 * @param wordId 课id
 * @param componentsId 词语或字id
 * @param feedback 评分结果的反馈：OK(好) KO(差) TO(显示多) FEW(显示少)
 * @param type ：“character”   //字类型 "word"   //词类型 "sentence" //句子类型
 * @param handwriting 正确字：它的id： “”；不正确字：图片url
 * @param scoreResJson 上一次评分识别结果
 */
data class WriteScoreFeedbackBean(
    val tableId:Int =-1,
    val wordId:Int =-1,
    val componentsId:Int =-1,
    val type:String ="",
    val handwriting:String ="",
    var feedback:String ="",
    val scoreResJson:String =""
):Serializable
