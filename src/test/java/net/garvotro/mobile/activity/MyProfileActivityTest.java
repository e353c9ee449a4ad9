/*
 * Robolectric tests for the profile screen. They cover the header and info tab, the display rules
 * driven by stored preferences and profile fields, the addresses tab, and changing the photo from
 * the album or the camera. The camera path includes the screen being recreated while the camera is
 * in front, and a failed upload. putMyInfo edits the profile held by the backend started in
 * startBackend, so it must run after that and before the screen is opened. Several checks reopen
 * the screen to see what the backend kept.
 */
package net.garvotro.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.config.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    /**
     * Set on every start. A second start inside a test replaces it.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    /**
     * The tab extra selects the pager page to open on: 0 for info, 1 for addresses.
     */
    private MyProfileActivity open(int tab) {
        return Launch.open(MyProfileActivity.class, new Intent().putExtra("myprofile_tap_page", tab));
    }

    private static boolean shows(MyProfileActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The seed profile with its info changed. */
    private void putMyInfo(String... keyValues) {
        JsonObject profile = backend.data("profile").getAsJsonObject();
        // Keys and values are read in pairs. ("orgTypCd", "HQ", "orgNm", "SESA") sets two fields,
        // and an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            profile.getAsJsonObject("myInfo").addProperty(keyValues[i], keyValues[i + 1]);
        }
        // The whole changed profile is stored back, so the next screen opened reads it.
        Backend.putData("profile", profile);
    }

    @Test
    public void showsTheHeaderAndTheInfoTab() {
        MyProfileActivity activity = open(0);
        String texts = Launch.texts(activity);
        for (String text : new String[]{"Alex Martin", "Store team", "alex.martin", "alex.martin@example.com", "Retail Europe",
                "Lyon Part-Dieu", "LYO01", "English (US)", "(GMT +01:00) Paris", "Nickname", "2026-12-31", "Locker"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        LinearLayout fields = activity.findViewById(R.id.layoutCustomFields);
        // The first custom field shows its edit mark and the second does not.
        assertEquals(View.VISIBLE, fields.getChildAt(0).findViewById(R.id.imageEditable).getVisibility());
        assertEquals(View.GONE, fields.getChildAt(1).findViewById(R.id.imageEditable).getVisibility());
        assertTrue(shows(activity, R.id.profile_info_button_photo) && shows(activity, R.id.img_indicator_email_change));
        assertTrue(!shows(activity, R.id.profile_info_btn_marketing));
    }

    @Test
    public void displayRulesFollowProfileCodeOrgTypeJobGroupAndServiceType() throws Exception {
        // Service type A0001 with job group A0004, combined with profile code NON001 and org type
        // HQ, gives the display-rule case checked below.
        PrefsStore.setString(RuntimeEnvironment.getApplication(), "serviceTypeCode", "A0001");
        PrefsStore.setString(RuntimeEnvironment.getApplication(), "jbgpCode", "A0004");
        putMyInfo("pfleUpdCd", "NON001", "orgTypCd", "HQ", "orgNm", "SESA");
        MyProfileActivity activity = open(0);
        // The email and time text views are hidden, yet their values still appear among the
        // screen's texts.
        assertTrue(!shows(activity, R.id.profile_info_textview_email) && !shows(activity, R.id.profile_info_textview_time));
        String texts = Launch.texts(activity);
        assertTrue(texts, texts.contains("alex.martin@example.com") && texts.contains("(GMT +01:00) Paris"));
        assertTrue(!shows(activity, R.id.img_indicator_email_change) && !shows(activity, R.id.img_indicator_timezone_change));
        assertTrue(!shows(activity, R.id.profile_info_btn_affiliation_code) && !shows(activity, R.id.profile_info_divider_affiliation_code));
        assertTrue(shows(activity, R.id.profile_info_btn_marketing));
        assertTrue(!shows(activity, R.id.profile_info_button_photo));

        PrefsStore.setString(RuntimeEnvironment.getApplication(), "jbgpCode", "A0001");
        // The backend is started again, so putMyInfo starts from the original profile rather than
        // the NON001/HQ one.
        startBackend();
        putMyInfo("enableEditUserImage", "N");
        // With job group A0001, the setting enableEditUserImage N alone hides the photo button.
        assertTrue(!shows(open(0), R.id.profile_info_button_photo));
    }

    @Test
    public void tabOneOpensOnTheAddresses() {
        MyProfileActivity activity = open(1);
        // Opening with tab 1 lands straight on the addresses page, showing three addresses.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.profile_pager_list)).getCurrentItem());
        ListView list = activity.findViewById(R.id.address_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(Launch.texts(activity).contains("3 Avenue Foch, 75116 Paris"));
    }

    @Test
    public void selectingTheAddressesTabListsTheAddresses() {
        MyProfileActivity activity = open(0);
        ((TabLayout) activity.findViewById(R.id.profile_tablayout_menu)).getTabAt(1).select();
        // The addresses list is filled only after the tab is selected and the screen settles.
        Launch.settle();
        ListView list = activity.findViewById(R.id.address_listview);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void albumPictureIsCopiedCroppedShownUploadedAndKept() throws Exception {
        MyProfileActivity activity = open(0);
        activity.findViewById(R.id.profile_info_button_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.itemAlbum).performClick();
        // Choosing Album closes the chooser dialog before the pick request is started.
        assertTrue(!dialog.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        // The picked picture is returned as a file Uri to a 40 by 30 PNG.
        shadowOf(activity).receiveResult(pick, MyProfileActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request points at a different file with the same bytes, so the picked file is
        // copied before cropping.
        assertNotEquals(Uri.fromFile(picked), crop.getData());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(crop.getData().getPath()).toPath()));

        Bitmap cropped = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The crop returns its bitmap under "data".
        shadowOf(activity).receiveResult(crop, MyProfileActivity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView photo = activity.findViewById(R.id.profile_info_imageview_photo);
        // The very same bitmap is shown at once, before any upload.
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // Settling lets the upload finish before a new screen is opened.
        Launch.settle();

        // A new screen shows a 40 by 30 photo, so the uploaded picture was kept.
        photo = open(0).findViewById(R.id.profile_info_imageview_photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void cameraPictureIsCroppedAfterTheScreenIsRecreatedAndAFailedUploadShowsTheMessage() throws Exception {
        // Built through a controller rather than Launch.open, so the screen can be recreated.
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class).setup();
        Launch.settle();
        MyProfileActivity activity = screen.get();
        activity.findViewById(R.id.profile_info_button_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.itemCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Bytes are written at the camera's output path, as the camera would leave them.
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2, 3});

        // The system recreates the screen while the camera is in front.
        activity = screen.recreate().get();
        Launch.settle();
        // The result is delivered to the recreated screen with request code 0 and null data. The
        // crop must still point at the camera's output Uri, so that address has to survive
        // recreation.
        activity.onActivityResult(0, MyProfileActivity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(output, crop.getData());

        Backend.failNext("/cmm/eco/fil/File/saveFile.do", "E500", "Storage is full");
        // Only the upload is made to fail, so the crop result itself is an empty intent.
        shadowOf(activity).receiveResult(crop, MyProfileActivity.RESULT_OK, new Intent());
        Launch.settle();
        assertEquals("Storage is full", ShadowToast.getTextOfLatestToast());
    }
}
