/*
 * Robolectric tests for the settings rows of the profile screen: language, time zone, email,
 * affiliation code, a custom field, password and logout. dialog, choose and confirm drive the
 * latest AlertDialog. answer runs a child editing screen that the profile started for a result and
 * hands that screen's result back. Many checks open a fresh profile afterwards to see that the
 * backend or the stored preferences kept the change.
 */
package net.garvotro.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.config.PrefsStore;
import net.garvotro.libedutto.event.RefreshNotifier;
import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.mobile.fragment.AffiliationRefreshFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    /**
     * The application context used for reading and writing PrefsStore values.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    private static MyProfileActivity open() {
        return Launch.open(MyProfileActivity.class, new Intent());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Launch.settle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a row of the latest dialog's list, with the index as both position and id and no
     * view.
     */
    private static void choose(int index) {
        dialog().getListView().performItemClick(null, index, index);
    }

    /**
     * Presses the positive button of the latest dialog and settles, so the save it triggers has
     * finished.
     */
    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.settle();
    }

    /** Starts the screen the profile asked for, lets the test fill and save it, and hands its result back. */
    private static <T extends Activity> void answer(MyProfileActivity profile, Class<T> screen, String input) {
        // Takes, and so removes, the next request started for a result, and checks that it targets
        // the expected screen.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        // The child screen is opened on a copy of the request, so it gets the same extras.
        T activity = Launch.open(screen, new Intent(request));
        ((EditText) activity.findViewById(R.id.profile_edit_text)).setText(input);
        click(activity, R.id.profile_edit_save);
        assertTrue(activity.isFinishing());
        // The child's own result code and intent go back to the profile as the answer to that
        // request.
        shadowOf(profile).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Launch.settle();
    }

    @Test
    public void languageIsSavedThenTheAppRestartsInIt() {
        MyProfileActivity profile = open();
        click(profile, R.id.profile_info_btn_language);
        // The dialog opens with the first language checked.
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        choose(1);
        confirm();
        // Confirming shows a notice. A fresh profile already shows English (UK) before the notice
        // is accepted.
        AlertDialog notice = dialog();
        assertTrue(Launch.texts(open()).contains("English (UK)"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the notice stores en_GB and starts MainActivity from the profile.
        assertEquals("en_GB", PrefsStore.getString(app, "prefkey_language"));
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeZoneIsPickedInItsGroupAndSaved() {
        MyProfileActivity profile = open();
        click(profile, R.id.profile_info_btn_time);
        // The first dialog picks a group of time zones, and confirming it opens a second dialog
        // listing that group's zones.
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        choose(1);
        confirm();
        assertEquals("(GMT +05:30) Kolkata", dialog().getListView().getAdapter().getItem(0).toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK with no zone chosen shows a toast and sends no request.
        assertEquals("Choose a time zone.", ShadowToast.getTextOfLatestToast());
        assertTrue("nothing is sent", ApiClient.isIdle());
        choose(1);
        confirm();
        assertTrue(Launch.texts(profile).contains("(GMT +09:00) Seoul"));
        // A fresh profile also shows Seoul, so the zone was saved.
        assertTrue(Launch.texts(open()).contains("(GMT +09:00) Seoul"));

        click(profile, R.id.profile_info_btn_time);
        choose(0);
        confirm();
        // For group 0 the first listed zone is exactly "(GMT +00:00 * ) London".
        assertEquals("(GMT +00:00 * ) London", dialog().getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void emailChangeIsSavedAndShown() {
        MyProfileActivity profile = open();
        click(profile, R.id.profile_info_btn_email);
        answer(profile, EmailChangeActivity.class, "alex@example.org");
        assertTrue(Launch.texts(profile).contains("alex@example.org"));
        assertTrue(Launch.texts(open()).contains("alex@example.org"));
    }

    @Test
    public void affiliationCodeChangeIsSavedAndSendsTheRefresh() {
        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals, yet it must set the flag.
        final boolean[] refreshed = {false};
        RefreshNotifier.getInstance().register(app, AffiliationRefreshFragment.class, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0] = true;
            }
        });
        MyProfileActivity profile = open();
        click(profile, R.id.profile_info_btn_affiliation_code);
        answer(profile, AffiliationCodeChangeActivity.class, "PAR02");
        // The refresh reaches receivers registered for AffiliationRefreshFragment.
        assertTrue(refreshed[0]);
        // A fresh profile shows the name tied to the new code PAR02.
        assertTrue(Launch.texts(open()).contains("Paris Opera"));
    }

    @Test
    public void customFieldIsCheckedSavedAndReloaded() {
        MyProfileActivity profile = open();
        ((LinearLayout) profile.findViewById(R.id.layoutCustomFields)).getChildAt(0).performClick();
        // Peeks so the request stays queued for answer to take later.
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        CustomFieldEditorActivity editor = Launch.open(CustomFieldEditorActivity.class, new Intent(request));
        EditText value = editor.findViewById(R.id.profile_edit_text);
        // The editor starts filled with the field's current value.
        assertEquals("Alex", value.getText().toString());
        value.setText("");
        click(editor, R.id.profile_edit_save);
        assertEquals("Enter a value.", ShadowToast.getTextOfLatestToast());
        value.setText("Alexandra Max");
        click(editor, R.id.profile_edit_save);
        // "Alexandra Max" is 13 characters, one over the limit of 12, so saving is refused.
        assertEquals("At most 12 characters.", ShadowToast.getTextOfLatestToast());
        answer(profile, CustomFieldEditorActivity.class, "Lex");
        // The saved value is shown on the profile, followed by a line break.
        assertTrue(Launch.texts(profile).contains("Lex\n"));
    }

    @Test
    public void passwordRowOpensItsScreenUnlessTheServiceOrSignInHidesIt() {
        MyProfileActivity profile = open();
        click(profile, R.id.profile_info_btn_password_change);
        // The password row starts a plain activity, not one for a result.
        Intent request = shadowOf(profile).getNextStartedActivity();
        assertEquals(PasswordChangeActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(Launch.texts(Launch.open(PasswordChangeActivity.class, request)).contains("Change password"));

        // Service type A0008 hides the row. So does service type A0001 together with
        // externalAuthYn set to Y.
        PrefsStore.setString(app, "serviceTypeCode", "A0008");
        assertEquals(View.GONE, open().findViewById(R.id.profile_info_btn_password_change).getVisibility());
        PrefsStore.setString(app, "serviceTypeCode", "A0001");
        PrefsStore.setString(app, "externalAuthYn", "Y");
        assertEquals(View.GONE, open().findViewById(R.id.profile_info_btn_password_change).getVisibility());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheSplash() {
        // Set first, so that clearing it on logout can be seen.
        PrefsStore.setString(app, "serviceTypeCode", "A0001");
        MyProfileActivity profile = open();
        click(profile, R.id.profile_info_logout);
        confirm();
        assertEquals(SplashActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // Logging out empties the stored service type.
        assertEquals("", PrefsStore.getString(app, "serviceTypeCode"));
        open();
        // Opening the profile after logout shows the sign-in toast.
        assertEquals("Please sign in.", ShadowToast.getTextOfLatestToast());
    }
}
