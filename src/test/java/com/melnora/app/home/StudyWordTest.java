/*
 * Opens the writing-lesson screen straight from its card intent and waits for the server's first
 * level of words. The test lays out the nested lists so the first word in the first level's grid
 * can be tapped. It then checks that the video screen starts with that word's video id and plays
 * the matching file.
 */
package com.melnora.app.home;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.course.StudyWordActivity;
import com.melnora.app.course.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.classvideo.ClassVideoFragment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Writing-lesson card -> the lesson catalogue from the server -> a word's teaching video plays. */
@RunWith(RobolectricTestRunner.class)
public class StudyWordTest {

    @Test
    public void wordOpensItsTeachingVideo() {
        HomeRun.signIn("小明");
        // The title and book type are the extras the card puts on this intent.
        Intent card = new Intent(AppRun.app(), StudyWordActivity.class).putExtra("title", "写字课").putExtra("bookType", "0");
        StudyWordActivity s = AppRun.launch(StudyWordActivity.class, card).get();
        RecyclerView words = s.findViewById(R.id.recyclerViewWord);
        AppRun.waitUntil("the first level's words", () -> words.getAdapter() != null && words.getAdapter().getItemCount() > 0);
        assertEquals(List.of(), AppRun.placeholders(s.getWindow().getDecorView()));
        // The outer list and then the inner grid each need a measure and layout pass before their
        // first row has a view holder to tap.
        words.measure(0, 0);
        words.layout(0, 0, 1080, 1920);
        RecyclerView grid = words.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        AppRun.tap(grid.findViewHolderForAdapterPosition(0).itemView);

        Intent v = AppRun.nextStarted();
        assertEquals(VideoActivity.class.getName(), v.getComponent().getClassName());
        // The grid's first word starts the video with this id, and the player URL ends in the file
        // named after it.
        assertEquals("teach-1", v.getStringExtra("video_id"));
        VideoActivity video = AppRun.launch(VideoActivity.class, v).get();
        ClassVideoFragment player = AppRun.shown(video, ClassVideoFragment.class);
        assertTrue(player.getPlayUrl().endsWith("/files/video/teach-1.mp4"));
    }
}
