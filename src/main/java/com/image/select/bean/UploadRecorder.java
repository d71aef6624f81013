/*
 * Room entity for the upload_recorder table, one row per mediaId, holding a timeline id, a file
 * path and a video flag. save() writes the record through the DAO of the shared LibDbManager
 * database: it first looks up the row with the same mediaId and then inserts or updates.
 */
package com.image.select.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.image.select.db.LibDbManager;
import com.image.select.db.UploadRecorderDao;

@Entity(tableName = "upload_recorder")
public class UploadRecorder {
    /**
     * mediaId is the primary key, so update() matches the existing row by this value.
     */
    @PrimaryKey
    public long mediaId;
    public long timelineId;
    public String path;
    public boolean isVideo;

    public void save() {
        UploadRecorderDao dao = LibDbManager.Companion.getInstance().dataBase.uploadRecorderDao();
        // The insert statement is INSERT OR ABORT, so inserting a mediaId that already exists
        // fails. The lookup picks update for that case instead.
        if (dao.load(mediaId) == null) {
            dao.insert(this);
        } else {
            dao.update(this);
        }
    }


    @Override
    public String toString() {
        return "UploadRecorder{" +
                "mediaId=" + mediaId +
                ", timelineId=" + timelineId +
                ", path='" + path + '\'' +
                ", isVideo=" + isVideo +
                '}';
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public long getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(long timelineId) {
        this.timelineId = timelineId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean video) {
        isVideo = video;
    }
}
