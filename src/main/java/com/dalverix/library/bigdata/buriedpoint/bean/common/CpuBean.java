/*
 * Serializable holder for three CPU strings: name, hardware and architecture. Each is filled
 * through its setter and starts as null, and nothing here parses or checks the values.
 */
package com.dalverix.library.bigdata.buriedpoint.bean.common;

import java.io.Serializable;

/**
 * CPU facts read from /proc/cpuinfo.
 */
public class CpuBean implements Serializable {

    /**
     * Any of the three fields may stay null when its setter is never called.
     */
    private String name;
    private String hardWare;
    private String architecture;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHardWare() {
        return hardWare;
    }

    public void setHardWare(String hardWare) {
        this.hardWare = hardWare;
    }

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

}
