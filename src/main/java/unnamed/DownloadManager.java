/*
 * Keeps one process-wide registry of download tasks, keyed by id, and limits how many run at once.
 * While fewer than maxConcurrentDownloads ids are running, a task is started through
 * DownloadService; otherwise its id waits in a FIFO list. onTaskFinished frees a running slot and
 * re-enqueues the oldest waiting task. removeTask drops a task from every list, archives a record
 * if the task is in state 5, and releases it. Progress is signalled by setting integer state codes
 * on the task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.go.taskmanagerex.plus.appremover.download.DownloadService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager
{
	/**
	 * Created once by getInstance; the Context passed on later calls is ignored.
	 */
	private static DownloadManager					instance			= null;

	private ConcurrentHashMap<Long, DownloadTask>		tasks				= null;
	private List<Long>								runningIds			= null;
	private List<Long>								waitingIds			= null;

	/**
	 * Records of tasks that were in state 5 when removed, keyed by task id.
	 */
	private ConcurrentHashMap<Long, TaskRecord> finishedTasks		= null;

	/**
	 * At most two tasks are started before new ones are queued as waiting.
	 */
	private int										maxConcurrentDownloads	= 2;

	private Context									context				= null;

	private DownloadManager( Context c )
	{
		context = c;
		tasks = new ConcurrentHashMap<Long, DownloadTask>( );
		finishedTasks = new ConcurrentHashMap<Long, TaskRecord>( );
		runningIds = Collections.synchronizedList( new ArrayList<Long>( ) );
		waitingIds = Collections.synchronizedList( new ArrayList<Long>( ) );
	}

	/**
	 * Synchronized, so two threads cannot each create their own instance.
	 */
	public static synchronized DownloadManager getInstance( Context c )
	{
		if ( instance == null )
		{
			instance = new DownloadManager( c );
		}

		return instance;
	}

	public void enqueue( DownloadTask aEvent )
	{
		if ( context == null || aEvent == null )
		{
			return;
		}

		String fileUrl = aEvent.getUrl( );
		String savePath = aEvent.getSavePath( );
		String fileName = aEvent.getFileName( );

		// A null or whitespace-only URL, save path or file name makes the call do nothing, and the
		// task is not registered.
		if ( fileUrl == null || "".equals( fileUrl.trim( ) ) )
		{
			return;
		}
		if ( savePath == null || "".equals( savePath.trim( ) ) )
		{
			return;
		}
		if ( fileName == null || "".equals( fileName.trim( ) ) )
		{
			return;
		}

		Long id = aEvent.getId( );
		// ConcurrentHashMap.contains tests values, so the put is skipped when this same task
		// object is already stored.
		if ( tasks != null && !tasks.contains( aEvent ) )
		{
			tasks.put( id, aEvent );
		}

		// Start at once while below the concurrency limit, otherwise queue as waiting
		if ( runningIds != null && runningIds.size( ) < maxConcurrentDownloads )
		{
			// The intent carries only the id, so the task has to be in tasks already, which the
			// put above ensures.
			runningIds.add( id );
			Intent intent = new Intent( );
			intent.setClass( context, DownloadService.class );
			intent.putExtra( "download_task_id_key", aEvent.getId( ) );
			context.startService( intent );
		}
		else
		{
			// A queued task gets state 1 and reason code 7.
			aEvent.setState( 1 );
			if ( waitingIds != null )
			{
				waitingIds.add( id );
			}
			aEvent.setReason( 7 );
		}
	}

	/**
	 * Sets state 7 only; the id stays in runningIds, so no slot is freed here.
	 */
	public void pause( long taskId )
	{
		if ( tasks == null )
		{
			return;
		}
		DownloadTask ev = tasks.get( taskId );
		if ( ev != null )
		{
			ev.setState( 7 );
		}
	}

	/**
	 * An unknown id leads to cancel(null), which does nothing.
	 */
	public void cancel( long taskId )
	{
		if ( tasks == null )
		{
			return;
		}
		DownloadTask ev = tasks.get( Long.valueOf( taskId ) );

		cancel( ev );
	}

	/**
	 * State 8 stops a running download; a waiting one is dropped from the queue.
	 */
	public void cancel( DownloadTask aEvent )
	{
		if ( aEvent != null )
		{
			aEvent.setState( 8 );
			if ( waitingIds != null && waitingIds.contains( aEvent.getId( ) ) )
			{
				removeTask( aEvent );
			}
		}
	}

	public ConcurrentHashMap<Long, DownloadTask> getAllTasks( )
	{
		return tasks;
	}

	public DownloadTask removeTask( DownloadTask aEvent )
	{
		if ( aEvent != null )
		{
			return removeTask( aEvent.getId( ) );
		}
		else
		{
			return null;
		}
	}

	public DownloadTask removeTask( long taskId )
	{
		// contains(taskId) boxes the long to a Long; remove needs Long.valueOf so that
		// List.remove(Object) is chosen rather than remove(int index).
		if ( runningIds != null && runningIds.contains( taskId ) )
		{
			runningIds.remove( Long.valueOf( taskId ) );
		}
		if ( waitingIds != null && waitingIds.contains( taskId ) )
		{
			waitingIds.remove( Long.valueOf( taskId ) );
		}

		if ( tasks != null )
		{
			DownloadTask ev = tasks.remove( Long.valueOf( taskId ) );
			if ( ev != null )
			{
				// Only tasks in state 5 leave a record in finishedTasks.
				if ( ev.getState( ) == 5 && finishedTasks != null )
				{
					finishedTasks.put( ev.getId( ), ev.getRecord( ) );
				}
				// A removed task is set to state 6 and released before it is returned.
				ev.setState( 6 );
				ev.release( );
				return ev;
			}
		}

		return null;
	}

	public DownloadTask getTask( long taskId )
	{
		return tasks != null ? tasks.get( Long.valueOf( taskId ) ) : null;
	}

	/**
	 * Only an id that is currently running frees a slot. Example: with a limit of 2, running [A,
	 * B] and waiting [C], finishing A leaves [B]; then C is taken off the waiting list and
	 * enqueued, which fills the free slot.
	 */
	public void onTaskFinished( Long taskId )
	{
		if ( runningIds != null && runningIds.contains( taskId ) )
		{
			runningIds.remove( taskId );

			if ( waitingIds != null && waitingIds.size( ) > 0 )
			{
				Long id = waitingIds.remove( 0 );
				// If the waiting task was removed in the meantime, getTask returns null and
				// enqueue ignores it.
				enqueue( getTask( id.longValue( ) ) );
			}
		}
	}
}
