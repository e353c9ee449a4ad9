package com.garvotro.ptl.lms.act.mvo;

/**
 * The reply to a course request: the course's information.
 */
public class CrsResMvo {
    private CrsInfo crsInfo;

    public CrsInfo getCrsInfo() {
        return crsInfo;
    }

    /**
     * A course: its name, the schedule and board flags, the board's comment nid and count, and the user's
     * enrolment status code.
     */
    public static class CrsInfo {
        private String crsNm;
        private String stuSchdYn;
        private String brdConfYn;
        private Integer cmtNid;
        private Integer cmtCnt;
        private String entStsCd;

        public String getCrsNm() {
            return crsNm;
        }

        public String getStuSchdYn() {
            return stuSchdYn;
        }

        public String getBrdConfYn() {
            return brdConfYn;
        }

        public Integer getCmtNid() {
            return cmtNid;
        }

        public Integer getCmtCnt() {
            return cmtCnt;
        }

        public String getEntStsCd() {
            return entStsCd;
        }
    }
}
