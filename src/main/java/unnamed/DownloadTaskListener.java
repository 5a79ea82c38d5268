/*
 * Callbacks a DownloadTask sends to each of its listeners, one per step of the download's life.
 */
package unnamed;

public interface DownloadTaskListener
{
	
	void onQueued(DownloadTask task);
	
	void onStarted(DownloadTask task);
	
	void onProgress(DownloadTask task);
	
	void onSucceeded(DownloadTask task);
	
	void onFailed(DownloadTask task);
	
	void onCancelled(DownloadTask task);
	
	void onTimedOut(DownloadTask task);
	
	void onRetried(DownloadTask task);
}
