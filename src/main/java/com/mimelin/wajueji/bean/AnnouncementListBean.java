package com.mimelin.wajueji.bean;

/**
 * One entry of the login answer's announcement list. Nothing reads an entry yet, so it holds no
 * fields and Gson skips whatever the server puts in it.
 */
public class AnnouncementListBean {

}
