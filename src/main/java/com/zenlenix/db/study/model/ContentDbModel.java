/*
 * Stores downloaded content items and their type-specific details. save writes the common content
 * row, updating the stored row for that id when one exists, and replaces its knowledge list. Each
 * saveX method first calls save and then passes the content id and the raw detail string to the
 * model for that content kind, returning whatever that model stores. The editor and colouring
 * variants parse the detail with Gson themselves and hand an EditorBean to EditorDbModel.
 * getContent reads a row back by id or by code.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.ContentDao;
import com.zenlenix.db.study.entity.AudioEntity;
import com.zenlenix.db.study.entity.ContentEntity;
import com.zenlenix.db.study.entity.ConversationEntity;
import com.zenlenix.db.study.entity.EditorEntity;
import com.zenlenix.db.study.entity.MixEntity;
import com.zenlenix.db.study.entity.PictureVoiceEntity;
import com.zenlenix.db.study.entity.PictureWordEntity;
import com.zenlenix.db.study.entity.ReadingComprehensionEntity;
import com.zenlenix.db.study.entity.SentenceBlankEntity;
import com.zenlenix.db.study.entity.SentenceEntity;
import com.zenlenix.db.study.entity.SentenceReadingEntity;
import com.zenlenix.db.study.entity.VideoEntity;
import com.zenlenix.db.study.entity.VoicePictureEntity;
import com.zenlenix.db.study.entity.VoiceWordEntity;
import com.zenlenix.db.study.entity.WordBlankEntity;
import com.zenlenix.db.study.entity.WordEntity;
import com.zenlenix.db.study.entity.WordReadingEntity;
import com.zenlenix.net.bean.study.content.ContentBean;
import com.zenlenix.net.bean.study.editor.EditorBean;
import com.zenlenix.net.bean.study.editor.PropsOptionBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.log.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class ContentDbModel {

    /**
     * Calls only the content DAO; none of the detail models' clear methods is invoked from here.
     */
    public static void clear(){
        getContentDao().deleteAll();
    }

    public static ContentDao getContentDao(){
        return DbManager.getInstance().getDataBase().contentDao();
    }

    public static ContentEntity getContent(long contentId){
        return getContentDao().load(contentId);
    }

    /**
     * contentBean must not be null. The method looks up the row for contentBean.id and updates it,
     * or creates a new entity carrying that id.
     */
    public static void save(ContentBean contentBean){

        ContentEntity entity = getContent(contentBean.id);
        if(entity == null){
            entity = new ContentEntity();
            entity.id = contentBean.id;
        }

        entity.code = contentBean.code;
        // A null duration is stored as 0. For example, a bean with duration null gives
        // entity.duration 0, while 45 stays 45.
        entity.duration = contentBean.duration == null?0:contentBean.duration;
        entity.editorType = contentBean.editorType;
        entity.friendlyType = contentBean.friendlyType;
        entity.groupType = contentBean.groupType;
        entity.hasGuide = contentBean.hasGuide();
        entity.guideType = contentBean.guideType;
        entity.name = contentBean.name;
        entity.picture = contentBean.picture;
        entity.status = contentBean.status;
        entity.type = contentBean.type;
        // The knowledge list is replaced before the content row is written. If
        // contentBean.knowledgeList is null, KnowledgeDbModel.save returns null, the old knowledge
        // rows stay, and entity.knowledgeList becomes null.
        entity.knowledgeList = KnowledgeDbModel.save(contentBean.id, contentBean.knowledgeList);
        entity.subjectId = contentBean.subject;
        entity.detail = contentBean.detail;
        // Each saveX method calls save before its detail model, so the content row is written
        // before the detail rows.
        entity.save();
    }

    /**
     * Content kinds whose detail model parses the JSON itself receive contentBean.detail as a
     * string. Every saveX method below follows this pattern except the editor and colouring ones.
     */
    public static WordReadingEntity saveWordReading(ContentBean contentBean){
        save(contentBean);
        return WordReadingDbModel.save(contentBean.id, contentBean.detail);
    }

    public static ReadingComprehensionEntity saveReadingComprehension(ContentBean contentBean){
        save(contentBean);
        return ReadingComprehensionDbModel.save(contentBean.id, contentBean.detail);
    }

    public static SentenceReadingEntity saveSentenceReading(ContentBean contentBean){
        save(contentBean);
        return SentenceReadingDbModel.save(contentBean.id, contentBean.detail);
    }

    public static SentenceBlankEntity saveSentenceBlank(ContentBean contentBean){
        save(contentBean);
        return SentenceBlankDbModel.save(contentBean.id, contentBean.detail);
    }

    public static EditorEntity saveEditor(ContentBean contentBean){
        save(contentBean);
        // A TypeToken keeps the generic argument PropsOptionBean, which would be lost to type
        // erasure with EditorBean.class. This lets Gson read EditorBean with PropsOptionBean as
        // its type argument.
        Type type = new TypeToken<EditorBean<PropsOptionBean>>(){}.getType();
        Gson jsonConverter = new Gson();
        EditorBean content = (EditorBean) jsonConverter.fromJson(contentBean.detail, type);
        return EditorDbModel.save(contentBean.id, content);
    }

    /**
     * Follows the same flow as saveEditor, except that it logs the content id first and Gson reads
     * the detail as EditorBean<String>, so values of that type argument stay plain strings.
     */
    public static EditorEntity saveColouring(ContentBean contentBean){
        Logger.log("contentId:" + contentBean.id);
        save(contentBean);
        Type type = new TypeToken<EditorBean<String>>(){}.getType();
        Gson jsonConverter = new Gson();
        EditorBean content = (EditorBean) jsonConverter.fromJson(contentBean.detail, type);
        return EditorDbModel.save(contentBean.id, content);
    }

    public static List<SentenceEntity> saveSentence(ContentBean contentBean){
        save(contentBean);
        return SentenceDbModel.save(contentBean.id, contentBean.detail);
    }

    public static PictureVoiceEntity savePictureVoice(ContentBean contentBean){
        save(contentBean);
        return PictureVoiceDbModel.save(contentBean.id, contentBean.detail);
    }

    public static VoicePictureEntity saveVoicePicture(ContentBean contentBean){
        save(contentBean);
        return VoicePictureDbModel.save(contentBean.id, contentBean.detail);
    }

    public static VoiceWordEntity saveVoiceWord(ContentBean contentBean){
        save(contentBean);
        return VoiceWordDbModel.save(contentBean.id, contentBean.detail);
    }

    public static WordBlankEntity saveWordBlank(ContentBean contentBean){
        save(contentBean);
        return WordBlankDbModel.save(contentBean.id, contentBean.detail);
    }

    public static List<WordEntity> saveWord(ContentBean contentBean){
        save(contentBean);
        return WordDbModel.save(contentBean.id, contentBean.detail);
    }

    public static PictureWordEntity savePictureWord(ContentBean contentBean){
        save(contentBean);
        return PictureWordDbModel.save(contentBean.id, contentBean.detail);
    }

    /**
     * Looks up a content row by its code string through the DAO's loadByType query and returns
     * whatever that query gives when no row matches.
     */
    public static ContentEntity getContent(String code){
        return getContentDao().loadByType(code);
    }

    public static ConversationEntity saveConversation(ContentBean contentBean){
        save(contentBean);
        return ConversationDbModel.save(contentBean.id, contentBean.detail);
    }

    public static AudioEntity saveAudio(ContentBean contentBean){
        save(contentBean);
        return AudioDbModel.save(contentBean.id, contentBean.detail);
    }

    public static VideoEntity saveVideo(ContentBean contentBean){
        save(contentBean);
        return VideoDbModel.save(contentBean.id, contentBean.detail);
    }

    public static MixEntity saveMix(ContentBean contentBean){
        save(contentBean);
        return MixDbModel.save(contentBean.id, contentBean.detail);
    }

}
