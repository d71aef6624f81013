/*
 * Holds one row of the music table, with course, lesson and playback fields, and lets it travel
 * between Android components as a Parcelable. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and with the same
 * types. The platform rebuilds instances through CREATOR, which calls that constructor.
 */
package com.zenlenix.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "music")
public class Music implements Parcelable {

    /**
     * Room assigns the id on insert when it is left at 0, so new rows need not choose one.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public int courseId;
    public int courseProductId;
    public String courseTermName;
    public int musicId;
    public String image;

    public int lessonId;
    public String lessonName;
    public String name;
    public String audio;

    public String isLatest;

    public int studyNum;
    public long duration;
    /**
     * Room stores this boolean as an integer column, and the same flag is also carried through the
     * Parcel below.
     */
    public boolean isPlaying;

    public String levelName;
    public String subject;

    public Music() {
    }

    @Override
    public String toString() {
        return "Music{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", courseProductId=" + courseProductId +
                ", courseTermName='" + courseTermName + '\'' +
                ", musicId=" + musicId +
                ", image='" + image + '\'' +
                ", lessonId=" + lessonId +
                ", lessonName='" + lessonName + '\'' +
                ", name='" + name + '\'' +
                ", audio='" + audio + '\'' +
                ", isLatest='" + isLatest + '\'' +
                ", studyNum=" + studyNum +
                ", duration=" + duration +
                ", isPlaying=" + isPlaying +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Adding, removing or reordering a write
        // without the same change in the Parcel constructor makes every later read land on the
        // wrong data.
        dest.writeLong(this.id);
        dest.writeInt(this.courseId);
        dest.writeInt(this.courseProductId);
        dest.writeString(this.courseTermName);
        dest.writeInt(this.musicId);
        dest.writeString(this.image);
        dest.writeInt(this.lessonId);
        dest.writeString(this.lessonName);
        dest.writeString(this.name);
        dest.writeString(this.audio);
        dest.writeString(this.isLatest);
        dest.writeInt(this.studyNum);
        dest.writeLong(this.duration);
        // The flag is sent as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeString(this.levelName);
        dest.writeString(this.subject);
    }

    public Music(Parcel in) {
        this.id = in.readLong();
        this.courseId = in.readInt();
        this.courseProductId = in.readInt();
        this.courseTermName = in.readString();
        this.musicId = in.readInt();
        this.image = in.readString();
        this.lessonId = in.readInt();
        this.lessonName = in.readString();
        this.name = in.readString();
        this.audio = in.readString();
        this.isLatest = in.readString();
        this.studyNum = in.readInt();
        this.duration = in.readLong();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
        this.isPlaying = in.readByte() != 0;
        this.levelName = in.readString();
        this.subject = in.readString();
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
