/*
 * Builds and shows the download bottom sheets: two list sheets that fill a RecyclerView with
 * quality labels through velrevel_QualityListAdapter, and a simple sheet with a single download
 * button. Each sheet reports back through BSCallBack: choosing a row or tapping the button closes
 * the sheet and passes a value to onDownloadClicked. Every dismissal, whether it comes from a
 * choice or from the user, calls onBsHidden. The stored context is shared: each list-sheet call
 * overwrites it, and the simple sheet uses whatever was stored last. Every method casts the
 * context to Activity to get its layout inflater.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.design.widget.BottomSheetDialog;

import com.velrevel.savefromnet.videodownloader.R;

import java.util.ArrayList;
import java.util.HashMap;

public class velrevel_BSUtils {

    /**
     * Replaced by each list-sheet call; showSimpleSheet reads it as it stands, so it must hold an
     * Activity by then.
     */
    public Context mContext;

    public velrevel_BSUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * mContext must be an Activity because of the cast below. The call also replaces the stored
     * context, so a later showSimpleSheet uses this one. Every label in labels must be a key in
     * hashMapJson.
     */
    public void showListSheet1(Context mContext, String title, String tag, ArrayList<String> labels, HashMap<String, velrevel_VideoEntityJson> hashMapJson, BSCallBack callBack) {
        this.mContext = mContext;

        // A theme id of 0 lets the dialog fall back to its default bottom-sheet theme.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, 0);
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.velrevel_layout_download_sheet_list, null, false);
        bottomSheetDialog.setContentView(view);

        TextView tvTitle = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        RecyclerView mRecycler = view.findViewById(R.id.recyclerDownloadSheetList);

        tvTitle.setText(title);

        velrevel_QualityListAdapter mAdapter = new velrevel_QualityListAdapter(mContext, labels, tag, hashMapJson, new velrevel_QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String value) {
                // Dismissing also fires the dismiss listener set below, so one choice produces
                // both onDownloadClicked and onBsHidden.
                bottomSheetDialog.dismiss();
                callBack.onDownloadClicked(value);
            }
        });


        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);

        // Runs on every dismissal, including the one caused by choosing a row, so onBsHidden on
        // its own does not mean nothing was chosen.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callBack.onBsHidden();
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Builds the same sheet as showListSheet1, but the adapter gets plain label-to-address strings
     * in urlMap and uses them for its size lookups, so each label should be a key of urlMap. The
     * callback comes before the map in this parameter list, and mContext must again be an
     * Activity.
     */
    public void showListSheet_dm(Context mContext, String title, String tag, ArrayList<String> labels, BSCallBack bsCallBack, HashMap<String, String> urlMap) {
        this.mContext = mContext;

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, 0);
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.velrevel_layout_download_sheet_list, null, false);
        bottomSheetDialog.setContentView(view);

        TextView tvTitle = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        RecyclerView mRecycler = view.findViewById(R.id.recyclerDownloadSheetList);

        tvTitle.setText(title);

        // This adapter constructor leaves the entity map empty, so row sizes come from urlMap.
        velrevel_QualityListAdapter mAdapter = new velrevel_QualityListAdapter(mContext, labels, tag, new velrevel_QualityListAdapter.RecyclerCallBack() {
            @Override
            public void onItemClicked(String value) {
                bottomSheetDialog.dismiss();
                bsCallBack.onDownloadClicked(value);
            }
        }, urlMap);


        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                bsCallBack.onBsHidden();
            }
        });

        bottomSheetDialog.show();
    }

    public interface BSCallBack {
        void onDownloadClicked(String value);

        void onBsHidden();
    }

    /**
     * Uses the context from the constructor or from the latest list-sheet call, which must be an
     * Activity. The download button always reports an empty string, so this sheet carries no
     * choice value.
     */
    public void showSimpleSheet(String title, String size, BSCallBack callBack) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, 0);
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.velrevel_layout_download_sheet_simple, null, false);
        bottomSheetDialog.setContentView(view);

        CardView cvDownload = view.findViewById(R.id.btnDownload);
        TextView tvTitle = view.findViewById(R.id.tvTitleLayoutDownloadSheetSimple);
        TextView tvSize = view.findViewById(R.id.tvSizeDownloadSheetSimple);

        tvTitle.setText(title);

        // With no size given, the size view keeps whatever text the layout gives it.
        if (size != null && !TextUtils.isEmpty(size)) {
            tvSize.setText(size);
        }

        cvDownload.setOnClickListener(new velrevel_BSUtils_Download(bottomSheetDialog, callBack));
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callBack.onBsHidden();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Closes the sheet and then reports the tap with an empty value; dismissing also leads to
     * onBsHidden through the listener set in showSimpleSheet.
     */
    public static final void showSimpleSheet_Download(BottomSheetDialog bottomSheetDialog, BSCallBack callBack, View view) {
        bottomSheetDialog.dismiss();
        callBack.onDownloadClicked("");
    }
}
