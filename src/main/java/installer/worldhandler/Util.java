package installer.worldhandler;

/**
 * VERSION becomes "1.10-3.8", naming the title and the bundled jar; window size is WIDTH and
 * HEIGHT times SCALE.
 */
public class Util
{
	// Mod Version

	public static final String	VERSION_MOD		= "3.8";

	// Minecraft Version

	public static final String	VERSION_MC		= "1.10";

	// Overall Version

	public static final String	VERSION			= VERSION_MC + "-" + VERSION_MOD;

	// Installer Window Title

	public static final String	TITLE			= "World Handler Installer " + VERSION;

	// Changelog

	public static final String	CHANGELOG		= "- Added 1.10.2 Compatibility\n- Fixed Attributes Crash";

	// Installer Width & Height (Before Scaling)

	public static final int		WIDTH			= 150, HEIGHT = 81;

	// Installer Scale

	public static final int		SCALE			= 3;
}
