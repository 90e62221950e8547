package com.talnoro.functions.ghtester.string;

import com.talnoro.ghTester.expressions.Function;
import com.talnoro.utils.RandomStringUtils;

import java.util.Vector;

/**
 * Represents an expression Function that generates a string of 
 * characters/numbers
 */
public class CreateText extends Function {
	
	private Function m_size = null;
	
	private Function m_pattern = null;
	
	
	public CreateText(){
		super();
	}
	
	
	protected CreateText(Function size){
		
		super();
		m_size = size;
	}
	
	
	protected CreateText(Function size, Function pattern){
		
		this(size);
		m_pattern = pattern;
	}


	
	
	@Override
	public Object evaluate(Object data) {
		
		try {
			double size = Double.parseDouble(String.valueOf(m_size.evaluate(data)));
			String pattern = null;
			if(m_pattern != null){
				pattern = String.valueOf(m_pattern.evaluate(data));
			}
			return X_generateText(size, pattern);
		} catch(NumberFormatException nfe){
			return null;
		}
	}

	
	public Function create(int size, Vector params) {
		
		// Exactly two parameters means a pattern was supplied; any other count uses only the
		// first.
		if(params.size() == 2){
			return new CreateText((Function)params.get(0), (Function)params.get(1));
		} else {
			return new CreateText((Function)params.get(0));
		}
	}

	
	/**
	 * Generate the text based on the desired size and pattern specified
	 * @param size - twice the length of the returned string (minimum 2)
	 * @param pattern - i.e. the pattern to be used 
	 */
	private String X_generateText(double size, String pattern){
		// get the number of characters
		if(size < 2){
			size = 2;
		}
		// The cast truncates before halving, so size 7.9 gives 7 / 2 = 3 characters, and anything
		// below 2 gives one character.
		int totalNumberOfCharacters = (int)size / 2;
		
		// check pattern
		if((pattern != null) && (pattern.length() > 0)){
			
			StringBuilder builder = new StringBuilder(); 
			int charactersAdded = 0;
			int indexInPattern = 0;
			// The pattern repeats from its start until the count is reached, so pattern "ab" with
			// 5 characters gives "ababa".
			while(charactersAdded < totalNumberOfCharacters){
				builder.append(pattern.charAt(indexInPattern));
				charactersAdded++;
				indexInPattern++;
				if(indexInPattern == pattern.length()){
					indexInPattern = 0;
				}
			}
			
			return builder.toString();
		} else {
			return RandomStringUtils.randomAlphanumeric(totalNumberOfCharacters);
		}
	}
}
