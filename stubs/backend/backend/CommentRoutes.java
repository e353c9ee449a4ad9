/*
 * Stand-in backend (not part of the app): replies to content comments, paged after a given nid, and new replies
 * with their uploaded file's uuid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommentRoutes {
    private static final int PAGE_SIZE = 5;
    private static JsonObject data;

    static void register(Backend backend) {
        data = backend.data("contentComments").getAsJsonObject();
        backend.route("/cms/biz/ctm/CntsMob01/selectListCmsCntsCmmtReply.mob", request -> replyPage(request));
        backend.route("/cms/biz/ctm/CntsMob01/insertCmsCntsCmmtReply.mob", request -> insertReply(request));
        backend.route("/cms/biz/ctm/CntsMob01/insertCmsCntsCmmtReplyFile.mob", request -> insertReply(request));
    }

    /** The stored replies to that comment, oldest first. */
    public static JsonArray replies(int cntsCmmtNid) {
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            if (nid(comment) == cntsCmmtNid) {
                return comment.getAsJsonObject().getAsJsonArray("cmsCntsCmmtList");
            }
        }
        return null;
    }

    /** The parent comment with the replies after lastCntsCmmtNid, at most a page; moreYn tells if more follow. */
    private static Object replyPage(Backend.Request request) throws Backend.Failure {
        JsonObject parent = parent(request).deepCopy();
        int last = request.intParam("lastCntsCmmtNid", 0);
        JsonArray page = new JsonArray();
        int more = 0;
        for (JsonElement reply : parent.getAsJsonArray("cmsCntsCmmtList")) {
            if (nid(reply) > last && page.size() < PAGE_SIZE) {
                page.add(reply);
            } else if (nid(reply) > last) {
                more++;
            }
        }
        parent.add("cmsCntsCmmtList", page);
        JsonObject answer = new JsonObject();
        answer.addProperty("moreYn", more > 0 ? "Y" : "N");
        answer.add("cmsCntsCmmtList", new JsonArray());
        answer.getAsJsonArray("cmsCntsCmmtList").add(parent);
        return answer;
    }

    /** Stores a reply by the signed-in user, with the file uuid when one is sent. */
    private static Object insertReply(Backend.Request request) throws Backend.Failure {
        JsonArray replies = parent(request).getAsJsonArray("cmsCntsCmmtList");
        int next = 0;
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            next = Math.max(next, nid(comment));
            for (JsonElement reply : comment.getAsJsonObject().getAsJsonArray("cmsCntsCmmtList")) {
                next = Math.max(next, nid(reply));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cntsCmmtNid", next + 1);
        reply.addProperty("regUserNm", data.get("signedInUserNm").getAsString());
        reply.addProperty("cntsCmmtCont", request.param("cntsCmmtCont"));
        if (request.param("fileUuid") != null) {
            reply.addProperty("fileUuid", request.param("fileUuid"));
        }
        replies.add(reply);
        return reply;
    }

    /** The comment named by upperCntsCmmtNid on that channel's content. */
    private static JsonObject parent(Backend.Request request) throws Backend.Failure {
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (nid(comment) == request.intParam("upperCntsCmmtNid", 0)
                    && comment.get("chNid").getAsInt() == request.intParam("chNid", 0)
                    && comment.get("cntsNid").getAsInt() == request.intParam("cntsNid", 0)) {
                return comment;
            }
        }
        throw new Backend.Failure("404", "The comment was not found.");
    }

    private static int nid(JsonElement comment) {
        return comment.getAsJsonObject().get("cntsCmmtNid").getAsInt();
    }
}
