/*
 * Saxon extension instruction that builds a call to a named ghTester function from a stylesheet
 * element and evaluates it at transform time. prepareAttributes reads the name template and the
 * argument expressions, validate type-checks them, and compile turns them into a
 * FunctionExpression. At run time the argument values are quoted into call text such as
 * name("a","b"). That text is evaluated as a ghTester Expression against the controller parameter
 * named GREEN_HAT_CONTEXT, and the result comes back as a text node.
 */
package com.talnoro.functions.ghtester.extensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.sf.saxon.expr.Atomizer;
import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.SimpleExpression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.om.Axis;
import net.sf.saxon.om.AxisIterator;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.Orphan;
import net.sf.saxon.style.ExtensionInstruction;
import net.sf.saxon.style.XSLFallback;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.type.Type;

public class FunctionElement extends ExtensionInstruction
{
	/**
	 * Name of the transformer parameter whose value is passed as the data object to ghTester
	 * expression evaluation.
	 */
	public static String GREEN_HAT_CONTEXT = "greenhat.test.context";

	private Expression m_name;
	/**
	 * The map loses attribute order, so m_argumentsOrder keeps the order in which compile must
	 * pass the arguments.
	 */
	private final HashMap<String, Expression> m_arguments = new HashMap<String, Expression>();
	private final ArrayList<String> m_argumentsOrder = new ArrayList<String>();

	@Override
	public void prepareAttributes() throws XPathException
	{
		int attributeLength = attributeList.getLength();

		// Rejects the element when it has both children and any attribute besides one, such as
		// name plus an argument attribute. Name alone with children is allowed.
		if (attributeLength > 1 && hasChildNodes()) {
			compileError("A function must contain either a list of argument attributes or children elements.");
		}

		for (int i = 0 ; i < attributeLength ; i++ ) {
			String attribute  = attributeList.getLocalName(i);
			if (attribute.equals("name")) {
				m_name = makeAttributeValueTemplate(attributeList.getValue(i).trim());
			} else {
				m_argumentsOrder.add(attribute);
				m_arguments.put(attribute ,makeExpression(attributeList.getValue(i).trim()));
			}
		}

		if (m_name == null) {
			reportAbsence("name");
		}
	}

	@Override
	public void validate() throws XPathException
	{
		super.validate();
		m_name = typeCheck("name", m_name);
		Set<String> keys = m_arguments.keySet();
		for (String key : keys) {
			m_arguments.put(key, typeCheck(key, m_arguments.get(key)));
		}
	}

	/*
	Builds a FunctionExpression whose arguments come either from the
	attributes or from the param/function children
	*/
	@Override
	public Expression compile(Executable executable) throws XPathException
	{
		FunctionExpression func = new FunctionExpression(m_name);
		Expression[] expressions;
		// Attribute arguments take priority, and children are read only when no argument
		// attributes exist.
		if (m_arguments.size() > 0) {
			expressions = new Expression[m_arguments.size()];
			for (int i = 0 ; i < m_argumentsOrder.size() ; i++) {
				// The Atomizer reduces each argument to atomic values before it is turned into a
				// string.
				expressions[i] = new Atomizer (m_arguments.get(m_argumentsOrder.get(i)), getStaticContext().getConfiguration());
			}
			func.setArguments(expressions);
			return func;
		}

		AxisIterator children = iterateAxis(Axis.CHILD);
		ArrayList<Expression> subExpression  = new ArrayList<Expression>();
		while (true) {
			NodeInfo child = (NodeInfo) children.next();
			if (child == null) {
				expressions = new Expression[subExpression.size()];
				for (int i = 0 ; i < subExpression.size(); i ++) {
					expressions[i] = subExpression.get(i);
				}
				func.setArguments(expressions);
				break;
			}

			// Param children are atomized like attribute arguments, and nested function children
			// are used as they are, since their result is already a text node. Fallback children
			// are skipped.
			if (child instanceof ParameterElement) {
				subExpression.add(new Atomizer(((ParameterElement) child).compile(executable), getStaticContext().getConfiguration()));
			} else if (child instanceof FunctionElement) {
				subExpression.add(((FunctionElement) child).compile(executable));
			} else if (child instanceof XSLFallback) {
				 // ok.
			} else {
				compileError("A ghTester:function element can only have ghTester:param, ghTester:function or fallback children.");
			}
		}
		return func;
	}

	/**
	 * Makes the call text and evaluates it, using the arguments that compile set through
	 * setArguments.
	 */
	private class FunctionExpression extends SimpleExpression
	{
        private final Expression m_functionName;

        public FunctionExpression(Expression functionName)
        {
        	m_functionName = functionName;
        }

        public int getImplementationMethod()
        {
            return Expression.EVALUATE_METHOD;
        }

		@Override
		public Item evaluateItem(XPathContext context) throws XPathException {
            StringBuffer buff = new StringBuffer();
            buff.append(m_functionName.evaluateAsString(context));
            buff.append('(');
            for (int i = 0; i < arguments.length; i ++) {
                Expression subExpression = arguments[i];
                Item item = subExpression.evaluateItem(context);
                String val = "";
				// An empty argument adds nothing between the commas, so arguments (empty, x") give
				// name(,"x""").
				if (item == null) {
                	val = "";
                } else {
                	val = item.getStringValue().trim();
                	// The value is trimmed and any inner quotes doubled, so a"b becomes "a""b".
                	val = '"' + val.replace("\"", "\"\"") + '"';
                }
				buff.append(val);
                if (i != arguments.length - 1) {
                    buff.append(',');
                }
            }
            buff.append(')');
            String expression = buff.toString();
            com.talnoro.ghTester.expressions.Expression expr = new com.talnoro.ghTester.expressions.Expression(expression);
            Object result = expr.evaluate(context.getController().getParameter(GREEN_HAT_CONTEXT));
			String expressionResult = "";
            // A null result becomes an empty text node.
            if (result != null) {
            	expressionResult = result.toString();
            }
            Orphan o = new Orphan(context.getController().getConfiguration());
            o.setNodeKind(Type.TEXT);
            o.setStringValue(expressionResult);
            return o;
		}
	}
}
