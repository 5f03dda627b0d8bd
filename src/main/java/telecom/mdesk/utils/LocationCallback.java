/*
 * Receives either a resolved Location or notice that none was found.
 */
package telecom.mdesk.utils;

import android.location.Location;

public interface LocationCallback
{
    void onLocation(Location location);

    void onNoLocation();
}
