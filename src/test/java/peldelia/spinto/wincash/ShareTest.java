/*
 * Checks that the invite button opens a chooser wrapping an ACTION_SEND of plain text whose body
 * links to the app's store page by package id.
 */
package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class ShareTest extends AppTestBase {

    @Test
    public void inviteFriendsSharesTheStoreLink() {
        Activity_Share share = start(Activity_Share.class);
        assertEquals("Invite Friends", text(share, R.id.free_TitleToolbar));
        click(share, R.id.free_btnInviteFriend);

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=peldelia.spinto.wincash"));
    }
}
