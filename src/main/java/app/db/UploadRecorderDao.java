package app.db;

import album.select.recorder.UploadRecorder;

import c.z.g0;
import c.z.n;
import c.z.r;

import java.util.List;

@c.z.b
public interface UploadRecorderDao {

    @n
    void insert(UploadRecorder... recorder);

    @g0
    void update(UploadRecorder... recorder);

    /**
     * Returns null when no row matches.
     */
    @r("select * from upload_recorder where mediaId=:mediaId")
    UploadRecorder load(long mediaId);

    @r("select * from upload_recorder")
    List<UploadRecorder> loadAll();

    /**
     * isVideo is stored as 1 or 0.
     */
    @r("select * from upload_recorder where isVideo=1")
    List<UploadRecorder> findVideos();

    @r("select * from upload_recorder where isVideo=0")
    List<UploadRecorder> findPhotos();

    /**
     * Returns null when none match; if several rows share the timelineId, only one comes back.
     */
    @r("select * from upload_recorder where timelineId=:timelineId")
    UploadRecorder findByTimelineId(long timelineId);
}
