/*
 * Reads a whole stream into one string using the platform default charset; a read error is logged
 * and the text read up to that point is returned.
 */
package com.android.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {

	public static String getStringFromInputStream(InputStream in) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			br = new BufferedReader(new InputStreamReader(in));
			// Read in blocks, not lines, so the line separators stay in the text.
			char[] buffer = new char[4096];
			int read;
			while ((read = br.read(buffer)) != -1) {
				sb.append(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					// Closing the reader also closes the passed stream, so the caller must not
					// reuse it.
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
}
