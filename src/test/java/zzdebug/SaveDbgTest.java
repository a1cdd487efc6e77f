package zzdebug;

import android.graphics.Bitmap;
import com.blankj.utilcode.util.ImageUtils;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.x5webview.utils.AddWatermarkUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveDbgTest {
    @Test
    public void dbg() throws Exception {
        Bitmap b = AddWatermarkUtil.imgBase64ToBitmap("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        System.err.println("DBG bitmap " + b + " " + (b == null ? "" : b.getWidth() + "x" + b.getHeight()));
        String path = FileOperateUtil.createPublicFilePath("material_images", "IMG_1.jpg");
        System.err.println("DBG path " + path);
        System.err.println("DBG save " + ImageUtils.save(b, new File(path), Bitmap.CompressFormat.JPEG));
        try { SaveMediaUtils.savePicToAlbum(path); System.err.println("DBG album ok"); } catch (Throwable t) { t.printStackTrace(); }
        AddWatermarkUtil.saveScreenShot(org.robolectric.RuntimeEnvironment.getApplication(), b, new AddWatermarkUtil.ICallBack() {
            public void saveSuccess() { System.err.println("DBG ok"); }
            public void saveFail(String m) { System.err.println("DBG fail " + m); }
            public void noPermission() { System.err.println("DBG noperm"); }
        });
    }
}
