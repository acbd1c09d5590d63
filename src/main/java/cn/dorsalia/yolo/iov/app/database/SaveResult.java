/*
 * Wraps the outcome of one insert-or-update as one of three codes, checked in the constructor so
 * every instance holds FAIL, ADD or UPDATE.
 */
package cn.dorsalia.yolo.iov.app.database;

/**
 * 数据库插入或更新的返回结果
 */
public class SaveResult {

    public static final int FAIL = 0; // 无任何操作, 发生错误
    public static final int ADD = 1; // 添加了新的内容
    public static final int UPDATE = 2; // 更新了原有的内容

    private final int mResult;

    /**
     * 返回对应结果
     *
     * @return 见静态常量
     */
    public int getResult() {
        return mResult;
    }

    /**
     * 构造SaveResult
     *
     * @param result 见静态常量
     */
    public SaveResult(int result) {
        // Any other code throws, e.g. new SaveResult(3).
        if (result != FAIL && result != ADD && result != UPDATE)
            throw new IllegalArgumentException("illegal result:" + result);
        mResult = result;
    }

    public boolean isFail() {
        return mResult == FAIL;
    }

    public boolean isAdd() {
        return mResult == ADD;
    }

    public boolean isUpdate() {
        return mResult == UPDATE;
    }

}
