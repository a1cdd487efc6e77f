/*
 * Reads CPU details from the device. The ABI comes from Build, and the model name and CpuBean
 * fields are parsed line by line from /proc/cpuinfo. The core count is the number of cpuN entries
 * under /sys/devices/system/cpu. Each reader method opens its own FileReader and closes it in
 * finally; on I/O errors it prints or logs the error and falls back to null or a partly filled
 * CpuBean.
 */
package com.dalverix.library.bigdata.buriedpoint.utils;

import android.os.Build;
import android.util.Log;

import com.dalverix.library.bigdata.buriedpoint.bean.common.CpuBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 获取cpu信息
 */
public final class CpuUtil {

    private static final String TAG = "CpuUtil";

    // 匹配 cpu0 ~ cpu9 目录
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    /*获取cpu架构*/
    public static String getAbi() {
        // Only the primary ABI from the build is returned.
        return Build.CPU_ABI;
    }

    /*获取cpu型号名称*/
    public static String getCpuName() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                // Splits at the first colon plus whitespace, e.g. "Processor\t: ARMv7" gives
                // "Processor\t" and "ARMv7"; the first processor or model name line with a
                // non-numeric value is used.
                String[] array = text.split(":\\s+", 2);
                for (int i = 0; i < array.length; i++) {
                }
                // split always returns at least one element, so array[0] exists; a blank line
                // gives the key "".
                String key = array[0].trim().toLowerCase();
                // Lines such as "processor\t: 0" carry a core index and are skipped as all digits.
                // The value is returned as split, so trailing spaces stay.
                if (array.length == 2 && (key.equals("processor") || key.equals("model name"))
                        && !array[1].trim().matches("\\d+")) {
                    return array[1];
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no line matched or the file could not be opened or read.
        return null;
    }

    /**
     * 获取核心数
     */
    public static int getHeart() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Counts the matching entries; a SecurityException while listing gives 0.
            File[] files = dir.listFiles(CPU_FILTER);
            return files.length;
        } catch (SecurityException e) {
            return 0;
        }
    }

    public static CpuBean getCpuInfo() {
        CpuBean cpuBean = new CpuBean();
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = null;
            while ((text = br.readLine()) != null) {
                // The whole line is lowercased first, so stored values are lowercase too:
                // "Hardware\t: Qualcomm" stores "qualcomm". A blank line gives one empty element,
                // which matches no prefix.
                String[] values = text.toLowerCase().split(":\\s+", 2);
                // A later matching line overwrites an earlier one, so when the file repeats a key
                // per core the last value is kept.
                if (values[0].startsWith("model name")) {
                    cpuBean.setName(values[1]);
                } else if (values[0].startsWith("hardware")) {
                    cpuBean.setHardWare(values[1]);
                } else if (values[0].startsWith("cpu architecture")) {
                    cpuBean.setArchitecture(values[1]);
                }
            }
        } catch (IOException e) {
            Log.i(TAG, e.toString());
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    Log.i(TAG, e.toString());
                }
            }
        }
        // Fields keep their CpuBean defaults when nothing matched or reading failed.
        return cpuBean;
    }

}
