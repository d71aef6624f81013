/*
 * Download detail with an image, an audio and a list of avatar-audio options.
 */
package com.zenlenix.net.bean.study.content;

import java.util.List;

public class CommonDownloadContentDetailBean {

    public String image;
    public String audio;

    public List<Option> options;


    /**
     * Non-static inner class, so creating one by hand needs an enclosing instance.
     */
    public class Option {
        public String avatar;
        public String audio;
    }


}
