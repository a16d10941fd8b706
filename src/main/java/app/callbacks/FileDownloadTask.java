/*
 * Runnable that makes sure the target file's parent directory exists, downloads through
 * FileDownloadCall, and posts the outcome to a Handler. The posted Message has the destination
 * file as obj and a result code as what.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.ironsource.a4;
import com.ironsource.o7;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

public final class FileDownloadTask implements Runnable {
    public final DownloadRequest request;
    public final Handler handler;

    public FileDownloadTask(DownloadRequest request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        DownloadRequest task = this.request;
        o7 destFile = new o7(task.b().getParent(), task.b().getName());
        int result;
        Message msg = new Message();
        msg.obj = destFile;
        String dirPath = IronSourceStorageUtils.makeDir(destFile.getParent());
        // 1016 reports a successful download, 1020 a directory that could not be created
        if (dirPath != null) {
            // The request is rebuilt with destFile in place of the original file and the other
            // four values carried over.
            DownloadRequest data = new DownloadRequest(destFile, task.e(), task.a(), task.c(), task.d());
            a4 response = new FileDownloadCall(data, dirPath).call();
            if (response.b() == 200) {
                result = 1016;
            } else {
                // Any code other than 200 is forwarded unchanged; for example, a code of 404 gives
                // msg.what = 404.
                result = response.b();
            }
        } else {
            result = 1020;
        }

        msg.what = result;
        handler.sendMessage(msg);
    }
}
