/*
 * Groups string and int constants into nested interfaces so callers can use names instead of
 * literals; nothing here holds logic or state. Several groups reuse the same values, so a value
 * alone cannot tell which group it came from.
 */
package app.ui;

public interface DialogKeys {

    /**
     * One key string; the value kept under it is decided by the code that uses it.
     */
    interface WriteBgTypeKeys {
        String writeBgType = "write_bg_type";
    }

    /**
     * Digits "0" to "5" as strings, for code that compares or stores indexes as text rather than
     * ints.
     */
    interface IndexValues {
        String zero = "0";
        String one = "1";
        String two = "2";
        String three = "3";
        String four = "4";
        String five = "5";
    }

    /**
     * firstAlt and secondAlt hold the same strings as first and second, so equals cannot tell them
     * apart and either name gives the same result.
     */
    interface StrokeValues {
        String first = "1";
        String second = "2";
        String third = "3";
        String firstAlt = "1";
        String secondAlt = "2";
    }

    /**
     * Each constant is the exact file name of an .mp3 clip to look up, so renaming a clip means
     * changing its constant. offsetErrorLessAlt and offsetErrorMoreAlt name the same files as
     * offsetErrorLess and offsetErrorMore.
     */
    interface ScoreDialogSounds {
        String orderErrorPre = "score_dialog_order_error_pre.mp3";
        String careLength = "score_dialog_care_length.mp3";
        String pleaseCompare = "score_dialog_please_compare.mp3";
        String countLess = "score_dialog_count_less.mp3";
        String countMore = "score_dialog_count_more.mp3";
        String current = "score_dialog_current.mp3";
        String error = "score_dialog_error.mp3";
        String great = "score_dialog_great.mp3";
        String lengthError1 = "score_dialog_length_error1.mp3";
        String offsetErrorMore = "score_dialog_offset_error_more.mp3";
        String offsetErrorLess = "score_dialog_offset_error_less.mp3";
        String orderError = "score_dialog_order_error.mp3";
        String strokeDirection = "score_dialog_stroke_direction.mp3";
        String wordSpeed0 = "score_dialog_word_speed_0.mp3";
        String wordSpeed2 = "score_dialog_word_speed_2.mp3";
        String wordStress0 = "score_dialog_word_stress_0.mp3";
        String wordStress2 = "score_dialog_word_stress_2.mp3";
        String wordSize0 = "score_dialog_word_size_0.mp3";
        String wordSize1 = "score_dialog_word_size_1.mp3";
        String wordSize2 = "score_dialog_word_size_2.mp3";
        String wordSize4 = "score_dialog_word_size_4.mp3";
        String toneError = "score_dialog_tone_error.mp3";
        String strokeLengthMore = "score_dialog_stroke_length_more.mp3";
        String strokeLengthLess = "score_dialog_stroke_length_less.mp3";
        String needWrite = "score_dialog_need_write.mp3";
        String studyTone = "score_dialog_study_tone.mp3";
        String offsetErrorLessAlt = "score_dialog_offset_error_less.mp3";
        String offsetErrorMoreAlt = "score_dialog_offset_error_more.mp3";
        String orderError1 = "score_dialog_order_error1.mp3";
    }

    interface FlagCodes {
        int first = 1;
        int second = 2;
    }

    /**
     * Letter-plus-digit codes compared as strings, so case and spelling must match exactly.
     */
    interface GroupCodes {
        String codeA1 = "A1";
        String codeA2 = "A2";
        String codeA3 = "A3";
        String codeA4 = "A4";
        String codeB1 = "B1";
        String codeB2 = "B2";
        String codeC1 = "C1";
        String codeC2 = "C2";
        String codeD1 = "D1";
    }

    interface ModeCodes {
        int one = 1;
        int two = 2;
        int three = 3;
    }

    /**
     * Uses the values 1 to 4, which overlap ModeCodes' 1 to 3 and FlagCodes' 1 and 2, so a stored
     * int cannot show which set it belongs to without context.
     */
    interface StatusCodes {
        int one = 1;
        int two = 2;
        int three = 3;
        int four = 4;
    }
}
