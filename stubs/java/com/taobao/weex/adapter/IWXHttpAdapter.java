// Stand-in for the Weex SDK (com.taobao.weex, not served): the engine's HTTP adapter type (the app
// only holds one; its own fetch module sends requests through its own adapters).
package com.taobao.weex.adapter;

public interface IWXHttpAdapter {
}
