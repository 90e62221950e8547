/*
 * Expression function that re-joins delimited text. Its parameters are the output separator, the
 * input separator, then one or more data blocks. evaluate resolves all of them to strings. It
 * tokenizes each block on the input separator and joins that block's tokens with the output
 * separator.
 */
package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Take a list of data blocks, tokenize them and then concatenate them back together
 */
public class Split extends Function {
	private Function m_fInputSeperator;
	private Function m_fOutputSeperator;
	private Function[] m_fData;
	
	public Split() {
		super();
	}

	protected Split(Function outSep, Function inSep, Function[] data){
		m_fInputSeperator = inSep;
		m_fOutputSeperator = outSep;
		m_fData = data;
	}

	public Function create(int size, Vector params) {
		// Parameters after the first two become the data blocks. With exactly two parameters the
		// array is empty and evaluate returns "".
		Function[] data = new Function[params.size()-2];
		
		for(int i=0;i<params.size()-2;i++){
			data[i] = (Function)params.get(i+2);
		}
		
		return new Split((Function)params.get(0), (Function)params.get(1), data);
	}

	@Override
	public Object evaluate(Object data) {
		String outputSeperator = m_fOutputSeperator.evaluateAsString(data);
		String inputSeperator = m_fInputSeperator.evaluateAsString(data);
		String stdout = "";
		
		
		if(EvalUtils.isString(outputSeperator)){
			outputSeperator = EvalUtils.getString(outputSeperator);
		}
		
		if(EvalUtils.isString(inputSeperator)){
			inputSeperator = EvalUtils.getString(inputSeperator);
		}
		
		String tdData[] = new String[m_fData.length];
		
		for(int i=0;i<m_fData.length;i++){
			
			
			String cName = m_fData[i].evaluateAsString(data);
			
			if(EvalUtils.isString(cName)){
				cName = EvalUtils.getString(cName);
			}
			
			tdData[i] = cName;
			
			
		}
	
		// Blocks are appended with no separator between them. For example, blocks "a,b" and "c,d"
		// with input "," and output ";" give "a;bc;d".
		for(int i=0;i<tdData.length;i++)
		{	
			// Each character of the input separator splits tokens, and empty tokens are skipped,
			// so "a,,b" yields just "a" and "b".
			StringTokenizer stringT = new StringTokenizer(tdData[i], inputSeperator);
					
			
			while(stringT.hasMoreElements()){
						stdout = stdout.concat((String)stringT.nextElement());
						
				    // The output separator goes only between tokens, never after a block's last
				    // token.
				    if(stringT.hasMoreElements())
				    	stdout = stdout.concat(outputSeperator);
				    }
			
			
		}
		return stdout;
			
		
	}
}
