package com.valnonor.sdk.ui;

import static org.junit.Assert.*;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.util.UConstants;

import org.junit.Test;

public class SmokeTest extends SdkTest {
    @Test
    public void logsIn() {
        loggedIn();
        assertEquals(UConstants.SUB_USERNAME, game.account.username);
        assertTrue(loginScreen.isFinishing());
    }
}
