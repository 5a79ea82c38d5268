package unnamed;
// SKELETON
public class ReportLog {
 public static void e(String t, String m, Throwable e) {}
}
