package com.brinorix.mi.web.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinorix.mi.web.service.schedule.AnnualFrequency;
import com.brinorix.mi.web.service.schedule.FortnightlyFrequency;
import com.brinorix.mi.web.service.schedule.MonthlyFrequency;
import com.brinorix.mi.web.service.schedule.QuarterlyFrequency;
import com.brinorix.mi.web.service.schedule.ReportBroadcastSchedule;
import com.brinorix.mi.web.service.schedule.WeeklyFrequency;
import com.zaldetra.bhd.StandIns;

import java.net.ServerSocket;
import java.security.InvalidParameterException;

import org.junit.jupiter.api.Test;

/**
 * The client's own rules, against the reporting-server stand-in over SOAP and in process.
 */
class ClientLibraryTest {

	private static AdministrationServiceClient admin() throws Exception {
		return new AdministrationServiceClient("127.0.0.1", StandIns.reportingPort(), "admin@acme.test", "admin");
	}

	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static AdministrationPerson person(String userId) {
		AdministrationPerson person = new AdministrationPerson();
		person.setUserId(userId);
		person.setPassword("secret");
		person.setFirstName("Tess");
		person.setLastName("Tester");
		return person;
	}

	@Test
	void successGivesTheAnswerAndFailureFalseOrNullWithItsCode() throws Exception {
		for (AdministrationServiceClient client : new AdministrationServiceClient[] { admin(), new AdministrationServiceClient() }) {
			String userId = "tess" + System.nanoTime() + "@acme.test";
			assertTrue(client.createUser(person(userId)));
			assertEquals("Tess", client.getUser(userId).getFirstName());
			assertTrue(client.validateUser(userId, "secret"));
			assertFalse(client.createUser(person(userId)));
			assertEquals(WebserviceException.LOGIN_ALREADY_IN_USE, client.getErrorCode().intValue());
			assertEquals(2, client.listClients().length);
			assertTrue(client.deleteUser(person(userId)));
			assertNull(client.getUser(userId));
			assertEquals(WebserviceException.COULD_NOT_FIND_PERSON, client.getErrorCode().intValue());

			AdministrationGroup group = new AdministrationGroup();
			group.setGroupName("Group " + System.nanoTime());
			assertTrue(client.createGroup(group));
			assertEquals(group.getGroupName(), client.getGroup(group).getGroupName());
			assertTrue(client.deleteGroup(group));
			assertNull(client.getGroup(group));
			assertEquals(WebserviceException.COULD_NOT_FIND_GROUP, client.getErrorCode().intValue());

			assertFalse(client.reloadLicence());
			assertEquals(WebserviceException.COULD_NOT_RELOAD_LICENCE, client.getErrorCode().intValue());
		}
	}

	@Test
	void schedulesRoundTripAndThrowOnFailure() throws Exception {
		AdministrationServiceClient client = admin();
		ReportBroadcastSchedule schedule = new ReportBroadcastSchedule();
		schedule.setReportId(1001);
		schedule.setFrequency(new MonthlyFrequency(15));
		String uuid = client.saveSchedule(schedule).getScheduleUUID();
		MonthlyFrequency loaded = (MonthlyFrequency) client.loadSchedule(uuid).getFrequency();
		assertEquals("MONTHLY", loaded.getFrequencyTypeCode());
		assertEquals(15, loaded.getDayOfMonth());
		assertNull(loaded.getWeekOfMonth());
		assertFalse(client.pauseSchedule(uuid).isScheduleActive());
		client.deleteSchedule(uuid);
		WebserviceException missing = assertThrows(WebserviceException.class, () -> client.loadSchedule(uuid));
		assertEquals(WebserviceException.COULD_NOT_FIND_CONTENT, missing.getErrorCode());
	}

	@Test
	void connectionFailures() throws Exception {
		int closed = closedPort();
		AdministrationServiceClient untested = new AdministrationServiceClient("127.0.0.1", closed, "admin@acme.test", "admin",
				"/services/AdministrationService", false, false, false);
		assertEquals(-1, untested.testConnection());
		assertFalse(untested.approveReport(1001));
		assertFalse(untested.rejectReport(1001));

		WebserviceException refused = assertThrows(WebserviceException.class,
				() -> new AdministrationServiceClient("127.0.0.1", closed, "admin@acme.test", "admin"));
		assertTrue(refused.getMessage().contains("CANNOT_CONNECT"), refused.getMessage());
		WebserviceException wrongLogin = assertThrows(WebserviceException.class,
				() -> new AdministrationServiceClient("127.0.0.1", StandIns.reportingPort(), "admin@acme.test", "wrong"));
		assertTrue(wrongLogin.getMessage().contains("USER_NOT_AUTHENTICATED"), wrongLogin.getMessage());
		WebserviceException version = assertThrows(WebserviceException.class, () -> new VersionServiceClient("127.0.0.1", closed));
		assertTrue(version.getMessage().contains("CANNOT_CONNECT"), version.getMessage());
		assertEquals("8.0 (stand-in)", new VersionServiceClient("127.0.0.1", StandIns.reportingPort()).getDetails().getVersion());
	}

	@Test
	void frequencyCodesAndUnits() {
		WeeklyFrequency weekly = new WeeklyFrequency("MONDAY");
		assertEquals("MONDAY", weekly.getFrequencyCode());
		assertEquals(1, weekly.getFrequencyUnit());
		weekly.setDayOfWeek("");
		assertNull(weekly.getDayOfWeek());

		MonthlyFrequency monthly = new MonthlyFrequency(31);
		assertNull(monthly.getWeekOfMonth());
		assertEquals(31, monthly.getDayOfMonth());
		assertThrows(InvalidParameterException.class, () -> new MonthlyFrequency(32));
		assertThrows(InvalidParameterException.class, () -> new MonthlyFrequency("LAST", 7));

		AnnualFrequency annual = new AnnualFrequency(3, 15);
		assertEquals("MARCH", annual.getFrequencyCode());
		assertEquals(3, annual.getMonthOfYear());
		assertEquals(15, annual.getFrequencyUnit());
		assertThrows(RuntimeException.class, () -> new AnnualFrequency(13, 1));

		QuarterlyFrequency quarterly = new QuarterlyFrequency(2, 10);
		assertEquals("TWO", quarterly.getFrequencyCode());
		assertEquals("QUARTERLY", quarterly.getFrequencyTypeCode());
		assertThrows(RuntimeException.class, () -> new QuarterlyFrequency(4, 10));

		FortnightlyFrequency fortnightly = new FortnightlyFrequency("ONE", "FRIDAY");
		assertEquals("ONE", fortnightly.getWeekOfFortnight());
		assertEquals(5, fortnightly.getDayOfWeek());
	}
}
