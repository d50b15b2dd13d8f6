// Stand-in for FileListerDialog (the library is not served); see README.
// A folder picker over the real file system: tap a folder to open it, ".." to go up, "Select" to pick the open one.
package yogesh.firzen.filelister;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileListerDialog {
    public enum FILE_FILTER {DIRECTORY_ONLY}

    private final Context context;
    private String title;
    private File dir;
    private OnFileSelectedListener listener;
    public AlertDialog dialog;

    private FileListerDialog(Context context) {
        this.context = context;
    }

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultDir(File dir) {
        this.dir = dir;
    }

    /**
     * The filter argument is ignored in this stub, whose show() always lists folders only, unlike
     * the library, which applies the chosen filter and whose enum offers more filters than
     * DIRECTORY_ONLY.
     */
    public void setFileFilter(FILE_FILTER filter) {
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        final ArrayList<File> folders = new ArrayList<>();
        if (dir.getParentFile() != null) {
            folders.add(dir.getParentFile());
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    folders.add(file);
                }
            }
        }
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).equals(dir.getParentFile()) ? ".." : folders.get(i).getName();
        }
        dialog = new AlertDialog.Builder(context).setTitle(title + "\n" + dir.getPath())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dir = folders.get(which);
                        show();
                    }
                })
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onFileSelected(dir, dir.getAbsolutePath());
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
