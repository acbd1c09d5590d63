/*
 * Replaces the update library's prompt with the app's own dialog from DialogUtils and hands the
 * chosen update off over the global event bus. The PromptEntity is ignored, so its settings have
 * no effect on the dialog.
 */
package cn.dorsalia.yolo.iov.app.launch.xupdate;

import android.content.DialogInterface;

import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

public class CustomUpdatePrompter implements IUpdatePrompter {

    @Override
    public void showPrompt(final UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        showUpdatePrompt(updateEntity, updateProxy);
    }

    private void showUpdatePrompt(final UpdateEntity updateEntity, final IUpdateProxy updateProxy) {
        DialogUtils.showUpdateDialog(updateProxy.getContext(), updateEntity, updateProxy,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the positive button acts: it dismisses the dialog and posts the
                // UpdateEntity for a bus subscriber to handle. Any other button does nothing here.
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    dialogInterface.dismiss();
                    EventBusManager.global().post(updateEntity);
                }
            }
        });
    }
}
