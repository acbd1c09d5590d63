/*
 * A search box: an edit text that hands each change of its text to the search callback.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchLayout extends LinearLayout {

    public interface SearchCallback {
        void search(String keyword);
    }

    private final EditText mEditText;
    private SearchCallback mSearchCallback;

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setHint("搜索地点");
        // Single line, so Enter inserts no line break into the keyword.
        mEditText.setSingleLine(true);
        // Width 0 with weight 1 gives the edit text the width that any other children of the
        // layout leave.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only this method reports. The callback gets the whole text after every edit,
            // including each typed character and a clear to the empty string, with no delay
            // between calls.
            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before setSearchCallback are dropped, not queued.
                if (mSearchCallback != null) {
                    mSearchCallback.search(s.toString());
                }
            }
        });
    }

    /**
     * Text set through the returned view also passes through the watcher and so triggers a search.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        mSearchCallback = searchCallback;
    }
}
