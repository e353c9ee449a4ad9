package com.garvotro.cmm.eco.poy.mvo;

import java.io.Serializable;

/**
 * A policy the user agreed to at sign-up; the sign-up screens hand the list on.
 */
public class PolyMvo implements Serializable {
}
