/*
 * Chooses the file upload addresses by environment type. RELEASE gets the public hosts and every
 * other type gets the development host. A non-empty file server from EnvConfig then replaces both
 * upload hosts.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

import cn.dorsalia.yolo.iov.app.config.EnvConfig;

public class FileUrl{

    public static String UPLOAD_FILE;
    public static String UPLOAD_FILE_PRIVATE;
    public static String UPLOAD_SHARE_FILE;

    public static void initUrl() {
        switch (EnvConfig.getEnvType()) {
            case RELEASE:
                UPLOAD_FILE = "https://files.example/fileserver/upload";
                UPLOAD_FILE_PRIVATE = "https://files.example/awsfileserver/upload";
                break;
            default:
                UPLOAD_FILE = "http://dev-server.example:9001/fileserver/upload";
//                UPLOAD_FILE= "https://files.example/awsfileserver/upload";
//                UPLOAD_FILE= "https://files.example/fileserver/upload";
                UPLOAD_FILE_PRIVATE = "http://dev-server.example:9001/awsfileserver/upload";
                break;
        }
        // The share upload path is relative and the same in every environment, and the override
        // below does not touch it.
        UPLOAD_SHARE_FILE = "/zoom-file/awsfileserver/upload";
        // A file server set in the environment setting (e.g. a local one) takes the place of both
        // hosts.
        String fileServer = EnvConfig.getFileServer();
        if (fileServer != null && fileServer.length() > 0) {
            // No slash is inserted here, so the configured server must end in one: a value of X/
            // yields X/fileserver/upload.
            UPLOAD_FILE = fileServer + "fileserver/upload";
            UPLOAD_FILE_PRIVATE = fileServer + "awsfileserver/upload";
        }
    }
}
