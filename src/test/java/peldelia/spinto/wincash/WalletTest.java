package peldelia.spinto.wincash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class WalletTest extends AppTestBase {

    private static Activity_Wallet walletWith(String points) {
        Activity_Limit.editorString("point", points);
        return start(Activity_Wallet.class);
    }

    private static String redeem(Activity_Wallet wallet, String points) {
        EditText field = wallet.findViewById(R.id.free_edtCoins);
        field.setText(points);
        click(wallet, R.id.free_btnRedeem);
        // Returns null when the click left no error on the field, else the error text, so tests
        // compare messages directly.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void redeemingTheWholeTotalWritesTheRequestAndReturnsHome() {
        Activity_Wallet wallet = walletWith("50000");
        assertEquals("50000", text(wallet, R.id.free_tvPoint));
        assertEquals("50.0", text(wallet, R.id.free_tvRupee));
        redeem(wallet, "50000");

        Dialog entry = ShadowDialog.getLatestDialog();
        EditText number = entry.findViewById(R.id.free_edtNumber);
        number.setText("12345");
        entry.findViewById(R.id.free_tvPayment).performClick();
        assertEquals("Enter Valid Number", number.getError().toString());

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            number.setText("9876543210");
            entry.findViewById(R.id.free_tvPayment).performClick();
        } finally {
            System.setOut(console);
        }
        // The key matches -digits from push(), and amount 50.0 is the same rupee value the screen
        // showed for 50000 points.
        assertTrue(printed.toString(), printed.toString().matches("(?s)Firebase /Redeem/-\\d+ = \\{amount=50.0, number=9876543210\\}\\s*"));
        assertEquals("0000", Activity_Limit.getPoints());
        assertEquals("Your Request is successfully submitted. you got payment in 72 hours.", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.isFinishing());
        assertEquals("Activity_Main", nextStarted(wallet));
    }

    @Test
    public void redeemRefusesTooFewPointsAndAnyAmountButTheWholeTotal() {
        assertEquals("Complete Minimum 50000 Points", redeem(walletWith("49999"), "49999"));
        // With 60000 points, both the 50000 minimum and a smaller amount are refused: only the
        // whole total passes.
        Activity_Wallet wallet = walletWith("60000");
        assertEquals("Enter Correct Points", redeem(wallet, "50000"));
        assertEquals("Enter Correct Points", redeem(wallet, "40000"));
    }
}
