/*
 * Drives the device's indicator LEDs and beeper. Red and green are switched by writing "1" or "0"
 * to sysfs brightness files, yellow and blue go through MaxqManager, and the beeper is set by
 * writing to its enable file. Every file write goes through setBrightness. Failures are swallowed,
 * so callers get no feedback.
 */
package com.lib.utils;

import android.device.MaxqManager;

import java.io.FileOutputStream;

public class PdaHelper_Beer {

	private static final String RED="/sys/class/leds/chg/brightness";
	private static final String GREEN="/sys/class/leds/sys/brightness";
	private static final String BEEP="/sys/class/ugp_ctrl/gp_beeper_ctrl/enable";


	public static final int LEDLightConstrants_All=0;	//所有灯
	public static final int LEDLightConstrants_RED=1;//红灯
	public static final int LEDLightConstrants_GREEN=2;//绿灯
	public static final int LEDLightConstrants_YELLOW=3;//黄灯
	public static final int LEDLightConstrants_BLUE=4;	//蓝灯
	public static final int LEDLightConstrants_GREEN_Flash=5;//闪绿灯
	public static final int LEDLightConstrants_RED_Flash=6;//闪红灯

	MaxqManager mMaxqManager=new MaxqManager();
	
	//控制indicator灯的开关
	public static void setLight(int lightID, boolean isOpen){
		try {
			MaxqManager mMaxqManager=new MaxqManager();
			if(lightID==LEDLightConstrants_RED){
				setBrightness(RED,isOpen?"1".getBytes():"0".getBytes());
			}else if(lightID==LEDLightConstrants_GREEN){
				setBrightness(GREEN,isOpen?"1".getBytes():"0".getBytes());
			}else if(lightID==LEDLightConstrants_YELLOW){
				mMaxqManager.setIndicatorLED(LEDLightConstrants_YELLOW-1, isOpen?1:0);
			}else if(lightID==LEDLightConstrants_BLUE){
				mMaxqManager.setIndicatorLED(LEDLightConstrants_BLUE-1, isOpen?1:0);
			}else{
				mMaxqManager.setIndicatorLED(LEDLightConstrants_YELLOW-1, isOpen?1:0);
				mMaxqManager.setIndicatorLED(LEDLightConstrants_BLUE-1, isOpen?1:0);
				setBrightness(RED,isOpen?"1".getBytes():"0".getBytes());
				setBrightness(GREEN,isOpen?"1".getBytes():"0".getBytes());
			}
		} catch (Exception | Error e) {
		}
	}
	
	public void cardLight(int status){

	}
	//蜂鸣
	public static void beer(){
		setBrightness(BEEP, "255".getBytes());
	}

	 private static PdaHelper_Beer pdaHelper_Beer;

	/**
	 * Synchronized so that concurrent callers write one at a time; each call opens and closes the
	 * file, and any failure is ignored.
	 */
	private static synchronized void setBrightness(String brightness,
												   byte[] bs) {
		// writes the brightness level to a specified path
		try (FileOutputStream fop = new FileOutputStream(brightness)) {

				fop.write(bs);

		} catch (Exception | Error e) {
		}
	}
	/**
	 * 获取单例
	 */
	public  static  PdaHelper_Beer getinstance(){
		if(pdaHelper_Beer==null){
			pdaHelper_Beer=new PdaHelper_Beer();
		}
		return pdaHelper_Beer;
	}

	private boolean isFlashRed=false;
	private boolean isFlashGreen=false;
	/**
	 * Spawns a thread that blinks the LED at ledDev, on for 250 ms and off for 150 ms, until the
	 * matching flag is false; paths ending in RED use isFlashRed and all others use isFlashGreen.
	 * The file stays open for the whole loop.
	 */
	private synchronized void flashtLight(final String ledDev){
		Thread thread=new Thread (  new Runnable() {
			
			@Override
			public void run() {
				try (FileOutputStream fop = new FileOutputStream(ledDev)) {
					while(true){
						if(ledDev.endsWith(RED)){
							if(isFlashRed){
								fop.write("1".getBytes());
								Thread.sleep(250);
								fop.write("0".getBytes());
								Thread.sleep(150);
							}else{
								break;
							}
						}else{
							if(isFlashGreen){
								fop.write("1".getBytes());
								Thread.sleep(250);
								fop.write("0".getBytes());
								Thread.sleep(150);
							}else{
								break;
							}
						}
						
					}
				} catch (Exception e) {
					System.out.print(e);
				} catch (Error e){

				}
			}
		});
		thread.start();
	}
}
