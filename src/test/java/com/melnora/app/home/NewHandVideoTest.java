/*
 * Drives the beginner flow. Tapping the entry's video must start `VideoActivity` with the new-hand
 * video type, and its player must take a URL under the server's video files. Completion is forced
 * on the player view, and the test waits for the server to record it. The confirm in the follow-up
 * dialog closes the video with RESULT_OK. Home then has to learn of the finished guide through the
 * stored flag before its start button opens the pen guide marked as coming from Home.
 */
package com.melnora.app.home;

import android.app.Activity;
import android.content.Intent;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.clazz.ClassJzvdStd;
import com.melnora.app.course.VideoActivity;
import com.melnora.app.start.NewHandGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.classvideo.ClassVideoFragment;
import app.device.SpUtil;
import app.dialog2.DataTextDialog;
import stub.server.Store;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beginner card -> the must-watch video plays from the server; watching it to the end opens the guide gate, and Home's start button then opens the pen guide. */
@RunWith(RobolectricTestRunner.class)
public class NewHandVideoTest {

    @Test
    public void watchingTheVideoFinishesTheGuide() {
        Store.User u = HomeRun.signIn("小明");
        NewHandVideoActivity entry = AppRun.launch(NewHandVideoActivity.class).get();
        AppRun.tap(entry.findViewById(R.id.iv_video));
        Intent i = AppRun.nextStarted();
        assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("new_hand_video", i.getStringExtra("video_type"));

        VideoActivity video = AppRun.launch(VideoActivity.class, i).get();
        ClassVideoFragment player = AppRun.shown(video, ClassVideoFragment.class);
        assertEquals(List.of(), AppRun.placeholders(video.getWindow().getDecorView()));
        // The assertion message is the actual URL, so a wrong source shows in the failure.
        assertTrue(player.getPlayUrl(), player.getPlayUrl().startsWith(AppRun.SERVER.gatewayUrl() + "files/video/"));

        ClassJzvdStd view = player.requireView().findViewById(R.id.videoView);
        // Calls the player's end-of-playback state directly, the same point a video reaching its
        // end would hit.
        view.onStateAutoComplete();
        AppRun.waitUntil("the server to record the finished guide", () -> u.newHandVideoDone);

        DataTextDialog next = AppRun.shown(video, DataTextDialog.class);
        AppRun.tap(next.requireView().findViewById(R.id.tv_confirm));
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());

        // back on Home, the start button now opens the pen guide
        HomeActivity home = AppRun.launch(HomeActivity.class).get();
        // Home's start button is only tapped after this flag is true, so the tap does not race the
        // flag being saved.
        AppRun.waitUntil("the guide to be known finished", () -> SpUtil.INSTANCE.<Boolean>get(home, "has_finish_the_new_hand_guide_video", false));
        AppRun.tap(home.findViewById(R.id.ll_start));
        Intent guide = AppRun.nextStarted();
        assertEquals(NewHandGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("fromHome", false));
    }
}
