// Stand-in for XXPermissions' old callback (com.hjq.permissions, not served): hears which permissions
// were granted and which denied (never: denied with "don't ask again").
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
