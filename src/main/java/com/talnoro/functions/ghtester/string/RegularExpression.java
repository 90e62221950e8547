/*
 * Expression function that applies a regular expression to a string through a StringParser. It
 * takes two to four parameters: the text, the pattern, an optional one-based instance number and
 * an optional extraction group. With only two parameters, it returns whatever StringParser.matches
 * returns. With an instance, it returns the matched text of that instance, or "" when
 * getAsStringOrElse has no string. The checked java.text.ParseException is rethrown as the
 * expression ParseException with the same message.
 */
package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.stringparser.StringParser;

import java.util.Vector;

/**
 * Represents a regular expression.
 * Allows optional instance number and extraction group.
 */
public class RegularExpression extends Function {
		private Function m_string;
		private Function m_expression;
		private Function m_instance;
		private Function m_extractionGroup;
		
		public RegularExpression()
		{
		}
		
		protected RegularExpression(Function string, Function expression, Function instance, Function extractionGroup)
		{
			m_string = string;
			m_expression  = expression;
			m_instance = instance;
			m_extractionGroup = extractionGroup;
		}
		
		protected RegularExpression(Function string, Function expression, Function instance)
		{
			this(string, expression, instance, null);
		}
		
		protected RegularExpression(Function string, Function expression)
		{
			this(string, expression , null, null);
		}

		@Override
		public Object evaluate(Object data) {

			String string = m_string.evaluateAsString(data);
			if (EvalUtils.isString(string))
			{
				string = EvalUtils.getString(string);
			}
			
			String expression = m_expression.evaluateAsString(data);
			if (EvalUtils.isString(expression))
			{
				expression = EvalUtils.getString(expression);
			}
			
			// The default of 1 applies only to the local value. The branch below tests m_instance,
			// not this default, so without an instance parameter parseString is never called.
			int instance = 1;
			
			if (m_instance != null)
			{
				// Instance and group are evaluated with evaluate rather than evaluateAsString, and
				// each must convert to an integer or evaluation stops with a ParseException.
				Integer inst = EvalUtils.getInteger(m_instance.evaluate(data));
				if (inst == null)
				{
					throw new ParseException("regex: instance must be an integer");
				}
				instance = inst;
			}
			
			// The group defaults to 0 and is passed to parseString only when both instance and
			// group were supplied.
			int extractionGroup = 0;
			
			if (m_extractionGroup != null)
			{
				Integer eg = EvalUtils.getInteger(m_extractionGroup.evaluate(data));
				if (eg == null)
				{
					throw new ParseException("regex: extraction group must be an integer");
				}
				extractionGroup = eg;
			}
		
			// Get a parser
			StringParser sp = new StringParser("Regular Expression");
			sp.setContents(string);
			
			Object ret = null;
			
			try
			{
				if (m_instance != null)
				{
					if (m_extractionGroup != null)
					{
						ret = sp.parseString(expression, instance, extractionGroup).getAsStringOrElse("");
					}
					else
					{
						ret = sp.parseString(expression, instance).getAsStringOrElse("");
					}
				}
				else
				{
					ret = sp.matches(expression);
				}
			}
			catch(java.text.ParseException e)
			{
				throw new ParseException(e.getMessage());
			}
			return ret;
		}

		public Function create(int size, Vector params) {
	
			// The branch is chosen by size, not params.size(). Any size other than 2 or 3 reads
			// four parameters.
			if (size == 2)
			{
				return new RegularExpression((Function)params.get(0), (Function)params.get(1));
			}
			else if (size == 3)
			{
				return new RegularExpression((Function)params.get(0), (Function)params.get(1), (Function)params.get(2));
			}
			else
			{
				return new RegularExpression((Function)params.get(0), (Function)params.get(1), (Function)params.get(2), (Function)params.get(3));
			}
		}		
	}
