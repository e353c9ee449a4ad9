/*
 * Robolectric tests for small library helpers. They cover typed preference storage and its
 * defaults, the file-download flag guard and its toast, the storage folder endpoints, the store
 * list adapter's selected-row shading, and the service-broker device info and time code.
 * Preferences written in one test are read back in that same test.
 */
package net.garvotro.libedutto.config;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotro.cmm.tnm.str.mvo.StoreMvo;
import com.google.gson.Gson;
import com.lansabex.mobile.servicebrokerLib.ServiceBrokerMethods;
import com.lansabex.mobile.servicebrokerLib.ServiceBrokerMobileInfo;
import com.scic3.ciw.wrkm.R;

import net.garvotro.mobile.adapter.StoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * The application context; the prefs written through it are visible to the later reads in the
     * same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefsStoreReadsBackByTypeWithDefaultsAndPrefixedSolutionFlags() {
        PrefsStore.setInt(context, "count", 3);
        PrefsStore.setLong(context, "time", 4L);
        PrefsStore.setString(context, "prefkey_language", "ko");
        PrefsStore.setBoolean(context, "flag", true);
        PrefsStore.setSolutionServed(context, "quiz", true);

        assertEquals(3, PrefsStore.getInt(context, "count"));
        assertEquals(4L, PrefsStore.getLong(context, "time"));
        assertEquals("ko", PrefsStore.getString(context, "prefkey_language"));
        assertTrue(PrefsStore.getBoolean(context, "flag", false));
        // Keys never written read back as "" for strings and 0 for ints, not null.
        assertEquals("", PrefsStore.getString(context, "none"));
        assertEquals(0, PrefsStore.getInt(context, "none"));
        assertTrue(PrefsStore.isSolutionServed(context, "quiz"));
        // The served flag is stored under a prefixed key, so reading the bare name "quiz" as a
        // plain boolean finds nothing and returns false.
        assertFalse(PrefsStore.getBooleanOrFalse(context, "quiz"));
    }

    @Test
    public void fileDownloadGuardAllowsOnlyWithTheStoredFlag() {
        // A null context is allowed through at once; the next line shows that a real context
        // without the stored flag is refused and a toast is shown.
        assertTrue(FileDownloadGuard.isFileDownloadEnabled(null));
        assertFalse(FileDownloadGuard.isFileDownloadEnabled(context));
        assertEquals(context.getString(R.string.common_msg_file_download_toast), ShadowToast.getTextOfLatestToast());

        // Clearing the toast record lets the final assertion show that an allowed download shows
        // no toast.
        ShadowToast.reset();
        PrefsStore.setBoolean(context, "mobile_file_download_use_yn", true);
        assertTrue(FileDownloadGuard.isFileDownloadEnabled(context));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void endpointsNameTheLocalServerAndFoldersUnderExternalStorage() {
        // Both content folders are expected as directories under the external storage path, each
        // with a trailing slash.
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals("http://localhost:8080/", Endpoints.getLocalBaseUrl());
        assertEquals(root + "/Retail Training Contents/", Endpoints.getTrainingContentDir());
        assertEquals(root + "/Store Image Contents/", Endpoints.getImageContentDir());
    }

    @Test
    public void storeAdapterShowsEachStoreAndShadesOnlyTheSelectedRow() {
        StoreMvo[] stores = new Gson().fromJson(
                "[{\"streNm\":\"Main\",\"streDesc\":\"First floor\"},{\"streNm\":\"Annex\",\"streDesc\":\"Back street\"}]", StoreMvo[].class);
        StoreAdapter adapter = new StoreAdapter(context);
        adapter.setItems(Arrays.asList(stores));
        // Position 1 is marked selected, so only that row should get the light-blue background.
        adapter.setSelectedPosition(1);
        ListView parent = new ListView(context);

        View row = adapter.getView(1, null, parent);
        assertEquals("Annex", ((TextView) row.findViewById(R.id.store_textview)).getText().toString());
        assertEquals("Back street", ((TextView) row.findViewById(R.id.desc_textview)).getText().toString());
        assertEquals(context.getResources().getColor(R.color.opus_blue_20), ((ColorDrawable) row.getBackground()).getColor());
        // Passing the shaded row back as convertView shows that the adapter resets a reused row to
        // white instead of keeping the old shade.
        row = adapter.getView(0, row, parent);
        assertEquals("Main", ((TextView) row.findViewById(R.id.store_textview)).getText().toString());
        assertEquals(context.getResources().getColor(R.color.white), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void serviceBrokerReadsDeviceValuesAndEncryptsTheTimeAsHex() throws Exception {
        ServiceBrokerMobileInfo info = new ServiceBrokerMobileInfo(context);
        assertEquals(context.getPackageName(), info.getPackageName());
        assertEquals(context.getFilesDir(), info.getApplicationPath());
        // Under Robolectric the device reports no MAC address, so the info returns null.
        assertNull(info.getMacAddress());

        String code = ServiceBrokerMethods.getEncryptionCode();
        // Thirty-two lowercase hex digits encode 16 bytes, exactly one AES block. A 13-digit
        // millisecond time plus padding fits in that one block.
        assertTrue(code, code.matches("[0-9a-f]{32}"));
        byte[] bytes = new byte[16];
        // Turns each pair of hex digits into one byte; for example, the pair "0a" gives 10.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("REPLACE_ME_KEY16".getBytes(), "AES"));
        // The decrypted bytes must be the decimal text of a millisecond time taken within the last
        // minute.
        long time = Long.parseLong(new String(cipher.doFinal(bytes)));
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60000);
    }
}
