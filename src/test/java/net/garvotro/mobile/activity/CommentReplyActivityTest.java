/*
 * Robolectric tests for the reply screen under one comment. They cover how the reply list loads
 * pages as it scrolls, sending a text reply, an empty or refused reply, and a picture reply that
 * goes through CameraActivity and a file upload before the reply is saved. Each test first starts
 * the backend and then opens the screen on parent comment 100. Checks look both at the screen
 * (finishing, result code, toasts, visibility) and at the replies the backend stored for comment
 * 100, read through CommentRoutes.
 */
package net.garvotro.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garvotro.cms.biz.ctm.mvo.CmsCntsCmmtMvo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scic3.ciw.wrkm.Launch;
import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.config.Endpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.CommentRoutes;

@RunWith(RobolectricTestRunner.class)
public class CommentReplyActivityTest {
    /**
     * A new screen for each test, opened in openReplies.
     */
    private CommentReplyActivity activity;

    @Before
    public void openReplies() throws Exception {
        // The backend is started before the screen opens, so it is there for whatever the screen
        // asks for when it opens.
        Backend.start();
        // Each test has its own cache folder; the FileProvider keeps the first one it saw, as in one process it would not change.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The parent comment nid 100 is the same nid that lastReply and the stored-reply count
        // read back.
        activity = Launch.open(CommentReplyActivity.class, new Intent().putExtra("extra_chNid", 1)
                .putExtra("extra_cntsNid", 10).putExtra("upperCntsCmmtNid", 100));
    }

    @Test
    public void scrollingToTheEndLoadsEachPageOnce() {
        ExpandableListView list = activity.findViewById(R.id.expandablelistview_comment_reply);
        // Four scrolls to the end, each followed by settle, go past the last page. The counts
        // below show that the extra scrolls add nothing: 3 groups and 12 replies in all.
        for (int scroll = 0; scroll < 4; scroll++) {
            list.setSelection(list.getCount() - 1);
            Launch.settle();
        }
        List<Integer> nids = replyNids(list);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(12, nids.size());
        // The set size matches the list size only if no nid repeats. A page that was added twice
        // would repeat nids and leave this count below 12.
        assertEquals(12, new HashSet<>(nids).size());
        // The last entry being 112 shows that the pages were appended in order.
        assertEquals(112, (int) nids.get(11));
    }

    @Test
    public void aPageOnItsWayIsAskedForOnceAndTheListKeepsItsPlace() {
        ExpandableListView list = activity.findViewById(R.id.expandablelistview_comment_reply);
        // Neither pass calls settle, so on the second pass the first page request has not yet been
        // answered when the list reaches its end again.
        for (int scroll = 0; scroll < 2; scroll++) {
            // Laid out at once, the list reports its end again while the page it asked for is still on its way.
            list.setSelection(list.getCount() - 1);
            // Measuring and laying out at an exact 480 by 300 makes the list report its scroll
            // position right away instead of waiting for a later frame.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 300);
        }
        Launch.settle();
        // After one settle, exactly nids 101 to 110 are present. Only one page arrived, even
        // though the end was reached twice.
        assertEquals(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109, 110), replyNids(list));
        // A first visible position above 0 shows that adding the page did not jump the list back
        // to the top.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    /**
     * Walks the groups and their children in adapter order and flattens the reply nids into one
     * list. An empty adapter gives an empty list, and a child of another type would throw
     * ClassCastException.
     */
    private static List<Integer> replyNids(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<Integer> nids = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                nids.add(((CmsCntsCmmtMvo) adapter.getChild(group, child)).getCntsCmmtNid());
            }
        }
        return nids;
    }

    @Test
    public void textReplyIsSavedAndClosesTheScreen() {
        send("Thanks for the tip");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject reply = lastReply();
        assertEquals("Thanks for the tip", reply.get("cntsCmmtCont").getAsString());
        assertEquals("Alex Morgan", reply.get("regUserNm").getAsString());
        // With no picture attached, the stored reply has no file key at all.
        assertFalse(reply.has("fileUuid"));
    }

    @Test
    public void emptyOrRefusedReplyKeepsTheScreenOpen() {
        send("");
        // Empty text shows the save-comment string as a toast instead of finishing the screen.
        assertEquals(activity.getString(R.string.reward_afterprize_savecommtpopup), ShadowToast.getTextOfLatestToast());
        // Makes the next insert fail with code E300. The toast then shows the server's message,
        // not the code.
        Backend.failNext("/cms/biz/ctm/CntsMob01/insertCmsCntsCmmtReply.mob", "E300", "Replies are closed");
        send("Anyone?");
        assertEquals("Replies are closed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Still 12 stored replies, so neither the empty nor the refused reply added anything.
        assertEquals(12, CommentRoutes.replies(100).size());
    }

    @Test
    public void pictureReplyUploadsThePictureThenSavesItsUuid() throws Exception {
        byte[] picture = attachPicture();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_comment_thumbnail).getVisibility());
        send("See my screen");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String uuid = lastReply().get("fileUuid").getAsString();
        // Fetches the stored file by its uuid from the local backend and compares it with the
        // bytes the camera wrote. This proves the full picture was uploaded, not the small bitmap
        // returned with the result.
        try (InputStream in = new URL(Endpoints.getLocalBaseUrl() + "cmm/eco/fil/File/getFile.do?fileUuid=" + uuid).openStream()) {
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            // Reads one byte at a time until read returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                stored.write(b);
            }
            assertArrayEquals(picture, stored.toByteArray());
        }
    }

    @Test
    public void failedUploadShowsTheMessageAndARemovedPictureFallsBackToAPlainReply() throws Exception {
        attachPicture();
        // Only the upload fails here. The reply insert itself is never reached, so the screen
        // stays open.
        Backend.failNext("/cmm/eco/fil/File/saveFile.do", "E200", "Disk full");
        send("With picture");
        assertEquals("Disk full", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Removing the picture hides the thumbnail. The next send then saves a plain reply without
        // the file key.
        activity.findViewById(R.id.btn_comment_image_remove).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_comment_thumbnail).getVisibility());
        send("Without picture");
        assertTrue(activity.isFinishing());
        assertEquals("Without picture", lastReply().get("cntsCmmtCont").getAsString());
        assertFalse(lastReply().has("fileUuid"));
    }

    /** Camera button, CameraActivity, the system camera writing a whole picture to its output address, and back; gives the picture's bytes. */
    private byte[] attachPicture() throws Exception {
        activity.findViewById(R.id.btn_comment_camera).performClick();
        // The request the reply screen started is given to a CameraActivity built by hand, because
        // Robolectric records started activities without running them.
        Intent cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content Uri is expected from the FileProvider, which is why openReplies resets its
        // cache for each test.
        assertEquals("content", output.getScheme());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A black 1280 by 960 JPEG stands for the camera's full-size output.
        ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The picture is written through the content resolver to the output address, as the system
        // camera would write it.
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(jpeg.toByteArray());
        }
        // The capture returns RESULT_OK with null data, because the picture already sits at the
        // output address.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        // The result carries a bitmap at most 160 pixels wide under "data", while the full picture
        // stays in the file.
        assertTrue(((Bitmap) result.getParcelableExtra("data")).getWidth() <= 160);
        // The camera's code and intent go back to the reply screen as the answer to its original
        // request.
        shadowOf(activity).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), result);
        return jpeg.toByteArray();
    }

    /**
     * Sets the text, taps send, then settles, so the request and its toast or finish have happened
     * before the caller checks them.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.edt_comment)).setText(text);
        activity.findViewById(R.id.btn_comment_send).performClick();
        Launch.settle();
    }

    /**
     * The newest stored reply for comment 100. An empty array makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static JsonObject lastReply() {
        JsonArray replies = CommentRoutes.replies(100);
        return replies.get(replies.size() - 1).getAsJsonObject();
    }
}
