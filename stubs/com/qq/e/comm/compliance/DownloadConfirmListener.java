// Stand-in for the GDT ad SDK's download confirmation listener.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String url, DownloadConfirmCallBack callBack);
}
