package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One download: its url, the folder and file name it is saved under, its state and the listeners
 * told about it.
 */
public class DownloadTask
{
	private long							id;
	private String							url;
	private String							savePath;
	private String							fileName;
	// the record's type: for an APK, the package it is downloaded for
	private String							type;
	// bytes downloaded so far
	private int								size		= 0;
	/**
	 * The service uses 8 for cancelled and 5 for downloaded.
	 */
	private int								state		= 0;
	private int								reason		= 0;
	private List<DownloadTaskListener>		listeners	= new ArrayList<DownloadTaskListener>( );

	public DownloadTask( long id, String url, String savePath, String fileName, String type )
	{
		this.id = id;
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
		this.type = type;
	}

	public long getId( )
	{
		return id;
	}

	public String getUrl( )
	{
		return url;
	}

	public String getSavePath( )
	{
		return savePath;
	}

	public String getFileName( )
	{
		return fileName;
	}

	public int getState( )
	{
		return state;
	}

	public void setState( int state )
	{
		this.state = state;
	}

	public void setReason( int reason )
	{
		this.reason = reason;
	}

	public void setSize( int size )
	{
		this.size = size;
	}

	public void addListener( DownloadTaskListener listener )
	{
		listeners.add( listener );
	}

	public List<DownloadTaskListener> getListeners( )
	{
		return listeners;
	}

	/**
	 * The record of the download, e.g. "1#a.apk#/sdcard/download/#com.a#2048".
	 */
	public TaskRecord getRecord( )
	{
		return new TaskRecord( id + "#" + fileName + "#" + savePath + "#" + type + "#" + size );
	}

	public void release( )
	{
		// Drops the listeners, so the task no longer holds them or their contexts.
		listeners.clear( );
	}
}
