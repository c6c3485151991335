package installer.worldhandler;

import java.io.File;

public class Main
{
	// Opens The Installer At The Minecraft Folder

	public static void main(String[] args)
	{
		// APPDATA Is Read First; Where It Is Unset The Home Folder Is Used
		String appData = System.getenv("APPDATA");
		new Frame(new File(appData != null ? appData : System.getProperty("user.home"), ".minecraft"));
	}
}
