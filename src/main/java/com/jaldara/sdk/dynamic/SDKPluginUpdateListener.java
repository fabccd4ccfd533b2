/*
 * Shows plugin download progress to the user and reacts to how the download ends. The downloader
 * calls onStart, then onProgress for each chunk, then onError or onComplete. Those calls can come
 * from a background thread, so every callback posts its work to the activity's UI thread. One
 * progress dialog is reused across updates and dropped once dismissed. The error dialog is built
 * once and finishes the activity when confirmed, and completion starts the SDK plugin through
 * InnerController.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.format.Formatter;

import com.jaldara.sdk.common.utils.ToastUtils;
import com.jaldara.sdk.core.InnerController;

public class SDKPluginUpdateListener implements UpdateListener {
    
    /**
     * Created lazily by showProgressDialog and set back to null by dismissProgressDialog, so the
     * next download gets a new dialog.
     */
    private ProgressDialog updateProgressDialog;
    
    private Dialog updateErrorDialog;
    
    private Activity mainActivity;
    
    
    public SDKPluginUpdateListener(Activity activity) {
        mainActivity = activity;
    }
    
    /**
     * Creates the dialog on first use, then updates the message and the percentage (0 to 100) on
     * that same instance. show is called only when the dialog is not already visible, so repeated
     * progress updates never stack dialogs. Must run on the UI thread.
     */
    private void showProgressDialog(String message, int progress) {
        if (updateProgressDialog == null) {
            updateProgressDialog = new ProgressDialog(mainActivity);
        }
        updateProgressDialog.setTitle("热更进度");
        updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateProgressDialog.setIndeterminate(false);
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.setMessage(message);
        updateProgressDialog.setProgress(progress);
        updateProgressDialog.setMax(100);
        if (!updateProgressDialog.isShowing()) {
            updateProgressDialog.show();
        }
    }
    
    private void dismissProgressDialog() {
        // Only a visible dialog is dismissed and forgotten; a dialog that is not showing is kept
        // for reuse.
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.dismiss();
            updateProgressDialog = null;
        }
    }
    
    private void showErrorDialog() {
        // The progress dialog is closed first, so the error dialog does not appear together with
        // it; the error dialog is cached and shown at most once at a time.
        dismissProgressDialog();
        if (updateErrorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("错误提示");
            builder.setMessage("下载出错，请退出重试！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming the error also finishes the host activity.
                    mainActivity.finish();
                }
            });
            updateErrorDialog = builder.create();
        }
        if (!updateErrorDialog.isShowing()) {
            updateErrorDialog.show();
        }
        
    }
    
    @Override
    public void onStart() {
        mainActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                showProgressDialog("准备下载更新...", 0);

            }
        });
    }
    
    /**
     * Both values are computed on the calling thread and captured as finals for the UI runnable.
     * Example: progress 512000 with total 1024000 gives 50 percent. When total is not positive,
     * the bar stays at 0 and the size reads as a question mark.
     */
    @Override
    public void onProgress(long progress, long total) {
        // total is -1 when the server sends no length.
        final int percent = total > 0 ? (int) (((double) progress / total) * 100) : 0;
        final String progressText = Formatter.formatFileSize(mainActivity, progress);
        final String sizeText = total > 0 ? Formatter.formatFileSize(mainActivity, total) : "?";
        mainActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                showProgressDialog("更新进度(" + progressText + "/" + sizeText + ")", percent);
            }
        });
    }

    @Override
    public void onError() {
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showErrorDialog();
            }
        });
    }

    @Override
    public void onComplete() {
        
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
                ToastUtils.showToast(mainActivity, "更新完成");

                // Runs after the dialog is dismissed and the toast is shown, once the new plugin
                // file has already been written to its destination.
                InnerController.getInstance().callSDKPlugin();
            }
        });
    }
}
