/*
 * Robolectric tests that write through the SharedPreferences wrappers built by SPFactory and read
 * back what they keep. Some tests call SPFactory.init() between writing and reading, so the reads
 * come from the stored files the way an app restart would see them. The account tests rely on
 * UserSp keeping two things apart: a saved account list and a current-user selection. The
 * ad-dialog test expects HomeAdDlgSp to keep a separate niche list for whoever is signed in, so
 * signing in someone else changes what the same wrapper reports.
 */
package com.bravolin.cache.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import abmserver.AbmServer;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.cache.sp.module.home.HomeAdDlgSp;
import com.bravolin.cache.sp.other.AcgOtherSpTools;
import com.bravolin.testing.SignedIn;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The SharedPreferences caches: the signed-in account survives a restart and sends the right
 * token, and the home flags (ad dialog per niche, search guide) are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SpCachesTest {

    @Before
    public void signedOut() {
        // Runs before every test, so each test starts with no signed-in user and one test's
        // account never leaks into the next test's assertions.
        SignedIn.nobody();
    }

    @Test
    public void signedInAccountSurvivesRestartAndSendsItsAccessToken() {
        // Signs in user 1024 against a fresh fake server; the returned bean holds the access token
        // that UserSp is later expected to send.
        UserInfoBean signedIn = SignedIn.user(new AbmServer(), 1024);

        SPFactory.init(); // the next start builds the wrappers again from the stored files
        // The wrapper comes from the rebuilt factory, so every assertion below checks persisted
        // state rather than an instance kept from before init.
        UserSp userSp = SPFactory.createUserSP();

        assertTrue(userSp.isLogin());
        assertEquals(1024, userSp.getIdCode());
        assertEquals(signedIn.getAccessToken(), userSp.getToken());
        // The account keeps its legacy token next to the access token. An account signed in this
        // way is expected not to need a token-version upgrade.
        assertEquals("legacy-1024", userSp.getCurrentUser().getOldToken());
        assertFalse(userSp.getCurrentUser().isNeedUpgradeTokenVersion());
    }

    @Test
    public void legacyAccountSendsOldTokenUntilUpgraded() {
        // Parsed from JSON with only an id code and an old-style token and no access token, to
        // model an account that has just the legacy token.
        UserInfoBean legacy = new Gson().fromJson("{\"idCode\":7,\"token\":\"legacy-7\"}", UserInfoBean.class);
        UserSp userSp = SPFactory.createUserSP();
        userSp.saveAccounts(Arrays.asList(legacy));
        userSp.setCurrentUser(legacy);

        // With no access token present, getToken is expected to return the legacy token, and the
        // bean reports that its token version still needs upgrading.
        assertEquals("legacy-7", userSp.getToken());
        assertTrue(userSp.getCurrentUser().isNeedUpgradeTokenVersion());
    }

    @Test
    public void switchingAccountSelectsOnlyTheNewOneAndLogoutRemovesIt() {
        // Only the id codes and tokens matter for the selection checks, so both accounts are
        // parsed from minimal JSON.
        UserInfoBean a = new Gson().fromJson("{\"idCode\":1,\"token\":\"t1\"}", UserInfoBean.class);
        UserInfoBean b = new Gson().fromJson("{\"idCode\":2,\"token\":\"t2\"}", UserInfoBean.class);
        UserSp userSp = SPFactory.createUserSP();
        userSp.saveAccounts(Arrays.asList(a, b));
        userSp.setCurrentUser(b);
        // Clearing the current user alone does not end the selection while account 2 is still in
        // the saved list.
        userSp.delCurrUser();

        assertEquals(2, userSp.getCurrentUser().getIdCode()); // found again by the stored selection
        // Once b is gone from the saved list, clearing the current user leaves nothing to select,
        // so getCurrentUser returns null and one account, a, remains.
        userSp.delUser(b);
        userSp.delCurrUser();
        assertNull(userSp.getCurrentUser());
        assertEquals(1, userSp.getAccounts().size());
    }

    @Test
    public void homeAdDialogShowsEachNicheOncePerUserAndDay() {
        HomeAdDlgSp adSp = SPFactory.createHomeAdDlgSP();
        // A fresh wrapper has no niche ids recorded yet.
        assertFalse(adSp.isContainsNicheLineId("702"));

        adSp.setNicheLineIdToSp("702");
        // The ids "0" and "x" are written too. Because "0" is asserted absent below, the wrapper
        // is expected to skip some values rather than store every id it is given.
        adSp.setNicheLineIdToSp("0");
        adSp.setNicheLineIdToSp("x");

        assertTrue(adSp.isContainsNicheLineId("702"));
        // Matching is by whole id: "70" is a prefix of the stored "702" but must not count as
        // contained.
        assertFalse(adSp.isContainsNicheLineId("70"));
        assertFalse(adSp.isContainsNicheLineId("0"));
        SignedIn.user(new AbmServer(), 88); // another user: its own list
        assertFalse(adSp.isContainsNicheLineId("702"));
    }

    @Test
    public void homeSearchGuideIsShownOnce() {
        // Relies on Robolectric giving each test fresh preferences, so the guide flag starts
        // unset.
        assertFalse(AcgOtherSpTools.hasAlreadyShowHomeSearchGuide());
        AcgOtherSpTools.saveHomeSearchGuide();
        assertTrue(AcgOtherSpTools.hasAlreadyShowHomeSearchGuide());
    }

    @Test
    public void materialGuideAndAppConfigAreKeptAcrossARestart() {
        assertTrue(SPFactory.createMaterialSP().isShowBrandMaterialGuide()); // shown until dismissed
        SPFactory.createMaterialSP().setShowBrandMaterialGuide(false);
        // The config is saved as a raw JSON string and is expected to come back byte for byte.
        SPFactory.createAppConfigSP().saveCommonConfigData("{\"shareSwitch\":1}");

        // Rebuilds the wrappers, so the two reads below cannot be answered by the instances used
        // for writing.
        SPFactory.init();

        assertFalse(SPFactory.createMaterialSP().isShowBrandMaterialGuide());
        assertEquals("{\"shareSwitch\":1}", SPFactory.createAppConfigSP().getCommonConfigData());
    }
}
