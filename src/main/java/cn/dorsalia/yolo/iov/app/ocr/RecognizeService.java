/*
 * The picture-recognition (OCR) cloud service. No such service can be reached here, so no access
 * token is ever held and recognition stays unavailable.
 */
package cn.dorsalia.yolo.iov.app.ocr;

import cn.dorsalia.yolo.iov.app.util.Log;

public final class RecognizeService {

    private RecognizeService() {
    }

    public static void initAccessToken() {
        Log.i("RecognizeService", "OCR service unavailable: no access token");
    }
}
