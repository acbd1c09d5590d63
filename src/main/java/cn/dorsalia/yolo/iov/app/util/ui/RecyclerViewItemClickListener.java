/*
 * A tap on a row of a list, by position.
 */
package cn.dorsalia.yolo.iov.app.util.ui;

public interface RecyclerViewItemClickListener {
    void onItemClick(int position);
}
