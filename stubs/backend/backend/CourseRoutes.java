/*
 * Stand-in backend (not part of the app): a course and the signed-in user's enrolment in it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CourseRoutes {
    private final Backend backend;
    private JsonArray courses;

    private CourseRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        CourseRoutes routes = new CourseRoutes(backend);
        backend.route("/ptl/lms/act/Todo/selectCrs.mob", request -> {
            JsonObject reply = new JsonObject();
            reply.add("crsInfo", routes.course(request).deepCopy());
            return reply;
        });
        backend.route("/ptl/lms/act/Todo/insertEntrn.mob", request -> {
            JsonObject course = routes.course(request);
            course.addProperty("entStsCd", "01");
            return course.deepCopy();
        });
        backend.route("/ptl/lms/act/Todo/deleteEntrn.mob", request -> {
            JsonObject course = routes.course(request);
            course.remove("entStsCd");
            return course.deepCopy();
        });
    }

    /** The course the request's toDoNid names; the seed data is read at the first request, after any putData. */
    private JsonObject course(Backend.Request request) throws Backend.Failure {
        if (courses == null) {
            courses = backend.data("courses").getAsJsonArray();
        }
        int toDoNid = request.intParam("toDoNid", 0);
        for (JsonElement course : courses) {
            if (course.getAsJsonObject().get("toDoNid").getAsInt() == toDoNid) {
                return course.getAsJsonObject();
            }
        }
        throw new Backend.Failure("E404", "No such course: " + toDoNid);
    }
}
