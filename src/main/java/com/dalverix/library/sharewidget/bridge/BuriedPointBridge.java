package com.dalverix.library.sharewidget.bridge;

import com.dalverix.library.sharewidget.buriedpoint.ShareEventConfig;

/**
 * The host app's buried-point events for the share sheet.
 */
public interface BuriedPointBridge {

    /** The sheet was shown. */
    ShareEventConfig onShareDlgExp();

    /** Cancel was tapped. */
    ShareEventConfig onClickCancel();

    /** A share channel was chosen. */
    ShareEventConfig onMenuItemsClick();
}
