/*
 * Builds multipart upload parts whose content type comes from the file extension and whose body
 * reports progress through UploadFileRequestBody. It also streams a response body into a file path
 * and reports whether the copy finished.
 */
package com.cc680.http.utils;

import android.webkit.MimeTypeMap;

import com.cc680.http.callback.BaseCallback;
import com.cc680.http.uplaod.UploadFileRequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * 上传文件所用
     *
     * @param file 上传的文件
     */
    public static MultipartBody.Part getFilePart(String fildParamName, File file, BaseCallback callback) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(getFileMimeType(file)), file);
        UploadFileRequestBody uploadRequestFie = new UploadFileRequestBody(requestFile, file, callback);

        // The form field uses fildParamName and the file's own name as its filename.
        return MultipartBody.Part.createFormData(fildParamName, file.getName(), uploadRequestFie);
    }

    private static String getFileMimeType(File file) {
        String name = file.getName();
        // Takes the text after the last dot in lower case, e.g. "report.PDF" gives "pdf"; with no
        // dot, lastIndexOf is -1, so the whole name is used.
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown or empty type falls back to a generic binary type.
        return type == null || type.length() == 0 ? "application/octet-stream" : type;
    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, String p) {
        boolean result = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File path = new File(p);
            // Any existing file is removed first; the result of delete is ignored.
            if (path.exists()) {
                path.delete();
            }

            byte[] fileReader = new byte[4096];

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(path);

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);
            }

            outputStream.flush();

            // Set only after the whole copy and flush succeed; an IOException leaves it false.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a failed close always reports failure
                return false;
            }
        }

        // True only when copying, flushing and closing all succeeded.
        return result;
    }
}
