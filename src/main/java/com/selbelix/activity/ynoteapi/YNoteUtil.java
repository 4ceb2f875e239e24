/*
 * Static helpers around one YNote API instance, created on first use and bound to the application
 * context. They register the app, open the note app, check that it is installed, and send an
 * InfoCloth or InfoDayDress record as a note. sendNote checks installation first and shows a toast
 * when the app is missing. It then builds the content with getNoteContent and sends it, and when
 * SDKConst.isFromYNote is set it broadcasts the exit action.
 */
package com.selbelix.activity.ynoteapi;

import android.content.Intent;
import android.widget.Toast;

import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoDayDress;
import com.selbelix.util.UtilWMYC;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.SendNoteRequest;
import com.youdao.note.sdk.openapi.YNoteContent;
import com.youdao.note.sdk.openapi.YNoteHtmlTextContent;
import com.youdao.note.sdk.openapi.YNoteImageContent;
import com.youdao.note.sdk.openapi.YNotePlainTextContent;

import java.util.Date;

public class YNoteUtil {
	
	/**
	 * Created on the first getInstance call and reused after that; because it is public, callers
	 * can also assign it directly.
	 */
	public static IYNoteAPI api;
	
	public static IYNoteAPI getInstance(){
		if ( api == null ) {
			api = SDKConst.getYNoteAPI(MyApplication.getInstance());
		}
		return api;
	}
	
	/**
	 * 注册有道
	 */
	public static void register(){
		
		// Skips registerApp when the API already reports that the app is registered.
		if (!YNoteUtil.getInstance().isRegistered())
		{
			YNoteUtil.getInstance().registerApp();
		}
	}
	
	public static void openYnote(){
		YNoteUtil.getInstance().openYNoteApp();
	}
	
	/**
	 * 是否安装了有道笔记
	 */
	public static boolean isInstalled(){
		boolean isInstalled = false;
		if ( YNoteUtil.getInstance().isYNoteAppInstalled() ) {
			isInstalled = true;
		}else {
			// The message tells the user the note app is not installed and asks them to install it
			// and retry; false is returned after the toast.
			Toast.makeText(MyApplication.getInstance(), "有道云笔记尚未安装，请安装后重试", Toast.LENGTH_SHORT).show();
		}
		return isInstalled;
	}
	
	public static void sendNote(Object object){
		if( isInstalled() ) {
			YNoteContent mContent = getNoteContent(object);
			SendNoteRequest request = new SendNoteRequest();
			request.setYNoteContent(mContent);
			YNoteUtil.getInstance().sendRequest(request);
			// Checked only after the request is sent, so the exit broadcast always follows a send
			// attempt.
			if ( SDKConst.isFromYNote) {
				Intent intent = new Intent();
				intent.setAction("com.selbelix.activity.maintabactivity.exit");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Builds a titled note from plain-text lines, a source line, an HTML link line and the
	 * record's image. Any other object type, including null, gives an empty content with no title.
	 */
	public static YNoteContent getNoteContent(Object object){
		YNoteContent mContent = new YNoteContent();
		if ( object instanceof InfoCloth  ) {
			
			InfoCloth info = (InfoCloth) object;
			mContent.setTitle("来自于完美衣橱的笔记");
			// Puts each field on its own line; the purchase time goes through new Date and is
			// formatted by UtilWMYC.formatTime.
			mContent.addObject(new YNotePlainTextContent("品牌："+info.getBrand()+"\n"
					+ "价格："+info.getPrice()+"\n"
					+ "时间："+UtilWMYC.formatTime(new Date(info.getBuyTime()))+"\n"
					+ "存放地点："+info.getStorage()+"\n"
					+ "购买地点："+info.getBuyLoc()+"\n"
					+ "描述信息："+info.getIntro()+"\n"
					+ "\n"
					));
			mContent.addObject(new YNotePlainTextContent("内容来自于：完美衣橱\n"));
			mContent.addObject(new YNoteHtmlTextContent("【http://www.app.example】"));
			
			// Builds the image content from the record's stored image path.
			mContent.addObject(new YNoteImageContent(info.getImgPath()));
		}else if ( object instanceof InfoDayDress ) {
			
			InfoDayDress info = (InfoDayDress) object;
			mContent.setTitle("来自于完美衣橱的笔记");
			// Same layout as the clothing note, but it holds only time, place and description.
			mContent.addObject(new YNotePlainTextContent(""
					+ "时间："+UtilWMYC.formatTime(new Date(info.getTime()))+"\n"
					+ "地点："+info.getLoc()+"\n"
					+ "描述信息："+info.getIntro()+"\n"
					+ "\n"
					));
			mContent.addObject(new YNotePlainTextContent("内容来自于：完美衣橱\n"));
			mContent.addObject(new YNoteHtmlTextContent("【http://www.app.example】"));
			
			mContent.addObject(new YNoteImageContent(info.getImgPath()));
		}
		return mContent;
	}
	
}
