/*
 * Click listener for the simple sheet's download button: it keeps the sheet and callback given at
 * construction and, on a tap, hands both to velrevel_BSUtils.showSimpleSheet_Download, which
 * closes the sheet and reports the tap.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.view.View;

import android.support.design.widget.BottomSheetDialog;

public class velrevel_BSUtils_Download implements View.OnClickListener {

    public final velrevel_BSUtils.BSCallBack bsCallBack;
    public final BottomSheetDialog bottomSheetDialog;

    public velrevel_BSUtils_Download(BottomSheetDialog bottomSheetDialog, velrevel_BSUtils.BSCallBack bsCallBack) {
        this.bottomSheetDialog = bottomSheetDialog;
        this.bsCallBack = bsCallBack;
    }

    @Override
    public void onClick(View view) {
        velrevel_BSUtils.showSimpleSheet_Download(this.bottomSheetDialog, this.bsCallBack, view);
    }
}
