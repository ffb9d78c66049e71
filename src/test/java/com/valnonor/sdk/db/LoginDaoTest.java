/*
 * Exercises LoginDao: empty storage, twelve saves, then re-saving u0 with a new password, a
 * history listed newest first and capped at ten, and deletion falling back to the next newest
 * user.
 */
package com.valnonor.sdk.db;

import static org.junit.Assert.*;

import com.valnonor.sdk.SdkTest;
import com.valnonor.sdk.domain.LoggedUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class LoginDaoTest extends SdkTest {
    @Test
    public void savesUpdatesListsAndDeletes() throws Exception {
        LoginDao dao = new LoginDao(RuntimeEnvironment.getApplication());
        assertNull(dao.getLastUser().username);
        assertTrue(dao.getHistoryUsers().isEmpty());
        for (int i = 0; i < 12; i++) {
            dao.saveUser("u" + i, "p" + i);
            // The 3 ms pause keeps the saves apart in time, which the newest-first order checked
            // below depends on.
            Thread.sleep(3);
        }
        dao.saveUser("u0", "token0");
        LoggedUser last = dao.getLastUser();
        assertEquals("u0", last.username);
        assertEquals("token0", last.password);
        List<LoggedUser> history = dao.getHistoryUsers();
        assertEquals(10, history.size());
        // Worked order: u0 first because it was re-saved last, then u11 down to u3, which makes
        // ten entries and leaves out u1 and u2.
        assertEquals("u11", history.get(1).username);
        assertEquals("u3", history.get(9).username);
        dao.deleteUser("u0");
        assertEquals("u11", dao.getLastUser().username);
        // After u0 is gone, u11 is the newest, and the history still lists ten, so u2 fills the
        // last place.
        assertEquals(10, dao.getHistoryUsers().size());
    }
}
