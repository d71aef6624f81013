/*
 * Room entity for the upload_recorder table, with one row per media item keyed by mediaId, plus a
 * timeline id, a file path and a video flag. save() writes the object itself through
 * UploadRecorderDao from the database held by DbManager2. It chooses insert or update by first
 * loading the row with the same mediaId.
 */
package album.select.recorder;

import app.db.DbManager2;
import app.db.UploadRecorderDao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "upload_recorder")
public class UploadRecorder {

    /**
     * Primary key, so saving twice with the same mediaId updates the stored row instead of adding
     * a second one.
     */
    @PrimaryKey
    public long mediaId;
    public long timelineId;
    public String path;
    public boolean isVideo;

    public boolean isVideo() {
        return isVideo;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getPath() {
        return path;
    }

    public long getTimelineId() {
        return timelineId;
    }

    /**
     * The insert statement aborts on an existing key, so save looks the key up first. It inserts
     * only when load returns null and otherwise rewrites the row that matches mediaId.
     */
    public void save() {
        UploadRecorderDao uploadRecorderDao = DbManager2.Companion.getInstance().dataBase.uploadRecorderDao();
        UploadRecorder uploadRecorder = uploadRecorderDao.load(this.getMediaId());
        if (uploadRecorder == null) {
            uploadRecorderDao.insert(this);
        } else {
            uploadRecorderDao.update(this);
        }
    }


    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimelineId(long timelineId) {
        this.timelineId = timelineId;
    }

    @Override
    public String toString() {
        return "UploadRecorder{" +
                "mediaId=" + this.mediaId +
                ", timelineId=" + timelineId +
                ", path='" + this.path + '\'' +
                ", isVideo=" + this.isVideo +
                '}';
    }
}
