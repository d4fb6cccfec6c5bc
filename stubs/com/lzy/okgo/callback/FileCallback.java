/* Stand-in for com.lzy.okgo.callback.FileCallback of the OkGo library (not served): saves the response body as a file; see FileConvert. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class FileCallback extends AbsCallback<File> {
    private final FileConvert mConvert;

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        mConvert = new FileConvert(destFileDir, destFileName);
        mConvert.setCallback(new FileConvert.ProgressCallback() {
            @Override
            public void onProgress(final Progress progress) {
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(progress);
                    }
                });
            }
        });
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        return mConvert.convertResponse(response);
    }
}
