package cn.dorsalia.yolo.iov.app.database.data;

/**
 * 数据库通用列值
 */
public final class CommonColumnsValues {

    /**
     * 通用的数字型字段未被设置的值
     */
    public static final int NUM_NOT_SET = -3210;
}
