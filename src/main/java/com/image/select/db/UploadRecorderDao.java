/*
 * Room DAO for upload_recorder. insert and update take any number of records. load and
 * loadByTimeLine return one record or null. The list queries return every row, or only the rows
 * whose isVideo is stored as 0 or as 1.
 */
package com.image.select.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.image.select.bean.UploadRecorder;

import java.util.List;

@Dao
public interface UploadRecorderDao {

    @Insert
    void insert(UploadRecorder... recorders);

    @Update
    void update(UploadRecorder... recorders);

    @Query("select * from upload_recorder")
    List<UploadRecorder> loadAll();

    @Query("select * from upload_recorder where mediaId=:mediaId")
    UploadRecorder load(long mediaId);

    /**
     * timelineId is not a key, so several rows can match. Only the first row the cursor yields is
     * returned.
     */
    @Query("select * from upload_recorder where timelineId=:timelineId")
    UploadRecorder loadByTimeLine(long timelineId);

    @Query("select * from upload_recorder where isVideo=0")
    List<UploadRecorder> loadImages();

    @Query("select * from upload_recorder where isVideo=1")
    List<UploadRecorder> loadVideos();

}
