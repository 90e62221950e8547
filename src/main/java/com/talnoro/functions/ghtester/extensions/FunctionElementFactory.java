/*
 * Maps local names of extension elements to the classes Saxon builds for them: "param" and
 * "function", and null for any other name.
 */
package com.talnoro.functions.ghtester.extensions;

import net.sf.saxon.style.ExtensionElementFactory;

public class FunctionElementFactory implements ExtensionElementFactory
{
	public static final String URL_MASK = "http://www.vendor.example/functions";
	/**
	 * A java: namespace form that names this factory class.
	 */
	public static final String URL = "java:/com.talnoro.functions.ghtester.extensions.FunctionElementFactory";

	public Class getExtensionClass(String classLocalName) {
		if (classLocalName.equals("param")) {
			return ParameterElement.class;
		} else if (classLocalName.equals("function")) {
			return FunctionElement.class;
		}
		return null;
	}
}
