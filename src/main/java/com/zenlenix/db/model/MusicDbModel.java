/*
 * Static helpers for Music rows from DbManager's database. Lists can be read by grade and lesson
 * or by subject, and rows can be cleared. save replaces the whole table with rows built from
 * server audio responses.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Music;
import com.zenlenix.db.dao.MusicDao;
import com.zenlenix.net.response.AudioResponse;

import com.yuri.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class MusicDbModel {

    public static MusicDao getDao() {
        return DbManager.getInstance().getDataBase().musicDao();
    }

    public static List<Music> getMusicList(int gradeId, int lessonId) {
        return getDao().loadAll(gradeId,lessonId);
    }

    public static List<Music> getMusicList(String subject) {
        return getDao().loadAll(subject);
    }



    public static List<Music> getMusicListBySubject(String subject) {
        return getDao().loadAllBySubject(subject);
    }



    public static void clear(int gradeId, int lessonId) {
        getDao().deleteAll(gradeId,lessonId);
    }

    public static void clearAll() {
        getDao().deleteAll();
    }

    /**
     * A null list returns null and leaves the table untouched. Otherwise every row is deleted,
     * across all subjects, not just this one. An empty list then leaves the table empty and
     * returns an empty list. Three responses, for example, become three Music rows tagged with the
     * subject and inserted in one DAO call.
     */
    public static List<Music> save(String subject, List<AudioResponse> audioList) {
        if (audioList == null) return null;
        clearAll();
        List<Music> musicList = new ArrayList<>();
        if (audioList.size() == 0) return musicList;
        for (int i = 0; i < audioList.size(); i++) {
            AudioResponse audioResponse = audioList.get(i);
            Music music = new Music();
            music.audio = audioResponse.audio;
            // The response's id is stored as musicId.
            music.musicId = audioResponse.id;
            music.image = audioResponse.image;
            music.lessonName = audioResponse.lessonName;
            music.levelName = audioResponse.levelName;
            music.name = audioResponse.name;
            music.subject=subject;
            musicList.add(music);
        }
        // The whole list goes to the DAO in one call rather than row by row.
        getDao().insert(musicList);
        XLog.d("save end");
        return musicList;
    }

}
