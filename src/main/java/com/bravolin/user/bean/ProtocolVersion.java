/*
 * Holds a user ID together with a service-protocol version and a privacy-protocol version, all as
 * strings. The class implements Serializable, so it can be written out or passed as a Serializable
 * extra. Every field starts null until its setter is called.
 */
package com.bravolin.user.bean;

import java.io.Serializable;

public class ProtocolVersion implements Serializable {

    private String userId;
    private String serveProtocolVersion;
    private String privacyProtocolVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServeProtocolVersion() {
        return serveProtocolVersion;
    }

    public void setServeProtocolVersion(String serveProtocolVersion) {
        this.serveProtocolVersion = serveProtocolVersion;
    }

    public String getPrivacyProtocolVersion() {
        return privacyProtocolVersion;
    }

    public void setPrivacyProtocolVersion(String privacyProtocolVersion) {
        this.privacyProtocolVersion = privacyProtocolVersion;
    }
}
