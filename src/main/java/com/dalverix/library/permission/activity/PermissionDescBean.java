package com.dalverix.library.permission.activity;

import com.blankj.utilcode.util.Utils;

import java.util.Objects;

/**
 * How PermissionActivity names a permission and what it says the permission is used for. Two
 * beans with the same texts are the same entry, so a pair like the two location permissions is
 * listed once.
 */
class PermissionDescBean {

    final String permissionName;
    final String permissionUseDesc;

    PermissionDescBean(int nameRes, int useDescRes) {
        permissionName = Utils.getApp().getString(nameRes);
        permissionUseDesc = Utils.getApp().getString(useDescRes);
    }

    /**
     * A permission listed by name only, with no usage text.
     */
    PermissionDescBean(int nameRes) {
        permissionName = Utils.getApp().getString(nameRes);
        permissionUseDesc = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PermissionDescBean)) {
            return false;
        }
        PermissionDescBean other = (PermissionDescBean) o;
        return permissionName.equals(other.permissionName) && permissionUseDesc.equals(other.permissionUseDesc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(permissionName, permissionUseDesc);
    }
}
