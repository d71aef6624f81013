/*
 * Serializable holder for a video's cover URL, file ID and stream addresses, with an m3u8 and an
 * MP4 field at each of three quality levels.
 */
package com.zenlenix.net.bean;

import java.io.Serializable;

public class ContentVideo implements Serializable {
    public String coverUrl; // 视频封面图

    // 视频带签名的地址
    public String fdM3u8; // 高清m3u8
    public String fdMp4; // 高清Mp4
    public String ldM3u8; // 普清m3u8
    public String ldMp4; // 普清Mp4
    public String sdM3u8; // 标清m3u8
    public String sdMp4; // 标清Mp4

    public String videoId; // 视频文件ID

    @Override
    public String toString() {
        // Only the three MP4 addresses are printed; the cover, ID and m3u8 fields are left out.
        return "ContentVideo{" +
                ", fdMp4='" + fdMp4 + '\'' +
                ", ldMp4='" + ldMp4 + '\'' +
                ", sdMp4='" + sdMp4 + '\'' +
                '}';
    }
}
