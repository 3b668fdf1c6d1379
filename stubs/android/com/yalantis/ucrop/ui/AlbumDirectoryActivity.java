package com.yalantis.ucrop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yalantis.ucrop.util.Options;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the uCrop album picker screen, which no registry serves: lists the jpg/jpeg/png
 * files under the public Pictures and DCIM folders, lets the user tick up to Options' max, and
 * returns their paths as the "outputList" extra with RESULT_OK (request code 88).
 */
public class AlbumDirectoryActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();

    public static void startPhoto(Activity activity, Options options) {
        activity.startActivityForResult(new Intent(activity, AlbumDirectoryActivity.class).putExtra("options", options), 88);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In this stub only the maximum count is read from the options; the camera, preview, crop
        // and compression settings are ignored, whereas the library's picker acts on them.
        int max = ((Options) getIntent().getSerializableExtra("options")).getMaxSelectNum();
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<String> out = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) if (checked.get(i)) out.add(paths.get(i));
            setResult(RESULT_OK, new Intent().putExtra("outputList", out));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok);
        setContentView(root);
    }

    private void find(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) find(f);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) paths.add(f.getPath());
        }
    }
}
