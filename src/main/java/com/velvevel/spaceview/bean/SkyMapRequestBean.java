/*
 * Collects numeric ids taken from prefixed rid strings into separate lists and serializes them as
 * one JSON object with subject, module, unit, subunit and point arrays. Callers feed rids through
 * addRid, which routes each id by prefix and level, and then call getJSON to build the text.
 */
package com.velvevel.spaceview.bean;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseValueOf")
public class SkyMapRequestBean {
	private List<Integer> point = new ArrayList<Integer>();
	private List<Integer> subunit = new ArrayList<Integer>();
	private List<Integer> unit = new ArrayList<Integer>();
	private List<Integer> module = new ArrayList<Integer>();
	private List<Integer> subject = new ArrayList<Integer>();


	public void addPoint(int pid) {
		point.add(pid);
	}

	public void addSubunit(int uid) {
		subunit.add(uid);
	}

	public void addUnit(int uid) {
		unit.add(uid);
	}

	public void addModule(int uid) {
		module.add(uid);
	}

	/**
	 * A "p" rid goes to point whatever the level. A "u" rid goes to module, unit or subunit for
	 * level 2, 3 or 4 and is dropped at any other level. Rids with another prefix, or with a
	 * non-numeric suffix, are ignored. For example, "u12" at level 3 adds 12 to unit.
	 */
	public void addRid(String rid, int level){
		if(rid.startsWith("p")){
			int pid;
			try{ 
				pid = Integer.parseInt(rid.substring(1));
				addPoint(pid);
			}
			catch(NumberFormatException nfe){}
		}else if(rid.startsWith("u")){
			int uid;
			try{
				uid = Integer.parseInt(rid.substring(1));
				switch (level) {
				case 2:
					addModule(uid);
					break;
				case 3:
					addUnit(uid);
					break;
				case 4:
					addSubunit(uid);
					break;
				}
			}
			catch(NumberFormatException nfe){}
		}
	}

	public String getJSON(){
		String rStr = "{";
		rStr += "\"subject\":"+listToJson(subject)+",";
		rStr += "\"module\":"+listToJson(module)+",";
		rStr += "\"unit\":"+listToJson(unit)+",";
		rStr += "\"subunit\":"+listToJson(subunit)+",";
		rStr += "\"point\":"+listToJson(point)+"}";
		return rStr;
	}

	/**
	 * An empty list gives "[]". Otherwise the values are comma-joined with no spaces, so [3, 7]
	 * gives "[3,7]".
	 */
	private String listToJson(List<Integer> list){
		String rStr = "[";
		if (list.size() > 0) {
			rStr += list.get(0);
			for (int i = 1; i < list.size(); i++) {
				rStr += ","+list.get(i);
			}
		}
		rStr += "]";
		return rStr;
	}
}
