/*
 * Expression function that takes one parameter, evaluates it to a string and unwraps it when
 * EvalUtils.isString accepts it. It returns RegexUtils.getLiteral applied to that text.
 */
package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.jregex.RegexUtils;

import java.util.Vector;

/**
 * Represents a literal text to be used for a regular expression.
 */
public class RegularExpressionLiteral extends Function {
	private Function m_literal;
		
		public RegularExpressionLiteral() {
		}
		
		protected RegularExpressionLiteral(Function string)
		{
			m_literal = string;
		}
		

		@Override
		public Object evaluate(Object data) {

			String string = m_literal.evaluateAsString(data);
			if (EvalUtils.isString(string))
			{
				string = EvalUtils.getString(string);
			}

			return RegexUtils.getLiteral(string);
			
		}

		public Function create(int size, Vector params) {

			// Only the first parameter is read. Any further parameters are ignored.
			return new RegularExpressionLiteral((Function)params.get(0));
			
		}		
	}
