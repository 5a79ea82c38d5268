/*
 * Holds one download record, built empty or parsed from a '#'-separated string; only the title and
 * location can be read here, and selected and checked are public flags.
 */
package unnamed;

public class TaskRecord
{
	public boolean	selected	= false;
	public boolean	checked		= false;

	private String	id;
	private String	title;
	private String	location;
	private String	type;
	private int		size;
	private String	extraA;
	private String	extraB;
	private String	extraC;
	private String	extraD;
	private String	extraE;

	public TaskRecord( )
	{

	}

	/**
	 * Expects exactly five fields in the form id#title#location#type#size; for example,
	 * "7#Song#/sdcard#mp3#2048" gives a size of 2048. Any other field count leaves every string
	 * field null and the size at 0, and trailing empty fields are dropped by split before the
	 * count is checked.
	 */
	public TaskRecord( String item )
	{
		String[] result = item.split( "#" );
		if ( result.length == 5 )
		{
			this.id = result[ 0 ];
			this.title = result[ 1 ];
			this.location = result[ 2 ];
			this.type = result[ 3 ];
			try
			{
				// A size that is not a number falls back to 0.
				this.size = Integer.valueOf( result[ 4 ] );
			}
			catch ( NumberFormatException e )
			{
				e.printStackTrace( );
				this.size = 0;
			}

			this.extraA = null;
			this.extraB = null;
			this.extraC = null;
			this.extraD = null;
			this.extraE = null;
		}

	}

	public String getTitle( )
	{
		return title;
	}

	public String getLocation( )
	{
		return location;
	}
}
