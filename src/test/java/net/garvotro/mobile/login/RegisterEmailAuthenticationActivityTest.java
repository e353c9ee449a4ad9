/*
 * Drives the email-check step of sign-up in Robolectric against the local HTTP backend, asserting
 * on screen text, dialogs and the next started activity. Each test opens the activity with a login
 * ID and password in the intent, and the ID alone picks the case: a stored address (newbie), none
 * (nomail), no sign-up under way (stranger) or no check needed (trusted). Every click and wait
 * ends in Launch.settle before any assertion reads the screen. Console output is captured per test
 * so lastLink can read the confirm link and the test can open it over HTTP.
 */
package net.garvotro.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lansabex.opus.widget.RadioButton;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.mobile.activity.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterEmailAuthenticationActivityTest {

    private static final String FORMAT_MESSAGE = "Enter an email address such as";

    private final PrintStream console = System.out;
    /**
     * JUnit makes a new test object for each test, so each test starts with an empty log and
     * lastLink never returns an earlier test's link.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startBackend() throws Exception {
        // Starts the server on the first call only, but every call reloads the seed data, so no
        // test sees keys or changes left by an earlier one.
        Backend.start();
        // The stand-in "mails" the confirm link by writing it to its log.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void restoreConsole() {
        // Without this, later tests would keep writing into this test's buffer.
        System.setOut(console);
    }

    private static RegisterEmailAuthenticationActivity open(String loginId) {
        Intent intent = new Intent().putExtra("join_lgnid", loginId).putExtra("join_userpw", "secret");
        return Launch.open(RegisterEmailAuthenticationActivity.class, intent);
    }

    private static void click(View view) {
        view.performClick();
        Launch.settle();
    }

    /** Presses OK on the message dialog on top. */
    private static void confirmMessage() {
        // Assumes the newest dialog is a support-library AlertDialog; any other type there makes
        // the cast throw ClassCastException.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void waitSeconds(int seconds) {
        // idleFor moves the main looper's clock forward and runs each message due in that span, so
        // timers fire as if the seconds had passed, with no real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Launch.settle();
    }

    private String lastLink() {
        // Keeps the final match across all captured output: with a send and then a resend logged,
        // it returns the second link, and null when no link was printed.
        Matcher link = Pattern.compile("http://\\S+confirmEmail\\.do\\?sendKey=\\S+").matcher(log.toString());
        String last = null;
        while (link.find()) {
            last = link.group();
        }
        return last;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loadFillsTheStoredAddressOrSelectsTheNewInput() {
        RegisterEmailAuthenticationActivity activity = open("newbie");
        assertEquals("newbie@example.com", ((RegisterEditText) activity.findViewById(R.id.register_email_input_existing)).getText());
        assertTrue(activity.findViewById(R.id.register_email_button_send).isShown());

        // nomail has no stored address, so the new choice is forced and send stays disabled while
        // the new field is empty.
        activity = open("nomail");
        assertFalse(activity.findViewById(R.id.register_email_radio_existing).isEnabled());
        assertTrue(((RadioButton) activity.findViewById(R.id.register_email_radio_new)).isChecked());
        View send = activity.findViewById(R.id.register_email_button_send);
        assertTrue(send.isShown() && !send.isEnabled());
    }

    @Test
    public void loadFailureShowsTheMessageAndClosesOnConfirm() {
        RegisterEmailAuthenticationActivity activity = open("stranger");
        assertTrue(Launch.texts(activity).contains("No sign-up is under way for this ID."));
        confirmMessage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewAddressIsCheckedAsTyped() {
        RegisterEmailAuthenticationActivity activity = open("newbie");
        RegisterEditText input = activity.findViewById(R.id.register_email_input_new);
        View send = activity.findViewById(R.id.register_email_button_send);
        click(activity.findViewById(R.id.register_email_radio_new));
        assertFalse(((RadioButton) activity.findViewById(R.id.register_email_radio_existing)).isChecked());

        input.setText("someone@");
        assertTrue(Launch.texts(activity).contains(FORMAT_MESSAGE));
        assertFalse(send.isEnabled());
        // An empty field clears the hint; only a non-empty malformed address shows it.
        input.setText("");
        assertFalse(Launch.texts(activity).contains(FORMAT_MESSAGE));
        input.setText("someone@example.org");
        assertFalse(Launch.texts(activity).contains(FORMAT_MESSAGE));
        assertTrue(send.isEnabled());

        click(activity.findViewById(R.id.register_email_radio_existing));
        assertFalse(((RadioButton) activity.findViewById(R.id.register_email_radio_new)).isChecked());
        assertTrue(Launch.texts(activity).contains("This address can be used."));
    }

    @Test
    public void checkMailCountsDownPollsAndConfirmsOnceTheLinkIsOpened() throws Exception {
        RegisterEmailAuthenticationActivity activity = open("newbie");
        click(activity.findViewById(R.id.register_email_button_send));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("newbie@example.com", text(dialog, R.id.tv_email_auth));
        // The first tick comes a few milliseconds after the start, as on a device.
        assertEquals("02 : 59", text(dialog, R.id.tv_email_auth_time_count));
        // From 179 seconds left (02 : 59), ten more seconds leave 169, shown as 02 : 49.
        waitSeconds(10);
        assertEquals("02 : 49", text(dialog, R.id.tv_email_auth_time_count));

        click(dialog.findViewById(R.id.btn_email_auth_confirm));
        assertTrue(Launch.texts(activity).contains("The address is not confirmed yet."));
        confirmMessage();

        // The server answers every request with status 200, so this only proves the request
        // arrived; the message after the wait is what proves the address was confirmed.
        HttpURLConnection link = (HttpURLConnection) new URL(lastLink()).openConnection();
        assertEquals(200, link.getResponseCode());
        waitSeconds(10);
        assertTrue(Launch.texts(activity).contains("newbie@example.com is confirmed. Press Confirm."));
        confirmMessage();
        // OK closes only the message; the check dialog stays until Confirm is pressed again.
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.btn_email_auth_confirm));
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newbie@example.com", next.getStringExtra("join_email"));
    }

    @Test
    public void resendMakesANewKeyAndCancelAsksAgainUntilConfirmed() {
        RegisterEmailAuthenticationActivity activity = open("newbie");
        click(activity.findViewById(R.id.register_email_button_send));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        String firstLink = lastLink();
        click(first.findViewById(R.id.btn_email_auth_resend));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(!first.isShowing() && second.isShowing());
        // A different newest link shows the resend made a new key.
        assertNotEquals(firstLink, lastLink());

        // Cancel first asks; OK on that message closes the check dialog and, as nothing was
        // confirmed, starts no activity.
        click(second.findViewById(R.id.btn_cancle));
        assertTrue(Launch.texts(activity).contains("The email check is not complete."));
        confirmMessage();
        assertFalse(second.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutCheckNextCompletesAndCancelGoesToIntro() {
        RegisterEmailAuthenticationActivity activity = open("trusted");
        assertFalse(activity.findViewById(R.id.register_email_button_send).isShown());
        click(activity.findViewById(R.id.btnNext));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trusted", next.getStringExtra("join_loginid"));
        assertEquals("secret", next.getStringExtra("join_userpw"));
        assertEquals("trusted@example.com", next.getStringExtra("join_email"));

        click(activity.findViewById(R.id.btnCancel));
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
