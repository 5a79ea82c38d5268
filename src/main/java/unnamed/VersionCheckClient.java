/*
 * Builds the version check GET URL from the app version, channel, type and version code, adding a
 * language tag only for Chinese or English locales. It fetches the body with up to count attempts.
 * It returns the UTF-8 body of the first 200 response, or null if none arrives.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class VersionCheckClient {
	private static final String en = "en";
	private static final String zh = "zh";

	public static String requestVersionInfo(int count, String version,String channel, int type, int versionCode) {
		// zh becomes language-country, e.g. zh-CN; en is sent unchanged; any other language drops
		// the lang parameter.
		String language = Locale.getDefault().getLanguage();
		if (zh.equals(language)) {
			language = String.format("%s-%s", language, Locale.getDefault().getCountry());
		}else if(en.equals(language)){
			//英文保持原样
		}else{
			language = null;
		}

		String url;
		if (language == null) {
			url = "http://server.example:8888/versions/check?bn=266&p=49&v=" + version + "&channel=" + channel
					+ "&type=" + type + "&vc=" + versionCode;
		} else {
			url = "http://server.example:8888/versions/check?bn=266&p=49&v=" + version + "&channel=" + channel
					+ "&type=" + type + "&vc=" + versionCode + "&lang=" + language;
		}
		String json = null;
		// A non-200 status, a socket timeout or an out-of-memory error moves on to the next
		// attempt, while any other exception stops retrying. With count 1, as CheckVersionTask
		// passes, there is exactly one attempt.
		for (int i = 0; i < count; i++) {
			HttpGet httpGet;
			HttpClient client = null;
			HttpResponse response;
			try {
				httpGet = new HttpGet(url);
				client = new DefaultHttpClient();

				// Each connect and each read wait is capped at 30000 ms.
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

				response = client.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					json = EntityUtils.toString(response.getEntity(), "utf-8");
					break;
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} finally {
				if (client != null) {
					// Each attempt uses a fresh client, and shutting down its connection manager
					// releases its connections whether the attempt succeeded or not.
					client.getConnectionManager().shutdown();
				}
			}
		}
		return json;
	}
}
