/*
 * Extracts a zip archive into a target directory, or lists its entries without extracting, reading
 * the entries one after another through a ZipInputStream. Extraction resolves each entry name
 * against the target directory and refuses any entry that lands outside it. Listing returns the
 * entry names as relative File objects.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(String zipFile, String targetDir) throws Exception {
        int BUFFER = 1024;
        String strEntry; // 保存每个zip的条目名称
        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry entry; // 每个zip条目的实例

        try {
        while ((entry = zis.getNextEntry()) != null) {

            strEntry = entry.getName();

            if (entry.isDirectory()) {
                // 如果是文件夹
                String name = strEntry.substring(0, strEntry.length() - 1);
                // Directory entry names end with a separator, so the last character is removed
                // first; for example, "fonts/" becomes "fonts".
                File dirs = resolveEntry(targetDir, name);
                dirs.mkdirs();
            } else {
                Log.e("ZIP", targetDir + File.separator + strEntry);
                File fileTemp = resolveEntry(targetDir, strEntry);
                if (!fileTemp.exists()) {
                    Log.e("ZIP", "Create the file:" + targetDir + File.separator + strEntry);
                    fileTemp.getParentFile().mkdirs();
                    fileTemp.createNewFile();
                }
                // Existing files are not skipped: this stream truncates them and writes the entry
                // over them.
                FileOutputStream fos = new FileOutputStream(fileTemp);

                int count;
                byte[] data = new byte[BUFFER];
                try {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each loop copies exactly one entry in 1024-byte chunks.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        fos.write(data, 0, count);
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
            }
        }
        } finally {
            zis.close();
        }
    }

    private static File resolveEntry(String targetDir, String entryName) throws IOException {
        // Both paths are canonicalised so that ".." segments and links are resolved before
        // comparing. The prefix adds a trailing separator, so with base /data/out a path such as
        // /data/outside is rejected while /data/out/a.ttf passes.
        String basePath = new File(targetDir + File.separator).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        File file = new File(targetDir + File.separator + entryName);
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Returns the entries' relative names as File objects, not paths under any directory, and
     * writes nothing to disk; with both flags false the list is empty.
     */
    public static List<File> listZipEntries(String zipFile, boolean includeFolders, boolean includeFiles) throws Exception {

        List<File> fileList = new ArrayList<>();

        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry entry; // 每个zip条目的实例

        try {
        while ((entry = zis.getNextEntry()) != null) {
            String strEntry = entry.getName();
            if (entry.isDirectory()) {
                // 如果是文件夹
                String name = strEntry.substring(0, strEntry.length() - 1);
                File dirs = new File(name);
                if (includeFolders) {
                    fileList.add(dirs);
                }
            } else {
                File dirs = new File(strEntry);
                if (includeFiles) {
                    fileList.add(dirs);
                }
            }
        }
        } finally {
            zis.close();
        }
        return fileList;
    }
}
