/*
 * Application subclass holding process-wide values that the app's components share: a page count,
 * last path, space number and space name, each with a plain getter and setter. These live only in
 * memory and start over when the process restarts. onCreate initializes the ad SDK manager with
 * this application at startup.
 */
package com.garrirex.diary;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

public class MyApplication extends Application {

	private int pageCount=0;
	private String lastPath;
	private int spaceNo;
	private String spaceName;
	public void setPageCount(int pageCount){
		this.pageCount=pageCount;
	}

	public void setSpaceName(String spaceName){
		this.spaceName=spaceName;
	}
	public String getSpaceName(){
    	return spaceName;
    }
    public int getSpaceNo(){
    	return spaceNo;
    }
	@Override
	public void onCreate() {
		super.onCreate();
        GDTADManager.getInstance().initWith(this,"YOUR_GDT_APP_ID");
	}
	public String getLastPath(){
    	return lastPath;
    }
 
	public void setSpaceNo(int spaceNo){
    	this.spaceNo=spaceNo;
    }
	public void setLastPath(String s){
    	lastPath=s;
    }
    public int getPageCount(){
    	return pageCount;
    }
}
