/*
 * Exercises SpaceViewDBUtils on the junior math map (subject 1), using Robolectric's application
 * context and a reset before each test. updatePoints takes batches of PointStateBean. The tests
 * read back grades, stars, average stars and per-grade point counts of a point's sub-unit u1011,
 * unit u101 and module u11. The static GloableParams.context and SUBJECTID are set first, ahead of
 * the reset.
 */
package com.velvevel.spaceview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.bean.PointStateBean;
import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * The junior math sky map database: a point's new grade moves the stars of its sub-unit, unit and module.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceViewDBUtilsTest
{
	@Before
	public void juniorMath()
	{
		GloableParams.context = RuntimeEnvironment.getApplication();
		GloableParams.SUBJECTID = "1";
		SpaceViewDBUtils.resetAllDatabase();
	}

	@Test
	public void pointGradesMoveTheStarsUpTheTree()
	{
		// Stars here are the grade minus one: grade 4 gives 3, 3 gives 2, 2 gives 1 and 1 gives 0.
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10111", 4, 2.5)));
		assertStars(3, 3, 3, 3);
		assertEquals(4, SpaceViewDBUtils.getStarByRid(1, "p10111").getGrade());
		assertEquals(0, SpaceViewDBUtils.getStarByRid(1, "u1").getStar());

		// one batch: 10111 falls to one star, 10112 rises to two; the sums go through the batch
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10111", 2, 2.5), state("10112", 3, 1.5)));
		assertEquals(1, SpaceViewDBUtils.getStarByRid(1, "p10111").getStar());
		assertEquals(2, SpaceViewDBUtils.getStarByRid(1, "p10112").getStar());
		assertStars(1, 3, 3, 3);

		// grade 1 earns no star; a point of another sub-unit adds to the same unit and module
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10112", 1, 1.5), state("10121", 4, 3)));
		// Unit and module reach 4 while their two sub-units show 1 and 3, so a parent is not
		// simply a copy of one child.
		assertStars(1, 1, 4, 4);
		assertEquals(3, SpaceViewDBUtils.getStarByRid(1, "u1012").getStar());
	}

	@Test
	public void theMapReadsEachLevelWithItsAverageStars()
	{
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10411", 3, 2.5)));
		// Level 3 returns modules and units only; u101 names its module u11 as its source.
		Hashtable<String, SpaceRecodeBean> units = SpaceViewDBUtils.getStarByLeve(1, 3);
		assertEquals("u11", units.get("u101").getSource());
		for (SpaceRecodeBean bean : units.values()) {
			assertTrue(bean.getLevel() <= 3);
		}
		Hashtable<String, SpaceRecodeBean> all = SpaceViewDBUtils.getStarByLeve(1, 5);
		assertEquals("u1041", all.get("p10411").getSource());
		// The average star comes back exactly as given, 2.5, from both readers.
		assertEquals(2.5, all.get("p10411").getAveragestar(), 0);
		assertEquals(2.5, SpaceViewDBUtils.getStarByRid(1, "p10411").getAveragestar(), 0);
	}

	@Test
	public void thePointsGradeMovesOneCountOfItsAncestors()
	{
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10111", 4, 2.5)));
		assertCounts(5, 0, 1);
		// the same grade again, with a new average: the counts stay
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10111", 4, 3)));
		assertCounts(5, 0, 1);
		SpaceViewDBUtils.updatePoints(Arrays.asList(state("10111", 2, 3)));
		// Grade 2 moves the single count from the grade-4 bucket to the grade-2 bucket, and the
		// grade-0 count stays 5.
		assertCounts(5, 1, 0);
	}

	@Test
	public void resetClearsTheMapOfEverySubject()
	{
		for (int subject = 1; subject <= 7; subject++) {
			// Writes an entry in each of the seven subjects, so the reset below must clear every
			// subject and not only SUBJECTID.
			SpaceViewDBUtils.updateStarById(subject, "5", 4, 3, 0);
		}
		SpaceViewDBUtils.resetAllDatabase();
		for (int subject = 1; subject <= 7; subject++) {
			for (SpaceRecodeBean bean : SpaceViewDBUtils.getStarByLeve(subject, 5).values()) {
				assertEquals(0, bean.getGrade());
			}
		}
	}

	/** The grade 0, 2 and 4 counts of the sub-unit of 10111 (its other point stays at grade 0). */
	private void assertCounts(int grade0, int grade2, int grade4)
	{
		SpaceRecodeBean subunit = SpaceViewDBUtils.getStarByRid(1, "u1011");
		assertEquals(grade0, subunit.getPointNumGrade0());
		assertEquals(grade2, subunit.getPointNumGrade2());
		assertEquals(grade4, subunit.getPointNumGrade4());
	}

	private void assertStars(int point, int subunit, int unit, int module)
	{
		assertEquals(point, SpaceViewDBUtils.getStarByRid(1, "p10111").getStar());
		assertEquals(subunit, SpaceViewDBUtils.getStarByRid(1, "u1011").getStar());
		assertEquals(unit, SpaceViewDBUtils.getStarByRid(1, "u101").getStar());
		assertEquals(module, SpaceViewDBUtils.getStarByRid(1, "u11").getStar());
	}

	private PointStateBean state(String point, int grade, double averagestar)
	{
		PointStateBean state = new PointStateBean();
		state.setPoint(point);
		// The bean takes the grade as text, so the int is turned into a string.
		state.setGrade("" + grade);
		state.setAveragestar(averagestar);
		return state;
	}
}
