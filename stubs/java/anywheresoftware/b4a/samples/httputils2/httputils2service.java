// Stand-in for the B4A HttpUtils2 library's service: carries out a job's request on a background
// thread with HttpURLConnection and hands the result back to the job on the main thread.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class httputils2service {
	public static void _submitjob(final httpjob job, final String url, final byte[] body) {
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				String text;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(30000);
					c.setReadTimeout(30000);
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = c.getOutputStream();
					out.write(body);
					out.close();
					success = c.getResponseCode() < 300;
					InputStream in = success ? c.getInputStream() : c.getErrorStream();
					text = in == null ? c.getResponseMessage() : new String(in.readAllBytes(), "UTF-8");
					c.disconnect();
				} catch (Exception e) {
					text = e.toString();
				}
				final boolean ok = success;
				final String result = text;
				BA.handler.post(new Runnable() {
					public void run() {
						job._complete(ok, result);
					}
				});
			}
		}).start();
	}
}
