/*
 * Each request goes through remoteAdministrationCall. It reuses the sent session id or makes a new
 * one, adds that id to SESSIONS when the login is valid, and unless the request is refused, picks
 * a branch in answer by function name while holding the GROUPS lock. An SQLException becomes
 * UNKNOWN_ERROR with its message, and statusCode is SUCCESS only when the error code is NO_ERROR.
 */
package com.brinorix.mi.web.service;

import com.brinorix.mi.web.service.schedule.AdministrationSchedule;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Repository;

/**
 * Stand-in (stubs/) of the reporting server's administration service. Users and client orgs live
 * in the repository (person, clientorg); groups and schedules are kept in memory. Calls with
 * nothing to look up answer SUCCESS with what they were sent. A request passes with a valid login,
 * or with a session id that this service gave in answer to one that did; RESETPASSWD needs neither.
 */
public class AdministrationService implements AdministrationServiceInterface {

	private static final String PERSON_COLUMNS = "select ipperson, userid, password, firstname, lastname, emailaddress, rolecode from person ";
	private static final String CLIENT_COLUMNS = "select iporg, clientreferenceid, clientname from clientorg ";
	private static final Map<String, AdministrationGroup> GROUPS = new LinkedHashMap<>();
	private static final Map<String, AdministrationSchedule> SCHEDULES = new LinkedHashMap<>();
	private static final Set<String> SESSIONS = Collections.synchronizedSet(new HashSet<>());

	/** An internal service is called in process by a trusted caller and checks no login. */
	private final boolean internal;

	public AdministrationService() {
		this(false);
	}

	public AdministrationService(boolean internal) {
		this.internal = internal;
	}

	@Override
	public AdministrationServiceResponse remoteAdministrationCall(AdministrationServiceRequest in) {
		AdministrationServiceResponse out = new AdministrationServiceResponse();
		out.setSessionId(in.getSessionId() != null ? in.getSessionId() : UUID.randomUUID().toString());
		int error;
		try {
			if (authenticated(in.getLoginId(), in.getPassword())) {
				SESSIONS.add(out.getSessionId());
			}
			if (!internal && !"RESETPASSWD".equals(in.getFunction()) && !SESSIONS.contains(out.getSessionId())) {
				error = WebserviceException.USER_NOT_AUTHENTICATED;
			} else {
				synchronized (GROUPS) {
					error = answer(in, out);
				}
			}
		} catch (SQLException e) {
			out.setMessages(new String[] { e.getMessage() });
			error = WebserviceException.UNKNOWN_ERROR;
		}
		out.setErrorCode(error);
		out.setStatusCode(error == WebserviceException.NO_ERROR ? "SUCCESS" : "FAILURE");
		return out;
	}

	private static boolean authenticated(String loginId, String password) throws SQLException {
		return loginId != null && Repository.first("select 1 from person where userid = ? and password = ?", loginId, password) != null;
	}

	private int answer(AdministrationServiceRequest in, AdministrationServiceResponse out) throws SQLException {
		AdministrationPerson person = in.getPerson();
		AdministrationClientOrg client = in.getClient();
		AdministrationGroup group = in.getGroup();
		String[] parameters = in.getParameters();
		switch (in.getFunction()) {
		case "TEST":
			return WebserviceException.NO_ERROR;
		case "METADATASQLQUERY":
			List<ReportRow> rows = new ArrayList<>();
			for (String[] values : Repository.query(in.getQuery())) {
				ReportRow row = new ReportRow();
				row.setDataValue(values);
				rows.add(row);
			}
			out.setQueryResults(rows.toArray(new ReportRow[0]));
			return WebserviceException.NO_ERROR;
		case "GETCLIENT":
			out.setClient(client(client.getClientReferenceId()));
			return out.getClient() != null ? WebserviceException.NO_ERROR : WebserviceException.INVALID_CLIENT_REFERENCE;
		case "LISTCLIENTS":
			out.setClients(clients(CLIENT_COLUMNS + "order by iporg"));
			return WebserviceException.NO_ERROR;
		case "CREATECLIENT":
			if (client(client.getClientReferenceId()) != null) {
				return WebserviceException.CLIENT_EXISTS;
			}
			Repository.update("insert into clientorg select coalesce(max(iporg), 0) + 1, ?, ? from clientorg",
					client.getClientReferenceId(), client.getClientName());
			out.setClient(client(client.getClientReferenceId()));
			return WebserviceException.NO_ERROR;
		case "UPDATECLIENT":
			return found(Repository.update("update clientorg set clientname = ? where clientreferenceid = ?", client.getClientName(),
					client.getClientReferenceId()), WebserviceException.INVALID_CLIENT_REFERENCE);
		case "DELETECLIENT":
			return found(Repository.update("delete from clientorg where clientreferenceid = ?", client.getClientReferenceId()),
					WebserviceException.INVALID_CLIENT_REFERENCE);
		case "LISTUSERSATCLIENT":
			out.setPeople(people(PERSON_COLUMNS + "where iporg = (select iporg from clientorg where clientreferenceid = ?) order by ipperson",
					client.getClientReferenceId()));
			return WebserviceException.NO_ERROR;
		case "GETUSERACCESS":
			out.setClients(clients(CLIENT_COLUMNS + "where iporg = (select iporg from person where userid = ?)", person.getUserId()));
			return WebserviceException.NO_ERROR;
		case "ADDUSERACCESS":
		case "REMOVEUSERACCESS":
			Integer org = "ADDUSERACCESS".equals(in.getFunction()) ? client(client.getClientReferenceId()).getClientId() : null;
			return found(Repository.update("update person set iporg = ? where userid = ?", org, person.getUserId()),
					WebserviceException.COULD_NOT_FIND_PERSON);
		case "ADDUSER":
		case "ADDUNIQUEUSER":
			if (user(person.getUserId()) != null) {
				return WebserviceException.LOGIN_ALREADY_IN_USE;
			}
			Repository.update("insert into person (userid, password, firstname, lastname, fullname, emailaddress, rolecode) values (?, ?, ?, ?, ?, ?, ?)",
					person.getUserId(), person.getPassword(), person.getFirstName(), person.getLastName(),
					person.getFirstName() + " " + person.getLastName(), person.getEmailAddress(), person.getRoleCode());
			out.setPerson(user(person.getUserId()));
			return WebserviceException.NO_ERROR;
		case "UPDATEUSER":
			return found(Repository.update("update person set firstname = ?, lastname = ?, fullname = ?, emailaddress = ?, rolecode = ? where userid = ?",
					person.getFirstName(), person.getLastName(), person.getFirstName() + " " + person.getLastName(), person.getEmailAddress(),
					person.getRoleCode(), person.getUserId()), WebserviceException.COULD_NOT_FIND_PERSON);
		case "CHANGEPASSWORD":
			return found(Repository.update("update person set password = ? where userid = ?", person.getPassword(), person.getUserId()),
					WebserviceException.COULD_NOT_FIND_PERSON);
		case "DELETEUSER":
			return found(Repository.update("delete from person where userid = ?", person.getUserId()), WebserviceException.COULD_NOT_FIND_PERSON);
		case "GETUSER":
			out.setPerson(user(person.getUserId()));
			return out.getPerson() != null ? WebserviceException.NO_ERROR : WebserviceException.COULD_NOT_FIND_PERSON;
		case "GETUSERBYIP":
			AdministrationPerson[] byIp = people(PERSON_COLUMNS + "where ipperson = ?", person.getIpId());
			out.setPerson(byIp.length > 0 ? byIp[0] : null);
			return byIp.length > 0 ? WebserviceException.NO_ERROR : WebserviceException.COULD_NOT_FIND_PERSON;
		case "GETUSERSFROMSEARCH":
			out.setPeople(people(PERSON_COLUMNS + "where userid ilike ? or fullname ilike ? order by ipperson", "%" + parameters[0] + "%",
					"%" + parameters[0] + "%"));
			return WebserviceException.NO_ERROR;
		case "VALIDATEUSER":
		case "VALIDATEUSERALLORGS":
		case "VALIDATEPASSWORD":
			return authenticated(person.getUserId(), person.getPassword()) ? WebserviceException.NO_ERROR
					: WebserviceException.COULD_NOT_AUTHENTICATE_USER;
		case "LOGINUSER":
			if (!authenticated(person.getUserId(), person.getPassword())) {
				return WebserviceException.COULD_NOT_AUTHENTICATE_USER;
			}
			out.setLoginSessionId(UUID.randomUUID().toString());
			return WebserviceException.NO_ERROR;
		case "LOGINUSERNOPASSWORD":
			if (user(person.getUserId()) == null) {
				return WebserviceException.COULD_NOT_FIND_PERSON;
			}
			out.setLoginSessionId(UUID.randomUUID().toString());
			return WebserviceException.NO_ERROR;
		case "LISTROLES":
			List<AdministrationRole> roles = new ArrayList<>();
			for (String[] role : Repository.query("select distinct rolecode from person where rolecode is not null order by rolecode")) {
				AdministrationRole r = new AdministrationRole();
				r.setRoleCode(role[0]);
				r.setRoleName(role[0]);
				roles.add(r);
			}
			out.setRoles(roles.toArray(new AdministrationRole[0]));
			return WebserviceException.NO_ERROR;
		case "CREATEGROUP":
			if (GROUPS.containsKey(group.getGroupName())) {
				return WebserviceException.GROUP_EXISTS;
			}
			group.setGroupId(GROUPS.size() + 1);
			GROUPS.put(group.getGroupName(), group);
			out.setGroup(group);
			return WebserviceException.NO_ERROR;
		case "GETGROUP":
			out.setGroup(GROUPS.get(group.getGroupName()));
			return out.getGroup() != null ? WebserviceException.NO_ERROR : WebserviceException.COULD_NOT_FIND_GROUP;
		case "MODIFYGROUP":
			if (!GROUPS.containsKey(group.getGroupName())) {
				return WebserviceException.COULD_NOT_FIND_GROUP;
			}
			GROUPS.put(group.getGroupName(), group);
			return WebserviceException.NO_ERROR;
		case "DELETEGROUP":
			return GROUPS.remove(group.getGroupName()) != null ? WebserviceException.NO_ERROR : WebserviceException.COULD_NOT_FIND_GROUP;
		case "LISTGROUPS":
			out.setGroups(GROUPS.values().toArray(new AdministrationGroup[0]));
			return WebserviceException.NO_ERROR;
		case "INCLUDEUSERINGROUP":
		case "EXCLUDEUSERFROMGROUP":
		case "DELUSERFROMGROUP":
			return GROUPS.containsKey(group.getGroupName()) ? WebserviceException.NO_ERROR : WebserviceException.COULD_NOT_FIND_GROUP;
		case "SAVESCHEDULE":
			AdministrationSchedule schedule = in.getSchedule();
			if (schedule == null) {
				return WebserviceException.SCHEDULE_NULL;
			}
			if (schedule.getScheduleUUID() == null) {
				schedule.setScheduleUUID(UUID.randomUUID().toString());
			}
			SCHEDULES.put(schedule.getScheduleUUID(), schedule);
			out.setSchedule(schedule);
			return WebserviceException.NO_ERROR;
		case "LISTSCHEDULES":
			out.setSchedules(SCHEDULES.values().toArray(new AdministrationSchedule[0]));
			return WebserviceException.NO_ERROR;
		case "LOADSCHEDULE":
		case "RUNSCHEDULENOW":
		case "PAUSESCHEDULE":
		case "RESUMESCHEDULE":
		case "DELETESCHEDULE":
			AdministrationSchedule stored = "DELETESCHEDULE".equals(in.getFunction()) ? SCHEDULES.remove(parameters[0]) : SCHEDULES.get(parameters[0]);
			if (stored == null) {
				return WebserviceException.COULD_NOT_FIND_CONTENT;
			}
			if (!"LOADSCHEDULE".equals(in.getFunction()) && !"RUNSCHEDULENOW".equals(in.getFunction())) {
				stored.setScheduleActive("RESUMESCHEDULE".equals(in.getFunction()));
			}
			out.setSchedule(stored);
			return WebserviceException.NO_ERROR;
		case "RESETPASSWD":
			return user(in.getLoginId()) != null ? WebserviceException.NO_ERROR : WebserviceException.COULD_NOT_FIND_PERSON;
		case "RELOADLICENCE":
			return WebserviceException.COULD_NOT_RELOAD_LICENCE;
		case "GETUSERREPORTS":
		case "GETALLUSERREPORTS":
		case "GETUSERREPORT":
		case "GETREPORTSWITHCOMMENTS":
		case "GETFAVOURITES":
		case "GETINBOX":
		case "GETUSERTABS":
		case "GETUSERTABSWITHREPORTS":
		case "GETUSERPARENTREPORTGROUPS":
		case "TABSFROMPARENTGROUPID":
		case "LISTPERSONFAVOURITES":
		case "GETAVATARS":
			echo(in, out);
			return WebserviceException.NO_ERROR;
		case "ADDTOFAVOURITES": case "REMOVEFAVOURITE": case "ISREPORTFAVOURITE": case "SAVEPERSONFAVOURITE":
		case "REMOVEPERSONFAVOURITE": case "LOADBIRTREPORT": case "GEOMETRYFLUSH": case "DELGEOPACK": case "RELOADCODES":
		case "REMOVEVIEW": case "REMOVEDOCUMENT": case "REMOVECONTENTMANAGEMENT": case "FLUSHREPORT": case "FLUSHGROUP":
		case "FLUSHPERSON": case "FLUSHTEXTENTITY": case "FLUSHTAB": case "CLOSECONNECTIONPOOL": case "FLUSHCACHEDFILTERCACHE":
		case "LOGOUTUSER": case "LOGOUTBYUSERID": case "APPROVEREPORT": case "REJECTREPORT":
		case "SETAVATARIMAGE": case "BINARYCACHEFLUSH": case "REFRESHACLL": case "ACCESSCACHEFLUSH": case "ENABLEADMINMODE":
		case "DISABLEADMINMODE": case "CACHE_COMMANDS": case "REST_USER_CACHE_REMOVAL": case "ADDCOLUMNTOVIEWS":
			out.setMessages(parameters);
			return WebserviceException.NO_ERROR;
		default:
			return WebserviceException.UNKNOWN_WEBSERVICE_FUNCTION;
		}
	}

	/** Answers the sent report, tab, favourite and avatar ids in the fields that the client reads. */
	private static void echo(AdministrationServiceRequest in, AdministrationServiceResponse out) {
		AdministrationReport report = in.getReport();
		if (report == null && in.getReportId() != null) {
			report = new AdministrationReport();
			report.setReportId(in.getReportId());
		}
		out.setReports(report == null ? new AdministrationReport[0] : new AdministrationReport[] { report });
		AdministrationReportGroup tab = new AdministrationReportGroup();
		tab.setReportGroupId(in.getDashboardTabId());
		out.setReportGroups(new AdministrationReportGroup[] { tab });
		ParentReportGroup parentGroup = new ParentReportGroup();
		parentGroup.setParentReportGroupId(in.getDashboardTabId());
		out.setParentReportGroups(new ParentReportGroup[] { parentGroup });
		ParentDashboard parent = new ParentDashboard();
		parent.setDashboardId(in.getDashboardTabId());
		out.setParentDashboard(parent);
		out.setParentDashboards(new ParentDashboard[] { parent });
		out.setPersonfavourites(in.getFavourite() == null ? new PersonFavourite[0] : new PersonFavourite[] { in.getFavourite() });
		List<ReportBinaryObject> avatars = new ArrayList<>();
		for (String id : in.getParameters() == null ? new String[0] : in.getParameters()) {
			ReportBinaryObject avatar = new ReportBinaryObject();
			avatar.setKey(id);
			avatars.add(avatar);
		}
		out.setBinaryAttachments(avatars.toArray(new ReportBinaryObject[0]));
	}

	private static int found(int changed, int notFound) {
		return changed > 0 ? WebserviceException.NO_ERROR : notFound;
	}

	private static AdministrationPerson user(String userId) throws SQLException {
		AdministrationPerson[] found = people(PERSON_COLUMNS + "where userid = ?", userId);
		return found.length > 0 ? found[0] : null;
	}

	private static AdministrationPerson[] people(String sql, Object... params) throws SQLException {
		List<AdministrationPerson> people = new ArrayList<>();
		for (String[] row : Repository.query(sql, params)) {
			AdministrationPerson p = new AdministrationPerson();
			p.setIpId(Integer.valueOf(row[0]));
			p.setUserId(row[1]);
			p.setPassword(row[2]);
			p.setFirstName(row[3]);
			p.setLastName(row[4]);
			p.setEmailAddress(row[5]);
			p.setRoleCode(row[6]);
			people.add(p);
		}
		return people.toArray(new AdministrationPerson[0]);
	}

	private static AdministrationClientOrg client(String reference) throws SQLException {
		AdministrationClientOrg[] found = clients(CLIENT_COLUMNS + "where clientreferenceid = ?", reference);
		return found.length > 0 ? found[0] : null;
	}

	private static AdministrationClientOrg[] clients(String sql, Object... params) throws SQLException {
		List<AdministrationClientOrg> clients = new ArrayList<>();
		for (String[] row : Repository.query(sql, params)) {
			AdministrationClientOrg c = new AdministrationClientOrg();
			c.setClientId(Integer.valueOf(row[0]));
			c.setClientReferenceId(row[1]);
			c.setClientName(row[2]);
			clients.add(c);
		}
		return clients.toArray(new AdministrationClientOrg[0]);
	}

	@Override
	public AdministrationServiceResponse addColumnToViews(String loginId, String password, Integer sourceId, String tableName,
			String columnName, String fieldCategoryName) {
		return addColumnToViews(loginId, password, String.valueOf(sourceId), tableName, columnName, fieldCategoryName);
	}

	@Override
	public AdministrationServiceResponse addColumnToViews(String loginId, String password, String dataSourceName, String tableName,
			String columnName, String fieldCategoryName) {
		AdministrationServiceRequest in = new AdministrationServiceRequest();
		in.setLoginId(loginId);
		in.setPassword(password);
		in.setFunction("ADDCOLUMNTOVIEWS");
		in.setParameters(new String[] { dataSourceName, tableName, columnName, fieldCategoryName });
		return remoteAdministrationCall(in);
	}
}
