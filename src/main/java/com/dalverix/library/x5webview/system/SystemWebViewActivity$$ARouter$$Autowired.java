package com.dalverix.library.x5webview.system;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies intent extras into SystemWebViewActivity fields when ARouter injects it (as
 * arouter-compiler writes it for the @Autowired field).
 */
public class SystemWebViewActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    SystemWebViewActivity substitute = (SystemWebViewActivity)target;
    // url keeps its current value when there are no extras or no "url" key.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
