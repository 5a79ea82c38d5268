package unnamed;

public interface ShellEventListener
{
	
	void onQueued(ShellEvent shellevent);
	
	void onStarted(ShellEvent shellevent);
	
	void onOutput(ShellEvent shellevent);
	
	void onSucceeded(ShellEvent shellevent);
	
	void onFailed(ShellEvent shellevent);
	
	void onCancelled(ShellEvent shellevent);
	
	void onTimedOut(ShellEvent shellevent);
	
	void onRetried(ShellEvent shellevent);
}
