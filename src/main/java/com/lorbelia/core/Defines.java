package com.lorbelia.core;

/**
 * Notification bases are spaced apart so each section adds its own offset to its base, e.g. alert
 * ids from 100 and security ids from 10000.
 */
public class Defines {

	public static final String sCRASH_EMAIL = "dev@mail.example";
	public static final String sLOG_TAG = "ARMMK";

	/***
	 * Each section of application specifies own notification base for proper notification id.
	 * i.e. Alert section has the base number of notification {@value sNOTIFICATION_BASE_ALERT}.
	 */
	public static final int sNOTIFICATION_BASE_ALERT = 100;

	public static final int sNOTIFICATION_BASE_KIDS_ALERT = 30000;

    public static final int sNOTIFICATION_BASE_SECURITY = 10000;

	public static final int sNOTIFICATION_BASE_ERROR = 20000;

	public static final String PREF_NAME = "global";

	public static final String APPLICATION_ID = "alerts.example";
}
