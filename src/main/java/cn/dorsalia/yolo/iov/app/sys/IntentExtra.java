/*
 * The keys and typed accessors of the extras that screens hand each other.
 */
package cn.dorsalia.yolo.iov.app.sys;

import android.content.Intent;

import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;

/**
 * Putting and reading through the same constants keeps sender and receiver on matching keys. The
 * private constructor keeps the class static-only.
 */
public final class IntentExtra {

    /**
     * CONTENT's meaning depends on the screen: a licence for the model picker, and a local path
     * for the preview and crop screens.
     */
    public static final String CONTENT = "extra_content";
    /**
     * The preview screen receives its auto-play flag under this key.
     */
    public static final String CONTENT_BOOLEAN = "extra_content_boolean";
    public static final String URL = "extra_url";
    /**
     * An int whose meaning depends on the screen: the web screen's type, the calendar's kind, or
     * the album's media type.
     */
    public static final String TYPE = "extra_type";
    public static final String IS_EDIT = "extra_is_edit";
    public static final String CAR_ID = "extra_car_id";
    /**
     * The car's device id, sent with CAR_ID to the trip detail; ActivityNavCar fills it from the
     * car's din.
     */
    public static final String DID = "extra_did";
    public static final String MODEL_ID = "extra_model_id";
    public static final String MODEL_NAME = "extra_model_name";
    /**
     * Trip start and end are longs, and their getters return 0 when absent.
     */
    public static final String TRACE_START_TIME = "extra_trace_start_time";
    public static final String TRACE_END_TIME = "extra_trace_end_time";
    /**
     * Distance and duration travel as strings, not numbers.
     */
    public static final String TRACE_DISTANCE = "extra_trace_distance";
    public static final String TRACE_DURATION = "extra_trace_duration";
    /**
     * The travel detail opened from a message gets the message id here.
     */
    public static final String KEY_VALUE = "extra_key_value";
    public static final String DATE_TIME = "extra_date_time";
    public static final String PUSH_MESSAGE_ID = "extra_push_message_id";
    public static final String PUSH_MESSAGE_TYPE = "extra_push_message_type";
    public static final String IS_DISMISS_LOCK_SCREEN = "extra_is_dismiss_lock_screen";
    public static final String MESSAGE_LIST_ENTITY = "extra_message_list_entity";
    public static final String MESSAGE_LIST_DTO = "extra_message_list_dto";
    public static final String ARTICLE = "extra_article";
    public static final String ARTICLE_DTO = "extra_article_dto";
    /**
     * ActivityNav.intent puts a PageInfo here only when a from-page is given; there is no getter
     * in this class.
     */
    public static final String PAGE_INFO = "extra_page_info";

    private IntentExtra() {
    }

    /**
     * A null intent yields null here; most other getters dereference the intent without a check.
     */
    public static String getContent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(CONTENT);
    }

    /**
     * The intent must not be null.
     */
    public static void setContent(Intent intent, String content) {
        intent.putExtra(CONTENT, content);
    }

    /**
     * false when the extra is absent.
     */
    public static boolean getContentBoolean(Intent intent) {
        return intent.getBooleanExtra(CONTENT_BOOLEAN, false);
    }

    public static String getUrl(Intent intent) {
        return intent.getStringExtra(URL);
    }

    public static int getType(Intent intent) {
        // 0 when absent, which the web screen treats as the plain page.
        return intent.getIntExtra(TYPE, 0);
    }

    public static boolean isEdit(Intent intent) {
        return intent.getBooleanExtra(IS_EDIT, false);
    }

    public static String getCarId(Intent intent) {
        return intent.getStringExtra(CAR_ID);
    }

    public static String getDid(Intent intent) {
        return intent.getStringExtra(DID);
    }

    public static String getModelId(Intent intent) {
        return intent.getStringExtra(MODEL_ID);
    }

    public static String getModelName(Intent intent) {
        return intent.getStringExtra(MODEL_NAME);
    }

    public static long getTraceStartTime(Intent intent) {
        // 0 when absent, so a missing value cannot be told from a real 0.
        return intent.getLongExtra(TRACE_START_TIME, 0);
    }

    public static long getTraceEndTime(Intent intent) {
        return intent.getLongExtra(TRACE_END_TIME, 0);
    }

    /**
     * Lets a screen overwrite the end time already set on an intent.
     */
    public static void setTraceEndTime(Intent intent, long endTime) {
        intent.putExtra(TRACE_END_TIME, endTime);
    }

    public static String getTraceDistance(Intent intent) {
        return intent.getStringExtra(TRACE_DISTANCE);
    }

    public static String getTraceDuration(Intent intent) {
        return intent.getStringExtra(TRACE_DURATION);
    }

    public static String getKeyValue(Intent intent) {
        return intent.getStringExtra(KEY_VALUE);
    }

    /**
     * A boxed Long is stored through the Serializable overload, so null can be stored; no getter
     * reads it here.
     */
    public static void setDateTime(Intent intent, Long dateTime) {
        intent.putExtra(DATE_TIME, dateTime);
    }

    public static String getPushMessageId(Intent intent) {
        // Like getContent, this tolerates a null intent.
        return intent == null ? null : intent.getStringExtra(PUSH_MESSAGE_ID);
    }

    public static int getPushMessageType(Intent intent) {
        // 0 when absent.
        return intent.getIntExtra(PUSH_MESSAGE_TYPE, 0);
    }

    public static boolean getIsDismissLockScreen(Intent intent) {
        return intent.getBooleanExtra(IS_DISMISS_LOCK_SCREEN, false);
    }

    public static MessageListEntity getMessageListEntity(Intent intent) {
        // Returns null when absent, and throws ClassCastException when another type was stored
        // under the key.
        return (MessageListEntity) intent.getSerializableExtra(MESSAGE_LIST_ENTITY);
    }

    public static MessageListDto getMessageListDto(Intent intent) {
        return (MessageListDto) intent.getSerializableExtra(MESSAGE_LIST_DTO);
    }

    public static ArticleDto.Article getArticle(Intent intent) {
        // Article is the nested type of ArticleDto, stored as Serializable.
        return (ArticleDto.Article) intent.getSerializableExtra(ARTICLE);
    }

    public static ArticleDto getArticleDto(Intent intent) {
        return (ArticleDto) intent.getSerializableExtra(ARTICLE_DTO);
    }
}
