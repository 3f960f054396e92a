/*
 * Checks UserInfoEngineImpl's per-phase defaults and how it files the current textbook under a
 * subject, through the static GloableParams fields that the engine reads and writes.
 */
package com.mimelin.wajueji.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mimelin.wajueji.GloableParams;

public class UserInfoEngineImplTest
{
	/** Phases 1–2 junior, 3–5 senior, 6–7 primary: default subject (math), area and grade of each. */
	@Test
	public void eachPhaseHasItsDefaultSubjectAreaAndGrade()
	{
		UserInfoEngineImpl engine = new UserInfoEngineImpl();
		// Parallel arrays: index i pairs a phase with its expected subject id, area and grade;
		// phase 2 gives grade 6 where phase 1 gives 7, while phases 3 and 5 agree.
		int[] phases = { 1, 2, 3, 5, 6, 7 };
		String[] subjects = { "1", "1", "4", "4", "5", "5" };
		String[] areas = { "610100", "610100", "610000", "610000", "0", "0" };
		String[] grades = { "7", "6", "10", "10", "3", "3" };
		for (int i = 0; i < phases.length; i++) {
			assertEquals(subjects[i], engine.getSubjectIdByPhase(phases[i]));
			assertEquals(areas[i], engine.getAreaByPhase(phases[i]));
			assertEquals(grades[i], engine.getGradeByPhase(phases[i]));
		}
	}

	/** The current textbook becomes the chosen one of its subject: math 1/4/5, physics 2/6, chemistry 3/7. */
	@Test
	public void currentTextbookGoesToItsSubject()
	{
		UserInfoEngineImpl engine = new UserInfoEngineImpl();
		// GloableParams is static and shared across tests, so MATHID is set first; the last
		// assertion then shows that filing a chemistry textbook leaves it alone.
		GloableParams.MATHID = "4001";
		GloableParams.MIDID = "6002";
		GloableParams.MIDNAME = "教科版";
		engine.setSubjectMidId(6);
		assertEquals("6002", GloableParams.PHYID);
		assertEquals("教科版", GloableParams.PHYNAME);
		GloableParams.MIDID = "7001";
		engine.setSubjectMidId(7);
		assertEquals("7001", GloableParams.CHMID);
		assertEquals("4001", GloableParams.MATHID);
	}
}
