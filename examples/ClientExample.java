/*
 * Walks the administration client through one round trip: it creates a user, reads it back, lists
 * client orgs, saves a weekly report broadcast schedule addressed to that user, lists every
 * schedule, deletes the user and then asks the version service for its version. With no host
 * argument, both clients are built with their no-argument constructors; otherwise they target host
 * and port. The order matters: the schedule's recipient is the ipId that getUser returns, so the
 * user must exist before the schedule is saved, and the delete comes after the schedule listing.
 */
import com.brinorix.mi.web.service.AdministrationClientOrg;
import com.brinorix.mi.web.service.AdministrationPerson;
import com.brinorix.mi.web.service.AdministrationServiceClient;
import com.brinorix.mi.web.service.VersionServiceClient;
import com.brinorix.mi.web.service.WebserviceException;
import com.brinorix.mi.web.service.schedule.AdministrationSchedule;
import com.brinorix.mi.web.service.schedule.ReportBroadcastSchedule;
import com.brinorix.mi.web.service.schedule.WeeklyFrequency;
import com.brinorix.util.YFLogger;

/**
 * Example of the web-service client library against a reporting server, such as the stand-in of
 * stubs/. Run after mvn package:
 * java -cp "target/classes:target/lib/*" examples/ClientExample.java host [port [user password]]
 * Without a host, the clients call the server's service classes in process (see the README).
 */
public class ClientExample {

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : null;
		// The port defaults to 8081 when only a host is given; a non-numeric second argument
		// throws NumberFormatException.
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		YFLogger log = YFLogger.getLogger(ClientExample.class);
		// The user and password arguments are used only when both are given (four arguments); with
		// three arguments the third is ignored and both defaults apply.
		AdministrationServiceClient client = host == null ? new AdministrationServiceClient()
				: new AdministrationServiceClient(host, port, args.length > 3 ? args[2] : "admin@acme.test", args.length > 3 ? args[3] : "admin");

		AdministrationPerson person = new AdministrationPerson();
		person.setUserId("example@acme.test");
		person.setPassword("example");
		person.setFirstName("Eve");
		person.setLastName("Example");
		person.setEmailAddress("example@acme.test");
		person.setRoleCode("CONSUMER");
		System.out.println("createUser: " + client.createUser(person));
		// The user is read back so that its server-side ipId is at hand for the print below and
		// for the schedule's recipients.
		AdministrationPerson created = client.getUser("example@acme.test");
		System.out.println("getUser: " + created.getIpId() + " " + created.getUserId() + " " + created.getFirstName() + " "
				+ created.getLastName() + " " + created.getEmailAddress() + " " + created.getRoleCode());

		for (AdministrationClientOrg org : client.listClients()) {
			System.out.println("client org: " + org.getClientId() + " " + org.getClientReferenceId() + " " + org.getClientName());
		}

		ReportBroadcastSchedule schedule = new ReportBroadcastSchedule();
		schedule.setReportId(1001);
		schedule.setSubject("Open incidents every Monday");
		// Recipients are person ipIds, here the single id of the user just created.
		schedule.setRecipients(new Integer[] { created.getIpId() });
		schedule.setFrequency(new WeeklyFrequency("MONDAY"));
		// The returned schedule's UUID marks the matching entry in the listing below as "(saved)".
		AdministrationSchedule saved = client.saveSchedule(schedule);
		for (AdministrationSchedule listed : client.listAllSchedules()) {
			// The cast holds only for weekly schedules; a listed schedule with any other frequency
			// type throws ClassCastException here.
			WeeklyFrequency weekly = (WeeklyFrequency) listed.getFrequency();
			System.out.println("schedule: " + listed.getScheduleUUID() + " " + listed.getScheduleTypeCode() + " "
					+ weekly.getFrequencyTypeCode() + " " + weekly.getDayOfWeek() + (listed.getScheduleUUID().equals(saved.getScheduleUUID()) ? " (saved)" : ""));
		}

		System.out.println("deleteUser: " + client.deleteUser(created));
		// Prints whatever getUser returns for the deleted login, together with the client's error
		// code turned into text by WebserviceException.getErrorString.
		System.out.println("getUser after delete: " + client.getUser("example@acme.test") + ", error code "
				+ WebserviceException.getErrorString(client.getErrorCode()));
		// The version client follows the same host choice but takes no credentials.
		VersionServiceClient version = host == null ? new VersionServiceClient() : new VersionServiceClient(host, port);
		System.out.println("version: " + version.getDetails().getVersion());
		log.info("Client example done " + (host == null ? "in process" : "against " + host + ":" + port));
	}
}
