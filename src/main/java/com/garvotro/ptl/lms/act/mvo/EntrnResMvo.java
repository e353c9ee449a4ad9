package com.garvotro.ptl.lms.act.mvo;

/**
 * The reply to an enrolment or its cancellation; the screen reads nothing of it.
 */
public class EntrnResMvo {
}
