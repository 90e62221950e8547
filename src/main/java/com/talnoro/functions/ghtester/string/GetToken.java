/*
 * Expression function that splits a data string on a delimiter and returns the token at a
 * zero-based index, or "" when there is no such token. An optional fourth parameter picks the
 * splitting method. When it resolves to true, String.split is used and empty tokens are kept.
 * Otherwise StringTokenizer is used and empty tokens are skipped.
 */
package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Get the tokenized string at the given index
 */
public class GetToken extends Function {
	private Function m_fDelimiter;
	private Function m_fIndex;
	private Function m_fData;
	private Function m_fIncludeEmptyStrings;

	public GetToken() {
	}

	protected GetToken(Function delimiter, Function index, Function data, Function includeEmptyStrings) {
		super();

		this.m_fDelimiter = delimiter;
		this.m_fIndex = index;
		this.m_fData = data;
		this.m_fIncludeEmptyStrings = includeEmptyStrings;
	}

	public Function create(int size, Vector params) {
		Function includeParam = null;
		if (params.size() == 4) {
			includeParam = (Function) params.get(3);
		}

		return new GetToken((Function) params.get(0), (Function) params.get(1), (Function) params.get(2), includeParam);
	}

	@Override
	public Object evaluate(Object data) {
		String delimiter = this.m_fDelimiter.evaluateAsString(data);
		Object indexString = this.m_fIndex.evaluateAsString(data);
		String dataString = this.m_fData.evaluateAsString(data);
		String includeString = "false";
		if (this.m_fIncludeEmptyStrings != null) {
			includeString = this.m_fIncludeEmptyStrings.evaluateAsString(data);
		}

		// The index is evaluated as a string and must convert to an integer, or evaluation stops
		// with a ParseException.
		Integer index = EvalUtils.getInteger(indexString);
		if (index == null) {
			throw new ParseException("'index' did not resolve to an integer value");
		}

		if (EvalUtils.isString(delimiter)) {
			delimiter = EvalUtils.getString(delimiter);
		}

		if (EvalUtils.isString(dataString)) {
			dataString = EvalUtils.getString(dataString);
		}

		boolean includeEmtpyStrings = false;

		// A value that EvalUtils.isBoolean rejects leaves the flag false, so StringTokenizer is
		// used.
		if (EvalUtils.isBoolean(includeString)) {
			includeEmtpyStrings = EvalUtils.toBoolean(includeString);
		}

		String stdout = "";

		// StringTokenizer treats each character of the delimiter as a separator and never yields
		// empty tokens. For example, "a,,b" with "," and index 1 gives "b". A negative index never
		// matches and gives "".
		if (!includeEmtpyStrings) {
			int tokenIndex = 0;

			StringTokenizer stringT = new StringTokenizer(dataString, delimiter);

			while (stringT.hasMoreElements()) {
				String nextElement = (String) stringT.nextElement();
				if (tokenIndex == index) {
					stdout = stdout.concat(nextElement);
					break;
				}

				tokenIndex++;
			}
		} else {
			// split reads the delimiter as a regular expression and keeps inner empty strings, so
			// "a,,b" with index 1 gives "". Trailing empty strings are dropped.
			String[] split = dataString.split(delimiter);
			if (split != null && index >= 0 && index <= split.length - 1)
				stdout = split[index];

		}
		return stdout;
	}
}
