package unnamed;
// SKELETON
public class ShellCommand {
 public ShellCommand(String t) {}
 public String execute(RootChecker c) { return null; }
 String getText() { return null; } int getId() { return 0; } void setSequence(int s) {} void complete(int e, String o) {} void fail(String r) {}
}
