/*
 * Measures round-trip time to a host by running the system ping command once and parsing the time=
 * value from its output. The result is the last positive time read, or 0 when the command fails,
 * prints no time, or parsing throws; callers treat 0 as failure.
 */
package com.dalverix.library.accelerate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingNet {

	private static final String TAG = "PingNet";
	private static final int PING_COUNT = 1;

	/**
	 * ping 命令用法:ping [参数] 目的IP 
	 *	-c： 指定ping的次数
	 */
	public static float ping(String address){
		String cmd = "ping -c "+PING_COUNT+" "+address;
		float result = 0;
		Process process = null;
		InputStreamReader read = null;
		BufferedReader buffer = null;
		float time = 0;
		try {
			Runtime r = Runtime.getRuntime();
			process = r.exec(cmd); 
			//以输入流的方式接收返回结果
			read = new InputStreamReader(process.getInputStream());
			buffer = new BufferedReader(read);
			String lineRet = null;
			while ((lineRet = buffer.readLine()) != null) {
				//取最后一个有效的时间
				time = getTime(lineRet);
				if(time>0)
				result = time;
			}
			// Waits for exit only after the output is drained; destroy in finally also stops a
			// process left running after an exception.
			process.waitFor();
		} catch (IOException e) {
			// ignore
		} catch (InterruptedException e) {
			// ignore
		} catch (NumberFormatException e) {
			// ignore
		} finally {
			if(process != null){
				process.destroy();
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {}
			}
			
		}
		return result;
	}

	/**
	 * 从包含'time='字段的返回字符串中解析时间
	 */
	private static float getTime(String str){
		String[] strings = str.split("\n");
		for (String retStr : strings) {
			if(retStr.contains("time=")) {
				// For "time=23.4 ms" the text after time= is "23.4 ms", the cut before ms gives
				// "23.4 ", and parseFloat trims it to 23.4.
				int index = retStr.indexOf("time=")+"time=".length();
				String retTime = retStr.substring(index,retStr.length());
				if(retTime != null) {
					index = retTime.indexOf("ms");
					// A line with time= but no ms unit yields 0, which ping does not keep.
					if(index > 0) {
						return 	Float.parseFloat(retTime.substring(0,index));
					}
					else {
						return 0;
					}
				}
			}
		}
		return 0;
	}
}
