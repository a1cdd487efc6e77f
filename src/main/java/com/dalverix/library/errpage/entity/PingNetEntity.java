package com.dalverix.library.errpage.entity;

/**
 * One ping: the host, how many packets and how long to wait, and what came back.
 */
public class PingNetEntity {

    private final String ip;
    private final int pingCount;
    private final int pingWtime;
    private final StringBuffer resultBuffer;
    private String pingTime;
    private boolean result;

    /**
     * @param ip           host to ping
     * @param pingCount    packets to send
     * @param pingWtime    seconds to wait for each reply
     * @param resultBuffer receives the ping output
     */
    public PingNetEntity(String ip, int pingCount, int pingWtime, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.pingWtime = pingWtime;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getPingWtime() {
        return pingWtime;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
