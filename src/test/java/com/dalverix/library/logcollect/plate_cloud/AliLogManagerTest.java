/*
 * Checks that a business log sent through AliLogManager ends up as one new JSON line in the
 * producer client's persistent file. The line must hold the keyword, error message and URL given
 * to the builder, plus the level, method, idCode and deviceId that the manager fills in. The
 * manager is set up first with an INetLevel that supplies credentials and a user id. The file path
 * is then read by reflection from that client's configuration. The line count taken before sending
 * lets the test find its own line even when earlier runs left lines behind.
 */
package com.dalverix.library.logcollect.plate_cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.dalverix.library.logcollect.plate_cloud.interfaces.INetLevel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A log the app sends is filled with the app and user fields and queued for upload; with
 * persistence on it is kept in the log file first.
 */
@RunWith(RobolectricTestRunner.class)
public class AliLogManagerTest {

    @Test
    public void sentLogCarriesItsFieldsAndIsQueued() throws Exception {
        // init has to run before persistentFile, because the client whose config holds the file
        // path comes from the manager that this call sets up.
        AliLogManager.init(false, new INetLevel() {
            @Override
            public String getUseSLS_AK() {
                return "ak";
            }

            @Override
            public String getUseSLS_SK() {
                return "sk";
            }

            @Override
            public String getUserId() {
                return "10086";
            }
        });
        File logFile = persistentFile();
        // A missing file counts as zero lines, so the check below always expects exactly one more
        // line than before; for example, 3 before means 4 after.
        long before = logFile.exists() ? Files.readAllLines(logFile.toPath()).size() : 0;

        AliLogStore.Builder builder = new AliLogStore.Builder()
                .setLogType(AliLogStore.LOG_TYPE.BUSINESS_NATIVE)
                .setKeyword("login")
                .setErrorMsg("验证码错误")
                .setUrl("/user/login");
        AliLogManager.sendLog(builder);

        List<String> lines = Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8);
        assertEquals(before + 1, lines.size());
        // The test takes the last line as the one sendLog just wrote.
        JSONObject log = new JSONObject(lines.get(lines.size() - 1));
        assertEquals("DEBUG", log.getString("logLevel"));
        assertEquals("login", log.getString("keyword"));
        assertEquals("验证码错误", log.getString("errorMsg"));
        assertEquals("/user/login", log.getString("requestUrl"));
        // no request method given: the default placeholder
        assertEquals("-", log.getString("method"));
        // The expected value follows the rule the assertion encodes: a null or empty user id is
        // expected as "-1". Here the INetLevel returns "10086", so that value is expected.
        String userId = AliLogManager.sInstance.getINetLevel().getUserId();
        assertEquals(userId == null || userId.isEmpty() ? "-1" : userId, log.getString("idCode"));
        assertTrue(log.has("deviceId"));
    }

    /** Where the client keeps its logs (set by AliLogManager when it made the client). */
    private static File persistentFile() throws Exception {
        // Reads LogProducerClient's private field config, then its persistentFilePath field. If
        // either field is renamed in the library, getDeclaredField throws NoSuchFieldException and
        // the test fails.
        LogProducerClient client = AliLogManager.sInstance.getClient();
        Field configField = LogProducerClient.class.getDeclaredField("config");
        configField.setAccessible(true);
        Object config = configField.get(client);
        Field path = config.getClass().getDeclaredField("persistentFilePath");
        path.setAccessible(true);
        return new File((String) path.get(config));
    }
}
