/*
 * Drives the profile editor opened from My page against the user's record in the server store.
 * open() writes gender, grade and birthday into that record before launching, then waits until the
 * name field shows the server's name, so each test starts from a loaded form. The tests check that
 * a saved name reaches both the server record and UserDbModel, that bad input is refused in order
 * (empty, invalid, no birthday), and that a picked photo's crop is uploaded as the avatar.
 * pickPhoto puts one JPEG into MediaStore, walks AlbumActivity and feeds its crop back as an
 * activity result; the cancel test holds the "oss" records lock so the upload can't finish before
 * the tap.
 */
package com.melnora.app.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.image.select.album.AlbumActivity;
import com.melnora.app.setting.MyProfileActivity;
import com.zenlenix.db.model.UserDbModel;

import app.upload.UploadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import stub.server.OssModule;
import stub.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My page -> edit profile: the form is filled from the server, a valid name is saved, a bad one or a missing
 * birthday refused, a photo becomes the avatar (also for a child with no birthday stored).
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * A null birthday leaves the record with none, which the refusal and avatar tests rely on.
     */
    private MyProfileActivity open(Store.User u, Long birthday) {
        u.gender = "1";
        u.grade = "小学一年级上学期";
        u.birthday = birthday;
        MyActivity my = AppRun.launch(MyActivity.class).get();
        AppRun.tap(my.findViewById(R.id.tvEditProfile));
        Intent i = AppRun.nextStarted();
        assertEquals(MyProfileActivity.class.getName(), i.getComponent().getClassName());
        MyProfileActivity p = AppRun.launch(MyProfileActivity.class, i).get();
        EditText name = p.findViewById(R.id.nameInput);
        // The field fills only after the profile request answers, so matching the server's name
        // marks the form as loaded.
        AppRun.waitUntil("the profile from the server", () -> u.name.contentEquals(name.getText()));
        return p;
    }

    @Test
    public void savesTheNewName() {
        Store.User u = HomeRun.signIn("小明");
        // A non-null birthday, so the save gets past the birthday check that the refusal test hits
        // with null.
        MyProfileActivity p = open(u, 1262304000000L);
        ((EditText) p.findViewById(R.id.nameInput)).setText("小红");
        AppRun.tap(p.findViewById(R.id.tvSave));
        AppRun.waitUntil("the server to store the name", () -> "小红".equals(u.name));
        // The device copy is checked on its own, since the server having the name doesn't prove
        // the local user was updated.
        AppRun.waitUntil("the device to store it", () -> "小红".equals(UserDbModel.getUser().name));
    }

    @Test
    public void refusesEmptyAndInvalidNamesAndNoBirthday() {
        Store.User u = HomeRun.signIn("小明");
        MyProfileActivity p = open(u, null);
        EditText name = p.findViewById(R.id.nameInput);
        name.setText("");
        AppRun.tap(p.findViewById(R.id.tvSave));
        // Each refusal stops the save at its own toast: "Tom2" gets the second, and only the valid
        // "小红" reaches the birthday check.
        assertEquals("请填写学员的姓名", ShadowToast.getTextOfLatestToast());
        name.setText("Tom2");
        AppRun.tap(p.findViewById(R.id.tvSave));
        assertEquals("姓名仅支持中文和英文", ShadowToast.getTextOfLatestToast());
        name.setText("小红");
        AppRun.tap(p.findViewById(R.id.tvSave));
        assertEquals("请选择学员的出生日期", ShadowToast.getTextOfLatestToast());
        // The record still holds the old name, so none of the refused saves was sent.
        assertEquals("小明", u.name);
    }

    @Test
    public void uploadsAPhotoAsTheAvatar() {
        Store.User u = HomeRun.signIn("小明");
        // No birthday, yet the avatar save below still succeeds, unlike a name save.
        MyProfileActivity p = open(u, null);
        byte[] cropped = pickPhoto(p);

        // The screen finishing is the sign the save answered; the toast and RESULT_OK below are
        // then checked.
        AppRun.waitUntil("the profile to be saved", p::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The record keeps the object key, under "app/image/"; the key is the failure message so a
        // wrong one is shown.
        assertTrue(u.headimg, u.headimg.startsWith("app/image/"));
        // The object in the uploader's bucket must equal the crop byte for byte, so the crop is
        // uploaded without re-encoding.
        assertArrayEquals(cropped, OssModule.object(AppRun.SERVER.store, "example-bucket", u.headimg));
        assertEquals(u.headimg, UserDbModel.getUser().headimg);
    }

    @Test
    public void anAvatarUploadShowsItsProgressAndCancelKeepsTheAvatar() {
        Store.User u = HomeRun.signIn("小明");
        MyProfileActivity p = open(u, null);
        String avatar = u.headimg;
        UploadDialog progress;
        // This list doubles as the lock that the storage server's write waits on, so the upload
        // can't complete while the block below holds it.
        List<Object> stored = AppRun.SERVER.store.records("oss");
        synchronized (stored) { // a slow network: the photo waits at the storage server until the tap
            pickPhoto(p);
            progress = AppRun.shown(p, UploadDialog.class);
            // btn_left cancels the upload while its put is still held at the server.
            AppRun.tap(progress.getView().findViewById(R.id.btn_left));
        }
        AppRun.waitUntil("the progress to close", () -> !progress.isAdded());
        // Waits two seconds after the dialog closes: an upload that went on anyway would by then
        // have finished the screen or changed the avatar.
        long cancelled = System.nanoTime();
        AppRun.waitUntil("the time an upload takes", () -> System.nanoTime() - cancelled > 2_000_000_000L);
        assertFalse("the profile screen stays", p.isFinishing());
        assertEquals(avatar, u.headimg);
    }

    /** Picks the one photo on the device (storage permission granted at the prompt) and returns its crop as sent back. */
    private static byte[] pickPhoto(MyProfileActivity p) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 400×300 bitmap compressed to JPEG at quality 90 gives real image bytes that the album
        // and crop steps can decode.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri saved = p.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        // Robolectric's resolver stores no file contents, so opening the inserted Uri is made to
        // return the JPEG bytes.
        shadowOf(p.getContentResolver()).registerInputStream(saved, new ByteArrayInputStream(jpeg.toByteArray()));
        // Granted before the avatar tap, so the storage permission check passes.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        AppRun.tap(p.findViewById(R.id.llAvatar));
        Intent pick = AppRun.nextStarted();
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        AlbumActivity album = AppRun.launch(AlbumActivity.class, pick).get();
        // The album's list is the first child of its content view, and position 0 is the one photo
        // inserted above.
        ListView list = (ListView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The crop comes back as the "cropResult" byte extra, kept to compare with the uploaded
        // object.
        byte[] cropped = shadowOf(album).getResultIntent().getByteArrayExtra("cropResult");
        // Hands the album's result, with the original pick intent, to the profile screen, since
        // Robolectric doesn't route results between activities.
        shadowOf(p).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        return cropped;
    }
}
