/*
 * Passes the file's path, its extension taken from the file name and a temp folder in the app
 * cache to the TBS reader. The reader draws the document into the container frame, and it is
 * closed when the activity is destroyed.
 */
package com.selmeria.chatlibrary.filedisplay;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeria.chatlibrary.R;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

/**
 * Shows a downloaded office, PDF or text file of the chat ("file_path", titled "file_name") in the
 * document reader.
 */
public class FileDisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_file_display);
        String path = getIntent().getStringExtra("file_path");
        String name = getIntent().getStringExtra("file_name");
        TextView title = findViewById(R.id.chat_file_title);
        title.setText(name);
        findViewById(R.id.chat_file_back).setOnClickListener(v -> finish());
        FrameLayout container = findViewById(R.id.chat_file_container);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", path);
        // The extension is the text after the last dot, so "report.final.docx" gives "docx". A
        // null name, or one without a dot, gives "".
        bundle.putString("fileExt", name == null || !name.contains(".") ? "" : name.substring(name.lastIndexOf('.') + 1));
        // The reader's scratch folder, under the app cache.
        bundle.putString("tempPath", getCacheDir() + "/TbsReaderTemp");
        int ret = TbsFileInterfaceImpl.getInstance().openFileReader(this, bundle, (type, args, result) -> {
        }, container);
        // A non-zero return means the reader did not open the file; a short toast appears and the
        // screen stays with only its title bar.
        if (ret != 0) {
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the reader that openFileReader started for this screen.
        TbsFileInterfaceImpl.getInstance().closeFileReader();
    }
}
