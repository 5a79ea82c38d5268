package unnamed;
// SKELETON
public class ShellEvent {
 public long getId() { return 0; } public String getUrl() { return null; } public String getSavePath() { return null; } public String getFileName() { return null; }
 public int getState() { return 0; } public void setState(int s) {} public void setReason(int r) {} public TaskRecord getRecord() { return null; } public void release() {}
}
