/*
 * Builds the planet items that the star map draws from the shared bean table, draws them each
 * frame, hit-tests taps, and keeps planet data current from the server. The planet list is static,
 * so the static updatePlanet methods change whatever list the most recently built layer created.
 * Data moves in a loop: draw queues beans of level 2 or more whose last queuing is older than
 * PLANET_UPDATE_TIME into SpaceViewGlobal's update list. timer then drains that list into one POST
 * request, and the reply is fed through updatePlanet, which edits the beans and puts changed ones
 * on the refresh list.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.velvevel.spaceview.bean.SkyMapBean;
import com.velvevel.spaceview.bean.SkyMapRequestBean;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.bean.UnitBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class PlanetLayer extends DrawLayer{
	/**
	 * Static and replaced by each constructor call; it stays null until the first layer is built,
	 * which is why the static updaters return early on null.
	 */
	private static List<PlanetItem> planets = null;
    public static final int UNKNOWN_PLANET = 0;
    public static final int NODE_PLANET = 1;
    public static final int POINT_PLANET = 2;
    /**
     * Gates only the queuing done in draw; beans already queued are still sent on the next timer
     * tick.
     */
    private boolean allowUpdate = true;

	/**
	 * Requires SpaceViewGlobal.data to be filled. A bean whose target starts with neither "u" nor
	 * "p" gets no item, so it is never drawn or updated here. When renew is true, each level-1
	 * bean moves the view; with several, the last one in the table's iteration order wins.
	 */
	public PlanetLayer(boolean renew) {
        planets = new ArrayList<PlanetItem>();

		Random random  = new Random();
		for(SpaceRecodeBean node : SpaceViewGlobal.data.values()){
			// Random brightness from 0 to 99 for each planet, handed to the item.
			int bright = random.nextInt(100);
            int type = getPlanetType(node.getTarget());

            switch (type) {
                case POINT_PLANET:
                    planets.add(new PointPlanetItem(node, bright));
                    break;
                case NODE_PLANET:
                    planets.add(new NodePlanetItem(node, bright));
                    break;
                case UNKNOWN_PLANET:
                default:
                    break;
            }

            // get first level planet
			if(renew && node.getLevel()==1){
				// Sets the offset so the level-1 planet lands at the window centre, since items
				// draw at world times zoom minus offset. Example: x1 1000, zoom 0.4 and window
				// width 1080 give offsetX 400 - 540 = -140, so the planet draws at 400 + 140 =
				// 540.
				SpaceViewGlobal.offsetX = node.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.windowWidth/2;
				SpaceViewGlobal.offsetY = node.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.windowHeight/2;
			}
		}
	}

    public void stopUpdate(){
        allowUpdate = false;
    }

    public void allowUpdate(){
        allowUpdate = true;
    }

	/**
	 * Draws each non-null item that reports needDraw, in list order, so later items paint over
	 * earlier ones.
	 */
	@Override
	public void draw(Canvas canvas) {
		for(int i=0; i<planets.size(); i++){
			PlanetItem planet = planets.get(i);
			if(planet != null && planet.needDraw()){
    			// Level-1 planets, and planets above the current display level, are never queued
    			// for a server update.
    			if(planet.bean.getLevel()<=SpaceViewGlobal.level && planet.bean.getLevel()>1){
					// Stamping updateTime right after queuing stops the same planet being queued
					// on every frame. It becomes due again after PLANET_UPDATE_TIME (24 h), or at
					// once after updatePlanetStar sets it to zero.
					if(System.currentTimeMillis()-planet.updateTime>SpaceViewGlobal.PLANET_UPDATE_TIME&&allowUpdate){
						SpaceViewGlobal.addUpdateNode(planet.bean);
						planet.updateTime = System.currentTimeMillis();
					}
    			}
				planet.draw(canvas);
			}
		}
	}
	
	/**
	 * Hit-tests every item against the tap's view coordinates, selecting each hit and unselecting
	 * the rest, so more than one item can end up selected. Returns the bean of the last hit in
	 * list order, or null when nothing was hit.
	 */
	public SpaceRecodeBean onClick(MotionEvent event){
        SpaceRecodeBean r = null;

		for(int i=0; i<planets.size(); i++){
			PlanetItem planet = planets.get(i);
			if(planet != null){
				if(planet.selected(event.getX(), event.getY())){
                    planet.select();
					r = planet.bean;
				} else {
                    planet.unSelect();
                }
			}
		}

        return r;
	}

	/**
	 * Applies server values to every planet whose target equals rid, not just the first one. This
	 * overload compares only the shared fields; frequency, difficulty, average star and the site
	 * and area values stay as they are.
	 */
	public static void updatePlanet(String rid, int type,
                                    int grade, int star, int startotal, int errortotal,
			                        int isbuy, int notbuynumber, int video) {
        if(planets == null){
            return;
        }

		for(int i=0; i<planets.size(); i++){
			if(planets.get(i).bean.getTarget().equals(rid)){
				boolean hasChanged = false;

                if(planets.get(i).bean.getGrade() != grade){
                    // The known-point and grade-4 counters change only on point-type updates.
                    // Example: grade 0 to 4 adds one to both counters; 4 to 2 removes one grade-4
                    // point; 3 to 4 adds one grade-4 point. Only a move away from grade 0 counts a
                    // point as known.
                    if(type==SpaceViewGlobal.PLANET_TYPE_POINT){
                        int org_grade = planets.get(i).bean.getGrade();
                        if(org_grade==0){
                            SpaceViewGlobal.totalKnownPoints++;
                        }else if(org_grade==4&&grade<4){
                            SpaceViewGlobal.totalGrade4Points--;
                        }
                        if(org_grade<4&&grade==4){
                            SpaceViewGlobal.totalGrade4Points++;
                        }
                    }

                    planets.get(i).bean.setGrade(grade);
                    // Turns grade into stars: grades 0 and 1 give 0 stars, 2 gives 1, 3 gives 2
                    // and 4 gives 3. Any other grade keeps the old star count. This is the same
                    // mapping as in PointPlanetItem's constructor.
                    switch (grade){
                        case 0:
                            planets.get(i).bean.setStar(0);
                            break;
                        case 1:
                            planets.get(i).bean.setStar(0);
                            break;
                        case 2:
                            planets.get(i).bean.setStar(1);
                            break;
                        case 3:
                            planets.get(i).bean.setStar(2);
                            break;
                        case 4:
                            planets.get(i).bean.setStar(3);
                            break;
                        default :
                            break;
                    }

                    hasChanged = true;
                }

                // Unit planets take the server's star count after the grade step, so a unit whose
                // grade is reset to 0 still ends up with the server's stars.
                if(type == SpaceViewGlobal.PLANET_TYPE_UNIT&&planets.get(i).bean.getStar() != star){
                    planets.get(i).bean.setStar(star);
                    hasChanged = true;
                }

				if(planets.get(i).bean.getStartotal() != startotal){
					planets.get(i).bean.setStartotal(startotal);
					hasChanged = true;
				}
				
				if(planets.get(i).bean.getIsBuy() != isbuy){
					planets.get(i).bean.setIsBuy(isbuy);
					hasChanged = true;
				}
				
				if(planets.get(i).bean.getNotbuynumber() != notbuynumber){
					planets.get(i).bean.setNotbuynumber(notbuynumber);
					hasChanged = true;
				}
				
				if(planets.get(i).bean.getVideo() != video){
					planets.get(i).bean.setVideo(video);
					hasChanged = true;
				}
				
				// Unit items are re-initialized through NodePlanetItem so they pick up the new
				// values. Every changed bean, of either type, goes on the refresh list keyed by
				// target.
				if(hasChanged){
                    if(planets.get(i).getType() ==SpaceViewGlobal.PLANET_TYPE_UNIT){
                        ((NodePlanetItem)planets.get(i)).reInitialized();
                    }

					SpaceViewGlobal.addRefreshList(planets.get(i).bean);
				}
			}
		}
	}

    /**
     * Does the same as the shorter overload, plus frequency, difficulty, average star and the site
     * and area values; loadSkyMap calls this one. Doubles are compared with !=, so any difference
     * at all counts as a change.
     */
    public static void updatePlanet(String rid, int type, int grade, int star,
                                    int startotal, int errortotal, int isbuy, int notbuynumber,
                                    int video, double frequency, String difficulty, double averagestar,
                                    int siteadv, int areaadv) {
        if(planets == null){
            return;
        }

        for(int i=0; i<planets.size(); i++){
            if(planets.get(i).bean.getTarget().equals(rid)){
                boolean hasChanged = false;

                if(planets.get(i).bean.getGrade() != grade){
                    if(type==SpaceViewGlobal.PLANET_TYPE_POINT){
                        int org_grade = planets.get(i).bean.getGrade();
                        if(org_grade==0){
                            SpaceViewGlobal.totalKnownPoints++;
                        }else if(org_grade==4&&grade<4){
                            SpaceViewGlobal.totalGrade4Points--;
                        }
                        if(org_grade<4&&grade==4){
                            SpaceViewGlobal.totalGrade4Points++;
                        }
                    }

                    planets.get(i).bean.setGrade(grade);
                    switch (grade){
                        case 0:
                            planets.get(i).bean.setStar(0);
                            break;
                        case 1:
                            planets.get(i).bean.setStar(0);
                            break;
                        case 2:
                            planets.get(i).bean.setStar(1);
                            break;
                        case 3:
                            planets.get(i).bean.setStar(2);
                            break;
                        case 4:
                            planets.get(i).bean.setStar(3);
                            break;
                        default :
                            break;
                    }

                    hasChanged = true;
                }

                if(type == SpaceViewGlobal.PLANET_TYPE_UNIT&&planets.get(i).bean.getStar() != star){
                    planets.get(i).bean.setStar(star);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getStartotal() != startotal){
                    planets.get(i).bean.setStartotal(startotal);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getIsBuy() != isbuy){
                    planets.get(i).bean.setIsBuy(isbuy);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getNotbuynumber() != notbuynumber){
                    planets.get(i).bean.setNotbuynumber(notbuynumber);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getVideo() != video){
                    planets.get(i).bean.setVideo(video);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getFrequency() != frequency){
                    planets.get(i).bean.setFrequency(frequency);
                    hasChanged = true;
                }

                // A null from the server skips the update; a planet whose difficulty is still
                // null takes the server's.
                if(difficulty!=null&&!difficulty.equals(planets.get(i).bean.getDifficulty())){
                    planets.get(i).bean.setDifficulty(difficulty);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getAveragestar() != averagestar){
                    planets.get(i).bean.setAveragestar(averagestar);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getSiteadv() != siteadv){
                    planets.get(i).bean.setSiteadv(siteadv);
                    hasChanged = true;
                }

                if(planets.get(i).bean.getAreaadv() != areaadv){
                    planets.get(i).bean.setAreaadv(areaadv);
                    hasChanged = true;
                }

                if(hasChanged){
                    if(planets.get(i).getType() ==SpaceViewGlobal.PLANET_TYPE_UNIT){
                        ((NodePlanetItem)planets.get(i)).reInitialized();
                    }

                    SpaceViewGlobal.addRefreshList(planets.get(i).bean);
                }
            }
        }
    }

    /**
     * Forces a fresh fetch for one planet and, through getSource, for its ancestors. The search
     * keeps the last planet whose target matches rid; no match, or a level-1 planet, does nothing.
     */
    public void updatePlanetStar(String rid){
        if(planets == null){
            return;
        }

        int planetIndex = -1;

        for(int i=0; i<planets.size(); i++){
            if(planets.get(i).bean.getTarget().equals(rid)){
                planetIndex = i;
            }
        }

        if(planetIndex<0){
            return;
        }

        // fresh only for updated module;
        if(planets.get(planetIndex).bean.getLevel()>1){

            // fresh star data
            planets.get(planetIndex).updateTime = 0;
            // Zeroing updateTime makes the next draw queue the planet, as long as its level is
            // within the current display level and updates are allowed. The stored star timestamp
            // for the current subject is reset as well.
            SpaceViewDBUtils.resetStarTimestamp(SpaceViewGlobal.subject, planets.get(planetIndex).bean.getTarget());

            // fresh parents data in knowledge lib tree
            if(planets.get(planetIndex).bean.getLevel()>2){
                // Recurses on the source while the current planet's level is above 2. The chain
                // ends at a planet of level 2 or below, or at a source that is not in the list.
                updatePlanetStar(planets.get(planetIndex).bean.getSource());
            }
        }
    }

    /**
     * Classifies by the rid's first letter: "u" gives a node planet, "p" a point planet, and
     * anything else is unknown. loadSkyMap builds rids with the same prefixes, so its updates find
     * these items.
     */
    private int getPlanetType(String rid){
        if(rid.startsWith("u")){
            return NODE_PLANET;
        } else if(rid.startsWith("p")){
            return POINT_PLANET;
        } else {
            return UNKNOWN_PLANET;
        }
    }

	/**
	 * Each timer tick sends any queued beans to the server.
	 */
	@Override
	public void timer() {
		refreshPlanet();
	}
	
	private void refreshPlanet(){
		Collection<SpaceRecodeBean> beans = SpaceViewGlobal.getUpdateList();
		if(beans!=null&&!beans.isEmpty()){
			loadSkyMap(beans);
			// The collection is a live view of the update list, so it is cleared only after
			// loadSkyMap has copied every rid into the request; clearing first would send an empty
			// request. Beans queued after the clear wait for the next tick.
			SpaceViewGlobal.clearUpdateList();
		}
	}
	
	/**
	 * Sends one POST with sid, uid and a JSON list of each queued bean's target and level. The
	 * reply comes back later through the HttpUtils callback and is fed into updatePlanet.
	 */
	private void loadSkyMap(final Collection<SpaceRecodeBean> beans){
        String url = "https://api.skymap-service.example/detector/api/view/s/v3/getknowledgeskyMap" + GloableParams.HEADER;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sid", GloableParams.SID);
        params.addQueryStringParameter("uid", GloableParams.UID);
        SkyMapRequestBean smrBean = new SkyMapRequestBean();
        for(SpaceRecodeBean bean: beans){
            smrBean.addRid(bean.getTarget(), bean.getLevel());
        }
        params.addQueryStringParameter("knowledgeskyMap", smrBean.getJSON());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>(){

            @Override
            public void onFailure(HttpException error, String msg) {
                error.getExceptionCode();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A body without the text "recode" is ignored. A body that fails to parse is
                // logged and leaves result null, so nothing is applied. The lists are applied only
                // when recode is 0.
                if(responseInfo.result.contains("recode")){
                    SkyMapBean result = null;
                    try{
                        result = GsonUtil.jsonToBean(responseInfo.result.trim(), SkyMapBean.class);
                        System.out.println(" result : " + responseInfo.result);
                    }catch(JsonSyntaxException e){
                        Debug.println(e);
                    }

                    if(result!=null&&result.getRecode()==0){
                        List<UnitBean> modules;
                        modules = result.getModule();
                        if(modules!=null){
                            for(int i = 0; i < modules.size(); i++){
                                // Module, unit and subunit entries are all applied as unit-type
                                // planets, with rid "u" plus the id and grade 0. A null list is
                                // skipped.
                                updatePlanet(
                                        "u" + modules.get(i).getId(),
                                        SpaceViewGlobal.PLANET_TYPE_UNIT,
                                        0,
                                        modules.get(i).getStar(),
                                        modules.get(i).getStartotal(),
                                        modules.get(i).getErrtotal(),
                                        modules.get(i).getIsbuy(),
                                        modules.get(i).getNotbuynumber(),
                                        modules.get(i).getVideo(),
                                        modules.get(i).getFrequency(),
                                        modules.get(i).getDifficulty(),
                                        modules.get(i).getAveragestar(),
                                        modules.get(i).getSiteadv(),
                                        modules.get(i).getAreaadv()
                                );
                            }
                        }
                        List<UnitBean> units = result.getUnit();
                        if(units!=null){
                            for(int i = 0; i < units.size(); i++){
                                updatePlanet(
                                        "u" + units.get(i).getId(),
                                        SpaceViewGlobal.PLANET_TYPE_UNIT,
                                        0,
                                        units.get(i).getStar(),
                                        units.get(i).getStartotal(),
                                        units.get(i).getErrtotal(),
                                        units.get(i).getIsbuy(),
                                        units.get(i).getNotbuynumber(),
                                        units.get(i).getVideo(),
                                        units.get(i).getFrequency(),
                                        units.get(i).getDifficulty(),
                                        units.get(i).getAveragestar(),
                                        units.get(i).getSiteadv(),
                                        units.get(i).getAreaadv()
                                );
                            }
                        }
                        List<UnitBean> subunits = result.getSubunit();
                        if(subunits!=null){
                            for(int i = 0; i < subunits.size(); i++){
                                updatePlanet(
                                        "u" + subunits.get(i).getId(),
                                        SpaceViewGlobal.PLANET_TYPE_UNIT,
                                        0,
                                        subunits.get(i).getStar(),
                                        subunits.get(i).getStartotal(),
                                        subunits.get(i).getErrtotal(),
                                        subunits.get(i).getIsbuy(),
                                        subunits.get(i).getNotbuynumber(),
                                        subunits.get(i).getVideo(),
                                        subunits.get(i).getFrequency(),
                                        subunits.get(i).getDifficulty(),
                                        subunits.get(i).getAveragestar(),
                                        subunits.get(i).getSiteadv(),
                                        subunits.get(i).getAreaadv()
                                );
                            }
                        }
                        // Point entries use rid "p" plus the id and pass their own grade, so they
                        // move the known-point and grade-4 counters; notbuynumber is sent as 0.
                        List<PointBean> points = result.getPoint();
                        if(points!=null){
                            for(int i = 0; i < points.size(); i++){
                                updatePlanet(
                                        "p" + points.get(i).getId(),
                                        SpaceViewGlobal.PLANET_TYPE_POINT,
                                        points.get(i).getGrade(),
                                        points.get(i).getStar(),
                                        points.get(i).getStartotal(),
                                        points.get(i).getErrtotal(),
                                        points.get(i).getIsbuy(),
										0,
                                        points.get(i).getVideo(),
                                        points.get(i).getFrequency(),
                                        points.get(i).getDifficulty(),
                                        points.get(i).getAveragestar(),
                                        points.get(i).getSiteadv(),
                                        points.get(i).getAreaadv()
                                );
                            }
                        }
                    }
                }
            }
        });
	}
}
