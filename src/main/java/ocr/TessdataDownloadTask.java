/*
 * Runs a language-data download off the main thread; kind 0 instead only notifies the downloader's
 * callback. The download streams a .traineddata file named after the downloader's language into a
 * tessdata folder under a stored path, posting progress runnables to the main handler as bytes
 * arrive. Each download ends by posting DispatchTask kind 0 with the success flag, which dismisses
 * progress and reports the result; a failed attempt deletes any partly written file.
 */
package ocr;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core4.PrefsCache;

public final class TessdataDownloadTask implements Runnable {
    public final int kind;
    public final LanguageDownloader downloader;

    public TessdataDownloadTask(LanguageDownloader downloader, int kind) {
        this.kind = kind;
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        boolean success;
        HttpURLConnection connection;
        FileOutputStream fos;
        InputStream is;
        File outFile;
        switch (kind) {
            case 0:
                DownloadCallback callback = this.downloader.callback;
                if (callback != null) {
                    callback.onComplete();
                    return;
                }
                return;
            default:
                final LanguageDownloader downloader = this.downloader;
                final String fileName = downloader.languageName;
                outFile = null;
                connection = null;
                is = null;
                fos = null;

                try {
                    // The file name is the language name plus .traineddata, appended to a fixed
                    // remote base path.
                    URL url = new URL("https://github.com/tesseract-ocr/tessdata/raw/main/" + fileName + ".traineddata");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read timeouts of 15 and 30 seconds turn a stalled transfer into
                    // an exception and so into a failed result.
                    connection.setConnectTimeout(15_000);
                    connection.setReadTimeout(30_000);
                    connection.connect();

                    int status = connection.getResponseCode();
                    // Any final status other than OK fails the download before a file is opened.
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("HTTP error code: " + status);
                    }

                    // Content length is -1 when the server omits it; progress percentages and the
                    // completeness check are then skipped.
                    int totalSize = connection.getContentLength();

                    // The base directory comes from cached preferences; a missing or blank value
                    // fails before anything is written.
                    String filePath = (String) PrefsCache.read("", "filePath");
                    if (filePath == null || filePath.trim().isEmpty()) {
                        throw new IllegalStateException("filePath is empty");
                    }
                    File destinationDir = new File(filePath, "tessdata");
                    if (!destinationDir.exists()) {
                        boolean dirCreated = destinationDir.mkdirs();
                        if (!dirCreated) {
                            throw new IllegalStateException("Cannot create tessdata directory");
                        }
                    }
                    outFile = new File(destinationDir, fileName + ".traineddata");
                    is = connection.getInputStream();
                    // Opened without append, so an existing file of the same name is overwritten
                    // from the start.
                    fos = new FileOutputStream(outFile, false);

                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    long downloadedBytes = 0;
                    int lastPercent = 0;
                    // Progress 1 is posted before the first read, and lastPercent stays 0, so a
                    // first computed value of 1 is posted again.
                    LanguageDownloader.MAIN_HANDLER.post(new DispatchRunnable(1, 0, downloader));
                    while ((bytesRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                        downloadedBytes += bytesRead;
                        if (totalSize > 0) {
                            // Computed in long to avoid overflow: 8192 of 200000 bytes gives
                            // 819200 / 200000 = 4.
                            int percent = (int) ((downloadedBytes * 100) / totalSize);
                            // Posting only when the whole percentage rises limits updates to about
                            // one per percent.
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                LanguageDownloader.MAIN_HANDLER.post(new DispatchRunnable(lastPercent, 0, downloader));
                            }
                        }
                    }

                    fos.flush();
                    // A stream that ends before the announced length counts as failure, and the
                    // partial file is deleted below.
                    if (totalSize > 0 && downloadedBytes < totalSize) {
                        throw new IllegalStateException("Incomplete download");
                    }
                    LanguageDownloader.MAIN_HANDLER.post(new DispatchRunnable(100, 0, downloader));
                    success = true;
                } catch (Exception e) {
                    success = false;
                    Log.e("DownloadFileManager", "Download failed. fileName=" + fileName, e);
                    // outFile is still null if the failure came before the destination was chosen,
                    // so nothing is deleted then.
                    if (outFile != null) {
                        try {
                            if (outFile.exists()) {
                                outFile.delete();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (is != null) is.close();
                    } catch (Exception ignored) {
                    }
                    // Streams are closed and the connection released on both paths, with close
                    // errors ignored.
                    if (connection != null) connection.disconnect();
                }
                // Posted after cleanup, so the main thread sees the result only once the file is
                // closed.
                LanguageDownloader.MAIN_HANDLER.post(new DispatchTask(0, downloader, success));
                return;
        }
    }
}
