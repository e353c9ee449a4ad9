package net.garvotro.libedutto.f;

/**
 * Names of the backend's codes.
 */
public class CodeUtil {

    /** The enrolment status code's name: "A" applied, "D" done; null for no enrolment. */
    public static String toStatusName(String entStsCd) {
        if ("01".equals(entStsCd)) {
            return "A";
        }
        if ("02".equals(entStsCd)) {
            return "D";
        }
        return null;
    }
}
