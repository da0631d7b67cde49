/*
 * Rewrites the select list of a report's SQL so each column carries an alias, and records which
 * calculated-field display name each alias stands for. normalizeQueryWithCalFieldNames is the
 * entry point: it builds a parser loaded with the report's fields and field-name lists, then
 * splits the select list with getColumnsFromSQL. Each column then passes through
 * addAliasForColumn, which tests every candidate field with the validate methods. Those methods
 * read FIELD, COLUMN and VALUE tokens out of the field's formula, and each match is written into
 * the shared aliasMappings map. That map must exist before any column is aliased, and it is stored
 * on the report at the end.
 */
package com.zaldetra.bhd.dashboards;

import com.zaldetra.bhd.Constants;
import com.zaldetra.bhd.smartreporting.DateValidate;
import com.zaldetra.bhd.smartreporting.SRDao;
import com.zaldetra.bhd.smartreporting.dto.Report;
import com.zaldetra.bhd.smartreporting.dto.ReportField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CalculatedFieldsParser {

	/**
	 * Maps a numeric field id, as parsed from a FIELD or COLUMN token, to the column names that
	 * field may appear under in the SQL.
	 */
	private Map<Integer,List<String>> calcFieldColNameMap;

	/**
	 * Candidate calculated fields. As a HashSet its iteration order is unspecified, so when
	 * several fields match one column, which one wins depends on that order.
	 */
	private Set<ReportField> calcFields;
	/**
	 * Log output is filed under SRDao's logger name, not this class's.
	 */
	private static Logger LOGGER = LogManager.getLogger(SRDao.class);
	/**
	 * Maps each alias in the rewritten SQL to the field's display name, suffixed with _ and the
	 * aggregation function when one is set. The constructor leaves it null;
	 * normalizeQueryWithCalFieldNames creates it before any column is aliased.
	 */
	private Map<String, String> aliasMappings;
	/**
	 * Shared numbering for generated CF and FN aliases; every use increments it first, so no two
	 * generated aliases in one parse get the same number.
	 */
	int counter;
	public CalculatedFieldsParser() {
		super();
		counter=0;
		this.calcFieldColNameMap = new HashMap<Integer,List<String>>();
		this.calcFields = new HashSet<>();
	}
	
	/**
	 * Collects the ids between each "FIELD[" and the next ']', then those between each "COLUMN|"
	 * and the next '}', so all FIELD ids come first. Advancing startInd past the marker makes the
	 * next search find the following occurrence. For "SUM[FIELD[7]] + FIELD[9]" the result is [7,
	 * 9]. A marker with no closing character after it makes substring throw.
	 */
	private ArrayList<String> getFieldsFromCalFields(String calField)
	{
		int startInd = 0;
		ArrayList<String> flds = new ArrayList<String>();
		LOGGER.debug("Get Fields from CalField");
		while (calField.indexOf("FIELD[", startInd)>=0) {
			startInd = calField.indexOf("FIELD[",startInd);
			String fieldId = calField.substring(calField.indexOf("FIELD[", startInd)+6,calField.indexOf(']', calField.indexOf("FIELD[", startInd)+6));
			LOGGER.debug(fieldId);
			flds.add(fieldId);
			startInd += 6;
		}

		startInd = 0;
		while (calField.indexOf("COLUMN|", startInd)>=0) {
			startInd = calField.indexOf("COLUMN|",startInd);
			String fieldId = calField.substring(calField.indexOf("COLUMN|", startInd)+7,calField.indexOf('}', calField.indexOf("COLUMN|", startInd)+7));
			LOGGER.debug(fieldId);
			flds.add(fieldId);
			startInd += 7;
		}
		return flds;
	}

	/**
	 * Runs the same scan for "VALUE[...]" and "VALUE|...}" tokens. A value DateValidate accepts as
	 * a date has its hyphens turned into slashes, and is compared in that form against the column
	 * text.
	 */
	private ArrayList<String> getValueFromCalFields(String calField)
	{
		int startInd = 0;
		ArrayList<String> vals = new ArrayList<String>();
		LOGGER.debug("Get Values from CalField");
		while (calField.indexOf("VALUE[", startInd)>=0) {
			startInd = calField.indexOf("VALUE[",startInd);
			String fieldId = calField.substring(calField.indexOf("VALUE[", startInd)+6,calField.indexOf(']', calField.indexOf("VALUE[", startInd)+6));
			LOGGER.debug(fieldId);

			if(DateValidate.isValidDate(fieldId)) {
				fieldId = fieldId.replace("-", "/");
			}
			startInd += 6;
			vals.add(fieldId);
		}
		startInd = 0;
		while (calField.indexOf("VALUE|", startInd)>=0) {
			startInd = calField.indexOf("VALUE|",startInd);
			String fieldId = calField.substring(calField.indexOf("VALUE|", startInd)+6,calField.indexOf('}', calField.indexOf("VALUE|", startInd)+6));
			LOGGER.debug(fieldId);

			if(DateValidate.isValidDate(fieldId)) {
				fieldId = fieldId.replace("-", "/");
			}
			startInd += 6;
			vals.add(fieldId);
		}
		return vals;
	}
	
	/**
	 * Splits the select list of SQL that begins with a six-character keyword and is cut at the
	 * first "FROM "; a leading DISTINCT is dropped and pieces keep their leading spaces. For
	 * "SELECT a, SUM(b,c) AS C1 FROM t" the first pass ends at the comma after a, giving "a". The
	 * second pass counts brackets past the inner comma, finds no later comma and breaks, so the
	 * result is ["a", " SUM(b,c) AS C1"].
	 */
	private ArrayList<String> getColumnsFromSQL(String reportSQL) {
		ArrayList<String> cols = new ArrayList<String>();
		String columns = reportSQL.substring(6, reportSQL.indexOf("FROM "));
		columns =columns.trim();
				
		if(columns.startsWith("DISTINCT")){
			columns = columns.substring(8);
		}
		if(!columns.contains(",")) {
			cols.add(columns);
			return cols;
		}
		String col = null;
		while(true) {
			col = columns.substring(0,columns.indexOf(','));
			if(col.trim().startsWith("CASE")){
				try {
					// A CASE column runs to the comma right after its first "END,". When there is
					// no "END," or no such comma, the whole remainder becomes the column.
					col = columns.substring(0,columns.indexOf(',',columns.indexOf("END,")));
					if(columns.indexOf("END,") == -1) {
						col = columns;
					}
				}catch(StringIndexOutOfBoundsException sie) {
					col = columns;
				}

			}else {
			
			//check if the data portion has (,)
			int bracketCnt =0;
			int bracketEndLoc =0;
			// The column ends at the first comma outside all brackets; bracketEndLoc stops just
			// before it.
			for(;bracketEndLoc<columns.length() && (bracketCnt>0 || columns.charAt(bracketEndLoc)!=',');bracketEndLoc++) {
				if(columns.charAt(bracketEndLoc) == '(') {
					bracketCnt++;
				} else if(columns.charAt(bracketEndLoc) == ')') {
					bracketCnt--;
				}
			}
			bracketEndLoc--;
			// With no comma after that point, the remainder is the final column, added once after
			// the loop.
			if(columns.indexOf(',', bracketEndLoc+1)<=0) { //last column
				col = columns;
				break;
			}
			col = columns.substring(0,columns.indexOf(',', bracketEndLoc+1));
			}
			LOGGER.debug("Column :"+col);
			// Drops the column and its comma from the remainder. When col is the whole remainder,
			// the check below ends the loop and the remainder is added once.
			if(columns.length() > col.length()) {
				columns = columns.substring(col.length()+1);
			}
			if(columns.equals(col))
				break;
			cols.add(col);
			if(!columns.contains(","))
				break;
		}
		// Adds the final column left after the last comma, or the whole remainder after a break.
		cols.add(columns);
		
		LOGGER.debug("Columns:: "+columns);
		return cols;
	}
	
	/**
	 * Returns the column with an alias. A C<n> alias on a bracketed column is kept only if a
	 * field's function matches; otherwise the column gets a generated CF<n> tied to a field's
	 * display name, or a plain FN<n> with no mapping when no field fits.
	 */
	private String addAliasForColumn(String column) {
		String queryAlias = null;
		boolean queryAliasFound = false;

		// Only bracketed expressions have their C<number> alias stripped and remembered, so the
		// field tests below see the bare expression.
		if (column.contains(" AS ") && column.contains("(") && column.contains(")")) {
			Pattern aliasPattern = Pattern.compile("\\s+AS\\s+([C][0-9]+)");
			Matcher matcher = aliasPattern.matcher(column);
			queryAliasFound = matcher.find();

			if (queryAliasFound) {
				queryAlias = matcher.group(1);
				LOGGER.info("Alias found: " + queryAlias);
			}

			// Remove the original alias
			column = column.replaceAll("\\s+AS\\s+[C][0-9]+","");
			LOGGER.info("Column after removing the alias: " + column);
		}

		// Any other column that already has an alias is returned unchanged. An " AS " left in a
		// column whose C alias was stripped belongs to its expression, such as a cast.
		if(!queryAliasFound && column.contains(" AS ")) {
			return column;
		}

		//Give priority to Arithmetic fields
		Iterator<ReportField> iterArith = calcFields.iterator();
		// An ARITHMETIC field that passes all four tests wins outright, even over a stripped C
		// alias, which is then replaced by a new CF alias.
		while(iterArith.hasNext()) {
			ReportField rf = iterArith.next();
			if(rf.getCalFieldFormula().contains("ARITHMETIC")) {
				String alias = rf.getColDispName();
				String calField = rf.getCalFieldFormula();
				if(validateCalValuesInColStr(column, calField) && validateFieldInColStr(column, calField) &&  validateCaseInColumn(column,calField) && validateAggregationFun(column,rf.getAggregationFunction())) {
					counter++;
					if(rf.getAggregationFunction() != null && !rf.getAggregationFunction().equals(""))
						alias = rf.getColDispName() + "_" + rf.getAggregationFunction();
					aliasMappings.put("CF"+counter, alias);
					return column +" AS "+"CF"+counter;
				}
			}			
		}
		
		final String defaultAlias = "AS FN";
		// Add new alias
		Iterator<ReportField> iter = calcFields.iterator();
		String alias = null;
		// This second pass covers every field, arithmetic ones included. With a stripped C alias,
		// the field must also pass compareCalcFieldAndReportFieldFunction and the original alias
		// is reused; without one, ARJDBC formulas are skipped and a new CF alias is made.
		while(iter.hasNext()) {
			ReportField rf = iter.next();
			alias = rf.getColDispName();
			
			String calField = rf.getCalFieldFormula();
			
			if(validateCalValuesInColStr(column, calField) && validateFieldInColStr(column, calField) &&  validateCaseInColumn(column,calField) && validateAggregationFun(column,rf.getAggregationFunction())) {
				if(queryAliasFound) {
					if (compareCalcFieldAndReportFieldFunction(column, calField)) {
						if(rf.getAggregationFunction() != null && !rf.getAggregationFunction().equals(""))
							alias = rf.getColDispName() + "_" + rf.getAggregationFunction();
						aliasMappings.put(queryAlias, alias);
						LOGGER.info("Added alias: " + queryAlias + " with column name: " + alias);
						return column +" AS "+ queryAlias;
					}
				}
				else {
					if (calField.contains("ARJDBC")) {
						continue;
					}
					
					counter++;
					if(rf.getAggregationFunction() != null && !rf.getAggregationFunction().equals(""))
						alias = rf.getColDispName() + "_" + rf.getAggregationFunction();					
	    			aliasMappings.put("CF"+counter, alias);
	    			return column +" AS "+"CF"+counter;
				}	    			
			}		       	
		}

		// No field matched. For example, with counter at 2, column "x" becomes "x AS FN3" and
		// nothing is recorded in aliasMappings.
		return column +" " + defaultAlias + (++counter);
	}
	/**
	 * Each call uses a fresh parser, so counter and mappings start empty. The ARJDBC function
	 * table is populated before any column is tested because validateCaseInColumn and
	 * compareCalcFieldAndReportFieldFunction read it. Returns only the aliased select list joined
	 * by commas, without SELECT or FROM.
	 */
	public static String normalizeQueryWithCalFieldNames(Report rpt, String sql) throws Exception {
		String selectClause = "";
		CalculatedFieldsParser cfp = new CalculatedFieldsParser();

		cfp.calcFields.addAll(rpt.getReportField());		
		cfp.calcFieldColNameMap.putAll(rpt.getRefFieldNames());
		cfp.aliasMappings = new HashMap<String,String>();

		Constants.populateARJDBCFuncs();
		ArrayList<String> cols = cfp.getColumnsFromSQL(sql);

		for(String col : cols) {
			if (!selectClause.isEmpty()) {
				selectClause = selectClause + ",";
			}
			selectClause = selectClause + cfp.addAliasForColumn(col);
		}
		rpt.setCalColumnMappings(cfp.aliasMappings);
		return selectClause;
	}

	/**
	 * True when every VALUE token of the formula occurs in the column in formula order. Each
	 * search resumes at the previous match, so a formula with no values always passes.
	 */
	boolean validateCalValuesInColStr(String column, String formula)
	{
		boolean matching = true;

		ArrayList<String> vals = getValueFromCalFields(formula);
		LOGGER.debug("\nCalc:"+formula+"\nValues : "+vals);
		String colStr = column;
		for (String val : vals) {
			if(!colStr.contains(val)) {
				matching = false;
				break;
			}
			colStr = colStr.substring(colStr.indexOf(val));
			LOGGER.debug("Value Found: "+val);
		}
		return matching;
	}

	/**
	 * Each FIELD or COLUMN id, parsed as an int, needs one of its known column names in what
	 * remains of the column, or the column must contain the Data Visualization Definition name
	 * reference. The remainder is cut at the last listed name found. When only the special
	 * reference matched, matchedFieldName keeps its earlier value, and for "" the cut leaves the
	 * text unchanged.
	 */
	boolean validateFieldInColStr(String column, String formula)
	{
		boolean matching = true;
		String matchedFieldName = "";
		ArrayList<String> vals = getFieldsFromCalFields(formula);
		LOGGER.debug("\nCalc:"+formula+"\nFields : "+vals);
		String colStr = column;
		for (String val : vals) {
			LOGGER.debug("Value: "+val);
			List<String> fieldName = calcFieldColNameMap.get(Integer.parseInt(val));
			if(matchColNameAndFieldName(fieldName, colStr)||colStr.contains("`Data Visualization Definition`.`Name`")){
				if(matchColNameAndFieldName(fieldName, colStr)){
					for (String colName : fieldName) {
						if(colStr.contains(colName)) {
							matchedFieldName = colName;
						}
					}
				}
			}
			else
			{
				matching = false;
				break;
			}
			colStr = colStr.substring(colStr.indexOf(matchedFieldName));
			LOGGER.debug("Value Found: "+val);
		}
		return matching;
	}
	
	
	/**
	 * True if any listed name occurs in the column text; an empty list gives false.
	 */
	boolean matchColNameAndFieldName(List<String> fieldName, String colStr){
		boolean matching = false;
		for (String colName : fieldName) {
			if(colStr.contains(colName)) {
				matching = true;
			}
		}
		return matching;
		
	}
	
	/**
	 * The function name is the formula text before its first '[', without whitespace and
	 * lower-cased, so the formula must contain '['. A CASE column matches only a CASE formula or a
	 * formula whose function is in the ARJDBC table; any other column passes.
	 */
	boolean validateCaseInColumn(String column, String formula) {
		
		String formulaFunction = formula.substring(0, formula.indexOf('[')).replaceAll("\\s+","").toLowerCase();
		
		if(column.trim().startsWith("CASE")){
			if(formula.trim().startsWith("CASE"))
				return true;
			else if(Constants.ARJDBC_FNS.containsKey(formulaFunction)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * With an aggregation set, the upper-cased column must begin with it as given: SUM matches
	 * "sum(x)", but an aggregation stored as sum never matches. Without one, the column must not
	 * begin with any field's aggregation, so a plain field cannot claim "SUM(x)" when some field
	 * aggregates with SUM.
	 */
	boolean validateAggregationFun(String column,String aggregationFunc) {

		if(aggregationFunc != null && !aggregationFunc.equals("")) {
			if(column.trim().toUpperCase().startsWith(aggregationFunc)) {
				return true;
			}
			return false;
		}
		Iterator<ReportField> iterr = calcFields.iterator();
		while(iterr.hasNext()) {
			ReportField rf = iterr.next();
			if(rf.getAggregationFunction() != null && !rf.getAggregationFunction().equals("")) {
				if(column.trim().toUpperCase().startsWith(rf.getAggregationFunction())) {
					return false;
				}
			}
		}
		return true;
	}
	 /**
	  * Splits on commas with any following whitespace and strips single quotes, so "'%Y', 3" gives
	  * [%Y, 3].
	  */
	 private static ArrayList<String> getColFormulaParams(String queryFormulaParams) {
	        ArrayList<String> colFormulaParams = new ArrayList<>();

	        // Split the queryFormulaParams into individual parameters
	        String[] queryParams = queryFormulaParams.split(",\\s*");

	        for (String queryParam : queryParams) {
	            colFormulaParams.add(queryParam.replace("'", ""));
	        }

	        LOGGER.info("Found calculated field parameters from the sub-query: " + colFormulaParams.toString());
	        return colFormulaParams;
	    }

	    /**
	     * Compares the function the column calls with the one the formula names. The column
	     * function is the text before its first '(', and its parameters are the text between the
	     * last '(' and the first ')'. A CASE column counts as function case with the single
	     * parameter null. The caller strips C aliases only from bracketed columns, so the brackets
	     * exist.
	     */
	    private static boolean compareCalcFieldAndReportFieldFunction(String column, String calField) {
	        boolean isMatching = false;
	        String colFormulaFunction = null;
	        String calFieldFormulaFunction = null;
	        ArrayList<String> colFormulaParams = new ArrayList<>();
	        int noOfParams = 0;

	        // The formula's parameter count is the number of VALUE, COLUMN and FIELD occurrences,
	        // e.g. 1 for "YEARS[FIELD[7]]".
	        noOfParams = StringUtils.countMatches(calField, "VALUE") + StringUtils.countMatches(calField, "COLUMN") + StringUtils.countMatches(calField, "FIELD");
	        LOGGER.info("Number of parameters found: " + noOfParams);

	        if(!(column.stripLeading().startsWith("CASE"))) {
	        	colFormulaFunction = column.substring(0, column.indexOf('(')).toLowerCase().strip();
			    colFormulaParams = getColFormulaParams(column.substring(column.lastIndexOf('(') + 1, column.indexOf(')')));
	        }
	        else {
	        	colFormulaFunction = "case";
	        	colFormulaParams.add("null");
	        }

	        // ARJDBC formulas name their function before the first comma, others before the first
	        // '['.
	        if (calField.contains("ARJDBC")) {
	            calFieldFormulaFunction = calField.substring(0, calField.indexOf(',')).replaceAll("\\s+","").toLowerCase();
	        } else {
	            calFieldFormulaFunction = calField.substring(0, calField.indexOf('[')).replaceAll("\\s+","").toLowerCase();
	        }

	        LOGGER.info("SQL Column Function: " + colFormulaFunction + ", Calculated Field Formula Function: " + calFieldFormulaFunction);

	        // Branches are tried in order and the first whose condition holds decides. Equal names
	        // match. Otherwise formula years and column year(`d`) match by prefix when both have
	        // one parameter and years is not an ARJDBC function. Failing that, a prefix match
	        // needs the formula name to contain the column's first parameter.
	        if (calFieldFormulaFunction.equalsIgnoreCase(colFormulaFunction)) {
	            isMatching = true;
	        } else if (calFieldFormulaFunction.startsWith(colFormulaFunction) && noOfParams == colFormulaParams.size() && !Constants.ARJDBC_FNS.containsKey(calFieldFormulaFunction)) {
	            // A week column that reaches the prefix branch stays unmatched, and the later
	            // branches are not tried.
	            if (!colFormulaFunction.equalsIgnoreCase("WEEK"))
	                isMatching = true;
	        } else if (calFieldFormulaFunction.startsWith(colFormulaFunction) && calFieldFormulaFunction.contains(colFormulaParams.get(0))) {
	            isMatching = true;
	        } else if (Constants.ARJDBC_FNS.containsKey(calFieldFormulaFunction)) {
	            // An ARJDBC function matches only if every SQL token the table lists for it
	            // appears in the column. A monthname formula is never matched to a substr column.
	            String[] sqlTokens = Constants.ARJDBC_FNS.get(calFieldFormulaFunction);
	            for (String sqlToken : sqlTokens) {
	                if (!column.contains(sqlToken)) {
	                    isMatching = false;
	                    break;
	                } else {
	                    isMatching = true;
	                }
	            }

	            if (calFieldFormulaFunction.equalsIgnoreCase("monthname") && colFormulaFunction.equalsIgnoreCase("substr")) {
	                isMatching = false;
	            }
	        }
	        return isMatching;
	    }
}
