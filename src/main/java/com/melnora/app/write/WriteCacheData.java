/*
 * Plain data holder where bookIds stays null until a caller assigns it.
 */
package com.melnora.app.write;

import java.util.List;

public class WriteCacheData {

    // 最后一次播放的对象业务id
    public int lastBookId;
    // 播放列表展示的对象业务id
    public List<String> bookIds;

}
