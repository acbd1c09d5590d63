/*
 * Event carrying a chosen location suggestion and whether the search was entered from the home
 * page or from a mark.
 */
package cn.dorsalia.yolo.iov.app.event;

import cn.dorsalia.yolo.iov.app.bmap.model.SuggestionSearchResult;

public class LocationSearchEvent {

  public LocationSearchEvent(boolean isMark, SuggestionSearchResult result) {
    this.isMark = isMark;
    mResult = result;
  }

  /**
   * 从首页或者标记进入
   */
  private boolean isMark;

  /**
   * 选中的地址
   */
  private SuggestionSearchResult mResult;

  public boolean isMark() {
    return isMark;
  }

  public SuggestionSearchResult getResult() {
    return mResult;
  }
}
