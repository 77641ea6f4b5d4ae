/* Stand-in for Google Mobile Ads' adapter status (com.google.android.gms.ads.initialization.AdapterStatus). */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
