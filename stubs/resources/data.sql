-- Sample repository of the reporting-server stand-in (stubs/).
SET search_path TO srrepo;

INSERT INTO clientorg VALUES (1, 'ACME', 'Acme Corporation'), (2, 'GLOBEX', 'Globex Inc');
INSERT INTO person (ipperson, userid, password, firstname, lastname, fullname, emailaddress, rolecode, iporg) VALUES
 (1, 'admin@acme.test', 'admin', 'Ada', 'Admin', 'Ada Admin', 'admin@acme.test', 'ADMIN', 1),
 (2, 'report@acme.test', 'report', 'Rita', 'Reporter', 'Rita Reporter', 'report@acme.test', 'REPORTWRITER', 1),
 (3, 'bob@acme.test', 'bob', 'Bob', 'Builder', 'Bob Builder', 'bob@acme.test', 'CONSUMER', 1),
 (4, 'gina@globex.test', 'gina', 'Gina', 'Globex', 'Gina Globex', 'gina@globex.test', 'ADMIN', 2);
SELECT setval('person_ipperson_seq', 4);

INSERT INTO reportheader (reportid, reportname, reportdescription, categorycode, subcategorycode, publishdate, iplastmodifier,
  externalaccesscode, reportstatuscode, dataoutputcode, reporttemplatecode, rolecode, iporg, securitycode) VALUES
 (1001, 'Open Incidents', 'Incidents that aren''t closed yet', 'Service Desk', 'Incidents', '2026-10-01', 1, 'AC1001', 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (1002, 'Incidents by Priority', 'Incident count per priority', 'Service Desk', 'Incidents', '2026-10-02', 2, 'AC1002', 'OPEN', 'COLUMN', 'REPORTANDCHART', 'OPERATIONAL', 1, 'UNSECURE'),
 (1003, 'Cost Overview', 'Cost by assignee
and priority, from \costs', 'Finance', NULL, '2026-10-03', 1, 'AC1003', 'OPEN', 'COLUMN', 'CHART', 'OPERATIONAL', 1, 'UNSECURE'),
 (1004, 'Assignee Pivot', 'Cost per assignee and priority', 'Finance', 'Costs', '2026-10-04', 2, 'AC1004', 'OPEN', 'PIVOT', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (1005, 'Retired Report', 'No longer used', 'Service Desk', 'Incidents', '2026-01-05', 1, 'AC1005', 'CLOSED', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (1006, 'Nightly Broadcast', 'Sent every night', 'SCHEDULEDREPORTS', NULL, '2026-10-06', 1, 'AC1006', 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (1007, 'Draft Without Code', 'Not shared outside', 'Service Desk', 'Incidents', '2026-10-07', 1, NULL, 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (1008, 'Secure Salaries', 'Only for HR', 'HR', 'Pay', '2026-10-08', 1, 'AC1008', 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'SECURE'),
 (1009, 'Change Types', 'Sub-query of Cost Overview', 'Changes', NULL, '2026-10-09', 1, NULL, 'OPEN', 'COLUMN', 'REPORT', 'SUBQUERY', 1, 'UNSECURE'),
 (1010, 'Team Workload', 'Workload ring', 'Service Desk', 'Teams', '2026-10-10', 3, 'AC1010', 'OPEN', 'COLUMN', 'CHART', 'OPERATIONAL', 1, 'UNSECURE'),
 (1011, 'Team Workload', 'Workload table', 'Service Desk', 'Teams', '2026-10-11', 3, 'AC1011', 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (1012, 'Scatter Analysis', 'Cost against hours', 'Finance', 'Costs', '2026-10-12', 2, 'AC1012', 'OPEN', 'COLUMN', 'CHART', 'OPERATIONAL', 1, 'UNSECURE'),
 (1013, 'Unrecorded SQL', 'Its SQL is only on the report page', 'Service Desk', 'Incidents', '2026-10-13', 2, 'AC1013', 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 1, 'UNSECURE'),
 (2001, 'Globex Sales', 'Sales of Globex', 'Sales', NULL, '2026-10-20', 4, 'GX2001', 'OPEN', 'COLUMN', 'REPORT', 'OPERATIONAL', 2, 'UNSECURE');
INSERT INTO reportaccess VALUES (1008, 1);

INSERT INTO reportview VALUES (1, 'Incidents'), (2, 'Changes'), (3, 'Sales');
INSERT INTO reportfieldtemplate VALUES
 (101, 'Status', 'Status', 'VARCHAR', 'VARCHAR', 1, NULL, NULL),
 (102, 'Priority', 'Priority', 'VARCHAR', 'VARCHAR', 1, NULL, NULL),
 (103, 'Assignee', 'Assignee', 'VARCHAR', 'VARCHAR', 1, NULL, NULL),
 (104, 'Cost', 'Cost', 'NUMERIC', 'NUMERIC', 1, NULL, NULL),
 (105, 'Submit Date', 'Submit Date', 'TIMESTAMP', 'TIMESTAMP', 1, NULL, NULL),
 (106, 'Resolved Date', 'Resolved Date', 'TIMESTAMP', 'TIMESTAMP', 1, NULL, NULL),
 (107, 'Incident ID', 'Incident ID', 'VARCHAR', 'VARCHAR', 1, NULL, NULL),
 (108, 'Hours', 'Hours', 'NUMERIC', 'NUMERIC', 1, NULL, NULL),
 (109, 'Cost Per Hour', 'Cost Per Hour', 'NUMERIC', 'NUMERIC', 1, 'CALCULATED', 'ARITHMETIC[FIELD[104] / FIELD[108]]'),
 (201, 'Change Type', 'Change Type', 'VARCHAR', 'VARCHAR', 2, NULL, NULL),
 (301, 'Region', 'Region', 'VARCHAR', 'VARCHAR', 3, NULL, NULL),
 (302, 'Amount', 'Amount', 'NUMERIC', 'NUMERIC', 3, NULL, NULL);

INSERT INTO reportfield VALUES
 (1, 1001, 107, 'Incident', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (2, 1001, 101, 'Incident Status', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (3, 1001, 103, '', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (4, 1001, 105, 'Submitted', 'COLUMN', 'DIMENSION', 'TIMESTAMP', NULL),
 (5, 1001, 109, 'Cost Per Hour', 'COLUMN', 'METRIC', 'NUMERIC', NULL),
 (6, 1002, 102, 'Priority', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (7, 1002, 107, 'Incidents', 'COLUMN', 'METRIC', 'VARCHAR', 'COUNT'),
 (8, 1003, 103, 'Assignee', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (9, 1003, 104, 'Total Cost', 'COLUMN', 'METRIC', 'NUMERIC', 'SUM'),
 (10, 1004, 103, 'Assignee', 'ROW', 'DIMENSION', 'VARCHAR', NULL),
 (11, 1004, 102, 'Priority', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (12, 1004, 104, 'Cost', 'MEASURE', 'METRIC', 'NUMERIC', 'SUM'),
 (13, 1009, 201, 'Change Type', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (14, 1010, 103, 'Assignee', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (15, 1010, 108, 'Hours', 'COLUMN', 'METRIC', 'NUMERIC', 'SUM'),
 (16, 1011, 103, 'Assignee', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (17, 1012, 104, 'Cost', 'COLUMN', 'METRIC', 'NUMERIC', NULL),
 (18, 1012, 108, 'Hours', 'COLUMN', 'METRIC', 'NUMERIC', NULL),
 (19, 1013, 101, 'Status', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (20, 1013, 104, 'Cost', 'COLUMN', 'METRIC', 'NUMERIC', NULL),
 (21, 2001, 301, 'Region', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL),
 (22, 2001, 302, 'Amount', 'COLUMN', 'METRIC', 'NUMERIC', 'SUM'),
 (23, 1003, 102, 'Priority', 'COLUMN', 'DIMENSION', 'VARCHAR', NULL);

INSERT INTO chart VALUES (1, 1002, 'VERTICALBAR', 1), (2, 1003, 'PIE', 1), (3, 1003, 'HORIZONTALBAR', 2), (4, 1010, 'RING', 1),
 (5, 1012, 'SCATTER', 1);
INSERT INTO chartfield VALUES (1, 6, 'X'), (1, 7, 'Y'), (2, 8, 'X'), (2, 9, 'Y'), (3, 8, 'X'), (3, 9, 'Y'), (3, 23, 'COLOURCODE'), (4, 14, 'X'), (4, 15, 'Y'),
 (5, 17, 'X'), (5, 18, 'Y');

INSERT INTO reportfilter VALUES
 (1, 1001, 101, 'EQUAL', NULL, NULL, NULL, 'FILTER'),
 (2, 1001, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (3, 1001, 104, 'BETWEEN', NULL, NULL, NULL, 'FILTER'),
 (4, 1001, 105, 'BETWEEN', 'PREDEFLAST30DAYS', NULL, NULL, 'FILTER'),
 (5, 1001, 106, 'BETWEEN', NULL, NULL, NULL, 'FILTER'),
 (6, 1001, 102, 'EQUAL', 'High', NULL, NULL, 'FILTER'),
 (7, 1002, 102, 'INLIST', NULL, NULL, NULL, 'FILTER'),
 (8, 1009, 201, 'EQUAL', NULL, NULL, NULL, 'FILTER'),
 (9, 1013, 101, 'EQUAL', NULL, NULL, NULL, 'FILTER'),
 (10, 1013, 104, 'BETWEEN', NULL, NULL, NULL, 'FILTER'),
 (11, 1013, 106, 'BETWEEN', NULL, NULL, NULL, 'FILTER'),
 (12, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (13, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (14, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (15, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (16, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (17, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (18, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (19, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (20, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER'),
 (21, 1011, 103, 'CONTAINS', NULL, NULL, NULL, 'FILTER');
INSERT INTO reportformat VALUES (1001, 1, 'DESCRIPTION', 'Incident Status'), (1001, 2, 'FONT', 'Arial');
INSERT INTO reportassociate VALUES (1, 1003, 1009);
INSERT INTO reportassociatefield VALUES (1, 13);

INSERT INTO reportinstance VALUES
 (1001, 'SELECT `Incident ID` AS C1, `Status` AS C2, `Assignee` AS C3, `Submit Date` AS C4, (`Cost` / `Hours`) AS C5
FROM `Incidents`
WHERE `Status` = ''$param1'' AND `Assignee` LIKE ''%$param2%'' AND `Cost` BETWEEN 123451 AND 123451
AND `Submit Date` BETWEEN ''2026-11-17 00:00:00'' AND ''2026-12-17 00:00:00''
AND `Resolved Date` BETWEEN ''10/10/1010 12:00:00 AM'' AND ''11/11/1111 12:00:00 AM'' AND `Priority` = ''High''', 20261001, 36000),
 (1001, 'SELECT `Incident ID` AS C1 FROM `Incidents`', 20250101, 36000),
 (1003, 'SELECT `Assignee` AS C1, `Priority` AS C2, SUM(`Cost`) AS C3 FROM `Incidents` WHERE `Assignee` IN (SELECT `Assignee` FROM `Changes` WHERE `Change Type` = ''$param1'') GROUP BY `Assignee`, `Priority`', 20261003, 36000),
 (1004, 'SELECT `Assignee` AS C1, `Priority` AS C2, SUM(`Cost`) AS C3 FROM `Incidents` GROUP BY `Assignee`, `Priority`', 20261004, 36000),
 (1010, 'SELECT `Assignee` AS C1, SUM(`Hours`) AS C2 FROM `Incidents` GROUP BY `Assignee`', 20261010, 36000),
 (1011, 'SELECT `Assignee` AS C1 FROM `Incidents` WHERE `Assignee` LIKE ''%$param1%'' OR `Assignee` LIKE ''%$param10%''', 20261011, 36000),
 (1012, 'SELECT `Cost` AS C1, `Hours` AS C2 FROM `Incidents`', 20261012, 36000),
 (1008, 'SELECT `Salary` AS C1 FROM `Pay`', 20261008, 36000),
 (2001, 'SELECT `Region` AS C1, SUM(`Amount`) AS C2 FROM `Sales` GROUP BY `Region`', 20261020, 36000);
INSERT INTO temp_reportmeta VALUES
 (1002, 'SELECT `Priority` AS C1, COUNT(`Incident ID`) AS C2 FROM `Incidents` WHERE `Priority` IN (''$param1'') GROUP BY `Priority`', '2026-10-02 10:00:00'),
 (1002, '', '2026-10-03 10:00:00');

-- broadcasts: one of each frequency that the utility describes, and one it does not
INSERT INTO reportbroadcast VALUES
 (501, 1001, 'Daily incidents', 1, 'EMAIL', 'PDF', 20261201093000),
 (502, 1001, 'Weekly incidents', 2, 'EMAIL', 'CSV', 20261202100000),
 (503, 1002, 'Half-hourly priorities', 1, 'EMAIL', 'HTML', 20261203110000),
 (504, 1003, 'Annual costs', 1, 'FTP', 'XLSX', 20261204120000),
 (505, 1003, 'Weekday costs', 2, 'EMAIL', 'PDF', 20261205130000),
 (506, 1004, 'One-off pivot', 1, 'EMAIL', 'PDF', 20261206140000),
 (507, 1004, 'Fortnightly pivot', 1, 'EMAIL', 'CSV', 20261207150000),
 (508, 1010, 'Monthly workload by day', 3, 'EMAIL', 'PDF', 20261208160000),
 (509, 1010, 'Monthly workload by weekday', 3, 'EMAIL', 'PDF', 20261209170000),
 (510, 1011, 'Quarterly workload', 3, 'EMAIL', 'PDF', 20261210180000),
 (511, 1011, 'Biannual workload', 3, 'EMAIL', 'PDF', 20261211190000),
 (512, 1012, 'Month-end scatter', 2, 'EMAIL', 'PDF', 20261212200000);
INSERT INTO reportbroadcastresult VALUES (501, 'ops@acme.test'), (501, 'lead@acme.test'), (502, 'team@acme.test'),
 (503, 'prio@acme.test'), (504, 'cfo@acme.test'), (505, 'fin@acme.test'), (507, 'pivot@acme.test'), (508, 'work@acme.test'),
 (509, 'work@acme.test'), (510, 'work@acme.test'), (511, 'work@acme.test'), (512, 'scatter@acme.test');
INSERT INTO taskschedule VALUES
 (501, 1, 'DAILY', 34200, 'AUSTRALIA/SYDNEY', NULL, NULL, 20261216223000),
 (502, 1, 'WEEKLY', 46800, 'UTC', NULL, '3', 20261209130000),
 (503, 0, 'MINUTES', 0, 'UTC', NULL, '30', 20261216120000),
 (504, 1, 'ANNUAL', 3725, 'EUROPE/LONDON', 'MARCH', '15', 20260315010205),
 (505, 1, 'WEEKDAYS', 61200, 'ASIA/KOLKATA', NULL, NULL, 20261216113000),
 (506, 0, 'ONCE', 43200, 'UTC', NULL, NULL, 0),
 (507, 1, 'FORTNIGHTLY', 28800, 'AUSTRALIA/SYDNEY', 'ONE', '5', 20261210220000),
 (508, 1, 'MONTHLY', 32400, 'UTC', NULL, '22', 20261122090000),
 (509, 1, 'MONTHLY', 32400, 'UTC', 'LAST', '5', 20261127090000),
 (510, 1, 'QUARTERLY', 36000, 'UTC', 'TWO', '1', 20261101100000),
 (511, 1, 'BIANNUAL', 36000, 'UTC', 'THREE', '3', 20260903100000),
 (512, 1, 'ENDOFMONTH', 82800, 'UTC', NULL, NULL, 20261130230000);
