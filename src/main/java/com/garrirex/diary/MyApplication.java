package com.garrirex.diary;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

public class MyApplication extends Application {

	private int pageCount=0;
	private String lastPath;
	private int selectedIndex;
	private String token;
	public void setPageCount(int pageCount){
		this.pageCount=pageCount;
	}

	public void setToken(String token){
		this.token=token;
	}
	public String getToken(){
    	return token;
    }
    public int getSelectedIndex(){
    	return selectedIndex;
    }
	@Override
	public void onCreate() {
		super.onCreate();
        GDTADManager.getInstance().initWith(this,"YOUR_GDT_APP_ID");
	}
	public String getLastPath(){
    	return lastPath;
    }
 
	public void setSelectedIndex(int selectedIndex){
    	this.selectedIndex=selectedIndex;
    }
	public void setLastPath(String s){
    	lastPath=s;
    }
    public int getPageCount(){
    	return pageCount;
    }
}
