/*
 * Question payload holding a car model id, text content and a list of attachments.
 */
package cn.dorsalia.yolo.iov.app.webserver.request;

import java.util.ArrayList;

public class QuestionDto {

    public String carModelId;
    public String content;
    public ArrayList<QData> attachment;

    /**
     * Describes one attachment; orderNo carries its position among the attachments.
     */
    public static class QData{
        public String attachmentUrl;
        public int orderNo;
        public int attachmentType;
        public int mediaTime;
        public String thumbnailUrl;
    }

}
