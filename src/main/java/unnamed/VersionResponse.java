package unnamed;
// SKELETON
public class VersionResponse {
 int status; String versionName; int versionCode; String url; String message;
 static VersionResponse parse(String json) { return new VersionResponse(); }
}
