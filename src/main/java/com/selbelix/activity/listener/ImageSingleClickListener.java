/*
 * Click handler that opens MImageShowActivity for one remote image, sending the path given at
 * construction as the remoteFilePath extra.
 */
package com.selbelix.activity.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbelix.activity.ui.MImageShowActivity;

/**
 * 点击图片后打开远程图片预览页.
 */
public class ImageSingleClickListener implements View.OnClickListener {

    private Context context;
    private String remotePath;
    /**
     * Both values are stored as given, so every click on any view using this listener opens the
     * same path.
     */
    public ImageSingleClickListener(String remotePath, Context context){
        this.remotePath = remotePath;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MImageShowActivity.class);
        intent.putExtra("filePath", "");
        intent.putExtra("remoteFilePath", remotePath);
        context.startActivity(intent);
    }
}
