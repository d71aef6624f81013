/*
 * Groups integer codes into three nested interfaces, WRITE, Menu and PLAN, and numbers each group
 * from 1 upward with no gaps. The numbering restarts in every group, so one number means different
 * things in different groups. A code only makes sense together with the group it was read from.
 * The values live in companion objects and are read as SoundConstants.WRITE.DISCONNECT and the
 * like, with no instance needed.
 */
package com.dalrivan.basewrite

interface SoundConstants {
    interface WRITE {
        companion object {
            /**
             * The START_UP codes take 1 to 3, so the situation codes begin at UNFINISHED, 4.
             */
            val START_UP_1 = 1
            val START_UP_2 = 2
            val START_UP_3 = 3
            val UNFINISHED = 4          // 当前界面的字写的不完成
            val DICTATE_WRONG = 5       // 听写错一个进入订正;听写错两个及以上，进入重听界面
            val DICTATE_FINISH = 6      // 听写全部写对，进入课或者进入触屏书库界面
            val DICTATE_USED = 7           // 当前写完的精灵说
            val WRONG_BOOK = 8           // 错题本
            val WRONG_PAGE = 9           // 错题本订正
            val WRONG_CONTENT = 10           // 错题本书写
            val DISCONNECT = 11          // 断开连接
            val WRITE_LIBRARY_FINISH = 12 // 触屏全部完成，触发这里
            val DICTATE_UNFINISHED = 13 // 没有听写完成
            // 这里是书写中精灵说服务日志.
            val WRITE_COUNT_LESS = 14 // 您的[_]少显示了几个格子噢！
            val WRITE_COUNT_MORE = 15 // 您的[_]多显示了几个格子噢！
            val WRITE_LENGTH_LESS = 16 //您的[_]写的小了些噢！
            val WRITE_LENGTH_MORE = 17 // 您的[_]写的大了些噢！
            val WRITE_ORDER_DIFF = 18 // 这个字的笔顺不对噢！
            val WRITE_STROKE_DIFF = 19 // 笔画分布不对噢！
            /**
             * NOT_IN_AREA, 20, is the highest WRITE code, and 14 to 20 form the in-writing run.
             */
            val NOT_IN_AREA = 20 // 小萌萌说:'田字格里的笔画不算数噢'！
        }
    }

    interface Menu {
        companion object {
            /**
             * Menu codes run 1 to 13 and overlap WRITE values; ERROR_BOOK and WRITE.START_UP_1 are
             * both 1.
             */
            val ERROR_BOOK = 1 // 错题本
            val EXPAND_STUDY = 2 // 扩科
            val LIBRARY = 3 // 练字本/书库
            val RANK = 4 // 上升之星
            val STUDY_HISTORY = 5 // 学习记录
            val WRITE_LIBRARY = 6 // 语文进度书写本
            val REWARD = 7 //奖惩
            val MY_ACHIEVEMENT = 8 //我的成就
            val MY_REWARD = 9 //我的奖励
            val EXCHANGE_REWARD = 10 //兑换奖励
            val CREDIT_INFO = 11 //积分明细
            val GET_MORE_CREDIT = 12 //获得积分
            val GET_ACHIEVEMENT = 13 //获得成就
        }
    }

    interface PLAN {
        companion object {
            /**
             * PLAN codes run 1 to 4, so ALREADY_FINISH shares the value 1 with Menu.ERROR_BOOK.
             */
            val ALREADY_FINISH = 1    // 完成学习计划，进入休息时间
            val NEXT_FINISH = 2    // 完成今日学习计划，进入已完成界面
            val NEXT_UNFINISHED = 3    // 完成今日学习计划，进入未完成界面
            val PARENT_CHECK = 4    // 完成家长检查题目后，进入正主界面

        }
    }
}
