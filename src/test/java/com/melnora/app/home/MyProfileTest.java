package com.melnora.app.home;

import android.content.Intent;
import android.widget.EditText;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.setting.MyProfileActivity;
import com.zenlenix.db.model.UserDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import static org.junit.Assert.assertEquals;

/** J28: My page -> edit profile: the form is filled from the server, a valid name is saved, a bad one refused. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    private MyProfileActivity open(Store.User u) {
        u.gender = "1";
        u.grade = "小学一年级上学期";
        u.birthday = 1262304000000L;
        MyActivity my = AppRun.launch(MyActivity.class).get();
        HomeRun.tap(my, R.id.tvEditProfile);
        Intent i = AppRun.nextStarted();
        assertEquals(MyProfileActivity.class.getName(), i.getComponent().getClassName());
        MyProfileActivity p = AppRun.launch(MyProfileActivity.class, i).get();
        EditText name = p.findViewById(R.id.nameInput);
        AppRun.waitUntil("the profile from the server", () -> u.name.contentEquals(name.getText()));
        return p;
    }

    @Test
    public void savesTheNewName() {
        Store.User u = HomeRun.signIn("小明");
        MyProfileActivity p = open(u);
        ((EditText) p.findViewById(R.id.nameInput)).setText("小红");
        HomeRun.tap(p, R.id.tvSave);
        AppRun.waitUntil("the server to store the name", () -> "小红".equals(u.name));
        AppRun.waitUntil("the device to store it", () -> "小红".equals(UserDbModel.getUser().name));
    }

    @Test
    public void refusesEmptyAndInvalidNames() {
        Store.User u = HomeRun.signIn("小明");
        MyProfileActivity p = open(u);
        EditText name = p.findViewById(R.id.nameInput);
        name.setText("");
        HomeRun.tap(p, R.id.tvSave);
        assertEquals("请填写学员的姓名", ShadowToast.getTextOfLatestToast());
        name.setText("Tom2");
        HomeRun.tap(p, R.id.tvSave);
        assertEquals("姓名仅支持中文和英文", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", u.name);
    }
}
