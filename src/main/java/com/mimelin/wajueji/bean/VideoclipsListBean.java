package com.mimelin.wajueji.bean;

/**
 * A clip of a video. The video screen only declares a list of these and never fills it, so it
 * holds no fields.
 */
public class VideoclipsListBean {

}
