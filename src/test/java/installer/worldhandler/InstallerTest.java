/*
 * Opens the installer window on a temporary Minecraft folder, clicks its buttons on the Swing
 * event thread and reads and dismisses the modal dialogs those clicks raise. A click is queued
 * with invokeLater and returns a latch, because a modal dialog keeps doClick from returning until
 * it closes. The test thread meanwhile polls for the dialog, reads it, disposes it, and only then
 * calls finish to wait for the latch. The buttons and labels are read as static fields of
 * ButtonPanel, and every window is disposed after each test so the next dialog search sees only
 * fresh windows.
 */
package installer.worldhandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the real window under a display (Xvfb in CI): each test opens new Frame(folder) as Main
 * does, clicks its buttons and reads and closes the dialogs they open.
 */
public class InstallerTest
{
	// Bundled Mod Jar

	static final String					JAR	= "WorldHandler-" + Util.VERSION + ".jar";

	// Temporary Minecraft Folder

	@TempDir
	File								folder;

	/**
	 * Without this, a frame or dialog left from an earlier test could be matched by open() or
	 * dialog().
	 */
	@AfterEach
	public void closeWindows()
	{
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void startShowsTheWindowAtTheFolder()
	{
		JFrame window = open();

		// The size is checked exactly, so any layout change to the window shows up here.
		assertEquals(new Dimension(450, 243), window.getSize());
		assertFalse(window.isResizable());
		assertEquals("Welcome to " + Util.TITLE, ButtonPanel.title.getText());
		assertEquals(folder.getAbsolutePath(), ButtonPanel.path.getText());
		assertEquals("Change Installation Folder", ButtonPanel.directory.getText());
		assertEquals("View Changelog", ButtonPanel.changelog.getText());
		assertEquals("Install", ButtonPanel.install.getText());
		assertEquals("Exit", ButtonPanel.cancel.getText());
		assertTrue(SwingUtilities.isDescendingFrom(ButtonPanel.cancel, window));
		// Being the root pane's default button lets Enter trigger Install.
		assertSame(ButtonPanel.install, window.getRootPane().getDefaultButton());

		// Each icon must be twice as wide as the one before, starting at 16. For example, five
		// icons of 16, 32, 64, 128 and 256 leave size at 512. With no icons, size stays 16 and the
		// final check fails.
		int size = 16;
		for (Image icon : window.getIconImages())
		{
			assertEquals(size, icon.getWidth(null));
			size *= 2;
		}
		assertEquals(512, size);
	}

	@Test
	public void changeFolderWritesTheChosenFolderAndCancelKeepsTheField() throws Exception
	{
		open();
		final File chosen = new File(folder, "chosen");
		chosen.mkdir();

		// Choose A Folder

		CountDownLatch done = click(ButtonPanel.directory);
		// The chooser must open in the installation folder.
		final JFileChooser chooser = chooser();
		assertEquals(folder.getAbsoluteFile(), chooser.getCurrentDirectory().getAbsoluteFile());
		// Chooser calls run on the event thread. Approving closes the chooser, which lets the
		// queued doClick return.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chooser.setSelectedFile(chosen);
				chooser.approveSelection();
			}
		});
		// The latch is awaited only after the dialog has closed. Waiting earlier would time out,
		// because doClick is still blocked.
		finish(done);
		assertEquals(chosen.getPath(), ButtonPanel.path.getText());

		// Click A Folder, Then Cancel The Chooser

		done = click(ButtonPanel.directory);
		final JFileChooser cancelled = chooser();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// A file is selected before cancelling, so the check below proves that a cancelled
				// selection does not reach the path field.
				cancelled.setSelectedFile(folder);
				cancelled.cancelSelection();
			}
		});
		finish(done);
		assertEquals(chosen.getPath(), ButtonPanel.path.getText());
	}

	@Test
	public void changelogShowsTheVersionAndChanges() throws Exception
	{
		open();
		CountDownLatch done = click(ButtonPanel.changelog);
		JOptionPane pane = message();
		finish(done);

		assertEquals("Changelog " + Util.VERSION + ":\n" + Util.CHANGELOG, pane.getMessage());
		assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
	}

	@Test
	public void exitClosesTheWindow() throws Exception
	{
		JFrame window = open();
		// Standard output is captured to see the abort message. The finally block restores it even
		// if the click fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			finish(click(ButtonPanel.cancel));
		}
		finally
		{
			System.setOut(out);
		}

		assertTrue(printed.toString().contains("Aborting..."));
		// A window that is no longer displayable has been disposed.
		assertFalse(window.isDisplayable());
	}

	@Test
	public void installWithoutForgeWarnsAndWritesNothing() throws Exception
	{
		JFrame window = open();
		// The bare temporary folder has no versions directory at all.
		assertForgeMissing();

		// Minecraft Versions Without Forge

		new File(folder, "versions/1.10").mkdirs();
		new File(folder, "versions/1.10.2").mkdirs();
		assertForgeMissing();

		assertFalse(new File(folder, "mods").exists());
		assertTrue(window.isShowing());
	}

	@Test
	public void installCopiesTheBundledJarIntoMods() throws Exception
	{
		JFrame window = open();
		// One version folder with Forge in its name is enough for the install to go ahead.
		new File(folder, "versions/1.10-Forge12.18.0.2000").mkdirs();

		CountDownLatch done = click(ButtonPanel.install);
		JOptionPane pane = message();
		finish(done);

		assertEquals("World Handler " + Util.VERSION + " has been installed successfully", pane.getMessage());
		assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
		// The jar is looked up next to ActionHandler on the classpath, and the copy must match it
		// byte for byte.
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(ActionHandler.class.getResource(JAR).toURI())),
				Files.readAllBytes(new File(folder, "mods/" + JAR).toPath())));
		assertFalse(window.isDisplayable());
	}

	@Test
	public void installReplacesAnOlderCopyAndKeepsOtherMods() throws Exception
	{
		open();
		new File(folder, "versions/1.10-Forge12.18.0.2000").mkdirs();
		File mods = new File(folder, "mods");
		mods.mkdir();
		File older = new File(mods, "WorldHandler-1.10-3.7.jar");
		older.createNewFile();
		new File(mods, "Other.jar").createNewFile();

		CountDownLatch done = click(ButtonPanel.install);
		// The warning and the success message appear one after the other. Each must be closed by
		// message() before the next can show.
		JOptionPane warning = message();
		JOptionPane success = message();
		finish(done);

		assertTrue(((String) warning.getMessage()).startsWith("Another version of the World Handler has already been installed."));
		assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
		assertEquals(JOptionPane.INFORMATION_MESSAGE, success.getMessageType());
		assertFalse(older.exists());
		assertTrue(new File(mods, "Other.jar").exists());
		assertTrue(new File(mods, JAR).exists());
	}

	@Test
	public void installReportsACopyThatFails() throws Exception
	{
		JFrame window = open();
		new File(folder, "versions/1.10-Forge12.18.0.2000").mkdirs();
		// A plain file named mods stands where the directory should be, so the copy cannot write
		// into it.
		new File(folder, "mods").createNewFile();

		CountDownLatch done = click(ButtonPanel.install);
		JOptionPane pane = message();
		finish(done);

		assertEquals("Error Occured", pane.getMessage());
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		assertFalse(window.isDisplayable());
	}

	private void assertForgeMissing() throws Exception
	{
		CountDownLatch done = click(ButtonPanel.install);
		JOptionPane pane = message();
		finish(done);

		String text = (String) pane.getMessage();
		assertTrue(text.startsWith("Please install") && text.contains("Forge and try again"), text);
		assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
	}

	// Opens The Installer As Main Does And Returns Its Window

	private JFrame open()
	{
		new Frame(folder);
		// The window is found by its title among the showing frames.
		for (java.awt.Frame window : java.awt.Frame.getFrames())
		{
			if (window.isShowing() && Util.TITLE.equals(window.getTitle()))
				return (JFrame) window;
		}
		throw new AssertionError("The installer window did not open");
	}

	// Clicks On The Event Thread; The Latch Opens When The Click Has Been Handled

	private CountDownLatch click(final JButton button)
	{
		final CountDownLatch done = new CountDownLatch(1);
		// invokeLater is used because invokeAndWait would hold the test thread until the modal
		// dialog closed, and nothing would then close it.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				button.doClick();
				done.countDown();
			}
		});
		return done;
	}

	private void finish(CountDownLatch done) throws InterruptedException
	{
		assertTrue(done.await(10, TimeUnit.SECONDS), "The click was not handled");
	}

	// Waits For The Modal Dialog A Click Opens

	private JDialog dialog() throws InterruptedException
	{
		// The loop polls 200 times, 50 ms apart, giving about ten seconds, the same limit finish
		// uses.
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
			{
				// The first showing dialog is taken. This relies on earlier dialogs having been
				// disposed.
				if (window instanceof JDialog && window.isShowing())
					return (JDialog) window;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog opened");
	}

	private JFileChooser chooser() throws InterruptedException
	{
		// The chooser is the first component in its dialog's content pane.
		return (JFileChooser) dialog().getContentPane().getComponent(0);
	}

	// Reads And Closes A Message Dialog; Closing Empties It

	private JOptionPane message() throws Exception
	{
		final JDialog dialog = dialog();
		assertEquals(Util.TITLE, dialog.getTitle());
		// The pane is taken before disposal, so the test can still inspect it afterwards.
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Disposing on the event thread ends the modal dialog, so the blocked doClick can
				// return.
				dialog.dispose();
			}
		});
		return pane;
	}
}
