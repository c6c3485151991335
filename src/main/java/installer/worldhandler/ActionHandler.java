/*
 * Handles clicks from the installer's four buttons, telling them apart by comparing the event
 * source with ButtonPanel's static button fields. Install reads the target directory from the
 * shared path text field. It then checks the versions folder for one entry naming both the game
 * version and "Forge", and the mods folder for earlier entries containing "World" and "Handler".
 * It removes any such entries and copies the bundled jar into mods. Each button has its own
 * ActionHandler, but they share state only through ButtonPanel's statics, which must be assigned
 * before any event arrives.
 */
package installer.worldhandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ActionHandler implements ActionListener
{
	// Installation Directory

	File								dir;

	public ActionHandler(File f)
	{
		dir = f;
	}

	/**
	 * An event whose source is none of the four buttons falls through every branch and does
	 * nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// On Directory Pressed

		if (e.getSource().equals(ButtonPanel.directory))
		{
			System.out.println("Changing directory...");
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setCurrentDirectory(dir);
			// Anything other than APPROVE_OPTION, such as cancelling or closing the dialog, yields
			// null.
			File file = fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;

			// Nothing Selected (Dialog Cancelled)

			if (file == null)
				return;

			// Install reads the path from this field, so typing a directory directly works the
			// same as choosing one.
			ButtonPanel.path.setText(file.getPath());
			System.out.println("Minecraft directory: " + "\"" + file.getPath() + "\"");
		}
		else if (e.getSource().equals(ButtonPanel.changelog))
		{
			JOptionPane.showMessageDialog(null, "Changelog " + Util.VERSION + ":\n" + Util.CHANGELOG, Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
		// On Install Pressed
		else if (e.getSource().equals(ButtonPanel.install))
		{
			// Start Installation

			System.out.println("Installation...");
			// Example: with VERSION_MC "1.10", a versions entry named "1.10-Forge12" passes the
			// check below.
			String mcDir = ButtonPanel.path.getText();
			System.out.println("Searching for Minecraft Forge...");

			// Needs one versions entry naming both the Minecraft version and "Forge".
			if (!getIsFileInFolder(mcDir + "/versions/", new String[] { Util.VERSION_MC, "Forge" }))
			{
				System.out.println("Minecraft Forge not found.");

				JOptionPane.showMessageDialog(null, "Please install Mineceaft Forge and try again\nVisit http://www.minecraftforge.net", Util.TITLE,
						JOptionPane.WARNING_MESSAGE);
			} // If Minecraft Forge Is Installed

			else
			{
				System.out.println("Minecraft Forge installed.");
				System.out.println("Searching for previous version(s)...");

				// If Other Versions Installed

				if (!getIsFileInFolder(mcDir + "/mods/", new String[] { "World", "Handler" }))
				{
					System.out.println("Previous version(s) not found.");
					// Continue To Installation

					install();
				}
				else
				{
					System.out.println("Previous version(s) installed.");
					JOptionPane.showMessageDialog(
							null,
							"Another version of the World Handler has already been installed.\nThe Installer will update the World Handler to the current version.",
							Util.TITLE, JOptionPane.WARNING_MESSAGE);
					System.out.println("Removing previous version(s)...");

					// Runs only after the mods folder was found listable with a match, then
					// install writes the new jar.
					delete(ButtonPanel.path.getText() + "/mods");
					System.out.println("Core file removed.");
					install();
				}

			}
		}
		else if (e.getSource().equals(ButtonPanel.cancel))
		{
			System.out.println("Aborting...");
			Frame.close();
		}
	}

	// Installation Method

	private void install()
	{
		try
		{
			System.out.println("Extracting...");
			// With the Util values this resolves to "WorldHandler-1.10-3.8.jar".
			export("WorldHandler-" + Util.VERSION + ".jar", ButtonPanel.path.getText());
			System.out.println("Installation successful.");

			// Turns "World Handler Installer 1.10-3.8" into "World Handler 1.10-3.8" for the
			// message.
			JOptionPane.showMessageDialog(null, Util.TITLE.replace(" Installer", "") + " has been installed successfully", Util.TITLE,
					JOptionPane.INFORMATION_MESSAGE);

			Frame.close();
		}
		catch (Exception ee)
		{
			System.out.println("Could not extract file.");

			JOptionPane.showMessageDialog(null, "Error Occured", Util.TITLE, JOptionPane.ERROR_MESSAGE);

			System.out.println("Aborting...");

			// Any failure in export, such as a missing resource or an unwritable target, ends
			// here, and the window closes on both paths.
			Frame.close();

			ee.printStackTrace();
		}
	}

	// Delete World Handler Files From Directory

	private void delete(String modsDir)
	{
		File folder = new File(modsDir);

		for (File file : folder.listFiles())
		{
			// Both substrings must appear and matching is case-sensitive, mirroring the earlier
			// check.
			if (file.getName().contains("World") && file.getName().contains("Handler"))
				file.delete();
		}
	}

	// Export Resource From Jar Method

	private void export(String resourceName, String outputPath) throws Exception
	{
		InputStream stream = null;
		OutputStream resStreamOut = null;

		try
		{
			// A relative name resolves against this class's package, so the jar is looked up
			// beside ActionHandler inside the installer's own archive.
			stream = ActionHandler.class.getResourceAsStream(resourceName);

			if (stream == null)
			{
				throw new Exception("Cannot get resource \"" + resourceName + "\" from Jar file.");
			}

			byte[] buffer = new byte[4096];
			int readBytes;

			File modsDir = new File(outputPath + "/mods");
			// mkdir creates only the last level; if the parent directory is missing, the
			// FileOutputStream below throws.
			modsDir.mkdir();

			// An existing file with the same name is overwritten.
			resStreamOut = new FileOutputStream(outputPath + "/mods/" + resourceName);

			// read returns -1 at end of stream, ending the loop; each pass writes only the bytes
			// actually read.
			while ((readBytes = stream.read(buffer)) > 0)
			{
				resStreamOut.write(buffer, 0, readBytes);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Runs whether copying succeeded or threw, closing the input before the output.
			if (stream != null)
				stream.close();
			if (resStreamOut != null)
				resStreamOut.close();
		}
	}

	// Check If Files Are In Directory

	private boolean getIsFileInFolder(String path, String[] name)
	{
		File folder = new File(path);
		File[] files = folder.listFiles();

		// Directory Missing Or Unreadable

		if (files == null)
			return false;

		// Matches are counted per entry, so one entry must contain every term.
		for (File file : files)
		{
			// Example: for terms {"1.10","Forge"}, "1.10-Forge12" reaches 2 and returns true,
			// while separate entries "1.10" and "Forge" each reach only 1.
			int contains = 0;

			for (String s : name)
			{
				if (file.getName().contains(s))
					contains++;

				// The test sits inside the term loop, so an empty term array never returns true.
				if (contains == name.length)
					return true;
			}
		}
		return false;
	}
}
