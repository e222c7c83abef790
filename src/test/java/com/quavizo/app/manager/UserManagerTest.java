/*
 * Walks the UserManager singleton through one login cycle with users parsed by Gson. It starts
 * logged out with no user, is logged in once a user is set, is phone-bound only when that user
 * carries a mobile, and is cleared by logout. A second test checks that CrashSettings keeps the
 * crash file name.
 */
package com.quavizo.app.manager;

import com.google.gson.Gson;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.helper.CrashSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void aSavedUserIsKeptUntilLogoutAndPhoneBindingNeedsAMobile() {
        UserManager manager = UserManager.getInstance();
        assertFalse(manager.isLogin());
        assertNull(manager.getUserInfo());

        manager.setUserInfo(new Gson().fromJson("{\"uid\":7,\"token\":\"t7\",\"username\":\"u7\"}", UserInfoVo.DataBean.class));
        assertTrue(manager.isLogin());
        assertFalse(manager.isPhoneBound());
        assertEquals("t7", UserManager.getInstance().getUserInfo().getToken());

        // Setting a new user replaces the first; this one has a mobile and no username, so
        // isPhoneBound now holds.
        manager.setUserInfo(new Gson().fromJson("{\"uid\":7,\"token\":\"t7\",\"mobile\":\"13800000000\"}", UserInfoVo.DataBean.class));
        assertTrue(manager.isPhoneBound());

        manager.logout();
        assertFalse(manager.isLogin());
        assertNull(manager.getUserInfo());
    }

    @Test
    public void crashSettingsKeepTheFileName() {
        CrashSettings.getInstance().setCrashFileName("crash-1.log");
        assertEquals("crash-1.log", CrashSettings.getInstance().getCrashFileName());
    }
}
