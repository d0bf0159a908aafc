/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves: no ad
 * service is rebuilt, so no ad ever loads and no callback is ever made.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, only onAdClosed is declared here.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
