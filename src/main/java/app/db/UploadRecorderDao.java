/*
 * Room data-access interface for upload_recorder. insert and update take any number of records.
 * The queries fetch one row by mediaId or timelineId, all rows, or rows filtered by the stored
 * video flag (1 for video, 0 for photo).
 */
package app.db;

import album.select.recorder.UploadRecorder;

import androidx.room.Update;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@androidx.room.Dao
public interface UploadRecorderDao {

    @Insert
    void insert(UploadRecorder... recorder);

    @Update
    void update(UploadRecorder... recorder);

    /**
     * Yields null when no row has this mediaId.
     */
    @Query("select * from upload_recorder where mediaId=:mediaId")
    UploadRecorder load(long mediaId);

    @Query("select * from upload_recorder")
    List<UploadRecorder> loadAll();

    @Query("select * from upload_recorder where isVideo=1")
    List<UploadRecorder> findVideos();

    @Query("select * from upload_recorder where isVideo=0")
    List<UploadRecorder> findPhotos();

    @Query("select * from upload_recorder where timelineId=:timelineId")
    UploadRecorder findByTimelineId(long timelineId);
}
