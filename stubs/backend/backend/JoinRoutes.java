/*
 * Stand-in backend (not part of the app): the sign-up email check. The temporary users come from the seed; a send
 * makes a key that is valid for VALID_MINUTES and "mails" its confirm link by writing it to the log; opening the
 * link confirms the address; the send state and the verify answer from that.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.garvotro.libedutto.config.Endpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class JoinRoutes {
    private static final String PATH = "/cmm/eco/usr/UserJoinMob/";
    private static final int VALID_MINUTES = 3;

    /** One sent check mail. */
    private static class Send {
        String lgnId;
        String userEmail;
        long validUntil;
        boolean confirmed;
    }

    private final Backend backend;
    private final Map<String, Send> sends = new HashMap<>();

    private JoinRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        JoinRoutes join = new JoinRoutes(backend);
        backend.route(PATH + "selectTempUserInfo.mob", request -> join.tempUser(request.param("lgnId")));
        backend.route(PATH + "selectCertiEmailSend.mob", join::send);
        backend.route(PATH + "selectSendEmailState.mob", join::state);
        backend.route(PATH + "confirmEmail.do", join::confirm);
        backend.route(PATH + "selectCertiEmailVerify.mob", join::verify);
    }

    private JsonObject tempUser(String lgnId) throws Backend.Failure {
        for (JsonElement user : backend.data("joinTempUsers").getAsJsonArray()) {
            if (user.getAsJsonObject().get("lgnId").getAsString().equals(lgnId)) {
                return user.getAsJsonObject();
            }
        }
        throw new Backend.Failure("USR404", "No sign-up is under way for this ID.");
    }

    private Object send(Backend.Request request) throws Backend.Failure {
        Send send = new Send();
        send.lgnId = tempUser(request.param("lgnId")).get("lgnId").getAsString();
        send.userEmail = request.param("userEmail");
        send.validUntil = System.currentTimeMillis() + VALID_MINUTES * 60000L;
        String sendKey = UUID.randomUUID().toString();
        sends.put(sendKey, send);
        System.out.println("[backend] check mail to " + send.userEmail + ": " + Endpoints.getLocalBaseUrl()
                + PATH.substring(1) + "confirmEmail.do?sendKey=" + sendKey);
        JsonObject sent = new JsonObject();
        sent.addProperty("sendKey", sendKey);
        sent.addProperty("validTime", VALID_MINUTES);
        return sent;
    }

    private Send sent(Backend.Request request) throws Backend.Failure {
        Send send = sends.get(request.param("sendKey"));
        if (send == null) {
            throw new Backend.Failure("KEY404", "No such check mail.");
        }
        return send;
    }

    private Object state(Backend.Request request) throws Backend.Failure {
        Send send = sent(request);
        JsonObject state = new JsonObject();
        if (send.confirmed) {
            state.addProperty("resCd", "CO");
            state.addProperty("resMsg", send.userEmail + " is confirmed. Press Confirm.");
            state.addProperty("actTyp", "");
        } else if (System.currentTimeMillis() > send.validUntil) {
            state.addProperty("resCd", "EX");
            state.addProperty("resMsg", "The check mail has expired. Send it again.");
            state.addProperty("actTyp", "CLOSE");
        } else {
            state.addProperty("resCd", "WA");
            state.addProperty("resMsg", "Waiting for the link in the mail to be opened.");
            state.addProperty("actTyp", "");
        }
        return state;
    }

    private Object confirm(Backend.Request request) throws Backend.Failure {
        Send send = sent(request);
        if (System.currentTimeMillis() > send.validUntil) {
            throw new Backend.Failure("EXPIRED", "The check mail has expired. Send it again.");
        }
        send.confirmed = true;
        return send.userEmail + " is confirmed. Go back to the app and press Confirm.";
    }

    private Object verify(Backend.Request request) throws Backend.Failure {
        for (Send send : sends.values()) {
            if (send.confirmed && send.lgnId.equals(request.param("lgnId")) && send.userEmail.equals(request.param("userEmail"))) {
                return null;
            }
        }
        throw new Backend.Failure("NOT_CONFIRMED", "The address is not confirmed yet. Open the link in the check mail first.");
    }
}
