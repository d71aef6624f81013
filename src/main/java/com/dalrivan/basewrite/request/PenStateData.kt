package com.dalrivan.basewrite.request

import java.io.Serializable

//笔状态
data class PenStateData(val name:String="",val mac:String="",val battery:Int=100,val memory:Int=100) :Serializable {

}
