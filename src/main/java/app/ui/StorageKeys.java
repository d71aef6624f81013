/*
 * Declares storage, config and passed-value key names, plus small code values, as nested interface
 * constants, so the code that writes a value and the code that reads it share one name. Nothing
 * here stores or reads anything itself; the strings are only the names under which other code does
 * so. Several groups use "1" and "2", or 1 and 2, so equal values from different groups compare
 * equal.
 */
package app.ui;

public interface StorageKeys {

    /**
     * String-valued codes; a string "1" never equals an int 1 without conversion.
     */
    interface ViewModeCodes {
        String modeOne = "1";
        String modeTwo = "2";
    }

    /**
     * Int counterparts of ChoiceValues' "1" and "2"; mixing the int and string forms needs an
     * explicit conversion.
     */
    interface OptionValues {
        int firstOption = 1;
        int secondOption = 2;
    }

    interface ChoiceValues {
        String firstChoice = "1";
        String secondChoice = "2";
    }

    /**
     * "0" and "1" as strings, so a flag read back as text can be compared with equals.
     */
    interface ZeroOneValues {
        String zeroValue = "0";
        String oneValue = "1";
    }

    /**
     * Four consecutive stage numbers starting at 1; there is no 0 entry, so a default int of 0
     * matches none of them.
     */
    interface StageCodes {
        int stageOne = 1;
        int stageTwo = 2;
        int stageThree = 3;
        int stageFour = 4;
    }

    /**
     * Values persist under these exact strings. Changing any string, spelling included, leaves
     * previously saved values under the old name where the new key cannot reach them.
     */
    interface PreferenceKeys {
        String latestPrePrimaryLevelId = "latest_pre_primary_level_id";
        String latestPrePrimaryTableId = "latest_pre_primary_table_id";
        String lastDictationQuizId = "last_dictation_quiz_id";
        String lastSystemCourseLabelId = "last_system_course_label_id";
        String latestCourseLevelId = "latest_course_level_id";
        String latestCourseWordId = "latest_course_word_id";
        String homeworkCredit = "homework_credit";
        String announcement = "announcement";
        /** 开启次数记录 */
        String openTimes = "openTimes";
        String isShowCredit = "is_show_credit";
        String firstSetDifficulty = "first_set_difficulty";
        /** 隐私协议展示 */
        String hasShowPrivacyConfirm = "has_show_privacy_confirm";
        String hasShowDeviceInfoConfirm = "has_show_device_info_confirm";
        String hasShowDeviceInfoConfirmShowed = "has_show_device_info_confirm_showed";
        /** 是否认证过笔的MAC */
        String hasAuthPenMac = "has_auth_pen_mac";
        String writeModelType = "write_model_type";
        String whiteList = "white_list";
        /** 是否看过新手引导 */
        String hasFinishTheNewHandGuideVideo = "has_finish_the_new_hand_guide_video";
        /** 本地隐私协议版本号 */
        String localPrivacyVersion = "local_privicy_version";
        String scoreVersion = "score_version";
        /** 练习次数 */
        String studyCount = "study_count";
        /** 学习次数 */
        String learnCount = "learn_count";
        String penMac = "pen_mac";
        String pencilAuth = "pencil_auth";
        String penLimitCount = "pen_limit_count";
        String latestPhone = "latest_phone";
        String writeMaterial = "write_material";
        String writeMaterialList = "write_material_list";
        String latestWord = "latest_word";
        String latestWordPro = "latest_word_pro";
        /**
         * The pro_page_code keys differ only by suffix; each names its own entry, so reading one
         * never returns another's value.
         */
        String proTableId = "pro_table_id";
        String proPageCode = "pro_page_code";
        String proPageCodeN = "pro_page_code_n";
        String proPageCodeO = "pro_page_code_o";
        String proPageCodeP = "pro_page_code_p";
        String proPageCodeS = "pro_page_code_s";

        String writeProgress = "write_progress";
        String writeProTip = "write_pro_tip";
        String tensorFlowFileName = "tensor_flow_file_name";
        String writePoseDialog = "write_pose_dialog";
        /** 当前写词的ID */
        String latestWordWordId = "latest_word_word_id";
        String latestWordLevelId = "latest_word_level_id";
        String latestStudyWordLevelId = "latest_study_word_level_id";
        /** 当前学词的ID */
        String latestStudyWordId = "latest_study_word_id";
        String latestPrePrimaryWordId = "latest_pre_primary_word_id";
    }

    /**
     * Dotted configuration key names, followed by plain int and string constants that are values
     * rather than keys.
     */
    interface ConfigKeys {
        String pencilAuthLimitKey = "config.pencil.auth.limit.number";
        String whitePaperTableIdKey = "config.writing.tableid.white.paper";
        String whitePaperPageIdKey = "config.writing.pageid.white.paper";
        String whitePaperCodesKey = "config.writing.codes.white.paper";
        String whitePaperCodepKey = "config.writing.codep.white.paper";
        String whitePaperCodenKey = "config.writing.coden.white.paper";
        String whitePaperCodeoKey = "config.writing.codeo.white.paper";
        String indexWindowsKey = "config.melnora.index.windows";
        String wordSubmitCreditKey = "config.word.submit.credit";
        String wordSubmitCreditFlagKey = "config.word.submit.credit.flag";
        String englishWordListKey = "config.writing.word.english.list";
        String tensorflowWordKey = "config.tensorflow.word";
        String advertisingKey = "config.melnora.advertising";
        String indexKey = "config.melnora.index";
        String videoIdKey = "config.video.id.ziyoulian";
        String wordModelTypeKey = "config.writing.word.model.type";
        String protocolVersionKey = "config.protocol.version";

        /**
         * Fixed values kept next to the keys; they are not key names themselves.
         */
        int maxCount = 2;
        int requestCode = 10462;
        int defaultFlag = 1;
        String wechatAppId = "YOUR_WECHAT_APP_ID";
    }

    /**
     * Key names for values passed along. The writer and the reader must use the same constant, or
     * the reader finds nothing under its key.
     */
    interface IntentExtraKeys {
        String batchIdExtra = "batch_id";
        String isFreeWriteExtra = "is_free_write";
        String myWorksTimeExtra = "my_works_time";
        String quizIdExtra = "quiz_id";
        String lastQuizIdExtra = "last_quiz_id";
        String creditExtra = "credit";
        String singleCreditExtra = "single_credit";
        String resultIdExtra = "result_id";
        String fromAnyDotExtra = "from_any_dot";
        String dataExtra = "data";
        String titleExtra = "title";
        String videoIdExtra = "video_id";
        String videoSeekExtra = "video_seek";
        String videoTypeExtra = "video_type";
        String calligraphyExtra = "calligraphy";
        String modelImageExtra = "modelImage";
        String modelEssayExtra = "modelEssay";
        String bookTypeExtra = "bookType";
        String courseTypeExtra = "courseType";
        String writeStageExtra = "write_stage";
        String englishConfigExtra = "english_config";
        String needSubmitExtra = "need_submit";
        String wordIdExtra = "word_id";
        String writeAreaIndexExtra = "write_area_index";
        //direction_id
        String directionIdExtra = "direction_id";
        //day
        String dayExtra = "day";
        //id
        String idExtra = "id";
        //task_score
        String taskScoreExtra = "task_score";
        String isFinishExtra = "is_finish";
        String customerPageIdExtra = "customer_page_id";
        String needDoScoreExtra = "need_do_score";

        String pageIdExtra = "page_id";
        String tableTypeExtra = "table_type";
        String tableIdExtra = "table_id";

        String myWorksNameExtra = "my_works_name";
        String hasTodayReportExtra = "has_today_report";
    }

    /**
     * typeOne and typeTwo are string codes. The two paths are relative file paths of default
     * avatar images and must match where those files really are.
     */
    interface AvatarKeys {
        String typeOne = "1";
        String typeTwo = "2";
        String defaultBoyAvatarPath = "image/avatar/QEiPadDefaultBoyIcon.png";
        String defaultGirlAvatarPath = "image/avatar/QEiPadDefaultGirlIcon.png";
    }
}
