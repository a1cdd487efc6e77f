// Stand-in for the Aliyun SLS Android producer SDK (com.aliyun.sls.android.producer). The log
// service is a remote host this build cannot reach, so the client does the local half of the
// work for real: addLog writes each log to the persistent file (when persistent is on) and queues
// it; sender threads pack the queue into packets by count, size and timeout and hand each packet
// on to the callback with its sizes, as the service's answer would.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class LogProducerClient {

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private final AtomicLong queuedBytes = new AtomicLong();
    private final Object fileLock = new Object();
    private int logsInFile = -1;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is required");
        }
        this.config = config;
        this.callback = callback;
        int threads = Math.max(1, config.sendThreadCount);
        for (int i = 0; i < threads; i++) {
            Thread sender = new Thread(this::sendLoop, "sls-producer-" + config.logstore + "-" + i);
            sender.setDaemon(true);
            sender.start();
        }
    }

    public LogProducerResult addLog(Log log) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("__time__", log.getLogTime());
            for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        if (queuedBytes.get() + bytes.length > config.maxBufferLimit) {
            return LogProducerResult.LOG_PRODUCER_DROP_ERROR;
        }
        if (config.persistent == 1 && config.persistentFilePath != null && !persist(bytes)) {
            return LogProducerResult.LOG_PRODUCER_PERSISTENT_ERROR;
        }
        queuedBytes.addAndGet(bytes.length);
        queue.add(bytes);
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /**
     * Appends one log line to the persistent file, rolling log.dat over to log.dat.1 (and so on)
     * when it is full.
     */
    private boolean persist(byte[] line) {
        synchronized (fileLock) {
            File file = new File(config.persistentFilePath);
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                int fileCount = Math.max(1, config.persistentMaxFileCount);
                int logsPerFile = Math.max(1, config.persistentMaxLogCount / fileCount);
                if (logsInFile < 0) {
                    logsInFile = countLines(file);
                }
                if (file.length() + line.length + 1 > config.persistentMaxFileSize || logsInFile >= logsPerFile) {
                    roll(file, fileCount);
                    logsInFile = 0;
                }
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write(line);
                    out.write('\n');
                    if (config.persistentForceFlush == 1) {
                        out.getFD().sync();
                    }
                }
                logsInFile++;
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static int countLines(File file) throws IOException {
        if (!file.exists()) {
            return 0;
        }
        int lines = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            while (reader.readLine() != null) {
                lines++;
            }
        }
        return lines;
    }

    private static void roll(File file, int fileCount) {
        File oldest = new File(file.getPath() + "." + (fileCount - 1));
        if (oldest.exists()) {
            oldest.delete();
        }
        for (int i = fileCount - 2; i >= 1; i--) {
            File from = new File(file.getPath() + "." + i);
            if (from.exists()) {
                from.renameTo(new File(file.getPath() + "." + (i + 1)));
            }
        }
        if (fileCount > 1) {
            file.renameTo(new File(file.getPath() + ".1"));
        } else {
            file.delete();
        }
    }

    private void sendLoop() {
        while (true) {
            try {
                byte[] first = queue.take();
                List<byte[]> packet = new ArrayList<>();
                packet.add(first);
                long bytes = first.length;
                long deadline = System.currentTimeMillis() + config.packetTimeout;
                while (packet.size() < config.packetLogCount && bytes < config.packetLogBytes) {
                    long wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) {
                        break;
                    }
                    byte[] next = queue.poll(wait, TimeUnit.MILLISECONDS);
                    if (next == null) {
                        break;
                    }
                    packet.add(next);
                    bytes += next.length;
                }
                queuedBytes.addAndGet(-bytes);
                handOn(packet, (int) bytes);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * No packet leaves the device in this stub. Each one is reported to the callback as
     * LOG_PRODUCER_OK with a fresh random id, so a send failure is never reported. The SDK instead
     * posts packets over the network to the log service and passes the service's outcome on to the
     * callback.
     */
    private void handOn(List<byte[]> packet, int bytes) {
        if (callback == null) {
            return;
        }
        // Sent uncompressed: the compressed size equals the raw size.
        callback.onCall(LogProducerResult.LOG_PRODUCER_OK.getCode(), UUID.randomUUID().toString(), "",
                bytes, bytes);
    }
}
