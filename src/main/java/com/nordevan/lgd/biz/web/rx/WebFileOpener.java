/*
 * Decides from a link's path whether it points at a document, and hands a local file to another
 * app through a FileProvider content URI. Both use extension(), so matching and the MIME lookup
 * see the same lowercased last extension.
 */
package com.nordevan.lgd.biz.web.rx;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * Documents (pdf, Office, text) that a web page links to are downloaded and handed to a viewer
 * app instead of being shown in the WebView.
 */
public class WebFileOpener {
    private static final String[] DOCUMENT_TYPES = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"};

    public static boolean isDocumentUrl(String url) {
        if (url == null) {
            return false;
        }
        // Query and fragment are cut first, so "a.pdf?x=1" gives "pdf"; matching ignores case, so
        // "/R.PDF" matches.
        String ext = extension(url.split("[?#]")[0]);
        for (String type : DOCUMENT_TYPES) {
            if (type.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static void openFile(Context context, File file) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sharefileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        // NEW_TASK lets a context that is not an activity start the viewer; the read grant lets
        // the viewer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String extension(String path) {
        // Only the last path segment counts, so "/v1.2/file" gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
