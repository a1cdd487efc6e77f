// Stand-in for the TBS document reader (com.tencent.tbs.reader), a renderer that is not served: it
// shows the opened file in the caller's container as text (plain-text files by their content,
// other documents by name and size), and reports the open to the callback.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
