/*
 * Extends BaseBean with a single list of VideoListBean entries; toString prints only that list.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * 视频测评页面传递的Bean
 */
public class GetVideoBean extends BaseBean{

	private List<VideoListBean> videolist;
	
	public List<VideoListBean> getVideolist() {
		return videolist;
	}

	public void setVideolist(List<VideoListBean> videolist) {
		this.videolist = videolist;
	}

	@Override
	public String toString() {
		return "GetVideoBean [videolist=" + videolist + "]";
	}
	
	

}
