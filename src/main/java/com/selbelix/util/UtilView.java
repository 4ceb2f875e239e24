/*
 * Checks whether an input box is effectively empty and, if it is, shows a short toast built from a
 * format string and a title, returning true.
 */
package com.selbelix.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class UtilView {

    /**
     * 判断文本框不存在
     * @param et 输入框
     * @param tip_content 提示内容
     * @param tip_title 提示的标题
     * @param mContext 当前上下文
     * @return 判断结果
     */
    public static boolean isEditTextNull(EditText et, String tip_content,
            String tip_title, Context mContext) {
        
        boolean z = false;
        
        String temp = et.getText().toString();
        
        if(temp == null || temp.equals("")){
            
            // A non-empty hint counts as content, so a box with empty text but the hint "Name"
            // returns false and shows no toast.
            temp = et.getHint() == null ? null : et.getHint().toString();
            
            if(temp == null || temp.equals("")){
            
                // tip_content is a format pattern that receives tip_title, e.g. "%s is required"
                // with "Name" gives "Name is required".
                String temp_str = String.format(tip_content, tip_title);
                
                Toast.makeText(mContext, temp_str,
                        Toast.LENGTH_SHORT).show();
                
                z = true;
            }
        }
        
        return z;
    }
}
