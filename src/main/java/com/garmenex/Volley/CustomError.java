/*
 * A Volley error that carries only a caller-supplied message.
 */
package com.garmenex.Volley;

import com.android.volley.VolleyError;

public class CustomError extends VolleyError{

	
	
	public CustomError(String message) {
		super(message);
		
	}
	
	

}
