/*
 * Checks SubjectUtils' mapping from the header's subject numbers to each phase's subject ids,
 * which depends on the static GloableParams.PHASEID, and the names of two ids.
 */
package com.mimelin.wajueji.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mimelin.wajueji.GloableParams;

public class SubjectUtilsTest
{
	/** The header's math/physics/chemistry (1/2/3) become the phase's subject ids; primary has math (5) only. */
	@Test
	public void subjectOfTheHeaderMapsToThePhasesSubjectId()
	{
		String[] phases = { "1", "3", "6" };
		String[][] ids = { { "1", "2", "3" }, { "4", "6", "7" }, { "5", "5", "5" } };
		for (int p = 0; p < phases.length; p++) {
			GloableParams.PHASEID = phases[p];
			for (int s = 0; s < 3; s++) {
				// s + 1 runs through the header numbers 1 to 3; for example, phase 3 maps 2 to 6
				// and phase 6 maps every number to 5.
				assertEquals(ids[p][s], SubjectUtils.subject2ID("" + (s + 1)));
			}
		}
		assertEquals("物理", SubjectUtils.IdToSubject("6"));
		assertEquals("化学", SubjectUtils.IdToSubject(7));
	}
}
