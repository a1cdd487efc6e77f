package com.bravolin.community.mvp.v;

import com.dalverix.library.framework.base.IView;

/**
 * 社区
 */

public interface CommunityView extends IView {
}
