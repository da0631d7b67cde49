-- Stand-in of the reporting server's repository (stubs/): the tables and columns that the
-- utility's postgres queries read, plus client orgs and logins for the stand-in's own calls.
-- Loaded afresh into its own schema each time the stand-in starts.
DROP SCHEMA IF EXISTS srrepo CASCADE;
CREATE SCHEMA srrepo;
SET search_path TO srrepo;

CREATE TABLE clientorg (iporg integer PRIMARY KEY, clientreferenceid varchar(100) UNIQUE NOT NULL, clientname varchar(200));
CREATE TABLE person (ipperson serial PRIMARY KEY, userid varchar(150) UNIQUE, password varchar(100), firstname varchar(100),
  lastname varchar(100), fullname varchar(200), emailaddress varchar(150), rolecode varchar(50), iporg integer);
CREATE TABLE reportheader (reportid integer PRIMARY KEY, reportname varchar(200), reportdescription text, categorycode varchar(100),
  subcategorycode varchar(100), publishdate varchar(30), iplastmodifier integer, externalaccesscode varchar(50),
  reportstatuscode varchar(20), dataoutputcode varchar(20), reporttemplatecode varchar(30), rolecode varchar(30), iporg integer,
  securitycode varchar(20) DEFAULT 'UNSECURE');
-- who may open a report whose securitycode is SECURE
CREATE TABLE reportaccess (reportid integer, ipperson integer);
CREATE TABLE reportview (viewid integer PRIMARY KEY, viewname varchar(100));
CREATE TABLE reportfieldtemplate (fieldtemplateid integer PRIMARY KEY, columnname varchar(100), shortdescription varchar(100),
  datatypecode varchar(30), converteddatatype varchar(30), subviewid integer, refrltshptypecode varchar(30), validationfunctionname text);
CREATE TABLE reportfield (fieldid integer PRIMARY KEY, reportid integer, fieldtemplateid integer, columnheading varchar(100),
  outputlocationcode varchar(30), fieldtypecode varchar(30), converteddatatype varchar(30), groupfunctioncode varchar(30));
CREATE TABLE chart (chartid integer PRIMARY KEY, reportid integer, charttype varchar(50), chartorder integer);
CREATE TABLE chartfield (chartid integer, fieldid integer, location varchar(30));
CREATE TABLE reportfilter (filterid integer PRIMARY KEY, reportid integer, fieldtemplateid integer, columnoperator varchar(30),
  valuedataone text, valueunitcode varchar(30), valuedatatwo text, filteralertcode varchar(20));
CREATE TABLE reportformat (reportid integer, entityid integer, formattypecode varchar(30), description text);
CREATE TABLE reportassociate (associationid integer PRIMARY KEY, parentreportid integer, childreportid integer);
CREATE TABLE reportassociatefield (associationid integer, fieldid integer);
CREATE TABLE reportinstance (reportid integer, sqltext text, reportdate integer, reporttime integer);
CREATE TABLE temp_reportmeta (reportid integer, reportsql text, creation_time timestamp);
CREATE TABLE reportbroadcast (broadcastid integer PRIMARY KEY, reportid integer, subjectline varchar(200), iplastmodifier integer,
  broadcasttypecode varchar(30), broadcastcode varchar(30), lastmodifiedgmtdatetime bigint);
CREATE TABLE reportbroadcastresult (broadcastid integer, emailaddress varchar(150));
CREATE TABLE taskschedule (scheduleunitid integer, scheduleison integer, frequencytypecode varchar(30), scheduledlocalruntime integer,
  localtimezonecode varchar(50), frequencycode varchar(30), frequencyunit varchar(30), lastrungmtdatetime bigint);
