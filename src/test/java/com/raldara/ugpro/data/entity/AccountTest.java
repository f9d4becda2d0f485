/*
 * Robolectric test of Account persistence. A fresh load reports no user (id -1 and not signed in).
 * Values set on a loaded object become visible to a later load and to the static getters only
 * after save(). erase() resets the id to -1 and the username and token to empty strings, and the
 * user is then no longer signed in.
 */
package com.raldara.ugpro.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void accountIsSavedLoadedAndErased() {
        // Nothing has been saved in this test yet, so load returns the defaults.
        Account account = Account.load();
        assertEquals(-1, account.userId);
        assertFalse(Account.isUserSigned());

        account.username = "strummer";
        account.userId = 42;
        account.token = "token-1";
        account.refreshToken = "refresh-1";
        account.email = "strummer@example.com";
        // The static getters and a later load see these values only after this save.
        account.save();

        Account loaded = Account.load();
        assertEquals("strummer", loaded.username);
        assertEquals(42, loaded.userId);
        assertEquals("token-1", Account.getToken());
        assertEquals("refresh-1", loaded.refreshToken);
        assertEquals("strummer@example.com", loaded.email);
        assertTrue(Account.isUserSigned());
        // Checked right after save, so the token counts as recently updated.
        assertTrue(Account.isTokenUpdatedRecently());

        Account.erase();
        assertEquals(-1, Account.getUserId());
        assertEquals("", Account.getUsername());
        assertEquals("", Account.getToken());
        assertFalse(Account.isUserSigned());
    }
}
