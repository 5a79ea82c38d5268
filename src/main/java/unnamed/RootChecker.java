package unnamed;
import java.io.*; import java.util.*;
// SKELETON
public class RootChecker {
 final List queue = new ArrayList(); boolean finished; Writer writer; BufferedReader reader; ShellCommand current; Process process; int state;
 public static RootChecker getInstance() throws Exception { throw new Exception("skeleton"); }
 public boolean isGranted() { return false; }
 void abort() {}
 static boolean isShutdown(List l) { return true; }
}
