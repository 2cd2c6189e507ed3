/*
 * Builds AlertDialog lists for browsing folders. A start folder is resolved from a path, and each
 * folder is listed with a parent entry first, then subfolders, then files whose extension matches.
 * Tapping a folder builds and shows a new dialog for it. Tapping a file passes it to
 * openFileAction through the method that matches the mode given to createOpenFileDialog. The
 * caller assigns openFileAction and shows the returned builder.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * ファイル選択ダイアログ
 * フォルダと、指定された拡張子のファイルを一覧表示する。フォルダを選ぶとその中へ移動し、
 * ファイルを選ぶと OpenMode に応じて OpenFileAction を呼び出す
 */
public class NSDOpenFileDialog {

    public enum OpenMode {
        Read,
        Write,
        Append
    }

    /** Called with the chosen file, by the method that matches the dialog's OpenMode. */
    public interface OpenFileAction {
        void read(File f);
        File write(File f);
        File append(File f);
    }

    /**
     * While this is null, tapping a file closes the list and does nothing else.
     */
    public OpenFileAction openFileAction = null;

    private final String sTitle;
    private final String sStartPath;
    private final String[] sExtensions;
    private final boolean bShowHidden;

    /**
     * sStartPath is a file or folder to start in; when it is empty or missing, the external
     * storage folder is used. sExtensions are compared without the dot and ignoring case.
     * bShowHidden also lists names starting with ".".
     */
    public NSDOpenFileDialog(Context context, String sTitle, String sStartPath, String[] sExtensions, boolean bShowHidden) {
        this.sTitle = sTitle;
        this.sStartPath = sStartPath;
        this.sExtensions = sExtensions;
        this.bShowHidden = bShowHidden;
    }

    public AlertDialog.Builder createOpenFileDialog(Context context, OpenMode openMode) throws IOException {
        // A path to a file starts in that file's folder. Anything that is not an existing folder
        // falls back to external storage.
        File folder = PgCommon.isNull(sStartPath) ? null : new File(sStartPath);
        if (folder != null && folder.isFile()) {
            folder = folder.getParentFile();
        }
        if (folder == null || folder.isDirectory() == false) {
            folder = Environment.getExternalStorageDirectory();
        }
        // getCanonicalFile resolves ".." and links, so the title and the parent entry show the
        // real folder. It can throw IOException.
        return createFolderDialog(context, openMode, folder.getCanonicalFile());
    }

    // フォルダ内の一覧（先頭は親フォルダ "../"、フォルダは末尾 "/"）
    private AlertDialog.Builder createFolderDialog(final Context context, final OpenMode openMode, final File folder) {
        final ArrayList<File> files = new ArrayList<File>();
        ArrayList<String> names = new ArrayList<String>();
        // A root folder has no parent, so it gets no "../" entry. files and names grow together so
        // that the tapped index selects from both.
        if (folder.getParentFile() != null) {
            files.add(folder.getParentFile());
            names.add("../");
        }
        // listFiles returns null for an unreadable folder, which then lists only the parent entry.
        File[] list = folder.listFiles();
        if (list != null) {
            // File sorting compares path names, so the order follows the name text within each of
            // the two passes below.
            Arrays.sort(list);
            // フォルダを先に、次にファイル
            for (File f : list) {
                if (f.isDirectory() && isShown(f)) {
                    files.add(f);
                    names.add(f.getName() + "/");
                }
            }
            for (File f : list) {
                if (f.isFile() && isShown(f) && isExtension(f)) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(sTitle + "\n" + folder.getPath());
        builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File f = files.get(which);
                if (f.isDirectory()) {
                    // Each step opens a new dialog with the same mode. The File returned by write
                    // or append is not used here.
                    createFolderDialog(context, openMode, f).show();
                } else if (openFileAction != null) {
                    switch (openMode) {
                        case Read:
                            openFileAction.read(f);
                            break;
                        case Write:
                            openFileAction.write(f);
                            break;
                        case Append:
                            openFileAction.append(f);
                            break;
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.msg_cancel, null);
        return builder;
    }

    private boolean isShown(File f) {
        return bShowHidden || f.getName().startsWith(".") == false;
    }

    private boolean isExtension(File f) {
        for (String sExtension : sExtensions) {
            // Case is ignored on both sides, so "a.KML" matches "kml" and "x.tar.kml" matches too.
            // An empty sExtensions array lists no files.
            if (f.getName().toLowerCase().endsWith("." + sExtension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
