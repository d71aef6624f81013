package app.classvideo

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/** The media engine the lesson video player plays through (JiaoZi's MediaPlayer engine). */
class CustomMediaInterface(jzvd: Jzvd) : JZMediaSystem(jzvd)
