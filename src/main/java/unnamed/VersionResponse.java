package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update server's answer, e.g. {"status":2,"versionName":"1.1","versionCode":2,"url":"…","message":"…"};
 * status 2 means a newer version, -1 an answer that could not be read, any other the newest already.
 */
public class VersionResponse {
	int status;
	String versionName;
	int versionCode;
	String url;
	String message;

	static VersionResponse parse(String json) {
		VersionResponse response = new VersionResponse();
		try {
			JSONObject object = new JSONObject(json);
			// status is required: a missing or non-numeric one throws, and the whole answer
			// becomes -1.
			response.status = object.getInt("status");
			response.versionName = object.optString("versionName", null);
			// The other fields are optional. Missing strings stay null and a missing versionCode
			// is 0.
			response.versionCode = object.optInt("versionCode");
			response.url = object.optString("url", null);
			response.message = object.optString("message", null);
		} catch (JSONException e) {
			e.printStackTrace();
			response.status = -1;
		}
		return response;
	}
}
