/*
 * Stand-in backend (not part of the app): survey attempts and their reports, and the contents that go with the
 * report's areas. Seed data under "surveyReports": the categories (level 1, and level 2 areas with their
 * content), the attempts with a score per area, and the contents.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SurveyRoutes {
    private static final String KEY = "surveyReports";

    static void register(Backend backend) {
        backend.route("/act/prs/stt/PrsResultMob/selectPrsTrySMTList.mob", request -> tryList(backend, request));
        backend.route("/act/prs/stt/PrsResultMob/defaultResultDetail.mob", request -> defaultReport(backend, request));
        backend.route("/act/prs/stt/PrsResultMob/resultDetail.mob", request -> reports(backend, request));
        backend.route("/cms/biz/ctm/CntsMob01/selectCmsCntsDtl.mob", request -> content(backend.data(KEY), request));
        backend.route("/cms/biz/ctm/CntsMob01/insertCmsCntsHit.mob", request -> countHit(backend, request));
    }

    /** The attempts of the department and tenant, oldest first. */
    private static List<JsonObject> attempts(JsonObject data, int deptNid, String tenantId) {
        List<JsonObject> attempts = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("attempts")) {
            JsonObject attempt = element.getAsJsonObject();
            if (attempt.get("deptNid").getAsInt() == deptNid
                    && (tenantId == null || tenantId.equals(attempt.get("tenantId").getAsString()))) {
                attempts.add(attempt);
            }
        }
        attempts.sort(Comparator.comparing(attempt -> attempt.get("prstDtm").getAsString()));
        return attempts;
    }

    /** The attempts, newest first, with their date (yyyy-MM-dd). */
    private static Object tryList(Backend backend, Backend.Request request) {
        List<JsonObject> attempts = attempts(backend.data(KEY).getAsJsonObject(), request.intParam("deptNid", 0), request.param("tenantId"));
        JsonArray list = new JsonArray();
        for (int i = attempts.size() - 1; i >= 0; i--) {
            JsonObject item = new JsonObject();
            item.add("tryNid", attempts.get(i).get("tryNid"));
            item.addProperty("prstDate", attempts.get(i).get("prstDtm").getAsString().substring(0, 10));
            item.add("regUserNm", attempts.get(i).get("regUserNm"));
            item.add("deptNm", attempts.get(i).get("deptNm"));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("prsTryList", list);
        return reply;
    }

    /** The report of the department's latest attempt; none without attempts. */
    private static Object defaultReport(Backend backend, Backend.Request request) {
        JsonObject data = backend.data(KEY).getAsJsonObject();
        List<JsonObject> attempts = attempts(data, request.intParam("deptNid", 0), null);
        JsonArray reports = new JsonArray();
        if (!attempts.isEmpty()) {
            reports.add(report(data, attempts.get(attempts.size() - 1)));
        }
        return reports;
    }

    /** The reports of the asked attempts (prsTryVos, a JSON list of {tryNid}), in the order asked. */
    private static Object reports(Backend backend, Backend.Request request) {
        JsonObject data = backend.data(KEY).getAsJsonObject();
        JsonArray reports = new JsonArray();
        for (JsonElement asked : JsonParser.parseString(request.param("prsTryVos")).getAsJsonArray()) {
            for (JsonElement attempt : data.getAsJsonArray("attempts")) {
                if (attempt.getAsJsonObject().get("tryNid").equals(asked.getAsJsonObject().get("tryNid"))) {
                    reports.add(report(data, attempt.getAsJsonObject()));
                }
            }
        }
        return reports;
    }

    /** An attempt's report: its round among the department's attempts of that day and a result per category. */
    private static JsonObject report(JsonObject data, JsonObject attempt) {
        JsonObject report = new JsonObject();
        for (String key : new String[]{"tryNid", "regUserNm", "deptNm", "trySeCd", "prstDtm"}) {
            report.add(key, attempt.get(key));
        }
        String day = attempt.get("prstDtm").getAsString().substring(0, 10);
        int seq = 0;
        int total = 0;
        for (JsonObject other : attempts(data, attempt.get("deptNid").getAsInt(), null)) {
            if (other.get("prstDtm").getAsString().startsWith(day)) {
                total++;
                if (other.get("prstDtm").getAsString().compareTo(attempt.get("prstDtm").getAsString()) <= 0) {
                    seq++;
                }
            }
        }
        report.addProperty("dateRowSeq", seq);
        report.addProperty("dateTotCnt", total);
        JsonObject scores = attempt.getAsJsonObject("scores");
        JsonArray details = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject detail = element.getAsJsonObject().deepCopy();
            String nid = detail.get("ctgrNid").getAsString();
            if (detail.get("ctgrLvFgr").getAsInt() == 2) {
                detail.addProperty("resSumVal", scores.get(nid).getAsString());
            } else {
                // a category's result is the mean of its areas'
                int sum = 0;
                int count = 0;
                for (JsonElement area : data.getAsJsonArray("categories")) {
                    if (area.getAsJsonObject().has("upCtgrNid") && nid.equals(area.getAsJsonObject().get("upCtgrNid").getAsString())) {
                        sum += scores.get(area.getAsJsonObject().get("ctgrNid").getAsString()).getAsInt();
                        count++;
                    }
                }
                detail.addProperty("resSumVal", String.valueOf(count == 0 ? 0 : Math.round(sum / (float) count)));
            }
            details.add(detail);
        }
        report.add("details", details);
        return report;
    }

    private static JsonObject content(JsonElement data, Backend.Request request) throws Backend.Failure {
        for (JsonElement content : data.getAsJsonObject().getAsJsonArray("contents")) {
            if (content.getAsJsonObject().get("chNid").getAsInt() == request.intParam("chNid", 0)
                    && content.getAsJsonObject().get("cntsNid").getAsInt() == request.intParam("cntsNid", 0)) {
                return content.getAsJsonObject();
            }
        }
        throw new Backend.Failure("404", "No such content.");
    }

    /** Counts one more view of the content. */
    private static Object countHit(Backend backend, Backend.Request request) throws Backend.Failure {
        JsonElement data = backend.data(KEY);
        JsonObject content = content(data, request);
        content.addProperty("hitCnt", content.has("hitCnt") ? content.get("hitCnt").getAsInt() + 1 : 1);
        Backend.putData(KEY, data);
        return null;
    }
}
