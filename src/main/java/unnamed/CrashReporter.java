package unnamed;
// SKELETON
public class CrashReporter {
 String reportFile;
 void sendReport(String f, String p, String k) throws Exception {}
}
