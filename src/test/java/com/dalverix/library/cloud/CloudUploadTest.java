/*
 * Checks that images uploaded through two paths end up on the backend started for each test.
 * CloudTransManager reports plain lists of CloudFileBean, while ObsManager needs ObsConfigManager
 * filled in and init called first. setUp starts the backend and writes a new file of known bytes
 * into the app's cache directory, so each upload can be compared with its content afterwards. The
 * callbacks come back asynchronously, so each test stores the result in an AtomicReference and
 * blocks in Await.until until it is set, then asserts on it.
 */
package com.dalverix.library.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import abmserver.AbmServer;

import android.graphics.Bitmap;

import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.CloudFileType;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.obs.config.ObsConfigManager;
import com.dalverix.library.obs.entity.ObsFileEntity;
import com.dalverix.library.obs.listener.ObsCallBack;
import com.dalverix.library.obs.manager.ObsManager;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;
import com.obs.services.model.ObjectMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads land in the stand-in's storage and are found again by a later download.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    private AbmServer server;
    private File image;
    /**
     * Every upload is compared byte for byte against this content, whether it is read back by a
     * download or by a store lookup.
     */
    private final byte[] bytes = "stand-in image bytes".getBytes();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // System.nanoTime in the name gives each run its own file, so one cache directory does not
        // reuse a file name.
        image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload-" + System.nanoTime() + ".jpg");
        Files.write(image.toPath(), bytes);
    }

    @Test
    public void ossUploadThroughCloudTransManagerCanBeDownloaded() throws Exception {
        AtomicReference<List<CloudFileBean>> done = new AtomicReference<>();
        AtomicReference<List<CloudFileBean>> failed = new AtomicReference<>();
        // The path list is wrapped in an ArrayList, so it is modifiable, unlike the
        // Collections.singletonList it starts from.
        CloudTransManager.getInstance().uploadImages(new ArrayList<>(Collections.singletonList(image.getPath())),
                ValidPeriod.PERMANENT, new CloudCallBack() {
                    @Override
                    public void progress(int progress) {
                    }

                    @Override
                    public void finish(List<CloudFileBean> success, List<CloudFileBean> fail) {
                        // fail is stored before success because the wait below only watches done,
                        // so failed is already set by the time the wait ends.
                        failed.set(fail);
                        done.set(success);
                    }
                });
        // The wait watches only the success list, so finish has to pass a non-null success list
        // even when nothing uploads, as the network-down test also expects.
        Await.until(() -> done.get() != null);

        assertEquals(0, failed.get().size());
        CloudFileBean file = done.get().get(0);
        assertEquals(CloudFileType.IMAGE, file.getCloudFileType());
        // The URL has to lie under the backend's base URL and the dc-front-abmau path, so that the
        // download below is served by the same backend.
        assertTrue(file.getFileUrl().startsWith(server.baseUrl() + "/dc-front-abmau/"));
        // try-with-resources closes the OkHttp Response, which releases its connection once the
        // body has been read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(file.getFileUrl()).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }
    }

    @Test
    public void anUploadWithTheNetworkDownFinishesWithNothingUploaded() {
        // With the backend down the upload cannot reach it, and finish must still be called, with
        // an empty success list.
        server.setDown(true);
        AtomicReference<List<CloudFileBean>> done = new AtomicReference<>();
        CloudTransManager.getInstance().uploadImages(new ArrayList<>(Collections.singletonList(image.getPath())),
                ValidPeriod.PERMANENT, new CloudCallBack() {
                    @Override
                    public void progress(int progress) {
                    }

                    @Override
                    public void finish(List<CloudFileBean> success, List<CloudFileBean> fail) {
                        done.set(success);
                    }
                });
        Await.until(() -> done.get() != null);
        assertEquals(0, done.get().size());
    }

    @Test
    public void obsUploadThroughObsManagerLandsInStore() {
        // ObsManager has to be configured and initialised before it uploads, which initObs does.
        initObs();
        AtomicReference<List<ObsFileEntity>> done = new AtomicReference<>();
        ObsManager.getInstance().uploadImages(false, Collections.singletonList(image.getPath()), obsCallBack(done));
        Await.until(() -> done.get() != null);

        assertEquals(1, done.get().size());
        // The blob is looked up in bucket abm-obs under the file key the callback reported, which
        // shows that the key names the uploaded bytes.
        assertArrayEquals(bytes, server.store().blob("abm-obs", done.get().get(0).getFileKey()).data);
    }

    @Test
    public void obsVideoWithBitmapCoverLeavesTheCallersMetadataToTheVideo() {
        initObs();
        // The caller's empty metadata must still have no content length after the upload, showing
        // that the cover upload did not write its own length into it.
        ObjectMetadata metadata = new ObjectMetadata();
        AtomicReference<List<ObsFileEntity>> done = new AtomicReference<>();
        ObsManager.getInstance().uploadVideo(image.getPath(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                obsCallBack(done), metadata);
        Await.until(() -> done.get() != null);

        // Two entries come back: the video file and the 8 by 8 bitmap cover uploaded with it.
        assertEquals(2, done.get().size());
        assertNull(metadata.getContentLength());
    }

    private void initObs() {
        // The credentials come from the backend's storageKeys record for bucket abm-obs, so the
        // signed requests match what the backend holds.
        JsonObject key = server.store().find("storageKeys", "bucket", "abm-obs");
        ObsConfigManager config = ObsConfigManager.getInstance();
        config.setAccessKeyId(key.get("accessKeyId").getAsString());
        config.setAccessKeySecret(key.get("accessKeySecret").getAsString());
        // Both the endpoint and the host point at the backend; the host adds the bucket path to
        // the base URL.
        config.setEndpoint(server.baseUrl());
        config.setBucket("abm-obs");
        config.setHost(server.baseUrl() + "/abm-obs");
        // init is called after all the setters, so the configuration is complete when ObsManager
        // is initialised.
        ObsManager.getInstance().init(false, RuntimeEnvironment.getApplication());
    }

    private static ObsCallBack obsCallBack(AtomicReference<List<ObsFileEntity>> done) {
        return new ObsCallBack() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(List<ObsFileEntity> successFiles, List<ObsFileEntity> failedFiles) {
                // successFiles is copied into a new list, so later changes to the list the manager
                // passed in cannot change what the test asserts; failedFiles is ignored, so a
                // failure shows up only as a short success list.
                done.set(new ArrayList<>(successFiles));
            }
        };
    }
}
