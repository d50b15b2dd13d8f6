// Stand-in for FileListerDialog's listener (the library is not served); see README.
package yogesh.firzen.filelister;

import java.io.File;

public interface OnFileSelectedListener {
    void onFileSelected(File file, String path);
}
