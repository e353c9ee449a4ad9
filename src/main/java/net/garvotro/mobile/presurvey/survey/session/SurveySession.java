package net.garvotro.mobile.presurvey.survey.session;

/**
 * The survey user's kind for this run: "HQ" for head office, who report on a site.
 */
public class SurveySession {
    private static String trySeCd;

    public static String getTrySeCd() {
        return trySeCd;
    }

    public static void setTrySeCd(String trySeCd) {
        SurveySession.trySeCd = trySeCd;
    }
}
