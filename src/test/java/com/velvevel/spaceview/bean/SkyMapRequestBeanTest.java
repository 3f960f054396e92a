/*
 * Checks how SkyMapRequestBean sorts rids by level into the JSON lists of a sky-map request, and
 * the shape of an empty request.
 */
package com.velvevel.spaceview.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SkyMapRequestBeanTest
{
	@Test
	public void ridsGoToTheirLevelsListAndTheRestIsDropped()
	{
		SkyMapRequestBean request = new SkyMapRequestBean();
		request.addRid("p10111", 5);
		request.addRid("u11", 2);
		request.addRid("u1011", 4);
		request.addRid("u101", 3);
		request.addRid("u102", 3);
		request.addRid("p10112", 5);
		request.addRid("u1", 1);
		request.addRid("x7", 3);
		request.addRid("uabc", 2);
		// Each list holds the rid's digits without its letter, in the order added; the level-1 u1
		// and the rids x7 and uabc are dropped, so subject stays empty.
		assertEquals("{\"subject\":[],\"module\":[11],\"unit\":[101,102],\"subunit\":[1011],\"point\":[10111,10112]}",
				request.getJSON());
		assertEquals("{\"subject\":[],\"module\":[],\"unit\":[],\"subunit\":[],\"point\":[]}",
				new SkyMapRequestBean().getJSON());
	}
}
