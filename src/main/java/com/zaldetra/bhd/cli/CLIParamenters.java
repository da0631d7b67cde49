/*
 * Declares the conversioncli command-line options with picocli and exposes the parsed values
 * through static getters, so other classes can read them without holding an instance. Picocli
 * fills the static option fields during parsing, takes defaults from PropertiesDefaultProvider and
 * prompts for the interactive options. Afterwards, checkAction reads the action from
 * CLIManager.CLIAction and uses reflection to verify that the fields that action needs are
 * non-null and non-empty. On the first missing field it throws a ParameterException naming it.
 * Because the fields are static, the parsed state is shared across the process, and the setters
 * let later code override it.
 */
package com.zaldetra.bhd.cli;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.text.StringEscapeUtils;

import picocli.CommandLine;

/**
 * mixinStandardHelpOptions adds the standard help and version options, and
 * PropertiesVersionProvider below supplies the version text. Options not given on the command line
 * fall back to values that PropertiesDefaultProvider reads from a properties file located for the
 * command name conversioncli.
 */
@CommandLine.Command(name = "conversioncli", description = "Command Line Argument Manager",
	defaultValueProvider = CommandLine.PropertiesDefaultProvider.class,
	mixinStandardHelpOptions = true,
	abbreviateSynopsis = true,
	versionProvider = CLIParamenters.PropertiesVersionProvider.class

)
public class CLIParamenters implements Runnable {
	@CommandLine.Option(names = {"-srurl",
		"--srurl" }, description = " Smart reporting URL", arity = "1..*" )
	private static String srUrl;
	@CommandLine.Option(names = {"-srau",
		"--sruser" }, description = "Smart reporting Server User" )
	private static String srAdminUser;
	

	/**
	 * Interactive with arity 0..1: passing -srap with no value makes picocli prompt for the
	 * password, while -srap followed by a value uses that value directly. The other password
	 * options follow the same pattern.
	 */
	@CommandLine.Option(names = {"-srap",
		"--sradminpassword" }, description = "Smart reporting Server Password", interactive = true, arity = "0..1" )
	private static String srAdminPwd;
	
	@CommandLine.Option(names = {"-srru",
		"--reportuser" }, description = "Report User")
	private static String srReportUser;
	
	@CommandLine.Option(names = {"-srrp",
		"--reportpassword" }, description = "Report User Password", interactive = true, arity = "0..1" )
	private static String srReportPwd;
	
	@CommandLine.Option(names = {"-co",
		"--clientorg" }, description = "Client Org")
	private static String clientOrg;
	

	/**
	 * Defaults to the string "true", so the mandatory checks accept it unless an empty value is
	 * supplied explicitly.
	 */
	@CommandLine.Option(names = {"-enableall",
		"--enable_allfilteroption" }, description = "Enable ALL option in multi-value filters", interactive = true, arity = "0..1", defaultValue = "true" )
	private static String enableAllFilterOption;
	

	@CommandLine.Option(names = {"-dtformat",
		"--datetime_format" }, description = "Format for all TIMESTAMP type fields", interactive = true, arity = "0..1", defaultValue = "null" )
	private static String datetimeFormat;
	
	@CommandLine.Option(names = {"-bhdurl",
		"--bhd_url" }, description = "BMC Helix Dashboard URL")
	private static String bhdUrl;
	
	@CommandLine.Option(names = {"-bhdau",
		"--bhd_user" }, description = "BMC Helix Dashboard Admin User")
	private static String bhdAdmin;
	
	@CommandLine.Option(names = {"-bhdap",
		"--bhd_password" }, description = "BMC Helix Dashboard Admin Password", interactive = true, arity = "0..1" )
	private static String bhdAdminPwd;
	
	@CommandLine.Option(names = {"-bhdak",
		"--bhd_accesskey" }, description = "BMC Helix Dashboard Access Key")
	private static String bhdAccessKey;
	
	@CommandLine.Option(names = {"-bhdsk",
		"--bhd_secretkey" }, description = "BMC Helix Dashboard Secret Key")
	private static String bhdSecretKey;
	
	@CommandLine.Option(names = {"-bhdt",
		"--bhd_tenant_id" }, description = "BMC Helix Dashboard Tenant")
	private static String bhdTenant;
	
	@CommandLine.Option(names = {"-a",
		"--action" }, description = "Actions can be Full, getSRmetadata, createDashboardsContent, getTabularReports, getAllReports or getBroadcastData")
	private static String action;
	
	@CommandLine.Option(names = {"-apiServiceUrl",
		"--api_service_url" }, description = "Api Service Url")
	private static String apiServiceUrl;
	
	@CommandLine.Option(names = {"-csvpath",
		"--report_csv_path" }, description = "Report List csv file Path")
	private static String reportListCsv;
	
	@CommandLine.Option(names = {"-fp",
		"--filepath" }, description = "Output file path")
	private static String outputFile;
	
	@CommandLine.Option(names = {"-trp",
		"--truststorepassword" }, description = "Conversion utility truststore file password", interactive = true, arity = "0..1")
	private static String utlityTrustStorePassword;
	
	/**
	 * With arity 1 the option takes an explicit true or false value instead of being switched on
	 * by its presence. When read by reflection it is boxed to a Boolean, which is never null or
	 * "", so it always passes the mandatory checks.
	 */
	@CommandLine.Option(names = {"-AllowDuplicate",
		"--allow_duplicate" }, description = "Enable validation for duplicate reports", arity = "1" )
	private static boolean allowDuplicate=false;
	
	/**
	 * Also primitive, so like allowDuplicate it passes every mandatory check.
	 */
	@CommandLine.Option(names = {"-V","--version"}, versionHelp = true, description = "Print version info from version.properties and exit")
	boolean versionRequested;
	
	/**
	 * Picocli injects this command's model here. The checks pass spec.commandLine() into each
	 * ParameterException so the error is reported against this command. The reflective loops also
	 * visit this field, and once injected it is non-null, so it never fails them.
	 */
	@CommandLine.Spec
    static CommandLine.Model.CommandSpec spec;

	
	/**
	 * @return the srUrl
	 */
	public static String getSrUrl() {
		return srUrl;
	}

	

	/**
	 * @return the srAdminUser
	 */
	public static String getSrAdminUser() {
		return srAdminUser;
	}



	/**
	 * @return the srAdminPwd
	 */
	public static String getSrAdminPwd() {
		return srAdminPwd;
	}



	/**
	 * @return the srReportUser
	 */
	public static String getSrReportUser() {
		return srReportUser;
	}



	/**
	 * @return the srReportPwd
	 */
	public static String getSrReportPwd() {
		return srReportPwd;
	}

	/**
	 * @return the clientOrg
	 */
	public static String getClientOrg() {
		
		// Values that contain a quote are returned unchanged. All others go through Java string
		// escaping, so Sales\East becomes Sales\\East and a tab becomes \t, while O'Neil is
		// returned as typed.
		if (clientOrg.contains("'")||clientOrg.contains("\""))
			return clientOrg;
		else
			return StringEscapeUtils.escapeJava(clientOrg);
	}

	/**
	 * @return the enableAllFilterOption
	 */
	public static String getEnableAllFilterOption() {
		return enableAllFilterOption;
	}


	/**
	 * @param enableAllFilterOption the enableAllFilterOption to set
	 */
	public static void setEnableAllFilterOption(String enableAllFilterOption) {
		CLIParamenters.enableAllFilterOption = enableAllFilterOption;
	}


	/**
	 * @return the datetimeFormat
	 */
	public static String getDatetimeFormat() {
		return datetimeFormat;
	}


	/**
	 * @param datetimeFormat the datetimeFormat to set
	 */
	public static void setDatetimeFormat(String datetimeFormat) {
		CLIParamenters.datetimeFormat = datetimeFormat;
	}


	/**
	 * @return the bhdUrl
	 */
	public static String getBhdUrl() {
		return bhdUrl;
	}



	/**
	 * @return the bhdAdmin
	 */
	public static String getBhdAdmin() {
		return bhdAdmin;
	}



	/**
	 * @return the bhdAdminPwd
	 */
	public static String getBhdAdminPwd() {
		return bhdAdminPwd;
	}



	/**
	 * @return the bhdAccessKey
	 */
	public static String getBhdAccessKey() {
		return bhdAccessKey;
	}



	/**
	 * @return the bhdSecretKey
	 */
	public static String getBhdSecretKey() {
		return bhdSecretKey;
	}

	/**
	 * @return the bhdTenant
	 */
	public static String getBhdTenant() {
		return bhdTenant;
	}

	/**
	 * @return the action
	 */
	public static String getAction() {
		return action;
	}

	/**
	 * Lets code replace the parsed action; checkAction does not read this field and branches on
	 * CLIManager.CLIAction instead.
	 */
	public static void setAction(String action) {
		CLIParamenters.action = action;
	}

	
	/**
	 * @return the apiServiceUrl
	 */
	public static String getApiServiceUrl() {
		return apiServiceUrl;
	}

	/**
	 * @return the reportListCsv
	 */
	public static String getReportListCsv() {
		return reportListCsv;
	}
	
	/**
	 * @return the outputFile
	 */
	public static String getOutputFile() {
		return outputFile;
	}

	/**
	 * @param outputFile the outputFile to set
	 */
	public static void setOutputFile(String outputFile) {
		CLIParamenters.outputFile = outputFile;
	}

	/**
	 * @return the utlityTrustStorePassword
	 */
	public static String getUtlityTrustStorePassword() {
		return utlityTrustStorePassword;
	}
	
	/**
	 * @return the allowDuplicate
	 */
	public static boolean isAllowDuplicate() {
		return allowDuplicate;
	}

	/**
	 * @param allowDuplicate the allowDuplicate to set
	 */
	public static void setAllowDuplicate(boolean allowDuplicate) {
		CLIParamenters.allowDuplicate= allowDuplicate;
	}


	@Override
	public void run() {
		try {
			spec.commandLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Serves as the fallback in checkAction for any action outside its three named branches.
	 * getDeclaredFields returns static fields as well, and f.get(this) can read the private ones
	 * because the caller is this same class. Apart from the excluded names, this requires srUrl,
	 * srReportUser, srReportPwd, clientOrg, enableAllFilterOption, all six bhd fields, action,
	 * apiServiceUrl and reportListCsv.
	 */
	public void checkNull() throws IllegalAccessException {
		for (Field f : this.getClass().getDeclaredFields()) {
			if (!f.getName().equals("outputFile") && !f.getName().equals("utlityTrustStorePassword") && !f.getName().equals("validateDuplicate") &&!f.getName().equals("srAdminUser")&&!f.getName().equals("srAdminPwd")&&!f.getName().equals("datetimeFormat")) {
			Object value = f.get(this);
			{
				// The loop stops at the first empty field in declaration order, so if srUrl and
				// clientOrg are both missing, only srUrl is reported.
				if (value == null||value.equals("") ) {
					throw new CommandLine.ParameterException(spec.commandLine(), String.format("This value is mandatory '%s'", f.getName()));}				
				}
			}
		}
	}
		
	/**
	 * Chooses the set of mandatory fields from the action, compared case-insensitively, so
	 * GETALLREPORTS matches the getAllReports branch.
	 */
	public void checkAction() throws IllegalAccessException, FileNotFoundException {
		if (CLIManager.CLIAction.equalsIgnoreCase("getSRMetadata")){
			// For this action the report list file must exist before any field is checked, and a
			// missing file throws FileNotFoundException ahead of any ParameterException.
			checkFileExists(reportListCsv);
			for (Field f : this.getClass().getDeclaredFields()) {
				// After these exclusions the required options are srUrl, srReportUser,
				// srReportPwd, clientOrg, action and reportListCsv.
				if (!f.getName().equals("outputFile") && !f.getName().equals("srAdminUser")&&!f.getName().equals("srAdminPwd")&&!f.getName().equals("enableAllFilterOption")&&!f.getName().equals("datetimeFormat") && !f.getName().equals("utlityTrustStorePassword") &&!f.getName().equals("bhdUrl")&&!f.getName().equals("bhdAdmin")&&!f.getName().equals("bhdAdminPwd")&&!f.getName().equals("bhdAccessKey")&&!f.getName().equals("bhdSecretKey")&&!f.getName().equals("bhdTenant")&&!f.getName().equals("apiServiceUrl")&&!f.getName().equals("validateDuplicate")) {
				Object value = f.get(this);
				{
					if (value == null||value.equals("") ) {
						throw new CommandLine.ParameterException(spec.commandLine(), String.format("This value is mandatory '%s'", f.getName()));}				
					}
				}
			}
		}
		else if (CLIManager.CLIAction.equalsIgnoreCase("createDashboardsContent")){
			for (Field f : this.getClass().getDeclaredFields()) {
				// Only the dashboard side is required here: bhdUrl, bhdAdmin, bhdAdminPwd,
				// bhdAccessKey, bhdSecretKey, bhdTenant, action, apiServiceUrl and reportListCsv.
				if (!f.getName().equals("outputFile") && !f.getName().equals("utlityTrustStorePassword")&&!f.getName().equals("srUrl")&&!f.getName().equals("srAdminUser")&&!f.getName().equals("srAdminPwd")&&!f.getName().equals("srReportUser")&&!f.getName().equals("srReportPwd")&&!f.getName().equals("clientOrg")&&!f.getName().equals("enableAllFilterOption")&&!f.getName().equals("datetimeFormat")&&!f.getName().equals("validateDuplicate")) {
				Object value = f.get(this);
				{
					if (value == null||value.equals("") ) {
						throw new CommandLine.ParameterException(spec.commandLine(), String.format("This value is mandatory '%s'", f.getName()));}				
					}
				}
			}
		}
		else if (CLIManager.CLIAction.equalsIgnoreCase("getTabularReports")|| CLIManager.CLIAction.equalsIgnoreCase("getAllReports")){
			
			
			for (Field f : this.getClass().getDeclaredFields()) {
				// Same as the getSRMetadata branch except that reportListCsv is also excluded and
				// no file check runs, leaving srUrl, srReportUser, srReportPwd, clientOrg and
				// action as required.
				if (!f.getName().equals("outputFile") && !f.getName().equals("srAdminUser")&&!f.getName().equals("srAdminPwd")&&!f.getName().equals("enableAllFilterOption")&&!f.getName().equals("datetimeFormat") && !f.getName().equals("utlityTrustStorePassword") &&!f.getName().equals("bhdUrl")&&!f.getName().equals("bhdAdmin")&&!f.getName().equals("bhdAdminPwd")&&!f.getName().equals("bhdAccessKey")&&!f.getName().equals("bhdSecretKey")&&!f.getName().equals("bhdTenant")&&!f.getName().equals("apiServiceUrl")&&!f.getName().equals("validateDuplicate")&&!f.getName().equals("reportListCsv") ) {
				Object value = f.get(this);
				{
					if (value == null||value.equals("")) {
						throw new CommandLine.ParameterException(spec.commandLine(), String.format("This value is mandatory '%s'", f.getName()));}				
					}
				}
			}
		}
		else {
			checkNull();
		}		
	}


	/**
	 * Throws a FileNotFoundException with no message when nothing exists at the path. File.exists
	 * also returns true for a directory, so a directory path passes this check.
	 */
	public void checkFileExists (String reportListCsv) throws FileNotFoundException {
		File path = new File(reportListCsv);
		if (!path.exists()) {
			throw new FileNotFoundException();
		}
	}
	
	 /**
	  * Supplies the text printed for the version option by reading the version key of
	  * version.properties at the classpath root.
	  */
	 static class PropertiesVersionProvider implements CommandLine.IVersionProvider {
	        @Override
	        public String[] getVersion() throws Exception {
	            URL url = getClass().getResource("/version.properties");
	            // When the resource is absent, the message itself becomes the version output, so
	            // the version option still prints something.
	            if (url == null) {
	                return new String[] {"No version.properties file found in the classpath."};
	            }
	            Properties properties = new Properties();
	            // try-with-resources closes the resource stream even if load throws, and the
	            // exception then propagates to picocli.
	            try (InputStream stream = url.openStream()) {
	                properties.load(stream);
	            }
	            // Returns a one-element array; if the file lacks a version key, that element is
	            // null.
	            return new String[] { properties.getProperty("version") };
	        }
	    }

}
