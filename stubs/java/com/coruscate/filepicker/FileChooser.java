// Stands in for FileChooser of the library com.coruscate.filepicker (not served): a plain list of
// folders and of the files whose names end in one of the extensions asked for.
package com.coruscate.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folder it is in, starting at external storage: ".." goes up, a folder opens, a file
 * ends the activity with RESULT_OK and its absolute path in the extra "fileSelected". The extra
 * "filterFileExtension" (a string list) keeps only files whose names end in one of its entries.
 */
public class FileChooser extends Activity {

    private File folder;
    private final ArrayList<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File chosen = entries.get(position);
                if (chosen.isDirectory()) {
                    show(chosen);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("fileSelected", chosen.getAbsolutePath()));
                    finish();
                }
            }
        });
        setContentView(list);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        folder = dir;
        ArrayList<String> extensions = getIntent().getStringArrayListExtra("filterFileExtension");
        entries.clear();
        adapter.clear();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory() || accepts(extensions, file.getName())) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }

    private static boolean accepts(ArrayList<String> extensions, String name) {
        if (extensions == null) {
            return true;
        }
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
