/*
 * Shared string and int constants for the app: intent extra keys, write stage and material codes,
 * background and write type codes, gender codes with default avatar paths, remote config keys with
 * int defaults, and preference keys. The nested interfaces only give each group a namespace.
 * Fields declared in an interface are implicitly public static final, so callers read values such
 * as CustomConstants.SP_KEY.PEN_MAC without creating any object.
 */
package com.melnora.app;

public interface CustomConstants {

    interface EXTRA{
        String CALLIGRAPHY="calligraphy";
        String ENGLISH_CONFIG="english_config";
        String DIRECTION_ID="direction_id";
        String NEED_SUBMIT="need_submit";
        String WRITE_AREA_INDEX="write_area_index";
        String IS_FINISH="is_finish";
        String TASK_SCORE="task_score";
        String WRITE_STAGE="write_stage";
        String WORD_ID="word_id";
        String DAY="day";
        String ID="id";
        String VIDEO_ID="video_id";
    }

    /**
     * Stage codes are the strings "1" and "2", not ints as in WRITE_BG_TYPE and WRITE_TYPE, so
     * compare them with equals rather than ==.
     */
    interface WRITE_STAGE{
        //启蒙
        String RUDIMENTARY="1";
        //专业
        String PRO="2";
    }

    /**
     * Material codes are also strings, and they reuse the same "1" and "2" values as WRITE_STAGE,
     * so a bare value cannot tell which group it came from.
     */
    interface WRITE_MATERIAL{
        //default
        String DEFAULT="1";
        //school
        String SCHOOL="2";
    }

    interface WRITE_BG_TYPE{
        int MATH = 1;
        int ENGLISH = 2;
        int CHINESE = 3;
        int PINYI = 4;
    }

    interface WRITE_TYPE{
        int DICTATE=1;
        int WRITE=2;
    }




    interface GENDER{
        String BOY="1";
        String GIRL="2";
        String BOY_HEAD_IMG="image/avatar/QEiPadDefaultBoyIcon.png";
        String GIRL_HEAD_IMG="image/avatar/QEiPadDefaultGirlIcon.png";
    }


    /**
     * Config keys are dotted strings, and the int constant next to each key has the same name with
     * a _DEFAULT suffix.
     */
    interface CONFIG{
        String ENGLISH_WRITE="config.writing.word.english.list";
        //笔的校准限制次数
        String PEN_AUTH_LIMIT_COUNT="config.pencil.auth.limit.number";
        int PEN_AUTH_LIMIT_COUNT_DEFAULT=2;

        //专业
        String PRO_TABLE_ID="config.writing.tableid.white.paper";
        int PRO_TABLE_ID_DEFAULT=10462;

    }



    /**
     * SP_KEY.PRO_TABLE_ID shares its name with CONFIG.PRO_TABLE_ID but holds a different string,
     * so always qualify which group you mean.
     */
    interface SP_KEY{
        String LEARN_COUNT="learn_count";
        String STUDY_COUNT="study_count";
        String LATEST_PHONE="latest_phone";
        String LATEST_WORD="latest_word";
        String LATEST_WORD_PRO="latest_word_pro";
        String WRITE_MATERIAL="write_material";
        String WRITE_MATERIAL_LIST="write_material_list";
        String PRO_TABLE_ID="pro_table_id";
        String PEN_MAC="pen_mac";
        String PENCIL_AUTH="pencil_auth";
        //书写笔限制校色的次数
        String PEN_LIMIT_COUNT="pen_limit_count";
        //书写专业的提示
        String SHOW_WRITE_PRO_TIP="write_pro_tip";
        String WRITE_PROGRESS="write_progress";

    }
}
