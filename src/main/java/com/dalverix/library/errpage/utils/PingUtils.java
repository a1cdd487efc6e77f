package com.dalverix.library.errpage.utils;

import com.dalverix.library.errpage.entity.PingNetEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping for a host and keeps the round-trip time of the reply.
 */
public final class PingUtils {

    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)\\s*ms");

    private PingUtils() {
    }

    /**
     * Fills the entity: result true and pingTime (ms, as printed) when a reply came back.
     */
    public static PingNetEntity ping(PingNetEntity entity) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(entity.getPingCount()),
                    "-W", String.valueOf(entity.getPingWtime()), entity.getIp())
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                entity.getResultBuffer().append(line).append('\n');
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    entity.setPingTime(matcher.group(1));
                }
            }
            entity.setResult(process.waitFor() == 0 && entity.getPingTime() != null);
        } catch (Exception e) {
            entity.setResult(false);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return entity;
    }
}
