/*
 * Wraps a request body so each chunk written to the network reports the cumulative byte count and
 * the total length to the callback's onLoading. Type and length come unchanged from the wrapped
 * body.
 */
package com.cc680.http.uplaod;

import com.cc680.http.callback.BaseCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private BaseCallback mCallback;

    /**
     * The file argument is not stored.
     */
    public UploadFileRequestBody(RequestBody requestBody, File file, BaseCallback callback) {
        mRequestBody = requestBody;
        mCallback = callback;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped body writes into a buffer over CountingSink, which counts and forwards to
        // the real sink.
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        mRequestBody.writeTo(bufferedSink);
        bufferedSink.flush();  // 必须调用flush，否则最后一部分数据可能不会被写入
    }

    protected final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The count is cumulative, e.g. writes of 100 then 50 bytes report 100 then 150.
            bytesWritten += byteCount;
            if (mCallback != null) {
                // contentLength() is the wrapped body's length, read again on every write.
                mCallback.onLoading(null, contentLength(), bytesWritten);
            }
        }
    }
}
