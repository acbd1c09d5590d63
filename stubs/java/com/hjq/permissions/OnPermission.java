/*
 * Stand-in for the XXPermissions library: the outcome of XXPermissions.request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /**
     * Called when at least one permission is granted.
     *
     * @param isAll true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * Called when at least one permission is denied (after hasPermission if some were granted).
     *
     * @param quick true when a denied permission can no longer be asked for (the system denies
     *              it without showing a dialog); only the app's settings page can grant it
     */
    void noPermission(List<String> denied, boolean quick);
}
