/*
 * Argument element inside a ghTester function element that holds one XPath expression taken from
 * its required value attribute. Its compile returns that expression, which FunctionElement wraps
 * in an Atomizer. It is not an instruction on its own.
 */
package com.talnoro.functions.ghtester.extensions;

import net.sf.saxon.expr.Expression;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.om.AttributeCollection;
import net.sf.saxon.style.XSLGeneralVariable;
import net.sf.saxon.trans.XPathException;

public class ParameterElement extends XSLGeneralVariable
{
	private Expression m_value;

	@Override
	public boolean isInstruction() {
		return false;
	}

	/*
	Returns the compiled value expression
	*/
	@Override
	public Expression compile(Executable executable) throws XPathException  {
		return m_value;
	}

	@Override
	public void prepareAttributes() throws XPathException
	{
		String valueAtt = null;
		AttributeCollection atts = getAttributeList();

		for (int i = 0; i < atts.getLength(); i++)
		{
			String localName = atts.getLocalName(i);

			if (localName.equals("value")) {
				valueAtt = atts.getValue(i).trim();
			} else {
				// Any attribute other than value is passed to Saxon's unknown-attribute check.
				checkUnknownAttribute(atts.getNameCode(i));
			}
		}

		// When value is missing, m_value stays null, and validate and compile then work on that
		// null.
		if (valueAtt == null) {
			reportAbsence("value");
		} else {
			m_value = makeExpression(valueAtt);
		}
	}

	@Override
	public void validate() throws XPathException
	{
		super.validate();
    	m_value = typeCheck("value", m_value);
	}
}
