/*
 * Holds static state shared by every part of the star map: colours, sizes, zoom and pan values,
 * bitmaps, statistics, and two queues of beans keyed by target. PlanetLayer.draw fills the update
 * queue, and PlanetLayer's timer drains it into a server request. The refresh queue collects the
 * beans that PlanetLayer.updatePlanet changed.
 */
package com.velvevel.spaceview;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

import java.util.Collection;
import java.util.Hashtable;

public class SpaceViewGlobal {
	public static SpaceView.SpaceViewEventListener mSpaceViewEventListener;
	public static final int backgroundColor = Color.WHITE; 		// 背景颜色
	public static final int lineColor = 0xffdddddd;				 	// 关联线条默认颜色
	public static final int progressColor = 0xfff7ac37;		 	// 完成进度环默认颜色
	public static final int menuBgColor = 0xff47c3cb;				// 菜单背景颜色
	public static final int menuTextColor = 0xffffffff; 			// 菜单文字颜色
	public static final int planetTextColor = 0xff989898; 				// 行星文字颜色
	
	public static final long UPDATE_LIST_REFRESH_TIME = 10*1000; // 行星二级数据更新时间间隔（更新行星列表）
	/**
	 * 86,400,000 ms, which is one day. PlanetLayer.draw queues a loaded planet again once this
	 * much time has passed since it was last queued.
	 */
	public static final long PLANET_UPDATE_TIME = 24*60*60*1000; 	// 已加载行星更新时间间隔（从服务器获取）
	
	public static final int HALO_MAX_EXTEND_WIDTH = 60; 		// 行星Halo最大扩展宽度
	public static final int HALO_FRAMES_NUM = 80; 			// 行星Halo整个扩展/恢复过程所用帧数

	// 当前所选topic
	public static int subject = 0;
    public static final int SUBJECT_JUNIOR_MATH = 1;
    public static final int SUBJECT_JUNIOR_PHYS = 2;
    public static final int SUBJECT_JUNIOR_CHEM = 3;
    public static final int SUBJECT_HIGH_MATH = 4;
    public static final int SUBJECT_PRIMARY_MATH = 5;
    public static final int SUBJECT_HIGH_PHYS = 6;
    public static final int SUBJECT_HIGH_CHEM = 7;
	
	// 手机设备点像素与实际像素比
	public static float ratio = 1f;
	
	// 行星大小/字体大小
	public static int radiusLevel1 = 300; 
	public static int radiusLevel2 = 180; 
	public static int radiusLevel3 = 143; 
	public static int radiusLevel4 = 106; 
	public static int radiusLevel5 = 70; 
	
	public static int fontSizeLevel1 = 320;
	public static int fontSizeLevel2 = 128;
	public static int fontSizeLevel3 = 96;
	public static int fontSizeLevel4 = 72;
	public static int fontSizeLevel5 = 15;
	
	public static final int fontLengthLevel2 = 10;
	public static final int fontLengthLevel3 = 12;
	public static final int fontLengthLevel4 = 12;
	public static final int fontLengthLevel5 = 20;
	
	// 画布大小(实际像素)
	public static int mapWidth = 8534;
	public static int mapHeight = 8342;
	
	// 行星内完成进度环大小(实际像素)
	public static float progressWidth = 15;
	public static float progressOffset = 7;
	
	// 关联线条宽度
	public static float lineStrokeWidth = 3f;
	
	// 行星等级（星星）边框宽度
	public static float starStrokeWidth = 3f;
	
	// 行星名称文字描边宽度
	public static float textStrokeWidth = 3f;
	
	// 画布数据集
	public static Hashtable<String, SpaceRecodeBean> data = null;

	// 屏幕密度
	public static float dp;
	public static float density;
	
	// 当前行星级数
	public static int level = 5;
	
	// 窗口宽高
	public static float windowWidth = 0;
	public static float windowHeight = 0;
	
	// 行星缩放比例
	public static float zoom = 0.4f;
	public static float MaxZoom = 2f;
	public static float MinZoom = 0.4f;
	
	// 缩放等级分点
	public static float zoomLevel1 = 0.4f;
	public static float zoomLevel2 = 0.65f;
	public static float zoomLevel3 = 0.97f;
	public static float zoomLevel4 = 1.6f;
	
	// 当前星空位置(实际)
	public static float offsetX = 0;
	/**
	 * Both offsets are in zoomed pixels: items draw at world coordinate times zoom minus offset.
	 */
	public static float offsetY = 0;

    public static boolean isAutomatic = false;
	// 屏幕自动移动及缩放
	public static float autoZoomStep = 0f;
    public static float autoZoomTarget = 0f;
	public static float autoMoveStepX = 0f;
	public static float autoMoveStepY = 0f;
    public static float autoMoveTargetX = 0f;
    public static float autoMoveTargetY = 0f;

	// 高亮光晕
	public static final int haloColor = Color.rgb(200,200,200);
	
	// 行星图片
	public static Bitmap backgroundImg;
	public static Bitmap planetBgImgLow;
	public static Bitmap planetBgImgHigh;
	public static Bitmap starYellowImg;
	public static Bitmap starBlackImg ;
	
	public static boolean inited = false;
	
	// 左侧菜单是否打开
	public static boolean leftMenuShowing = false;
	
	// 知识点统计
	public static int totalPoints = 0;
	/**
	 * Kept by PlanetLayer.updatePlanet on point updates. The known count grows when a point leaves
	 * grade 0, and the grade-4 count moves as points reach or leave grade 4.
	 */
	public static int totalKnownPoints = 0;
	public static int totalGrade4Points = 0;
	
	
	// 星空切换目标科目
	public static int changeSubject = 0;
	public static Boolean needChangeSubject = false;
	
	// 根据RID定位视图
	public static String RID = "";
	
	/**
	 * Keyed by target, so a planet is queued at most once. addUpdateNode keeps the first bean for
	 * a target and ignores later ones.
	 */
	private static Hashtable<String, SpaceRecodeBean> updateList = new Hashtable<String, SpaceRecodeBean>();
	/**
	 * Also keyed by target, but addRefreshList overwrites, so the latest bean for a target is the
	 * one kept.
	 */
	private static Hashtable<String, SpaceRecodeBean> refreshList = new Hashtable<String, SpaceRecodeBean>();
	
	
	/**
	 * Same values as PlanetLayer's UNKNOWN_PLANET, NODE_PLANET and POINT_PLANET. PlanetLayer
	 * compares item types and update types against the UNIT and POINT values.
	 */
	public static final int PLANET_TYPE_UNKNOW = 0;
	public static final int PLANET_TYPE_UNIT = 1;
	public static final int PLANET_TYPE_POINT = 2;
	
	/**
	 * Returns the table's live values view, not a copy, so clearing the list also empties any
	 * collection already handed out. PlanetLayer reads the whole collection before it calls
	 * clearUpdateList.
	 */
	public static Collection<SpaceRecodeBean> getUpdateList(){
		if(updateList!=null){
			return updateList.values();
		}
		return null;
	}
	
	public static void addUpdateNode(SpaceRecodeBean node){
		if(updateList!=null){
			if(!updateList.containsKey(node.getTarget())){
				updateList.put(node.getTarget(), node);
			}
		}
	}
	
	public static void clearUpdateList(){
		if(updateList!=null){
			updateList.clear();
		}
	}
	
	/**
	 * Also a live view, so a caller must finish reading it before calling clearRefreshList.
	 */
	public static Collection<SpaceRecodeBean> getRefreshList(){
		if(refreshList!=null){
			return refreshList.values();
		}
		return null;
	}
	
	public static void addRefreshList(SpaceRecodeBean node){
		if(refreshList!=null){
			refreshList.put(node.getTarget(), node);
		}
	}
	
	public static void clearRefreshList(){
		if(refreshList!=null){
			refreshList.clear();
		}
	}

}
