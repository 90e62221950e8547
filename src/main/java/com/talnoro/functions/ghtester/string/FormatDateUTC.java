/*
 * Expression function that parses a date string with a pattern given at evaluation time and
 * returns its milliseconds since the epoch as a double-quoted string. create takes the date and
 * format functions from the first two parameters. evaluate runs both and unwraps each result that
 * EvalUtils.isString accepts before parsing.
 */
package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Take a date in a certain format and convert the time since UTC AKA Epoch Time 
 */
public class FormatDateUTC extends Function {
	
	private Function m_fDate = null;
	private Function m_fInputFormat = null;
	
	public FormatDateUTC(){
		super();
	}
	
	protected FormatDateUTC(Function date, Function inputFormat){
		m_fDate = date;
		m_fInputFormat = inputFormat;
	}
	
	
	
	@Override
	public Object evaluate(Object data) {
		
		String date = m_fDate.evaluateAsString(data);
		String inputFormat = m_fInputFormat.evaluateAsString(data);

		if(EvalUtils.isString(date)){
			date = EvalUtils.getString(date);
		}
		if(EvalUtils.isString(inputFormat)){
			inputFormat = EvalUtils.getString(inputFormat);
		}
		
		// The formatter uses the JVM's default time zone unless the pattern itself parses a zone,
		// so the same input can give different epoch values on different hosts.
		SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
		String formattedDate = "";
		
		try {
			Date d = inputFormatter.parse(date);
			
			// getTime gives the milliseconds since the epoch (UTC)
			formattedDate = "" + d.getTime();
		} catch(ParseException pe){
		}

		// If parsing fails, formattedDate stays empty and the result is just the two quote
		// characters.
		return "\"" + formattedDate + "\"";
	}

	
	
	public Function create(int size, Vector params) {
		return new FormatDateUTC((Function)params.get(0), (Function)params.get(1));
	}

}
