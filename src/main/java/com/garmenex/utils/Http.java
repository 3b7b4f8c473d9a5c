/*
 * Fetches a URL with one GET request and returns its status code and text body. A 404 becomes a
 * FileNotFoundException, and the body is read line by line before the connection is closed.
 */
package com.garmenex.utils;

import com.garmenex.models.HttpResponse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
	public static HttpResponse get(String url) throws IOException {
		URL requestUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
		conn.addRequestProperty("User-Agent", "Mozilla/5.0");
		
		int responseCode;

		responseCode = conn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new FileNotFoundException("response code 404: " + url);
		}

		// Other error statuses surface as the IOException from getInputStream. Each line is stored
		// with a trailing "\n", so line endings are normalised and the body always ends with a
		// newline.
		BufferedReader in = new BufferedReader(new InputStreamReader( conn.getInputStream()));
		String mLine;
		StringBuilder body = new StringBuilder();

		try {
			while ((mLine = in.readLine()) != null) {
				body.append(mLine + "\n");
			}
		} finally {
			in.close();
			conn.disconnect();
		}

		HttpResponse response = new HttpResponse();
		response.setStatusCode(responseCode);
		response.setBody(body.toString());

		return response;
	}
}
