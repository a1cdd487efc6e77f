// Stand-in for the Weex SDK (com.taobao.weex, not served): the answer channel of a page's call.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** answers once */
    void invoke(Object data);

    /** answers and stays usable for further answers */
    void invokeAndKeepAlive(Object data);
}
