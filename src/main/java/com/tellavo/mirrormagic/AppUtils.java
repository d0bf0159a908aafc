/*
 * Holds the AdMob app ID and the dialog ad unit ID as shared constants.
 */
package com.tellavo.mirrormagic;

public class AppUtils {

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_ADMOB_AD_UNIT_ID_DIALOG";

}
