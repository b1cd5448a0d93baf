// Stand-in for Google Play services (a device service): names a service API a client connects to.
package com.google.android.gms.common.api;

public final class Api {
}
