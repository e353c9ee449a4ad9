/*
 * Sends the same queued backend failure through three request helpers, ServiceHelper, the
 * e-package ApiClient and ApiUtil, and records what each callback receives. The three callbacks
 * declare message and code in different parameter orders, yet each records message then code. The
 * single expected list therefore holds only if every helper passes each value into the parameter
 * its interface names for it.
 */
package net.garvotro.libedutto.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.scic3.ciw.wrkm.Launch;

import net.garvotro.libedutto.api.ApiUtil;
import net.garvotro.libedutto.data.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Each name of the client hands its callback the failure in the order that its callers read it. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientFailureTest {
    /**
     * One endpoint path serves all three requests, so only the helper changes between them.
     */
    private static final String PATH = "/ptl/mbd/pnt/Point/selectListPointGuide.mob";
    private final List<String> received = new ArrayList<>();

    @Test
    public void everyCallbackReceivesTheFailureInItsCallersOrder() throws Exception {
        // Starts the in-process backend the requests are sent to.
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();

        // The failure is queued again before each request because one request uses it up; without
        // that, the later helpers would see a success.
        Backend.failNext(PATH, "E7", "closed");
        new ServiceHelper(context).request(PATH, null, Object.class, new ServiceHelper.Callback() {
            public void onSuccess(Object objectMvo, String msg) { received.add("success"); }
            public void onFailure(String errorMsg, String errorCode) { received.add(errorMsg + "/" + errorCode); }
        });
        // settle runs the request and its callback to completion, so each entry is recorded before
        // the next failure is queued.
        Launch.settle();

        Backend.failNext(PATH, "E7", "closed");
        // Written with its full package name because this test's own package already has a class
        // called ApiClient.
        new net.garvotro.libedutto.e.ApiClient(context).request(PATH, new RequestParams(), null,
                new net.garvotro.libedutto.e.ApiClient.ResponseCallback() {
                    public void onSuccess(Object response, String msg) { received.add("success"); }
                    public void onError(String errNo, String msg) { received.add(msg + "/" + errNo); }
                });
        Launch.settle();

        Backend.failNext(PATH, "E7", "closed");
        new ApiUtil(context).request(PATH, null, null, new ApiUtil.ApiCallback() {
            public void onSuccess(Object obj, String msg) { received.add("success"); }
            public void onFailure(String code, String message) { received.add(message + "/" + code); }
        });
        Launch.settle();

        assertEquals("[closed/E7, closed/E7, closed/E7]", received.toString());
    }
}
