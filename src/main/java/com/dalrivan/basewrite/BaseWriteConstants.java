/*
 * Groups shared constants in nested interfaces: an intent extra key, integer codes for write mode
 * and background kind, dialog audio file names, and string score type codes.
 */
package com.dalrivan.basewrite;

public interface BaseWriteConstants {

    interface EXTRA {

        String EXTRA_WRITE_BG_TYPE = "write_bg_type";

    }

    interface WRITE_TYPE {

        int DICTATE = 1;
        int WRITE = 2;
    }

    /**
     * Codes 1 to 4 choose the background kind, and WRITE_TYPE reuses 1 and 2 with other meanings.
     */
    interface WRITE_BG_TYPE {

        int MATH = 1;
        int ENGLISH = 2;
        int CHINESE = 3;
        int PINYI = 4;
    }

    interface WRITE_DIALOG_AUDIO{

        String COUNT_MORE = "write_dialog_count_more.mp3";
        String COUNT_LESS = "write_dialog_count_less.mp3";

        String ORDER_ERROR = "write_dialog_order_error.mp3";
        String OFFSET_ERROR = "write_dialog_offset_error.mp3";
        String LENGTH_ERROR = "write_dialog_length_error.mp3";

        String TEXT_ERROR = "write_dialog_error.mp3";
        String GREAT = "write_dialog_great.mp3";
        String GOOD = "write_dialog_good.mp3";

        String CURRENT = "write_dialog_current.mp3";

    }

    /**
     * LESSON and SUBMIT_DIV are both "1", and LIBRARY and TABLE are both "2", so a value alone
     * does not tell which pair it belongs to.
     */
    interface WRITE_SCORE_TYPE {

        String LESSON = "1";
        String LIBRARY = "2";
        String SUBMIT_DIV = "1";
        String TABLE = "2";
        String WRITING_DIV = "3";
    }

}
